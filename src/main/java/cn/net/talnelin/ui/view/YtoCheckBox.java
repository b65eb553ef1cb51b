/*
 * A CheckBox subclass whose three constructors only pass their arguments to the matching CheckBox
 * constructors, so it can be created in code or inflated from XML and behaves like a plain
 * CheckBox.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 继承CheckBox
 */
public class YtoCheckBox extends CheckBox
{
    public YtoCheckBox(Context context)
    {
        super(context);
    }

    public YtoCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YtoCheckBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
