package com.ixnevik.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * AlarmManager Util Class
 * <p>
 * Use for:
 * <li>Create time delay Broadcast when app need delay to active,
 * This delay broadcast will trigged send by AlarmManager;
 * <li>Create repeat Broadcast,
 * This repeat broadcast will trigged send by AlarmManager;
 */
public class AlarmManagerUtils
{
    private static String TAG = "AlarmManagerUtisl";

    /**
     * 
     * @MethodName: getAlarmManager
     * @Description: get system alarm manager
     * @return AlarmManager
     */
    public static AlarmManager getAlarmManager(Context ctx)
    {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 
     * @MethodName: sendAlarmBroadcast
     * @Description: create a delay Broadcast,
     *               this Broadcast will active after delayTime
     * @param ctx
     *            context
     * @param delayTime
     *            delay time for active
     * @param receiver
     *            the receiver of this Broadcast
     * @return void
     */
    public static void sendAlarmBroadcast(Context ctx, long delayTime,
            Class<?> receiver)
    {
        LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);
        AlarmManager am = getAlarmManager(ctx);
        Intent i = new Intent(ctx, receiver);
        // All methods here use request code 0 with FLAG_CANCEL_CURRENT. Scheduling again for an
        // Intent that matches (same component or action; extras ignored) cancels the earlier
        // PendingIntent and replaces its alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // A negative delay fires at once. Zero takes the else branch and gets the same trigger
        // time.
        if (delayTime < 0)
        {
            // RTC_WAKEUP is wall-clock time and wakes the device, so changing the system clock
            // moves the alarm.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    pendingIntent);
        } else
        {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + delayTime, pendingIntent);
        }
    }

    /**
     * 
     * @MethodName: sendAlarm
     * @Description: start an alarm with special intent
     * @param ctx
     * @param delayTime
     *            delay time for active
     * @param intent
     *            intent with info for active some service
     */
    public static void sendAlarm(Context ctx, long delayTime, Intent intent)
    {
        LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);
        AlarmManager am = getAlarmManager(ctx);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // Unlike sendAlarmBroadcast, a negative delay here gives a trigger time in the past, which
        // AlarmManager delivers immediately.
        if (delayTime == 0)
        {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    pendingIntent);
        } else
        {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + delayTime, pendingIntent);
        }
    }

    /**
     * @MethodName: sendAlarm
     * @Description: start an alarm with action
     * @param ctx
     * @param delayTime
     *            delay time for active
     * @param action
     *            action for active some service
     */
    public static void sendAlarm(Context ctx, long delayTime, String action)
    {
        LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);
        AlarmManager am = getAlarmManager(ctx);
        Intent i = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (delayTime == 0)
        {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    pendingIntent);
        } else
        {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + delayTime, pendingIntent);
        }
    }

    /**
     * 
     * @MethodName: cancelAlarmBroadcast
     * @Description: Cancle delay Broadcast
     * @param ctx
     * @param receiver
     *            this intent must be the same with which you sendAlarmBroadcast
     * @return void
     */
    public static void cancelAlarmBroadcast(Context ctx, Class<?> receiver)
    {
        AlarmManager am = getAlarmManager(ctx);
        Intent i = new Intent(ctx, receiver);
        // FLAG_NO_CREATE only looks up an existing PendingIntent. The Intent must match the one
        // scheduled, with the same receiver class and request code 0; differing extras do not
        // prevent a match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    /**
     * @MethodName: cancelAlarm
     * @Description: Cancel delay Broadcast,
     *               the cancel broadcast must be the same with which you send
     *               broadcast
     * @param ctx
     * @param intent
     **/
    public static void cancelAlarm(Context ctx, Intent intent)
    {
        AlarmManager am = getAlarmManager(ctx);
        // The match ignores extras, so any Intent with the same action, component, data, type and
        // categories cancels the alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    /**
     * @MethodName: cancelAlarm
     * @Description: Cancel delay Broadcast,
     *               the cancel broadcast must be the same with which you send
     *               broadcast
     * @param ctx
     * @param action
     **/
    public static void cancelAlarm(Context ctx, String action)
    {
        AlarmManager am = getAlarmManager(ctx);
        Intent i = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    /**
     * @MethodName: sendRepeatAlarmBroadcast
     * @Description: start a repeating alarm that wakes up the device
     * @param ctx
     * @param receiver
     * @param intervalMillis
     */
    public static void sendRepeatAlarmBroadcast(Context ctx, Class<?> receiver,
            long intervalMillis)
    {

        Intent intent = new Intent(ctx, receiver);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        long startTime = System.currentTimeMillis();
        AlarmManager am = getAlarmManager(ctx);
        // The first delivery is immediate and then repeats every intervalMillis. From API 19 on,
        // repeating alarms are inexact and may be batched.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, intervalMillis,
                pendingIntent);
    }

    /**
     * @MethodName: sendRepeatAlarm
     * @Description: start a repeating alarm one second from now
     * @param ctx
     * @param intent
     * @param intervalMillis
     *            void
     **/
    public static void sendRepeatAlarm(Context ctx, Intent intent, long intervalMillis)
    {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The first delivery is 1000 ms from now, e.g. now=10000 gives 11000.
        long startTime = System.currentTimeMillis() + 1000;
        AlarmManager am = getAlarmManager(ctx);
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, intervalMillis,
                pendingIntent);
    }

    /**
     * @MethodName: sendRepeatAlarm
     * @Description: create a repeat broadcast input firest start time
     * @param ctx
     * @param startTime
     *            when to start
     * @param intent
     * @param intervalMillis
     *            interval between repeats
     **/
    public static void sendRepeatAlarm(Context ctx, long startTime, Intent intent,
            long intervalMillis)
    {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = getAlarmManager(ctx);
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, intervalMillis,
                pendingIntent);
    }

    /**
     * Uses RTC rather than RTC_WAKEUP, so an alarm due while the device sleeps is delivered at the
     * next wake-up.
     */
    public static void sendRepeatAlarmWithoutWakeUp(Context ctx, Intent intent,
            long intervalMillis)
    {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        long startTime = System.currentTimeMillis();
        AlarmManager am = getAlarmManager(ctx);
        am.setRepeating(AlarmManager.RTC, startTime, intervalMillis,
                pendingIntent);
    }

    public static void sendRepeatAlarm(Context ctx, String action,
            long intervalMillis)
    {

        // The alarm is keyed by action only, and cancelAlarm(ctx, action) removes it.
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        long startTime = System.currentTimeMillis();
        AlarmManager am = getAlarmManager(ctx);
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, intervalMillis,
                pendingIntent);
    }
}
