/*
 * Detects the scale protocol at run time: each chunk is offered to the known parsers in list order
 * until one yields a weight other than null or "0", and only that parser is used afterwards.
 */
package com.ixnevik.eScale;

import java.util.LinkedList;
import java.util.List;

public class AllInOneParser implements EScaleDataParser {

  private List<EScaleDataParser> mList;
  private EScaleDataParser mRealParser;
  private String mWeight = "0";

  public AllInOneParser() {
    mList = new LinkedList<EScaleDataParser>();
    mList.add(new EqualSplit());
    mList.add(new TianheParser());
    mList.add(new YHKX3190A1());
    mList.add(new YHKX3190A1C());
  }

  public String parseData(byte[] data, int dataSize) {
    String weight = null;
    if (mRealParser == null) {
      // use the first parser that produces a valid weight from now on
      for (EScaleDataParser parser : mList) {
        // Every candidate is fed the same chunk while probing, so a stateful parser such as
        // EqualSplit keeps buffering even when it is not chosen.
        weight = parser.parseData(data, dataSize);
        if (isValid(weight)) {
          mRealParser = parser;
          break;
        }
      }
    } else {
      weight = mRealParser.parseData(data, dataSize);
    }
    // A null or "0" result keeps the previous weight, so callers see "0" only before the first
    // real reading.
    if (isValid(weight)) {
      mWeight = weight;
    }
    return mWeight;
  }

  private boolean isValid(String weight) {
    return weight != null && !"0".equals(weight);
  }
}
