/*
 * TextView subclass whose three constructors pass their arguments straight to TextView and add no
 * behavior. ZltdScanValiText builds on it.
 */
package com.ixnevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZltdTextView extends TextView {
    public ZltdTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZltdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZltdTextView(Context context) {
        super(context);
    }
}
