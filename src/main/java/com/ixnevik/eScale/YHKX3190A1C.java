/*
 * Parses 12-byte frames: START, eight ASCII data characters (sign, six digits, decimal count), two
 * checksum characters, then END. A frame that passes the checksum and decimal-count checks and
 * carries a '+' sign updates the stored weight. Otherwise the previous weight is returned.
 */
package com.ixnevik.eScale;

import com.ixnevik.utils.LogUtils;

public class YHKX3190A1C implements EScaleDataParser {
  private final String TAG = YHKX3190A1C.class.getSimpleName();
  private final boolean DEBUG = true;
  private String mWeight = "0";
  public static final byte START = 0x02;
  public static final byte END = 0x03;

  public static final int TOTAL_LENGTH = 12;
  public static final int DATA_LENGTH = 8;

  public String parseData(byte[] data, int dataSize) {
    String weight = null;
    // Returns null for a missing or short array; the length test and the frame search use the
    // whole array, and dataSize only reaches the log.
    if (data == null || data.length < TOTAL_LENGTH) {
      LogUtils.d(TAG, "data size:" + dataSize);
    } else {
      LogUtils.d(TAG, "Scale content:" + new String(data));
      String weightStr = validate(data);
      if (weightStr != null && weightStr.charAt(0)=='+') {
        mWeight = parseWeight(weightStr.substring(1, 7), (byte) (weightStr.charAt(7) - 0x30));
      }
      LogUtils.d(TAG, "output weight:" + mWeight);
      weight = mWeight;
    }
    return weight;
  }

  private String parseWeight(String weightStr, byte pointCount) {
    StringBuilder sb = new StringBuilder(weightStr);
    int len = sb.length();
    if (pointCount > 0) {
      // With digits "001250" and two decimals, the point goes at index 4, giving "0012.50", and
      // zero stripping then yields "12.50"; "000000" with two decimals strips to ".00" and becomes
      // "0.00".
      sb.insert(len - pointCount, ".");
    }

    while (sb.length() > 1) {
      if (sb.charAt(0) == '0') {
        sb.deleteCharAt(0);
      } else {
        break;
      }
    }
        // if the first is '.', we insert '0' before that
    if (sb.charAt(0) == '.') {
      sb.insert(0, '0');
    }
    return sb.toString();
  }

  /**
   * check if data is legal
   */
  private String validate(byte[] data) {
    String weight = null;
    for (int i = 0; i < data.length; i++) {
      if (data[i] == START) {
        if (data.length - i >= TOTAL_LENGTH) {
          int endPosition = i + TOTAL_LENGTH - 1;
          if (data[endPosition] == END && xor(data, i + 1)) {
            weight = new String(data,i+1,DATA_LENGTH);
          }
        }
        // Scanning stops at the first START whether or not its frame is valid, so a later frame in
        // the same chunk is never examined.
        break;
      }
      if (data.length - i < TOTAL_LENGTH) {
        break;
      }
    }

    return weight;
  }

  private boolean xor(byte[] data,int from){
    boolean result = false;

    // XORs the eight data bytes; each nibble of the result becomes a character that must match the
    // two bytes after the data, for example a low nibble of 11 becomes 11 + 0x37 = 'B'.
    byte valid = data[from];
    for (int i = from+1; i < from+ DATA_LENGTH; i++) {
      valid = (byte) (data[i] ^ valid);
    }
    byte h = (byte) (valid >> 4);
    byte l = (byte) (valid & 0x0F);
    // add '0' decimal is 48
    if (h <= 9) {
      h += 0x30;
      // add 'A' decimal is 65
    } else {
      h += 0x05;
    }
    if (l <= 9) {
      l += 0x30;
    } else {
      l += 0x37;
    }
    if (h == data[from + DATA_LENGTH] && l == data[from + DATA_LENGTH+1]) {
      // when xor passed, check if dot number correct
      byte pointCount = (byte) (data[from + DATA_LENGTH-1] - 0x30);
      if(pointCount > 4 || pointCount < 0){
        result = false;
      }else{
        result = true;
      }
    }

    return result;
  }
}
