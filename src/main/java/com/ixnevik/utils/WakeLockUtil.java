/*
 * Acquires Android wake locks of four kinds, each tagged with TAG, and tracks only the latest one
 * in a static field. Every acquire method first releases the lock held in that field, so at most
 * one lock from this class is held at a time. The returned lock is the same object that is stored.
 * If a caller releases it directly, releaseWakeLock later sees it is not held and skips it.
 */
package com.ixnevik.utils;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

/**
 * 电源控制
 *
 */
public class WakeLockUtil {
    private static final String TAG = "WakeLockUtil";
    /**
     * Holds the lock from the most recent acquire call. The field is not cleared on release, so
     * later releases rely on the isHeld check.
     */
    private static WakeLock sWl;

    /**
     * 获取电源的锁
     *
     * @param ctx
     * @return 返回获取锁标识，以便手动释放
     */
    public static WakeLock acquirePartual(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

        // Releases before overwriting sWl, because the field is the only static handle to the
        // previous lock.
        releaseWakeLock();
        sWl = wl;
        sWl.acquire();
        return wl;
    }

    /**
     * @param ctx
     * @return 返回获取锁标识，以便手动释放
     */
    public static WakeLock acquireScreenOn(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);

        WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        releaseWakeLock();
        sWl = wl;
        sWl.acquire();
        return wl;
    }

    /**
     * @param ctx
     * @return 返回获取锁标识，以便手动释放
     */
    public static WakeLock acquireScreenDim(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);

        WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        releaseWakeLock();
        sWl = wl;
        sWl.acquire();
        return wl;
    }

    /**
     * @param ctx
     * @return 返回获取锁标识，以便手动释放
     */
    public static WakeLock acquireFull(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);

        WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
        releaseWakeLock();
        sWl = wl;
        sWl.acquire();
        return wl;
    }

    /**
     * 释放当前的电源锁
     */
    public static void releaseWakeLock() {
        if (sWl != null) {
            // Checks isHeld first, since releasing a reference-counted wake lock that is not held
            // throws. Without this check, a second releaseWakeLock call would crash.
            if (sWl.isHeld()) {
                sWl.release();
            }
        }
    }
}
