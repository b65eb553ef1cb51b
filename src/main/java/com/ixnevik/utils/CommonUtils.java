/*
 * Static helpers with no shared state. They read the device ID from TelephonyManager, send
 * broadcasts with custom actions carrying a date-time or an enable flag for the home key and the
 * status bar, and open the system settings screen.
 */
package com.ixnevik.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

public class CommonUtils
{
    private static final String TAG = "CommonUtils";

    public static String getPhoneIMEI(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Asks the telephony service directly for the device ID and returns it unchanged.
        return telephonyManager.getDeviceId();
    }

    public static void setSystemDateTime(Context context, long dateTime) {
        Intent intent = new Intent("android.intent.action.SET_DATETIME");
        intent.putExtra("datetime", dateTime);
        context.sendBroadcast(intent);
    }

    public static void setHomeKeyEnable(Context context, boolean state){
        // the meaning of the extra is inverted on newer SDK levels
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // For example, on SDK level 19 a call with true sends enable=false.
            state = ! state;
        }
        Intent intent = new Intent("android.intent.action.HOMEKEY_SWITCH_STATE");
        intent.putExtra("enable", state);
        context.sendBroadcast(intent);
    }

    public static void setStutusbarEnable(Context context, boolean state){
        // the meaning of the extra is inverted on newer SDK levels
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            state = ! state;
        }
        Intent intent = new Intent("android.intent.action.STATUSBAR_SWITCH_STATE");
        intent.putExtra("enable", state);
        context.sendBroadcast(intent);
    }

    public static void startSystemSetting(Context context){
        Intent intent = new Intent("android.settings.SETTINGS");
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(intent);
    }
}
