package cn.net.talnelin.biz.imp;

import android.content.Context;

import cn.net.talnelin.vo.ReceiveVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件信息界面的数据，退出登录时清空
 */
public class ReceiveInfoManager {

	private static ReceiveInfoManager sInstance;
	private final List<ReceiveVO> mReceiveInfos = new ArrayList<ReceiveVO>();

	public static synchronized ReceiveInfoManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ReceiveInfoManager();
		}
		return sInstance;
	}

	public synchronized void release() {
		mReceiveInfos.clear();
	}
}
