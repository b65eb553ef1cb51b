/*
 * Base activity that connects a Bluetooth electronic scale to a subclass's weight field.
 * connectBtScale reads the stored scale MAC from SettingManager and picks the EqualSplit parser.
 * It opens an ElectronicScaleManager only when the adapter exists, is enabled and the address is
 * valid; otherwise it sends the user to BluetoothSetActivity, and the return from that screen
 * retries through onActivityResult. Scale callbacks post to the window's decor view, so the field,
 * the button text and mScaleOpend change on the UI thread. Subclasses must assign mWeigh and
 * btBtn, and onCreate must run first so mSetManager exists before any connect.
 */
package cn.net.talnelin.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.SettingManager;

import com.ixnevik.eScale.EScaleDataParser;
import com.ixnevik.eScale.ElectronicScaleManager;
import com.ixnevik.eScale.EqualSplit;
import com.ixnevik.eScale.TianheParser;
import com.ixnevik.share.utils.PromptUtils;
import com.ixnevik.utils.LogUtils;

public abstract class WeightCommonActivity extends BaseActivity {
	private final String TAG = "WeightCommonActivity";
	protected EditText mWeigh;
	protected Button btBtn;
	
	public static final int REQUEST_CODE=1;
	
	public ElectronicScaleManager mElectronicScaleManager;
	private EScaleDataParser mSelcetParser;
	// 蓝牙秤MAC地址
	private String mMacString;

	private final int SCALE_NUM = 1;

