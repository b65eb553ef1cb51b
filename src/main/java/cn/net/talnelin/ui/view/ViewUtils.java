/*
 * Selects the spinner entry whose display text matches a value, by comparing each item's toString
 * result.
 */
package cn.net.talnelin.ui.view;

import android.widget.Spinner;

public class ViewUtils
{
    public static void spinnerSetSelection(Spinner spinner, String value)
    {
        int cnt = spinner.getCount();
        for (int i = 0; i < cnt; i++)
        {
            // The loop never breaks, so with duplicate texts the last match is selected, and with
            // no match the selection is left as it was.
            if (value.equals(spinner.getItemAtPosition(i).toString()))
            {
                spinner.setSelection(i);
            }
        }
    }
}
