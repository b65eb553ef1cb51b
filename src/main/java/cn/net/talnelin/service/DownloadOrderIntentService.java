/*
 * Runs on the IntentService worker when the download alarm broadcast arrives. It asks the server
 * for the logged-in courier's orders, saves them, and then reschedules the next download. Because
 * the request is a background task, submit executes it and the listener finishes saving before
 * downloadOrder returns, so rescheduling always follows the save. Every outcome, including no
 * network or no user, ends in rescheduling.
 */
package cn.net.talnelin.service;

import android.content.Intent;

import cn.net.talnelin.biz.imp.OrderManager;
import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.biz.imp.YtoBizService;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.common.utils.ALongRunningNonStickyBroadcastService;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.UserVO;
import cn.net.talnelin.vo.message.DownloadOrderRequestMsgVO;
import cn.net.talnelin.vo.message.DownloadOrderResponseMsgVO;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;

/**
 * 定制定时后台Service,提供系统定时调度.<br>
 * 下载取件员的订单，并按用户的下载周期开启下一次下载.
 */
public class DownloadOrderIntentService extends ALongRunningNonStickyBroadcastService {
	private static final String TAG = "DownloadOrderIntentService";

	public DownloadOrderIntentService() {
		super(DownloadOrderIntentService.class.getName());
	}

	@Override
	protected void handleBroadcastIntent(Intent broadcastIntent) {
		// The broadcast's contents are not read; only its arrival matters.
		downloadOrder();
		// Reached even when downloadOrder skipped the request, because that method returns
		// normally on every path.
		YtoBizService.cancelDownloadOrder();
		YtoBizService.startDownloadOrder();
	}

	private void downloadOrder() {
		UserVO user = UserManager.getInstance().getUserVO();
		// The early exit avoids building a request; submit would also reject a missing network by
		// throwing.
		if (!NetUtils.hasActiveNetwork(this) || user == null) {
			LogUtils.i(TAG, "no network or no user, orders not downloaded");
			return;
		}
		DownloadOrderRequestMsgVO request = new DownloadOrderRequestMsgVO();
		request.setDeliveryEmpCode(user.getEmpCode());
		ZltdHttpClient client = new ZltdHttpClient(UrlType.DOWNLOAD_ORDER, request,
				new ZltdHttpClient.TaskListener() {
					@Override
					public void onPreSubmit() {
					}

					@Override
					public void onPostSubmit(Object response, Integer responseType) {
						DownloadOrderResponseMsgVO msg = (DownloadOrderResponseMsgVO) response;
						// Saves only when the server answered with retVal 1 and a non-null order
						// list; a null response means a non-200 status, a parse failure or an
						// error.
						if (msg != null && msg.getRetVal() == 1 && msg.getOrders() != null) {
							int added = OrderManager.getInstance().saveOrders(msg.getOrders());
							LogUtils.i(TAG, "orders downloaded: " + msg.getOrders().size() + ", new: " + added);
						}
					}
				}, DownloadOrderResponseMsgVO.class);
		// Makes submit run on this worker thread and block until the listener returns.
		client.setIsBackgroundTask(true);
		try {
			client.submit(this);
		} catch (NetworkUnavailableException e) {
			LogUtils.e(TAG, e);
		}
	}
}
