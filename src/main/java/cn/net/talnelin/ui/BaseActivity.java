/*
 * Shared base for screens: it connects device services, scanner input, sounds, toasts and hardware
 * keys to each activity's lifecycle. onCreate fetches system services, preferences and the shared
 * ScanUtils before the superclass runs. onStart builds a SoundPool that onStop releases. onResume
 * enables the scanner and registers mScanListener, and onPause removes it after stopping any
 * running scan. Scanned bytes become a String posted to onScanned, and the key handlers map
 * trigger buttons to single or continuous scans. Subclasses hook in through onHandleMessage,
 * setTitleInfo, setUserInfo, showToast and playSound.
 */
package cn.net.talnelin.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.biz.imp.YtoBizService;
import cn.net.talnelin.common.GlobalVariable;

import com.ixnevik.android.system.SystemManager;
import com.ixnevik.express.activity.ExBaseActivity;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.share.utils.SoundUtils;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.DialogHelper;

public class BaseActivity extends ExBaseActivity {
	/**
	 * Log tag used for the scanner re-enable message in onKeyDown.
	 */
	protected static final String TAG = "YTO";

	/**
	 * Last toast created by showToast, kept so that a newer message or onStop can cancel it.
	 */
	protected Toast mToast;

	protected TextView mPhoneNameText; // 手机品牌型号

	protected TextView mDateTimeText; // 日期时间显示文本框

	protected TextView mInstructionText; // 状态栏说明文本显示

	protected TextView mBatteryText; // 电量信息

	protected TextView mNetworkText; // 网络状态

	protected TextView mUserInfoText; // 用户信息

	/**
	 * Recreated in every onStart and released in onStop, so playSound may only be called between
	 * those two callbacks.
	 */
	private SoundPool mSoundPool;

	/**
	 * Sound ids returned by SoundPool.load in onStart; playSound picks one of these by a type code
	 * from 0 to 4.
	 */
	private int mSoundWarningId;

	private int mSoundSuccessId;

	private int mSoundQueryId;

	private int mSoundCameraId;

	private int mSoundTackPicId;

	private Vibrator mVibrator;

	protected SoundUtils mSoundUtils;

	protected SharedPreferences mSharedPreferences;

	protected UserManager mUserService;

	// 记录活动在后台和界面的可见性, true表示在界面的前台，false表示在界面的后台
	protected boolean mResume;

	/**
	 * Also reassigned in onCreate; the toast runnable uses it as the Toast context.
	 */
	protected Context mContext = this;

	/**
	 * Scan results are posted through this handler, so onScanned runs on the thread that
	 * constructed the activity, not inside the scanner callback.
	 */
	Handler mHandler = new Handler();

	/**
	 * Static, so all activities share one reference; each onCreate overwrites it with
	 * ScanUtils.getInstance(this), and each activity registers or removes only its own listener on
	 * resume and pause.
	 */
	public static ScanUtils mScanManager;

	private int scanEngineType;

	protected static String mBatteryStatus; // 电池状态

	protected static String mNetworkStatus; // 网络状态

	protected ConnectivityManager mConnectivityManager;

	protected InputMethodManager mInputMethodManager;

	/**
	 * Services and the scanner are assigned before super.onCreate, so they are already set when
	 * the superclass's creation code runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mSoundUtils = SoundUtils.getInstance();

		mContext = this;

		mSoundUtils.init(this);

		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mUserService = UserManager.getInstance();
		mScanManager = ScanUtils.getInstance(this);
		scanEngineType = mScanManager.getScanEngineType();
		super.onCreate(savedInstanceState);

		GlobalVariable.setContext(this);

	}

	/**
	 * A new SoundPool with up to 5 streams is built on every start and released at stop. Loading
	 * is asynchronous, so a sound played right after start may not be ready yet.
	 */
	@Override
	protected void onStart() {

		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// Each load returns its own id, kept so playSound can map a type code to a sound.
		mSoundWarningId = mSoundPool.load(mContext, R.raw.warning, 1);
		mSoundSuccessId = mSoundPool.load(mContext, R.raw.success, 1);
		mSoundQueryId = mSoundPool.load(mContext, R.raw.query, 1);
		mSoundCameraId = mSoundPool.load(mContext, R.raw.camera_focus, 1);
		mSoundTackPicId = mSoundPool.load(mContext, R.raw.camera_click, 1);

		super.onStart();
	}

	/**
	 * Order on resume: mark visible, hide the keyboard, toggle the status bar, start the time
	 * service, then init and enable the scanner and attach this activity's listener.
	 */
	@Override
	protected void onResume() {
		mResume = true;
		super.onResume();

		hideInputMethod();

		// 设置状态栏是否可用
		setNotification();

		// Runs on every resume; subclasses can override startSysService to change what is started.
		startSysService();

		mScanManager.init();
		mScanManager.setEnable(true);
		mScanManager.addListener(mScanListener);
	}

