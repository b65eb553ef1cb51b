/*
 * Reuses the sign-photo screen; once its setup is done, the success view is filled with the normal
 * sign record for the waybill number in the "waybillno" extra.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;

import cn.net.talnelin.biz.imp.SignedLogManager;

/**
 * 修改签收：签收拍照界面的正常签收页以修改模式打开extra "waybillno"的已上传签收，保存时标为已修改
 */
public class SignModifyActivity extends SignPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSignSuccessView.updateViews(SignedLogManager.getInstance().queryNormalSignedLog(
				getIntent().getStringExtra("waybillno")));
	}
}
