/*
 * Reads and writes device settings in the app's default SharedPreferences. Each getter returns
 * null when its key has never been set.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 设备设置，保存在默认SharedPreferences中
 */
public class SettingManager {

	/** 网点代码 */
	private static final String KEY_ORG_CODE = "orgCode";
	/** 电子秤蓝牙地址 */
	private static final String KEY_ELECTRONIC_SCALE_ADDRESS = "electronicScaleAddress";
	/** 服务器地址，如 http://127.0.0.1:8080；设置后应用的所有服务器地址都改指向它 */
	private static final String KEY_SERVER_ADDRESS = "serverAddress";

	private SharedPreferences mPreferences;

	public SettingManager(Context context) {
		// All instances share the same default preferences, so a value written through one
		// instance is seen by the others.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getOrgCode() {
		return mPreferences.getString(KEY_ORG_CODE, null);
	}

	public String getElectronicScaleAddress() {
		return mPreferences.getString(KEY_ELECTRONIC_SCALE_ADDRESS, null);
	}

	public void setElectronicScaleAddress(String address) {
		// commit writes to storage before returning; its boolean result is not checked.
		mPreferences.edit().putString(KEY_ELECTRONIC_SCALE_ADDRESS, address).commit();
	}

	public String getServerAddress() {
		return mPreferences.getString(KEY_SERVER_ADDRESS, null);
	}

	public void setServerAddress(String address) {
		mPreferences.edit().putString(KEY_SERVER_ADDRESS, address).commit();
	}
}
