package com.ixnevik.express.activity;

import android.app.Activity;

/**
 * 快递界面的基类：扫描结果和输入法的钩子，由子类覆盖。
 * 不设置界面内容，子类在它之后还可以请求窗口特性。
 */
public class ExBaseActivity extends Activity {

	/**
	 * 收到一个扫描结果
	 * @param barcode 条码
	 */
	protected void onScanned(String barcode) {
	}

	/**
	 * 隐藏输入法
	 */
	protected void hideInputMethod() {
	}
}
