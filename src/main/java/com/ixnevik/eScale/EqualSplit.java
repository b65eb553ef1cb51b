/*
 * Parses a text stream whose fields are separated by '=' and whose weight is written backwards,
 * buffering chunks until a full group arrives.
 */
package com.ixnevik.eScale;

import android.util.Log;

import com.ixnevik.utils.LogUtils;

public class EqualSplit implements EScaleDataParser {

  private final String TAG = EqualSplit.class.getSimpleName();
  private final boolean DEBUG = true;
  private String mWeight = "0";
  private StringBuilder mSb = new StringBuilder();

  public String parseData(byte[] data, int dataSize) {
    String weight = null;
    if (data != null && data.length >= 1) {
      if (DEBUG) {
        Log.d(TAG, "Scale content:" + new String(data));
      }
      // Only the first dataSize bytes are appended. For example, "=05.21=05.21=05.21" splits into
      // four pieces, so the buffer is cleared and temps[1], "05.21", reversed becomes "12.50".
      mSb.append(new String(data, 0, dataSize));
      String[] temps = mSb.toString().split("=");
      if (temps != null && temps.length > 3) {
        mSb.delete(0, mSb.length());
        // the weight field arrives with its characters reversed
        String resStr = new StringBuffer(temps[1]).reverse().toString();
        double weightDouble = 0;
        try {
          weightDouble = Double.parseDouble(resStr);
          // A value of about zero or above replaces the stored weight; a negative or unparsable
          // field keeps the previous one.
          if (weightDouble > (0 - 0.00001)) {
            mWeight = resStr;
          }
        } catch (NumberFormatException e) {
        }
      }
      weight = mWeight;
    } else {
      LogUtils.d(TAG, "data size:" + dataSize);
    }
    return weight;
  }

}
