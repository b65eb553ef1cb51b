/*
 * Schedules and cancels the app's background alarm broadcasts for order download, business upload,
 * time sync and image upload, each built from an Intent keyed by one action constant and handed to
 * AlarmManagerUtil with the shared application context. Each cancel method builds an Intent with
 * the same action as its start method, so the cancel addresses the same alarm. Download and
 * repeating-upload periods come from the current user's settings in seconds, converted to
 * milliseconds, with fixed defaults otherwise.
 */
package cn.net.talnelin.biz.imp;

import android.content.Intent;

import cn.net.talnelin.common.Constants;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.utils.AlarmManagerUtil;
import cn.net.talnelin.vo.UserVO;

import com.ixnevik.utils.LogUtils;

public class YtoBizService {

    private static final String TAG = "cn.net.talnelin.service.YtoBizService";

    public static void startDownloadOrder() {
        LogUtils.i(TAG, "start repeat download order service");
        Intent intent = new Intent(Constants.ACTION_RECEIVER_DOWNLOAD_ORDER);
        UserVO user = UserManager.getInstance().getUserVO();
        // Default of 60000 ms (one minute), used when there is no user or the user's value is 100
        // or less.
        long period = 1000 * 60;
        if (user != null && user.getGetOrderPeriod() > 100L) {
            try {
                // The user value is in seconds and is multiplied as a long, so 300 gives 300000 ms
                // (five minutes).
                period = 1000L * user.getGetOrderPeriod();
            } catch (Exception e) {
                // do nothing...
            }
        }
        AlarmManagerUtil.sendAlarmBroadcast(GlobalVariable.getContext(), period, intent);
    }

    public static void cancelDownloadOrder() {
        LogUtils.i(TAG, "stop repeat download order service");
        Intent intent = new Intent(Constants.ACTION_RECEIVER_DOWNLOAD_ORDER);
        AlarmManagerUtil.cancelAlarmBroadcast(GlobalVariable.getContext(), intent);
    }

    public static void startUploadRepeatAlarm() {
        LogUtils.i(TAG, "start repeat upload service");
        Intent intent = new Intent(Constants.ACTION_RECEIVER_BACKGROUND_NET);
        UserVO user = UserManager.getInstance().getUserVO();
        // Default of 300000 ms (five minutes). A user value above 100 replaces it; for example,
        // 120 gives 120000 ms.
        long period = 1000 * 60 * 5;
        if (user != null && user.getSubmitBizPeriod() > 100L) {
            try {
                period = 1000L * user.getSubmitBizPeriod();
            } catch (Exception e) {
                // do nothing...
            }
        }
        // Unlike the other start methods, this call takes the Intent before the period.
        AlarmManagerUtil.sendRepeatAlarmBroadcast(GlobalVariable.getContext(), intent, period);
    }

    public static void cancelUploadAlarm() {
        LogUtils.i(TAG, "stop upload service");
        // Uses the same action as both upload start methods, so it addresses whichever of the two
        // set the alarm.
        Intent intent = new Intent(Constants.ACTION_RECEIVER_BACKGROUND_NET);
        AlarmManagerUtil.cancelAlarmBroadcast(GlobalVariable.getContext(), intent);
    }

    public static void startUploadAlarm() {
        LogUtils.i(TAG, "start schedule upload service");
        Intent intent = new Intent(Constants.ACTION_RECEIVER_BACKGROUND_NET);
        UserManager.getInstance().getUserVO();
        // The period is fixed at five minutes and does not depend on the user's settings.
        long period = 1000 * 60 * 5;
        AlarmManagerUtil.sendAlarmBroadcast(GlobalVariable.getContext(), period, intent);
    }


    public static void cancelSynTimeAlarm() {
        LogUtils.i(TAG, "stop SynTime service");
        Intent intent = new Intent(Constants.ACTION_RECEIVER_SYNCH_TIME);
        AlarmManagerUtil.cancelAlarmBroadcast(GlobalVariable.getContext(), intent);
    }

    public static void startSynTimeAlarm() {
        LogUtils.i(TAG, "start schedule SynTime service");
        Intent intent = new Intent(Constants.ACTION_RECEIVER_SYNCH_TIME);
        // 1800000 ms, or thirty minutes.
        long period = 1000 * 60 * 30;
        AlarmManagerUtil.sendAlarmBroadcast(GlobalVariable.getContext(), period, intent);
    }

    public static void startSynTimeAlarmIng() {
        LogUtils.i(TAG, "start schedule SynTime service");
        Intent intent = new Intent(Constants.ACTION_RECEIVER_SYNCH_TIME);
        // Same action as startSynTimeAlarm but with a shorter period of 1200000 ms (twenty
        // minutes).
        long period = 1000 * 60 * 20;
        AlarmManagerUtil.sendAlarmBroadcast(GlobalVariable.getContext(), period, intent);
    }


    // 图片上传闹钟
    public static void startUploadImageAlarm() {
        LogUtils.i(TAG, "start schedule upload image service");
        Intent intent = new Intent(Constants.ACTION_IMAGE_BACKGROUND_NET);
        // 300000 ms, or five minutes.
        long period = 1000 * 60 * 5;
        AlarmManagerUtil.sendAlarmBroadcast(GlobalVariable.getContext(), period, intent);
    }

    public static void cancelUploadImageAlarm() {
        LogUtils.i(TAG, "stop upload image service");
        Intent intent = new Intent(Constants.ACTION_IMAGE_BACKGROUND_NET);
        AlarmManagerUtil.cancelAlarmBroadcast(GlobalVariable.getContext(), intent);
    }

}
