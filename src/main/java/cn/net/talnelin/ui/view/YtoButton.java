/*
 * A Button subclass whose three constructors only pass their arguments to the matching Button
 * constructors, so it can be created in code or inflated from XML and behaves like a plain Button.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 继承Button
 */
public class YtoButton extends Button
{
    public YtoButton(Context context)
    {
        super(context);
    }

    public YtoButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YtoButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
