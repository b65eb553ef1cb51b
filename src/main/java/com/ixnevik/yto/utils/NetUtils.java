/*
 * Reads and changes the device's network state through the Wi-Fi, connectivity and telephony
 * system services. Wi-Fi is switched directly via WifiManager. Mobile data is requested by a
 * broadcast, which is sent only when the data connection is not already in, or heading toward, the
 * wanted state. getNetworkType combines the Wi-Fi adapter state, the Wi-Fi connection info and the
 * mobile data state into one of the three NETWORK_ constants. getDeviceIp turns the Wi-Fi address
 * into dotted text.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetUtils {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_3G = 2;

	private static final String TAG = "NetUtils";

	/**
	 * type is matched case-insensitively against "wifi" and "mobile", and any other value does
	 * nothing. For wifi the prepared intent is never sent.
	 */
	public static void changNetworkState(Context context, String type, boolean enable) {

		Intent i = new Intent("android.intent.action.CHANGE_NETWORK_STATE");
		i.putExtra("type", type);
		i.putExtra("enable", enable);
		Log.i(TAG, "sendChangeNetworkStateBroadcast type = " + type + " enable = " + enable);
		if ("wifi".equalsIgnoreCase(type)) {
			changeWifiState(context, enable);
		} else if ("mobile".equalsIgnoreCase(type)) {
			int state = getMobileDataNetworkState(context);
			// For example, enable true with DATA_CONNECTED only logs, while enable true with
			// DATA_DISCONNECTED sends the broadcast. CONNECTING and SUSPENDED count as already
			// heading toward connected and disconnected respectively.
			if (enable && state == TelephonyManager.DATA_CONNECTED) {
				Log.i(TAG, "sendChangeNetworkStateBroadcast data net is already DATA_CONNECTED");
			} else if (enable && state == TelephonyManager.DATA_CONNECTING) {
				Log.i(TAG, "sendChangeNetworkStateBroadcast data net is already DATA_CONNECTING");
			} else if (!enable && state == TelephonyManager.DATA_DISCONNECTED) {
				Log.i(TAG, "sendChangeNetworkStateBroadcast data net is already DATA_DISCONNECTED");
			} else if (!enable && state == TelephonyManager.DATA_SUSPENDED) {
				Log.i(TAG, "sendChangeNetworkStateBroadcast data net is already DATA_SUSPENDED");
			} else{
				context.sendBroadcast(i);
			}
		}
	}

	public static void changeWifiState(Context context, boolean enable) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Skips setWifiEnabled when the adapter is already in the target state or moving to it;
		// for example, enabling during WIFI_STATE_ENABLING only logs. Any other state, including
		// unknown, triggers the change.
		if (enable) {
			if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				Log.i(TAG, "changeWifiState wifi is already WIFI_STATE_ENABLED");
			} else if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING){
				Log.i(TAG, "changeWifiState wifi is  WIFI_STATE_ENABLING");
			} else{
				wm.setWifiEnabled(enable);
				Log.i(TAG, "changeWifiState to enable = " + enable);
			}
		}else{
			if (wm.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				Log.i(TAG, "changeWifiState wifi is already WIFI_STATE_DISABLED");
			} else if (wm.getWifiState() == WifiManager.WIFI_STATE_DISABLING){
				Log.i(TAG, "changeWifiState wifi is  WIFI_STATE_DISABLING");
			} else{
				wm.setWifiEnabled(enable);
				Log.i(TAG, "changeWifiState to enable = " + enable);
			}
		}
	}
	
	
	/**
	 * 获取Wifi当前状态
	 */
	public static int getWifiState(Context context) {
		return getWifiManager(context).getWifiState();
	}

	/**
	 * 检查网络是否可用
	 * 
	 */
	public static boolean hasActiveNetwork(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active network the info is null, which gives false.
		return info != null ? info.isAvailable() : false;
	}
	
	public static int getMobileDataNetworkState(Context context){
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getDataState();
	}
	
	/**
	 * Returns NETWORK_WIFI when wifi is enabled and connected, otherwise
	 * NETWORK_3G or NETWORK_NONE depending on the mobile data state.
	 */
	public static int getNetworkType(Context context) {
		// Starts from Wi-Fi and falls back when the adapter is not enabled, or when the Wi-Fi
		// network info is missing, disconnected or unavailable.
		int netType = NETWORK_WIFI;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if ((WifiManager.WIFI_STATE_ENABLED) != getWifiState(context) || wifiInfo == null
				|| !wifiInfo.isConnected() || !wifiInfo.isAvailable()) {
			int networkState = getMobileDataNetworkState(context);
			switch (networkState) {
			case TelephonyManager.DATA_DISCONNECTED:
				netType = NETWORK_NONE;
				break;
			// Every data state other than DATA_DISCONNECTED, including connecting or suspended,
			// reports NETWORK_3G.
			default:
				netType = NETWORK_3G;
			}
		}
		return netType;
	}


	public static String getDeviceIp(Context context) {
		WifiManager wm = getWifiManager(context);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}

	/**
	 * The lowest byte becomes the first octet, so 0x0101A8C0 gives 192.168.1.1. Masking each
	 * shifted value with 0xFF keeps octets above 127 positive despite the sign-extending shift.
	 */
	private static String intToIp(int ipAddress) {

		StringBuilder sb = new StringBuilder();
		sb.append(ipAddress & 0xFF).append(".");
		sb.append((ipAddress >> 8) & 0xFF).append(".");
		sb.append((ipAddress >> 16) & 0xFF).append(".");
		sb.append((ipAddress >> 24) & 0xFF);
		return sb.toString();
	}

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

}
