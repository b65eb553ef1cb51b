/*
 * A ListView subclass whose three constructors only pass their arguments to the matching ListView
 * constructors, so it can be created in code or inflated from XML and behaves like a plain
 * ListView.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 继承ListView
 */
public class YtoListView extends ListView
{
    public YtoListView(Context context)
    {
        super(context);
    }

    public YtoListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YtoListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
