/*
 * A GridView subclass whose three constructors only pass their arguments to the matching GridView
 * constructors, so it can be created in code or inflated from XML and behaves like a plain
 * GridView.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 继承GridView
 */
public class YtoGridView extends GridView
{

    public YtoGridView(Context context)
    {
        super(context);
    }

    public YtoGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YtoGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
