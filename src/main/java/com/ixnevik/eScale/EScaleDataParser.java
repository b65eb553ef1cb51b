/*
 * Turns one received byte chunk into a weight string.
 */
package com.ixnevik.eScale;

public interface EScaleDataParser {
  String parseData(byte[] data, int dataSize);
}
