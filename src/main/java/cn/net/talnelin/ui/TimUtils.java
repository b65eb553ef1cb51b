/*
 * Copies the app's database file byte for byte into a folder named after the given package on
 * external storage. Any earlier copy of the same name is overwritten.
 */
package cn.net.talnelin.ui;

import android.os.Environment;

import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.dao.DbConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 调试工具
 */
public class TimUtils {

	/**
	 * 把应用的数据库文件复制到外部存储的&lt;包名&gt;目录下，供人查看
	 */
	public static void dumpDatabase(String packageName) throws IOException {
		File db = GlobalVariable.getContext().getDatabasePath(DbConst.DB_NAME);
		File dir = new File(Environment.getExternalStorageDirectory(), packageName);
		// The result is ignored; if the folder cannot be made, opening the output file throws
		// instead.
		dir.mkdirs();
		FileInputStream in = new FileInputStream(db);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, DbConst.DB_NAME));
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at end of file.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams close even when a read or write throws; the output is closed only if it
			// was opened.
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}
}
