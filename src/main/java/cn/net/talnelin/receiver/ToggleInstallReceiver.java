/*
 * Maps two custom broadcast actions to SecureUtils calls. The start action opens system app
 * installation and the end action closes it. A null intent or any other action does nothing.
 */
package cn.net.talnelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.yto.utils.SecureUtils;

public class ToggleInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//开启系统应用安装
		if (intent != null && "cn.net.talnelin.START_INSTALL_ACITON".equals(intent.getAction()))
		{
			SecureUtils.openAppInstall(context);
		}else if(intent != null && "cn.net.talnelin.END_INSTALL_ACITON".equals(intent.getAction()))
		{
			SecureUtils.closeAppInstall(context);
		}
	}

}