	/**
	 * True only after onConnected reports success; onStoped and closeBtConnect reset it, and
	 * changeBtnValue reads it to pick the button label.
	 */
	protected boolean mScaleOpend = false;
	private boolean mScaleBackground = false;
	private SettingManager mSetManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 参数设置
		mSetManager = new SettingManager(this);

	}
	
	protected void changeBtnValue() {
		if (btBtn != null) {
			if (mScaleOpend) {
				btBtn.setText(getString(R.string.close_bt_weigh));
			} else {
				btBtn.setText(getString(R.string.open_bt_weigh));
			}
		}
	}
	/**
	 * Throws if a subclass has not yet assigned mWeigh.
	 */
	protected String getWeight() {
		return mWeigh.getText().toString().trim();
	}
	
	
	/**
	 * 检查蓝牙设备
	 */
	private void checkBtDevice() {
			mSelcetParser = new EqualSplit();
	}

	/** 打开蓝牙设备 */
	protected void connectBtScale() {
		mMacString = mSetManager.getElectronicScaleAddress();
	    checkBtDevice();

		// When a connection is already open nothing happens; the subclass button calls
		// closeBtConnect in that case instead.
		if (!mScaleOpend) {
	          BluetoothAdapter mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
	          if(null==mBluetoothAdapter ){
	              PromptUtils.showPrompts(R.string.not_support_blue_tooth, this);
	              LogUtils.i(TAG, getString(R.string.not_support_blue_tooth));
	          }
	          else if (!mBluetoothAdapter.isEnabled()){
	        	  startSettingBlueTooth();
	          }
			else if (!BluetoothAdapter.checkBluetoothAddress(mMacString)) {
				startSettingBlueTooth();
			} else {
				mElectronicScaleManager = new ElectronicScaleManager(mSelcetParser);
				mElectronicScaleManager.addListener(mWeightListener);
				// The progress dialog stays up until onConnected or onStoped closes it.
				PromptUtils.showProgressDialog(this, R.string.bluetooth_get_weight);
				mElectronicScaleManager.open(mMacString);
				changeBtnValue();
			}
		}
	}

	private void startSettingBlueTooth() {
		playSound(1);
		PromptUtils.showAlertDialog(WeightCommonActivity.this,
				R.string.bluetooth_not_address,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						startActivityForResult(new Intent(WeightCommonActivity.this,BluetoothSetActivity.class),REQUEST_CODE);
					}
				}, null);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code, a cancel included, retries the connect with a freshly read address, so
		// an address that is still invalid shows the prompt again.
		if (requestCode==REQUEST_CODE) {
			connectBtScale();
		}
	}

	private void switchBluoothBackground() {
		if (!mScaleOpend) {
	          BluetoothAdapter mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
	          if(null==mBluetoothAdapter ){
	              LogUtils.i(TAG, getString(R.string.not_support_blue_tooth));
	          }
	          else if (!mBluetoothAdapter.isEnabled()){
	        	  LogUtils.i(TAG, getString(R.string.bluetooth_not_address));
	          } else {
				String macString = mMacString;
				if (!BluetoothAdapter.checkBluetoothAddress(macString)) {
					LogUtils.i(TAG, getString(R.string.bluetooth_not_address));
				} else {
					mElectronicScaleManager = new ElectronicScaleManager(
							mSelcetParser);
					mElectronicScaleManager.addListener(mWeightListener);
					mElectronicScaleManager.open(macString);
				}
			}
		}
	}

	/** 蓝牙秤持续监听 ********************************************************* */

	/**
	 * 向电子秤发送握手帧（0x41）
	 */
	private void handShake() {
		mElectronicScaleManager.write(TianheParser.createOrder(1, (byte) 0x41));
	}

	/**
	 * 向电子秤发送数据请求帧（0x44）
	 */
	private void requestData() {
		mElectronicScaleManager.write(TianheParser.createOrder(1,   (byte) 0x44));
	}

	/**
	 * 每隔100ms发送一次数据请求帧，共发送3次
	 */
	private void repeatRequest() {
		// Delays are i * 100, giving 0, 100 and 200 ms, and each request runs on the UI thread.
		for (int i = 0; i < 3; i++) {
			getWindow().getDecorView().postDelayed(new Runnable() {

				@Override
				public void run() {
					requestData();
				}
			}, i * 100);

		}
	}

	/** 连续监听蓝牙秤响应 */
	public ElectronicScaleManager.ElectronicScaleListener mWeightListener = new ElectronicScaleManager.ElectronicScaleListener() {
		@Override
		public void onWeightChanged(final String weight) {
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					try {
						// Readings that are empty, or equal to the current field text, leave the
						// field as it is.
						if (weight != null && !weight.equals("") && !getWeight().equals(weight)) {
							String newweight = weight;
							// Drops one character while two leading zeros remain, so one zero
							// survives: "000.50" becomes "00.50" and then "0.50", and "0012"
							// becomes "012".
							for(;newweight.startsWith("00");){
								newweight = newweight.substring(1);
							}
							mWeigh.setText(newweight);
							LogUtils.i(TAG, "mWeightweigh == " + newweight);
						}
					} catch (Exception e) {
						LogUtils.e(TAG, e.getMessage(), e);
						mWeigh.setText("0");
					}

				}
			});
		}

		@Override
		public void onStoped() {
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					PromptUtils.closeProgressDialog();
					// A stopped scale counts as closed: the button goes back to the open label and
					// the weight shows "0".
					mScaleOpend = false;
					changeBtnValue();
					mWeigh.setText("0");
					LogUtils.i(TAG, "mWeightweigh == " + "0");
					if (mScaleBackground)
						switchBluoothBackground();
				}
			});

		}


		@Override
		public void onConnected(final boolean isSuccess) {
			// The UI update waits 200 ms after the callback; on failure the Bluetooth settings
			// prompt is shown unless background mode is set.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					PromptUtils.closeProgressDialog();
			        mScaleOpend = isSuccess;
			        changeBtnValue();
			        if(!mScaleOpend){
						if (mScaleBackground) {
							switchBluoothBackground();
						}else{
							startSettingBlueTooth();
						}
			        }
				}
			}, 200);
		}

	};

	/** 销毁，停止接收 */
	@Override
	protected void onDestroy() {
		// 停止接收
		if (mElectronicScaleManager != null) {
			mElectronicScaleManager.close();
			mElectronicScaleManager.removeListener(mWeightListener);
		}
		super.onDestroy();
	}
	
	protected void closeBtConnect() {
		// State and label change only when a manager has been created; otherwise the call does
		// nothing.
		if (mElectronicScaleManager != null) {
			mElectronicScaleManager.close();
			mElectronicScaleManager.removeListener(mWeightListener);
			mScaleOpend = false;
			changeBtnValue();
		}
	}
	
}
