/*
 * Queue-backed task manager. addTask appends requests to the shared HttpTaskManager queue, and
 * backgroundExecute drains that queue in order, submitting each request.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;

import cn.net.talnelin.biz.base.GeneralTaskManager;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.net.HttpTaskManager;
import cn.net.talnelin.net.ZltdHttpClient;

import com.ixnevik.utils.LogUtils;

/**
 * 通用任务管理器：任务放在HttpTaskManager的队列中，后台执行时逐个提交；
 * 服务器没有应答或没有网络时，任务放回队首，等下一次
 */
public class GeneralTaskManagerImp implements GeneralTaskManager {

	private static final String TAG = "GeneralTaskManagerImp";
	private static GeneralTaskManagerImp sInstance;
	private final Context mContext;

	private GeneralTaskManagerImp(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized GeneralTaskManagerImp getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GeneralTaskManagerImp(context);
		}
		return sInstance;
	}

	@Override
	public void addTask(ZltdHttpClient zltdHttpClient) {
		HttpTaskManager.getInstance().addTask(zltdHttpClient);
	}

	@Override
	public void backgroundExecute() {
		HttpTaskManager queue = HttpTaskManager.getInstance();
		ZltdHttpClient task;
		while ((task = queue.pollTask()) != null) {
			// Every task is sent as a background request, whatever mode it was queued with.
			task.setIsBackgroundTask(true);
			boolean sent = false;
			try {
				sent = task.submit(mContext);
			} catch (NetworkUnavailableException e) {
				LogUtils.e(TAG, e);
			}
			// A request that was not sent, or that hit a missing network, goes back to the head so
			// the queue keeps its order. The run ends there, and later tasks wait for the next
			// run.
			if (!sent) {
				queue.addFirst(task);
				return;
			}
		}
	}
}
