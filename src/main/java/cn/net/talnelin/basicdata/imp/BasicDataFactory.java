/*
 * Lazily creates one static BasicDataOperator and one static BasicDataDownloader and then reuses
 * them, with the downloader sending requests through HttpTask.
 */
package cn.net.talnelin.basicdata.imp;

import android.content.Context;

import cn.net.talnelin.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.basicdata.base.BasicDataOperator;

import com.ixnevik.netTask.HttpTask;

/**
 * 
 * @ClassName: BasicDataFactory 
 * @Description: TODO(create BasicDataDownloader and BasicDataOperator)
 *
 */
public class BasicDataFactory {
	
	private  static BasicDataDownloader mBDownloader;
	private static BasicDataOperator mOperator;
	
	public static BasicDataOperator createrBasicDataOperator(Context context) {
		// The context is used only when the instance is first built; later calls return the cached
		// operator and ignore their argument.
		if (mOperator == null) {
			mOperator = new BasicDataOperatorImp(context);
		}
		return mOperator;
	}
	
	public static BasicDataDownloader createrBasicDataDownloader(Context context) {
		
		if (mBDownloader == null) {
			mBDownloader = new BasicDataDownloaderImp(context, HttpTask.class);
		}
		
		return mBDownloader;
	}
	
	public static void clearOperator() {
		
		// The next createrBasicDataOperator call builds a fresh operator; there is no matching
		// clear for the cached downloader.
		mOperator = null;
	}

}
