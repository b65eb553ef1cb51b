/*
 * Wraps the system TelephonyManager, which is looked up once in the constructor. Every getter,
 * listen and toString pass straight through to that one instance and return its result unchanged,
 * so null results, platform constants and permission failures are exactly those of the platform
 * service. The wrapper keeps no other state. It adds no checks or caching, so each call queries
 * the service again.
 */
package com.ixnevik.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 对{@link TelephonyManager}和部分{@link PhoneStateListener}接口的封装 <br>
 * <br>
 * 你必须在AndroidManifest中添加相应的权限，否则某些方法将不能使用。
 * 
 * @category android.telephony.TelephonyManager
 * @category android.telephony.PhoneStateListener
 * 
 */
public class TelephonyUtils {
	private TelephonyManager mTelMng;

	/**
	 * Fetches the telephony service from the given Context and keeps it for the object's lifetime.
	 * The cast relies on TELEPHONY_SERVICE yielding a TelephonyManager.
	 */
	public TelephonyUtils(Context context) {
		mTelMng = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDeviceId() {
		return mTelMng.getDeviceId();
	}

	public CellLocation getCellLocation() {
		return mTelMng.getCellLocation();
	}

	public List<NeighboringCellInfo> getNeighboringCellInfo() {
		return mTelMng.getNeighboringCellInfo();
	}

	public int getPhoneType() {
		return mTelMng.getPhoneType();
	}

	public String getNetworkOperatorName() {
		return mTelMng.getNetworkOperatorName();
	}

	public String getNetworkOperator() {
		return mTelMng.getNetworkOperator();
	}

	public boolean isNetworkRoaming() {
		return mTelMng.isNetworkRoaming();
	}

	public String getNetworkCountryIso() {
		return mTelMng.getNetworkCountryIso();
	}

	public String getDeviceSoftwareVersion() {
		return mTelMng.getDeviceSoftwareVersion();
	}

	/**
	 * Delegates to the manager, so the text describes the TelephonyManager rather than this
	 * wrapper.
	 */
	@Override
	public String toString() {
		return mTelMng.toString();
	}

	public int getNetworkType() {
		return mTelMng.getNetworkType();
	}

	public int getSimState() {
		return mTelMng.getSimState();
	}

	public String getSimOperator() {
		return mTelMng.getSimOperator();
	}

	public String getSimOperatorName() {
		return mTelMng.getSimOperatorName();
	}

	public String getSimCountryIso() {
		return mTelMng.getSimCountryIso();
	}

	public String getSimSerialNumber() {
		return mTelMng.getSimSerialNumber();
	}

	public String getSubscriberId() {
		// the following needs READ_PHONE_STATE
		return mTelMng.getSubscriberId();
	}

	public String getLine1Number() {
		// the following needs READ_PHONE_STATE
		return mTelMng.getLine1Number();
	}

	public int getCallState() {
		return mTelMng.getCallState();
	}

	public int getDataState() {
		return mTelMng.getDataState();
	}

	/**
	 * Forwards the listener and event bitmask unchanged. Passing PhoneStateListener.LISTEN_NONE
	 * unregisters the listener. This class keeps no record of registered listeners.
	 */
	public void listen(PhoneStateListener listener, int events) {
		mTelMng.listen(listener, events);
	}

}
