/*
 * An AlertDialog subclass and nested Builder that only forward their constructors to AlertDialog.
 * Because the Builder inherits create() from AlertDialog.Builder, it still produces a plain
 * AlertDialog, not a YtoDialog.
 */
package cn.net.talnelin.ui.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 继承AlertDialog
 */
public class YtoDialog extends AlertDialog
{
    public YtoDialog(Context context)
    {
        super(context);
    }

    public YtoDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public static class Builder extends AlertDialog.Builder
    {
        public Builder(Context context)
        {
            super(context);
        }
    }
}
