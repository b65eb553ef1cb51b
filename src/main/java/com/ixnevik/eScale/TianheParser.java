package com.ixnevik.eScale;

import android.util.Log;

import com.ixnevik.utils.LogUtils;

/**
 * Parses 14-byte Tianhe scale frames delimited by START and END, with the sign
 * at index 3, six digits, the decimal count and a two-character XOR checksum.
 */
public class TianheParser implements EScaleDataParser {

  private final String TAG = "TianHeParser";
  private final boolean DEBUG = true;
  private String mWeight = "0";
  public static final byte START = 0x02;
  public static final byte END = 0x03;
  public final static byte ORDER_HANDS = 0x41;
  public final static byte ORDER_GROSS = 0x42;
  public final static byte ORDER_TARE = 0x43;
  public final static byte ORDER_NET = 0x44;

  public static final int TOTAL_LENGTH = 14;
  public static final int DATA_LENGTH = TOTAL_LENGTH - 6;
  private final byte POSITIVE = 0x2b;

  /**
   * A frame that fails the checks returns the last good weight (at first "0"); only null data
   * returns null.
   */
  public String parseData(byte[] data, int dataSize) {
    String weight = null;
    if (data == null) {
      LogUtils.d(TAG, "data size:" + dataSize);
    } else {
      LogUtils.d(TAG, "Scale content:" + new String(data));
      // Only the first START byte is tried, and at least 14 bytes must follow from it, or the
      // chunk yields nothing.
      byte[] tempData = extractUserful(data);
      if (validate(tempData)) {
        if (tempData[3] == POSITIVE) {
          // handle positive number
          String all = new String(tempData, 4, 6);
          StringBuilder sb = new StringBuilder(all);
          // number of decimal places
          byte pointCount = (byte) (tempData[10] - 0x30);
          // leading zeros go while a digit stays before the point
          while (sb.length() > pointCount + 1) {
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
          int len = sb.length();
          if (pointCount > 0) {
            sb.insert(len - pointCount, ".");
          }
          mWeight = sb.toString();
        } else {
          // sorry, negative number not allowed
          mWeight = "0";
        }
      }

      Log.d(TAG, "output weight:" + mWeight);
      weight = mWeight;
    }
    return weight;
  }

  /**
   * Builds a 6-byte command: START, scale letter, command type, two checksum characters, END.
   */
  public static byte[] createOrder(int scaleNum, byte type) {
    byte[] order = new byte[6];
    order[0] = START;
    order[1] = toAscIIScaleNum(scaleNum);
    order[2] = type;
    byte checksum = (byte) (order[1] ^ order[2]);
    order[3] = (byte) Character.toUpperCase(Character.forDigit((checksum >> 4) & 0xF, 16));
    order[4] = (byte) Character.toUpperCase(Character.forDigit(checksum & 0xF, 16));
    order[5] = END;
    return order;
  }

  /**
   * check if data is legal
   */
  private boolean validate(byte[] data) {
    boolean result = true;
    if (data == null || data.length != TOTAL_LENGTH) {
      result = false;
    } else if (data[0] != START || data[13] != END) {
      // invalid start or end
      result = false;
    } else {
      byte num = data[1];
      byte valid = 0;
      // XOR runs over indexes 1 through 10, from the scale number to the decimal count.
      for (int i = 0; i < TOTAL_LENGTH - 5; i++) {
        if (i == 0) {
          valid = (byte) (data[i + 2] ^ num);
        } else {
          valid = (byte) (data[i + 2] ^ valid);
        }
      }
      // The nibbles become characters and are checked against indexes 11 and 12.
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
      if (h != data[TOTAL_LENGTH - 3] || l != data[TOTAL_LENGTH - 2]) {
        result = false;
      }
    }

    return result;
  }

  /**
   * check scale number
   */
  private static byte toAscIIScaleNum(int num) {
    // Scale numbers 1 to 26 map to 'A' to 'Z'; any other number becomes 0.
    return (num > 0 && num < 27) ? (byte) (num + 0x40) : 0x00;
  }

  /**
   * Extract useful data from the byte array
   *
   * @param src The raw data byte array
   * @return byte array
   */
  private byte[] extractUserful(byte[] src) {
    byte[] tempData = null;
    if (src.length >= TOTAL_LENGTH) {
      int indexStart = -1;
      for (int i = 0; i < src.length; i++) {
        if (src[i] == START) {
          indexStart = i;
          break;
        }
      }

      if (indexStart >= 0 && (src.length - indexStart) >= TOTAL_LENGTH) {
        tempData = new byte[TOTAL_LENGTH];
        System.arraycopy(src, indexStart, tempData, 0, TOTAL_LENGTH);
      }
    }

    return tempData;
  }

}
