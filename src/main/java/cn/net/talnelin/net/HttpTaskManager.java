/*
 * Process-wide FIFO queue of ZltdHttpClient tasks. Every method locks the single instance, so
 * producers and consumers on different threads see a consistent list.
 */
package cn.net.talnelin.net;

import java.util.LinkedList;

/**
 * 待提交的服务器任务队列，按加入的先后取出
 */
public class HttpTaskManager {

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static HttpTaskManager sInstance;
	private final LinkedList<ZltdHttpClient> mTasks = new LinkedList<ZltdHttpClient>();

	public static synchronized HttpTaskManager getInstance() {
		if (sInstance == null) {
			sInstance = new HttpTaskManager();
		}
		return sInstance;
	}

	public synchronized void addTask(ZltdHttpClient task) {
		mTasks.add(task);
	}

	/** 放回队首，下次最先提交 */
	public synchronized void addFirst(ZltdHttpClient task) {
		mTasks.addFirst(task);
	}

	/** 取出最早的任务，队列为空时为null */
	public synchronized ZltdHttpClient pollTask() {
		// poll removes the head, so each task is handed out once.
		return mTasks.poll();
	}

	public synchronized void clearAllTask() {
		mTasks.clear();
	}
}
