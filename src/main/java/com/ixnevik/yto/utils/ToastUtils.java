/*
 * Shows short toasts from anywhere through one eagerly created instance that keeps the application
 * context and a single reusable Toast. init must run before any showToast call; until then each
 * call only logs an error and shows nothing. Because the Toast is reused, a new message replaces
 * the text of the current one and re-shows it instead of queuing another toast. showOperationToast
 * maps an Operation and its success flag to a string resource and shows it.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.net.talnelin.R;

/**
 * Toast统一管理类
 * @Title:Toast统一管理类
 */
public class ToastUtils {
    private static final String TAG = "ToastUtils";
    private Context mContext = null;
    private Toast mToast = null;
    private static ToastUtils sInstance = new ToastUtils();

    private ToastUtils() {
    }

    /**
     * 获得ToastUtils实例
     * @return ToastUtils实例
     */
    public static ToastUtils getInstance() {
        return sInstance;
    }

    /**
     * 初始化入口context
     * @param context 上下文
     */
    public void init(Context context) {
        // Keeping the application context, not the caller's, avoids holding an Activity past its
        // lifetime. Calling init again simply replaces the stored context.
        mContext = context.getApplicationContext();
    }

    /**
     * 显示Toast
     * @param text toast显示内容字串
     */
    public static void showToast(String text) {
        if (sInstance.mContext == null) {
            Log.e(TAG, "context is null, not init ToastUtils");
        } else {
            // The first call creates the toast. Later calls only change its text, so the duration
            // and context stay those of the first call.
            if (sInstance.mToast == null) {
                sInstance.mToast = Toast.makeText(sInstance.mContext, text, Toast.LENGTH_SHORT);
            } else {
                sInstance.mToast.setText(text);
            }
            sInstance.mToast.show();
        }
    }

    /**
     * 显示Toast
     * @param resId toast显示内容resId
     */
    public static void showToast(int resId) {
        if (sInstance.mContext == null) {
            Log.e(TAG, "context is null, not init ToastUtils");
        } else {
            if (sInstance.mToast == null) {
                sInstance.mToast = Toast.makeText(sInstance.mContext, resId, Toast.LENGTH_SHORT);
            } else {
                sInstance.mToast.setText(resId);
            }
            sInstance.mToast.show();
        }
    }

    public static void showOperationToast(Operation opt, boolean result) {
        switch (opt) {
            case SAVE:
                if (result) {
                    showToast(R.string.toast_save_success);
                } else {
                    showToast(R.string.toast_save_failed);
                }
                break;
            case MODIFY:
                if (result) {
                    showToast(R.string.toast_modify_success);
                } else {
                    showToast(R.string.toast_modify_failed);
                }
                break;
            case DELETE:
                if (result) {
                    showToast(R.string.toast_delete_success);
                } else {
                    showToast(R.string.toast_delete_failed);
                }
                break;
            case UPLOAD:
                if (result) {
                    showToast(R.string.toast_upload_success);
                } else {
                    showToast(R.string.toast_upload_failed);
                }
                break;
            case EXP_SAVE:
                if (result) {
                    showToast(R.string.toast_exp_save_success);
                } else {
                    showToast(R.string.toast_save_failed);
                }
                break;
            default:
                    break;
        }
    }

    public enum Operation {
        SAVE,
        MODIFY,
        DELETE,
        UPLOAD,
        EXP_SAVE
    }
}
