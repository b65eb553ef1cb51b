/*
 * Static factory that the background upload service uses to get each kind of task manager. Each
 * method delegates to that manager's getInstance.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;

import cn.net.talnelin.biz.base.DispacthManager;
import cn.net.talnelin.biz.base.GeneralTaskManager;
import cn.net.talnelin.biz.base.NoOrderWeighManager;
import cn.net.talnelin.biz.base.ReceiveTaskManager;
import cn.net.talnelin.biz.base.SignedTaskManager;

/**
 * 业务管理器工厂：后台上传服务由此取得各类任务管理器
 */
public class BizFactory {

	/**
	 * 收件逐条上传：Configuration.TASK_STRATEGY 为 USE_TASK_MANAGER，任务经由任务管理器的
	 * addTask 排队，只有逐条上传的管理器接受它
	 */
	public static ReceiveTaskManager createReceiveTaskManager(Context context) {
		return ReceiveTMCacheImp.getInstance(context);
	}

	public static GeneralTaskManager createGeneralTaskManager(Context context) {
		return GeneralTaskManagerImp.getInstance(context);
	}

	/**
	 * The context argument is not used here or in createNoOrderWeighManager.
	 */
	public static SignedTaskManager createSignedTaskManager(Context context) {
		return SignedLogManager.getInstance();
	}

	public static NoOrderWeighManager createNoOrderWeighManager(Context context) {
		return NoOrderWeighManagerImp.getInstance();
	}

	public static DispacthManager createDispatchManager(Context context) {
		return DispatchManagerImp.getInstance(context);
	}
}
