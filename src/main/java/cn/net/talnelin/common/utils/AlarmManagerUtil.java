/*
 * Schedules and cancels broadcasts through the system AlarmManager, either once after a delay or
 * repeating at a fixed interval. Each method wraps its target in a broadcast PendingIntent with
 * request code 0. The target is given as a receiver class, a ready Intent or an action string. So
 * the intent alone identifies an alarm, and scheduling the same target again replaces its earlier
 * alarm. The cancel methods rebuild an equal intent to find that PendingIntent. Every alarm type
 * used is wall-clock (RTC or RTC_WAKEUP), so start times are System.currentTimeMillis() values.
 */
package cn.net.talnelin.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.utils.LogUtils;

public class AlarmManagerUtil {

    private static String TAG = AlarmManagerUtil.class.getSimpleName();
    /**
     * Looks the alarm service up afresh on every call; no instance is kept.
     */
    public static  AlarmManager getAlarmManager(Context ctx){
        return (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 延时毫秒数后，发送广播
     * @param ctx
     * @param delayTime：延时时间
     * @param receiver: 广播接收者
     */
    public static void sendAlarmBroadcast(Context ctx, long delayTime, Class<?> receiver){
        LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);
        AlarmManager am = getAlarmManager(ctx);
        // An explicit intent naming the receiver class, so cancelAlarmBroadcast(Context, Class)
        // can rebuild an equal one from the same class.
        Intent intent = new Intent(ctx, receiver);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for an equal intent with request
        // code 0, so calling again with a new delay reschedules the target instead of leaving two
        // live alarms.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Both branches trigger at now plus delayTime: delayTime 5000 at clock T fires near
        // T+5000, and 0 fires as soon as the alarm is delivered. RTC_WAKEUP wakes the device if it
        // is asleep.
        if (delayTime == 0){
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        }else{
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayTime, pendingIntent);
        }
    }

    /**
     * 延时毫秒数后，发送广播
     * @param ctx
     * @param delayTime： 延时时间
     * @param intent：广播内容
     */
    public static void sendAlarmBroadcast(Context ctx, long delayTime, Intent intent){
        LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);
        AlarmManager am = getAlarmManager(ctx);
        // The caller's intent is used as given. Extras take no part in PendingIntent matching, so
        // two intents differing only in extras share one alarm, and the later call's extras win.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (delayTime == 0){
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        }else{
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayTime, pendingIntent);
        }
    }

    /**
     * 延时毫秒数后，发送广播
     * @param ctx
     * @param delayTime： 延时时间
     * @param action: 指定广播接收类
     */
    public static void sendAlarmBroadcast(Context ctx, long delayTime, String action){
        LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);
        AlarmManager am = getAlarmManager(ctx);
        // An implicit intent carrying only the action, so any receiver registered for that action
        // gets it.
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (delayTime == 0){
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        }else{
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayTime, pendingIntent);
        }
    }

    /**
     * 取消广播
     * @param ctx
     * @param receiver: 广播接收者
     */
    public static void cancelAlarmBroadcast(Context ctx, Class<?> receiver){
        AlarmManager am = getAlarmManager(ctx);
        Intent intent = new Intent(ctx, receiver);
        // FLAG_NO_CREATE returns the existing PendingIntent or null without creating one, so
        // cancelling a target that was never scheduled does nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    /**
     * 取消广播
     * @param ctx
     * @param intent 广播接收者
     */
    public static void cancelAlarmBroadcast(Context ctx, Intent intent){
        AlarmManager am = getAlarmManager(ctx);
        // The intent must equal the scheduled one in action, data, type, component and categories;
        // extras are ignored in the match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    /**
     * 取消广播
     * @param ctx
     * @param action: 广播接收类
     */
    public static void cancelAlarmBroadcast(Context ctx, String action){
        AlarmManager am = getAlarmManager(ctx);
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    /**
     * 启动一个闹铃，该闹铃会构造一个广播信息然后发送
     * 该闹铃会被唤醒，循环响铃
     * @param ctx
     * @param receiver: 广播接收者
     * @param duration： 响铃的时间间隔
     */
    public static void sendRepeatAlarmBroadcast(Context ctx, Class<?> receiver, long duration){
        Intent intent = new Intent(ctx, receiver);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long startTime = System.currentTimeMillis();

        AlarmManager am = getAlarmManager(ctx);
        // duration is the interval in milliseconds and the first firing is at startTime, i.e.
        // right away: duration 60000 from clock T fires at T, T+60000, T+120000 and so on.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, duration, pendingIntent);
    }

    /**
     * 启动一个闹铃，该闹铃会根据广播内容然后发送
     * 该闹铃会被唤醒，循环响铃
     * @param ctx
     * @param intent： 广播内容
     * @param duration： 响铃的时间间隔
     */
    public static void sendRepeatAlarmBroadcast(Context ctx, Intent intent, long duration){
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long startTime = System.currentTimeMillis() + 1000;    //1秒后启动
        AlarmManager am = getAlarmManager(ctx);
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, duration, pendingIntent);
    }

    /**
     * 启动一个闹铃，该闹铃会根据广播内容然后发送
     * 该闹铃会被唤醒，循环响铃
     * @param ctx
     * @param startTime:启动时间
     * @param intent：广播内容
     * @param duration：响铃的时间间隔
     */
    public static void sendRepeatAlarmBroadcast(Context ctx, long startTime, Intent intent, long duration){
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = getAlarmManager(ctx);
        // startTime is used as given; a time already past makes the first firing happen at once.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, duration, pendingIntent);
    }

    /**
     * 启动一个闹铃，该闹铃会根据广播内容然后发送
     * * 该闹铃不会被唤醒，循环响铃
     * @param ctx
     * @param intent： 广播内容
     * @param duration：响铃的时间间隔
     */
    public static void sendRepeatAlarmBroadcastWithoutWakeUp(Context ctx, Intent intent, long duration){
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long startTime = System.currentTimeMillis();
        AlarmManager am = getAlarmManager(ctx);
        // RTC does not wake the device; an alarm falling due while it sleeps is delivered when it
        // next wakes.
        am.setRepeating(AlarmManager.RTC, startTime, duration, pendingIntent);
    }

    /**
     * 启动一个闹铃，该闹铃会根据广播内容然后发送
     * * 该闹铃会被唤醒，循环响铃
     * @param ctx
     * @param action：广播接收类
     * @param duration： 响铃时间间隔
     */
    public static void sendRepeatAlarmBroadcast(Context ctx, String action, long duration){
        Intent intent = new Intent(action);
        // This is the same action-only intent as the one-shot String overload builds, so
        // scheduling here replaces a one-shot alarm for that action, and the reverse.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long startTime = System.currentTimeMillis();

        AlarmManager am = getAlarmManager(ctx);
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, duration, pendingIntent);
    }
}
