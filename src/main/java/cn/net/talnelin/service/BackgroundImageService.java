/*
 * Uploads all stored photo files through ReceivePhotoManager each time the base class hands it a
 * broadcast intent, but only while a network is active.
 */
package cn.net.talnelin.service;

import android.content.Intent;

import cn.net.talnelin.biz.imp.ReceivePhotoManager;
import cn.net.talnelin.common.utils.ALongRunningNonStickyBroadcastService;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;

/**
 * 定制定时后台Service,提供系统定时调度.<br>
 * 有网络时后台上传所有图片文件.
 */
public class BackgroundImageService extends ALongRunningNonStickyBroadcastService {
	private static final String TAG = "BackgroundImageService";

	public BackgroundImageService() {
		super(BackgroundImageService.class.getName());
	}

	@Override
	protected void handleBroadcastIntent(android.content.Intent broadcastIntent) {
		tasksUpload();
		try {
			// Holds the worker thread for one second after the upload attempt before returning; an
			// interrupt is only logged.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LogUtils.e(TAG, e);
		}
	}
	
	private void tasksUpload(){
		
		if(NetUtils.hasActiveNetwork(this)){
			
			ReceivePhotoManager.uploadAllFiles();
		} else {
			LogUtils.i(TAG, "no network, photos not uploaded");
		}
		
	}
}
