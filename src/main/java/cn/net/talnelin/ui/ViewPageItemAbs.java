/*
 * Base for one page of a ViewPager screen. It keeps the host activity and pager, and provides
 * empty lifecycle and selection hooks that the host calls and subclasses override as needed. Only
 * getItemView must be supplied.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 分页界面中一页的基类：宿主界面把生命周期转给各页，并在切换时通知选中和离开的页
 */
public abstract class ViewPageItemAbs {

	protected Activity mContext;

	protected ViewPager mViewPager;

	public ViewPageItemAbs(Activity context, ViewPager viewPager) {
		mContext = context;
		mViewPager = viewPager;
	}

	/** 本页的视图 */
	public abstract View getItemView();

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/** 切换到本页 */
	public void onPageSelected() {
	}

	/** 离开本页 */
	public void onPageDeSelected() {
	}
}
