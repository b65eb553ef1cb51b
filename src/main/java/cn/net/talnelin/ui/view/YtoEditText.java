package cn.net.talnelin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 继承EditText
 */
class YtoEditText extends EditText
{
    /**
     * The class is package-private, so code outside cn.net.talnelin.ui.view cannot name it.
     */
    public YtoEditText(Context context)
    {
        super(context);
    }

    public YtoEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YtoEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
