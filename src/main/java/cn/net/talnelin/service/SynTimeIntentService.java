/*
 * Runs a silent re-login to sync time and checks whether the current user has been disabled. When
 * a network is active, two threads run at once, one for loginSilent and one for disableUser, and
 * the worker waits for both. The sync alarm is then cancelled and is re-armed only while isUser
 * stays true.
 */
package cn.net.talnelin.service;

import android.content.Intent;
import android.util.Log;

import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.biz.imp.YtoBizService;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.common.QuitHelper;
import cn.net.talnelin.common.utils.ALongRunningNonStickyBroadcastService;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.ui.LoginActivity;
import cn.net.talnelin.vo.message.CommonResponseMsgVO;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 定制定时后台Service,提供系统定时调度.<br>
 * 静默登录同步时间,并检查用户是否已被停用.
 */
public class SynTimeIntentService extends ALongRunningNonStickyBroadcastService {
	private static final String TAG = "BackgroundNetAlarmIntentService";
	/**
	 * Only ever set to false, inside the disable callback; while it is false,
	 * handleBroadcastIntent does not restart the sync alarm.
	 */
	private boolean isUser=true;
	public SynTimeIntentService() {
		super(SynTimeIntentService.class.getName());
	}

	@Override
	protected void handleBroadcastIntent(android.content.Intent broadcastIntent) {

		tasksUpload();
		//取消旧警报
		YtoBizService.cancelSynTimeAlarm();
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LogUtils.e(TAG, e);
		}
		
		//用户未被停用时开启新警报
		if (isUser) {
			YtoBizService.startSynTimeAlarm();
		}
	}

	private void tasksUpload() {
		if (NetUtils.hasActiveNetwork(this)) {
			LogUtils.i(TAG, "start login syn time!");
			// One count for each of the two threads below; the latch releases once both have made
			// their calls.
			final CountDownLatch latch = new CountDownLatch(
					2);
			Thread SynTime = new Thread() {
				@Override
				public void run() {
					UserManager.getInstance().loginSilent(new ZltdHttpClient.TaskListener() {
						
						@Override
						public void onPreSubmit() {
						}
						
						@Override
						public void onPostSubmit(Object response,
								Integer responseType) {
						}
					});
					latch.countDown();
				}
			};
			Thread DisableUser = new Thread() {
				@Override
				public void run() {
					try {
						// Starts the disable check about three seconds after the silent login
						// thread begins.
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					try {
						UserManager.getInstance().disableUser(GlobalVariable.getContext(), new ZltdHttpClient.TaskListener() {
							
							@Override
							public void onPreSubmit() {
							}
							
							@Override
							public void onPostSubmit(Object response,
									Integer responseType) {
								if (response != null)
								{
									CommonResponseMsgVO vo=(CommonResponseMsgVO)response;
									// A retVal of -1 marks the user as disabled; any other value,
									// or a null response, changes nothing.
									if (vo.getRetVal() == -1) {
										Intent intent = new Intent(GlobalVariable.getContext(), LoginActivity.class);
										intent.putExtra("DISUSER", true);
							    		// CLEAR_TOP removes activities above an existing
							    		// LoginActivity, and NEW_TASK allows the start from
							    		// GlobalVariable's context. DISUSER is passed as true.
							    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									    GlobalVariable.getContext().startActivity(intent);
									    try {
											// Half a second passes before QuitHelper.clear. If
											// this sleep is interrupted, neither the clear nor
											// isUser = false happens.
											Thread.sleep(500);
											QuitHelper.clear(GlobalVariable.getContext());
											isUser = false;
										} catch (InterruptedException e) {
											e.printStackTrace();
										} 
									}
								}
							}
						});
					} catch (NetworkUnavailableException e) {
						e.printStackTrace();
					}
					latch.countDown();
				}
			};
			
			SynTime.start();
			DisableUser.start();
			
			try {
				latch.await();
			} catch (InterruptedException e) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
			Log.d(TAG, "syntime  finish");
		} else {
			LogUtils.i(TAG, "no network, time not synchronized");
		}
	}
}