	// 启动与时间有关的系统服务
	protected void startSysService() {

		// 启动系统时间自动同步
		YtoBizService.startSynTimeAlarmIng();
	}

	/**
	 * Build.VERSION.SDK is the API level as a string. If it does not parse as an integer, the
	 * catch toggles the status bar off and on with no pause; at level 10 or below nothing is
	 * toggled. Example: "16" takes the first branch.
	 */
	private void setNotification() {
		try {
			// on SDK levels above 10 the status bar is toggled with a short pause in between
			if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1) {
				SystemManager.setStutusbarEnable(this, false);
				try {
					// Blocks the thread running onResume for 200 ms.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SystemManager.setStutusbarEnable(this, true);
			}
		} catch (NumberFormatException e) {
			SystemManager.setStutusbarEnable(this, false);
			SystemManager.setStutusbarEnable(this, true);
		}
	}

	/**
	 * Resets two separate flags: isContinue marks a continuous scan started by BUTTON_2,
	 * isContinueScanning the mode toggled by BUTTON_B. Removing the listener stops scan results
	 * from reaching a screen that is no longer in front.
	 */
	@Override
	protected void onPause() {
		if (mScanManager.isContinue()) {
			mScanManager.stopScan();
			mScanManager.setContinue(false);
		}
		if (mScanManager.isContinueScanning()) {
			mScanManager.setContinueScanning(false);
		}
		mScanManager.removeListener(mScanListener);
		mResume = false;
		super.onPause();
	}

	// 停止与时间有关的系统服务
	protected void stopSysService() {

		YtoBizService.cancelSynTimeAlarm();
	}

	@Override
	protected void onStop() {

		cancelToast();
		// After release the pool cannot play, so a sound requested between onStop and the next
		// onStart has no valid pool.
		mSoundPool.release();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		DialogHelper.colseToast();
		super.onDestroy();
	}

	/**
	 * 隐藏输入法
	 */
	@Override
	protected void hideInputMethod() {
		// The decor view's window token covers the whole window, so the keyboard is hidden
		// whichever view has focus.
		hideInputMethod(getWindow().getDecorView());
	}

