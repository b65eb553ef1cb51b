/*
 * Runs the periodic upload cycle. It logs memory use, then, if a network is active, runs
 * backgroundExecute on five task managers in parallel threads and blocks until all five finish. It
 * then cancels the upload alarm, waits a second and starts the alarm again, so every run re-arms
 * the next one. Without a network nothing is uploaded, but the alarm is still re-armed.
 */
package cn.net.talnelin.service;

import android.content.Intent;
import android.util.Log;

import cn.net.talnelin.biz.base.DispacthManager;
import cn.net.talnelin.biz.base.GeneralTaskManager;
import cn.net.talnelin.biz.base.NoOrderWeighManager;
import cn.net.talnelin.biz.base.ReceiveTaskManager;
import cn.net.talnelin.biz.base.SignedTaskManager;
import cn.net.talnelin.biz.imp.BizFactory;
import cn.net.talnelin.biz.imp.YtoBizService;
import cn.net.talnelin.common.utils.ALongRunningNonStickyBroadcastService;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.yto.utils.CommonUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 定制定时后台Service,提供系统定时调度.<br>
 * 获取任务管理器,并利用多个线程并行后台执行任务.
 */
public class BackgroundNetIntentService extends ALongRunningNonStickyBroadcastService {
	private static final String TAG = "BackgroundNetAlarmIntentService";

	public BackgroundNetIntentService() {
		super(BackgroundNetIntentService.class.getName());
	}

	@Override
	protected void handleBroadcastIntent(android.content.Intent broadcastIntent) {

		//打印内存占用
		printMemLog();

		tasksUpload();
		//取消旧警报
		YtoBizService.cancelUploadAlarm();

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LogUtils.e(TAG, e);
		}
		
		//开启新警报
		YtoBizService.startUploadAlarm();

	}
	
	/**
	 * 日志打印内存消耗
	 */
	private void printMemLog(){
		try {
			long free = CommonUtils.getAvailMemory(this);
			// Logged in second place as the total, giving output like "mem free/total:X/Yk".
			long used = CommonUtils.getmem_TOLAL();
			LogUtils.i(TAG, "mem free/total:"+free + "/"+used + "k");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void tasksUpload() {
		if (NetUtils.hasActiveNetwork(this)) {
			final ReceiveTaskManager rtm = BizFactory.createReceiveTaskManager(this);
			final GeneralTaskManager gtm = BizFactory.createGeneralTaskManager(this);
			final SignedTaskManager stm = BizFactory.createSignedTaskManager(this);
			final NoOrderWeighManager ntm = BizFactory.createNoOrderWeighManager(this);
			final DispacthManager dtm = BizFactory.createDispatchManager(this);
			// The count of 5 matches the five threads below, and each thread counts down once
			// after its manager returns. Adding or removing a thread requires changing this
			// number.
			final CountDownLatch latch = new CountDownLatch(5);

			Thread receiveTh = new Thread() {
				@Override
				public void run() {
					rtm.backgroundExecute();
					latch.countDown();
				}
			};
			Thread generalTh = new Thread() {
				@Override
				public void run() {
					gtm.backgroundExecute();
					latch.countDown();
				}
			};
			Thread signedTh = new Thread() {
				@Override
				public void run() {
					stm.backgroundExecute();
					latch.countDown();
				}
			};
			Thread noorderTh = new Thread() {
				@Override
				public void run() {
					ntm.backgroundExecute();
					latch.countDown();
				}
			};

			Thread dispatchTh = new Thread() {
				@Override
				public void run() {
					dtm.backgroundExecute();
					latch.countDown();
				}
			};

			receiveTh.start();
			generalTh.start();
			signedTh.start();
			noorderTh.start();
			dispatchTh.start();

			try {
				// Blocks the service worker until all five managers have returned; an interrupt is
				// only logged, and the method carries on to the finish log.
				latch.await();
			} catch (InterruptedException e) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
			Log.d(TAG, "testTaskUpload  finish");
		} else {
			LogUtils.i(TAG, "no network, nothing uploaded");
		}
	}
}
