package cn.net.talnelin.ui;

import android.os.Environment;

import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.dao.DbConst;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can't create " + dir);
		}
		Files.copy(db.toPath(), new File(dir, DbConst.DB_NAME).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}
}
