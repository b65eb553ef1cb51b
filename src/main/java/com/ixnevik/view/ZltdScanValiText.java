/*
 * Same scan flow as the EditText variant, but built on ZltdTextView. onScan decides whether a
 * barcode matches, the optional listener hears every scan with its outcome, and focus moves to the
 * next view only on success. Unlike the edit variant, the listener field is private here, so
 * subclasses reach it only through the setters.
 */
package com.ixnevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevik.express.ScanAboutListener;
import com.ixnevik.express.Scanable;
import com.ixnevik.express.Validatable;

public abstract class ZltdScanValiText extends ZltdTextView implements Validatable, Scanable {
    //扫描监听
    private ScanAboutListener mScanListener;

    //扫描完成后的焦点控件，若不设置将不移动焦点
    private View mNextFocusView;

    public ZltdScanValiText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZltdScanValiText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZltdScanValiText(Context context) {
        super(context);
    }

    @Override
    public boolean scan(String barcode) {
        // A false result from onScan still reaches the listener, with isConsumed false, but leaves
        // focus where it is.
        boolean isConsumed = onScan(barcode);
        if (mScanListener != null) {
            mScanListener.postScan(barcode, isConsumed);
        }
        if (mNextFocusView != null && isConsumed) {
            mNextFocusView.requestFocus();
        }
        return isConsumed;
    }

    /**
     * A single listener slot: each call replaces the previous one, and null stops reporting.
     */
    public void setScanAboutListener(ScanAboutListener listener) {
        this.mScanListener = listener;
    }

    public void clearScanAboutListener() {
        this.mScanListener = null;
    }

    /**
     * Passing null turns off focus moving after a successful scan.
     */
    public void setNextFocus(View v) {
        this.mNextFocusView = v;
    }

    /**
     * 扫描响应<br>
     * 若无对应扫描对象，则返回false，不消耗事件
     *
     * @param barcode 扫描到的条码字符串
     * @return 是否对应上扫描的条码字符串
     */
    protected abstract boolean onScan(String barcode);
}
