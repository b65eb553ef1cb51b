/*
 * Loads three short sounds once into a shared SoundPool and plays them by index. init can be
 * called from any screen, and play calls init itself with the application's Context when no screen
 * has.
 */
package com.ixnevik.share.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixnevik.share.R;

import cn.net.talnelin.common.GlobalVariable;

/**
 * 播放应用自带的短提示音：成功、询问、警告
 */
public class SoundUtils {
	private static final SoundUtils sInstance = new SoundUtils();
	private SoundPool mSoundPool;
	/** 成功、询问、警告 */
	private int[] mSoundIds;

	private SoundUtils() {
	}

	public static SoundUtils getInstance() {
		return sInstance;
	}

	/**
	 * 加载提示音，只加载一次
	 */
	public synchronized void init(Context context) {
		if (mSoundPool == null) {
			Context app = context.getApplicationContext();
			// At most three streams play at once.
			SoundPool pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			// The order fixes the indexes that success, query and warn pass to play: 0, 1 and 2.
			mSoundIds = new int[] { pool.load(app, R.raw.success, 1), pool.load(app, R.raw.query, 1),
					pool.load(app, R.raw.warning, 1) };
			// Assigned only after all three loads are queued, so the null check in init and play
			// never sees a pool without ids.
			mSoundPool = pool;
		}
	}

	public void success() {
		play(0);
	}

	public void query() {
		play(1);
	}

	public void warn() {
		play(2);
	}

	private void play(int index) {
		// 未调用init的界面（如菜单）用应用的Context加载
		if (mSoundPool == null) {
			init(GlobalVariable.getContext());
		}
		mSoundPool.play(mSoundIds[index], 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
