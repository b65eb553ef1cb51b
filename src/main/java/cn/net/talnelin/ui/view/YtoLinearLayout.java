/*
 * A LinearLayout subclass with only the context and context-plus-attributes constructors, both
 * forwarding to LinearLayout, so it can be used from code or XML.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 继承LinearLayout
 */
public class YtoLinearLayout extends LinearLayout {

	public YtoLinearLayout(Context context) {
		super(context);
	}

	public YtoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
