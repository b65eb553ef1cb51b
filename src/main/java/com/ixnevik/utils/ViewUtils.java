/*
 * Static helpers for Android views. They fill and read EditText contents, parse numbers that fall
 * back to 0 on bad input, and set a view's enabled and focus flags together.
 */
package com.ixnevik.utils;

import android.view.View;
import android.widget.EditText;

import java.util.Locale;

public class ViewUtils {

    /**
     * 为EditText初始化
     * 
     * @param edit
     * @param text
     */
    public static void initEditText(EditText edit, CharSequence text) {
        edit.setText(text);
        // Puts the cursor after the new text, using StringUtils.length as the offset. For example,
        // "abc" leaves the cursor at 3.
        edit.setSelection(StringUtils.length(text));
    }

    /**
     * getText().toString().trim()
     * 
     * @param edit
     */
    public static String getTextFromEditText(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * 从EidtText中返回Int，若无法转换成INT返回0
     * 
     * @param edit
     */
    public static int getIntFromEditText(EditText edit) {
        int i = 0;
        try {
            // Trims and upper-cases the text before parsing. An empty field or " abc " throws, the
            // exception is caught, and 0 is returned, so a real zero and bad input look the same.
            i = Integer
                    .parseInt(edit.getText().toString().trim().toUpperCase(Locale.ENGLISH));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 从EidtText中返回Double，若无法转换成Double返回0
     * 
     * @param edit
     */
    public static double getDoubleFromEditText(EditText edit) {
        double i = 0;
        try {
            // Same fallback as the int version: " 1.5 " gives 1.5, and "x" gives 0.0.
            i = Double.parseDouble(edit.getText().toString().trim()
                    .toUpperCase(Locale.ENGLISH));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }
    
    /**
     * @param view
     * @param enable
     * @param focusable
     */
	public static void setView(View view, boolean enable, boolean focusable) {
		view.setEnabled(enable);
		view.setFocusable(focusable);
		// Both focus flags get the same value, so the view takes focus in both input modes or in
		// neither.
		view.setFocusableInTouchMode(focusable);
	}
}
