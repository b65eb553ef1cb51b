/*
 * Abstract barcode input box built on ZltdEdit. scan passes the barcode to the subclass's onScan
 * and reports the outcome to an optional listener. If the scan was consumed, it moves focus to an
 * optional next view. Subclasses decide what counts as a match, and the setters only store or
 * clear the two fields.
 */
package com.ixnevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevik.express.ScanAboutListener;
import com.ixnevik.express.Scanable;
import com.ixnevik.express.Validatable;

/**
 * 扫描验证的输入框，对应于{@link android.widget.EditText}<br>
 * <simple>条码输入</simple>
 *
 * @see Validatable
 * @see Scanable
 * @see ScanAboutListener
 */
public abstract class ZltdScanValiEdit extends ZltdEdit implements Validatable, Scanable {

    //扫描监听
    protected ScanAboutListener mScanListener;

    //扫描完成后的焦点控件，若不设置将不移动焦点
    private View mNextFocusView;

    public ZltdScanValiEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZltdScanValiEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZltdScanValiEdit(Context context) {
        super(context);
    }

    @Override
    public boolean scan(String barcode) {
        // onScan must run first so the listener receives the real consumed flag. The listener is
        // told about every scan, consumed or not, while focus moves only after a consumed one.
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
     * Only one listener is kept. A new call replaces the old one, and passing null stops reporting
     * just like clearScanAboutListener.
     */
    public void setScanAboutListener(ScanAboutListener listener) {
        this.mScanListener = listener;
    }

    public void clearScanAboutListener() {
        this.mScanListener = null;
    }

    /**
     * Passing null turns off focus moving after a scan.
     */
    public void setNextFocus(View v) {
        this.mNextFocusView = v;
    }

    /**
     * 扫描响应<br>
     * 若无对应扫描对象，则返回false，不消耗事件
     * @param barcode 扫描到的条码字符串
     * @return 是否对应上扫描的条码字符串
     */
    protected abstract boolean onScan(String barcode);
}
