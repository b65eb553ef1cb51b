/*
 * A RadioButton subclass whose three constructors only pass their arguments to the matching
 * RadioButton constructors, so it can be created in code or inflated from XML and behaves like a
 * plain RadioButton.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 继承RadioButton
 */
public class YtoRadioButton extends RadioButton {
	public YtoRadioButton(Context context) {
		super(context);
	}

	public YtoRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YtoRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
