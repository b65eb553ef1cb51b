/*
 * Main grid menu whose items open the business screens, plus an exit item. On creation, if
 * UserManager holds no user, it opens the login screen and closes itself. Exit runs
 * QuitHelper.clear before the base class's exit.
 */
package cn.net.talnelin.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.common.QuitHelper;

import com.ixnevik.share.menu.BaseGridMenuActivity;

/**
 * 主菜单：每项打开一个业务界面，数字键1-9对应各项
 */
public class SelcetAppActivity extends BaseGridMenuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有登录的用户时先去登录
		if (UserManager.getInstance().getUserVO() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void initMenuItems() {
		// Items are added in display order, so moving a line changes which number key opens that
		// screen.
		addMenuItem(R.drawable.main_menu_big_pen, R.string.main_menu_big_pen, BigPenActivity.class);
		addMenuItem(R.drawable.main_menu_download_data, R.string.data_download, DownloadBasicDataActivity.class);
		addMenuItem(R.drawable.main_menu_sign_photo, R.string.title_scan_photo, SignPhotoActivity.class);
		addMenuItem(R.drawable.main_menu_weight_scan, R.string.no_order_weight_scan, WeightScanMain.class);
		addMenuItem(R.drawable.main_menu_receive, R.string.title_receive_express, ReceiveExpressPageActivity.class);
		addMenuItem(R.drawable.main_menu_msg_query, R.string.msg_query, MessageQueryMainActivity.class);
		addExitMenuItem(R.drawable.main_menu_exit, R.string.main_menu_exit);
	}

	/** 退出：停止定时器和后台任务，清空缓存的数据，再关闭主菜单 */
	@Override
	protected void exit() {
		// Clearing runs before super.exit, while this activity can still serve as its context.
		QuitHelper.clear(this);
		super.exit();
	}
}
