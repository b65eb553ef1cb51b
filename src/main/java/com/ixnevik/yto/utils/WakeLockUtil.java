/*
 * Keeps the CPU awake with a partial wake lock held in one static field until releaseWakeLock is
 * called.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

public class WakeLockUtil {
	private static final String TAG = "WakeLockUtil";

	private static WakeLock sWl = null;

	public static WakeLock acquireWakeLock(Context ctx) {

		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		// Each call creates a new lock and overwrites sWl, so only the most recent lock can be
		// released here.
		WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		sWl = wl;
		sWl.acquire();
		return wl;
	}

	public static void releaseWakeLock(){
		// The isHeld check turns a repeated release into a no-op.
		if(sWl != null && sWl.isHeld()){
			sWl.release();
		}
	}

}