	/**
	 * 隐藏输入法
	 */
	protected void hideInputMethod(View view) {
		// A null view is ignored; flags 0 puts no condition on hiding.
		if (view != null) {
			mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Each message goes first to onHandleMessage, and only unconsumed messages reach the default
	 * Handler handling; showToast also posts its delayed work here.
	 */
	protected Handler mMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!onHandleMessage(msg)) {
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Override and return true to consume a message sent to mMainHandler; the base consumes none.
	 */
	protected boolean onHandleMessage(Message msg) {

		return false;
	}

	protected void vibrate() {
		// Vibrates for 50 ms.
		mVibrator.vibrate(50);
	}

	/**
	 * 播放声音
	 * 
	 * @param soundType
	 */
	protected void playSound(int soundType) {
		float volume = 10;
		int soundId = mSoundSuccessId;

		// Codes: 0 success, 1 warning, 2 query, 3 camera focus, 4 camera click; any other code
		// keeps the success sound. Example: playSound(3) plays the camera_focus resource.
		switch (soundType) {
		case 0:
			soundId = mSoundSuccessId;
			break;

		case 1:
			soundId = mSoundWarningId;
			break;

		case 2:
			soundId = mSoundQueryId;
			break;

		case 3:
			soundId = mSoundCameraId;
			break;

		case 4:
			soundId = mSoundTackPicId;
			break;

		default:
			break;
		}

		// Same volume on both channels, priority 1, loop 0 so it plays once, and rate 1.0 for
		// normal speed.
		mSoundPool.play(soundId, volume, volume, 1, 0, 1.0f);
	}

	// set the module name display
	protected void setTitleInfo(int moduleNameId) {

		// A screen without title_text is left as is. With a real name, the title is the module
		// name followed by the 取派员 label and the name; with an empty name, only the module name is
		// shown.
		TextView itemInfo = (TextView) findViewById(R.id.title_text);
		if (itemInfo != null) {

			String userName = UserManager.getInstance().getUserVO().getRealName();
			if (StringUtils.isEmpty(userName)) {
				userName = "";
			} else {
				userName = " 取派员:" + userName;
			}
			itemInfo.setText(getString(moduleNameId) + userName);
		}
	}

	// set the module name display
	protected void setTitleInfo(String moduleName) {

		TextView itemInfo = (TextView) findViewById(R.id.title_text);
		if (itemInfo != null) {

			// The text is set as given, without the user-name suffix that the int variant adds.
			itemInfo.setText(moduleName);
		}
	}

	// set the user info display
	protected void setUserInfo(String userInfo) {
		// Does nothing until a subclass assigns mUserInfoText.
		if (mUserInfoText != null) {
			mUserInfoText.setText(userInfo);
		}
	}

	protected void setUserInfo(int userInfoId) {
		if (mUserInfoText != null) {
			// The int is treated as a string resource id by TextView.setText(int).
			mUserInfoText.setText(userInfoId);
		}
	}

	/**
	 * Every key listed in the switch returns true and never reaches the superclass; other keys
	 * fall through to super.onKeyDown. Any exception stops a running continuous scan and still
	 * consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keycode = " + keyCode);
		System.out.println("event.getRepeatCount() = " + event.getRepeatCount());

		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_CAMERA:
				return true;
			case KeyEvent.KEYCODE_F:
				// The soft keyboard is toggled only when the input method manager reports itself
				// active.
				if (mInputMethodManager.isActive()) {
					mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return true;
			case KeyEvent.KEYCODE_F4:
				// re-enable the scanner
				Log.i(TAG, "scanmanager setenable false true");
				mScanManager.setEnable(false);
				try {
					// The 300 ms pause runs on the key-event thread between disabling and
					// enabling.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mScanManager.setEnable(true);
				return true;
			case KeyEvent.KEYCODE_BUTTON_A:
				// single scan, leaving continuous scanning mode
				if (event.getRepeatCount() == 0) {
					// Only the first key-down acts, so auto-repeat from a held button does not
					// restart the scan; continuous mode is switched off first.
					if (mScanManager.isContinueScanning()) {
						mScanManager.setContinueScanning(false);
					}
					mScanManager.startScan();
				}
				return true;
			case KeyEvent.KEYCODE_BUTTON_B:
				// toggle continuous scanning mode
				if (event.getRepeatCount() == 0) {
					// Only flips the flag; no scan is started here.
					mScanManager.setContinueScanning(!mScanManager.isContinueScanning());
					System.out.println("mScanManager.isContinueScanning()"
							+ mScanManager.isContinueScanning());
				}
				return true;
			case KeyEvent.KEYCODE_BUTTON_1:
				// hardware trigger single scan
				if (!Build.DISPLAY.contains("T21")) {
					// Builds whose Build.DISPLAY contains the checked marker only log here.
					// Elsewhere, a running continuous scan is stopped before the single scan
					// starts.
					if (event.getRepeatCount() == 0) {
						if (mScanManager.isContinue()) {

							mScanManager.setContinue(false);
							mScanManager.stopScan();
						}
						System.out.println("start N1000 single scan");
						mScanManager.startScan();
					}
				} else {
					LogUtils.d("SingleScan Process", "Honey scanner HW trigger scan");
				}
				return true;
			case KeyEvent.KEYCODE_BUTTON_2:
				// hardware trigger continuous scan on/off
				if (event.getRepeatCount() == 0) {
					// With the marker, this behaves like BUTTON_B and flips the continuous mode.
					// Otherwise it starts a scan with isContinue set, or stops one and clears the
					// flag if one is running.
					if (Build.DISPLAY.contains("T21")) {
						mScanManager.setContinueScanning(!mScanManager.isContinueScanning());
					} else {
						if (!mScanManager.isContinue()) {
							mScanManager.setContinue(true);
							System.out.println("isContinue = " + mScanManager.isContinue());

							System.out.println("start N1000 continous scan");
							mScanManager.startScan();
						} else {
							mScanManager.stopScan();
							mScanManager.setContinue(false);
						}
					}

				}
				return true;
			}

			return super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			e.printStackTrace();
			if (mScanManager.isContinue()) {
				mScanManager.stopScan();
				mScanManager.setContinue(false);
			}
			return true;
		}
	}

	/**
	 * Home, call, end-call, volume and camera key releases are consumed. The scan buttons, F and
	 * F4 are not listed, so their releases reach the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			return true;

		default:

			return super.onKeyUp(keyCode, event);

		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Long presses on D, F and S are consumed along with call, end-call, volume and camera.
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_D:
		case KeyEvent.KEYCODE_F:
		case KeyEvent.KEYCODE_S:
			return true;

		default:

			return super.onKeyLongPress(keyCode, event);

		}
	}

	/**
	 * Its signature suits a view click callback; it only finishes the activity.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * Resolves the string resource and passes it to the String variant.
	 */
	protected void showToast(int resId) {

		showToast(getString(resId));

	}

	protected void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	/**
	 * Cancels the previous toast at once and creates the new one 100 ms later through
	 * mMainHandler. mToast refers to the new toast only after that delayed runnable has run.
	 */
	protected void showToast(final String msg) {
		if (mToast != null) {
			mToast.cancel();
		}

		mMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
				mToast.show();
			}
		}, 100);
	}

	/**
	 * Null scan data is dropped; the bytes are decoded with the platform default charset before
	 * onScanned.
	 */
	protected ScanUtils.ScanListener mScanListener = new ScanUtils.ScanListener() {

		@Override
		public void onScan(ScanUtils scanner, byte[] scanData) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (scanData != null) {
						String barcode = new String(scanData);
						onScanned(barcode);
					}
				}
			});
		}
	};

}
