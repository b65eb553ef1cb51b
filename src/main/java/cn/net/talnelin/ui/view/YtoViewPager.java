/*
 * A ViewPager that gives its key listener the first chance to handle keys. setOnKeyListener keeps
 * its own reference to the listener, and executeKeyEvent consults it before ViewPager's own paging
 * keys.
 */
package cn.net.talnelin.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class YtoViewPager extends ViewPager
{

    public YtoViewPager(Context context)
    {
        super(context);
    }

    public YtoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent( KeyEvent event )
    {
        try
        {
            // A true return consumes the key. A false return, no listener, or an exception thrown
            // by the listener all lead to ViewPager's default handling below.
            if(mKeyListener!=null&&mKeyListener.onKey(this, event.getKeyCode(), event))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            // listener errors fall through to the default handling
        }
        return super.executeKeyEvent(event);
    }

    @Override
    public void setOnKeyListener( OnKeyListener l )
    {
        mKeyListener = l;
        // The listener is also passed on to View, so the normal view key dispatch uses it as well
        // as executeKeyEvent.
        super.setOnKeyListener(l);
    }

    private OnKeyListener mKeyListener;
}
