/*
 * A Spinner subclass with two forwarding constructors; being a Spinner, it can be passed to
 * ViewUtils.spinnerSetSelection.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * 继承Spinner
 */
public class YtoSpinner extends Spinner
{
    public YtoSpinner(Context context)
    {
        super(context);
    }

    public YtoSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
}
