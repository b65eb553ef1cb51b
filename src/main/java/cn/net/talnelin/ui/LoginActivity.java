/*
 * Checks that both login fields are filled, then passes them to UserManager with a listener whose
 * result is moved onto the UI thread. On success it starts background upload, order download,
 * image upload and periodic location reports, then opens the main menu and closes itself. On
 * failure it re-enables the button and shows either the server's message or a generic one. The
 * button stays disabled while a request is pending.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.biz.imp.YtoBizService;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.message.LoginResponseMsgVO;

import com.ixnevik.common.biz.base.LocationReporter;
import com.ixnevik.utils.StringUtils;

/**
 * 登录界面（启动界面）：登录成功后进入主菜单；失败时显示原因并留在本界面。
 * 服务器停用了用户时，SynTimeIntentService带DISUSER打开本界面。
 */
public class LoginActivity extends Activity {

	/** 用户已被服务器停用 */
	private static final String EXTRA_DISUSER = "DISUSER";

	private EditText mUserNameEdit;
	private EditText mPasswordEdit;
	private Button mLoginBtn;
	private TextView mMessageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle(R.string.login_title);
		mUserNameEdit = (EditText) findViewById(R.id.user_name);
		mPasswordEdit = (EditText) findViewById(R.id.password);
		mMessageText = (TextView) findViewById(R.id.login_message);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		// When the extra is set, the disabled-user message is shown before any attempt; the fields
		// remain usable so another login can be tried.
		if (getIntent().getBooleanExtra(EXTRA_DISUSER, false)) {
			mMessageText.setText(R.string.login_user_disabled);
		}
	}

	private void login() {
		// Only the user name is trimmed; the password is sent exactly as typed, spaces included.
		String userName = mUserNameEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString();
		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
			mMessageText.setText(R.string.login_empty_field);
			return;
		}
		mMessageText.setText(R.string.login_ing);
		// Disabled until a result or a network error arrives, and every failure path turns it back
		// on.
		mLoginBtn.setEnabled(false);
		try {
			UserManager.getInstance().login(this, userName, password, new ZltdHttpClient.TaskListener() {
				@Override
				public void onPreSubmit() {
				}

				@Override
				public void onPostSubmit(final Object response, Integer responseType) {
					// onLoginResult touches views, so the result is posted to the UI thread rather
					// than handled in the callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onLoginResult((LoginResponseMsgVO) response);
						}
					});
				}
			});
		} catch (NetworkUnavailableException e) {
			mMessageText.setText(R.string.login_network_unavailable);
			mLoginBtn.setEnabled(true);
		}
	}

	private void onLoginResult(LoginResponseMsgVO response) {
		// Success depends only on retVal equal to UserManager.LOGIN_SUCCESS, and a null response
		// always counts as failure.
		if (response != null && response.getRetVal() == UserManager.LOGIN_SUCCESS) {
			// 登录后开启后台上传、订单下载、图片上传和位置上报
			YtoBizService.startUploadRepeatAlarm();
			YtoBizService.startDownloadOrder();
			YtoBizService.startUploadImageAlarm();
			LocationReporter.createLocationReporter(this).startCycleReport();
			// finish removes the login screen, so pressing back in the menu does not return here.
			startActivity(new Intent(this, SelcetAppActivity.class));
			finish();
			return;
		}
		mLoginBtn.setEnabled(true);
		// A non-empty failMessage from the server takes priority; a null response or an empty
		// message shows the generic failure text.
		if (response != null && !StringUtils.isEmpty(response.getFailMessage())) {
			mMessageText.setText(response.getFailMessage());
		} else {
			mMessageText.setText(R.string.login_failed);
		}
	}
}
