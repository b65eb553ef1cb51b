/*
 * Tears down app-wide state when the user quits, through a single static call that needs no
 * instance.
 */
package cn.net.talnelin.common;

import android.content.Context;

import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.OrderManager;
import cn.net.talnelin.biz.imp.ReceiveInfoManager;
import cn.net.talnelin.biz.imp.ReceiveManager;
import cn.net.talnelin.biz.imp.YtoBizService;
import cn.net.talnelin.net.HttpTaskManager;
import cn.net.talnelin.tts.SpeechEngine;
import cn.net.talnelin.ui.ReceiveBatchActivity;
import cn.net.talnelin.ui.ReceiveExpressPageActivity;
import cn.net.talnelin.ui.SignBatchActivity;
import cn.net.talnelin.ui.SignPhotoActivity;

import com.ixnevik.common.biz.base.LocationReporter;

public class QuitHelper {

	/**
	 * Works in three phases. It first cancels the scheduled order download, upload, time-sync and
	 * image-upload jobs, and stops periodic location reports, speech and all queued network tasks.
	 * It then releases the cached receive, barcode, receive-info and order data held by the
	 * singleton managers. Finally it resets the step counters of four activities. The context is
	 * used only to look up the location reporter, the speech engine and the receive-info manager.
	 */
	public static void clear(Context context) {
		// 取消下载订单单号
		YtoBizService.cancelDownloadOrder();
		// 取消上传订单定时器
		YtoBizService.cancelUploadAlarm();
		// 取消同步服务器时间定时器
		YtoBizService.cancelSynTimeAlarm();
		// 取消上传图片定时器
		YtoBizService.cancelUploadImageAlarm();
		// 停止定期位置上报
		LocationReporter.createLocationReporter(context).stopCycleReport();
		// 停止语音播放
		SpeechEngine.getInstance(context).stopSpeak();
		// 清空所有网络任务
		HttpTaskManager.getInstance().clearAllTask();
		// 清空已经签收数据
		ReceiveManager.getInstance().release();
		// 清空已经扫描的单号数据
		BarcodeManager.getInstance().release();
		// 清空已经签收界面的数据
		ReceiveInfoManager.getInstance(context).release();
		// 清空订单数据
		OrderManager.getInstance().release();
		// 清空连续扫瞄操作步骤
		SignPhotoActivity.initOpCount();
		// 清空批量签收操作步骤
		SignBatchActivity.initOpCount();
		// 清空批量落地配操作步骤
		ReceiveExpressPageActivity.initOpCount();
		// 清空批量收件操作步骤
		ReceiveBatchActivity.initOpCount();
	}
}
