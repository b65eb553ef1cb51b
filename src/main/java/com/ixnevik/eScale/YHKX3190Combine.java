/*
 * Tries YHKX3190A1 first and falls back to YHKX3190A1C; whichever first returns a real reading
 * becomes the only parser, and the other is set to null.
 */
package com.ixnevik.eScale;

import com.ixnevik.utils.StringUtils;

public class YHKX3190Combine implements EScaleDataParser {

    private String mWeight = null;
    private YHKX3190A1 mYHKX3190A1 = new YHKX3190A1();
    private YHKX3190A1C mYHKX3190A1C = new YHKX3190A1C();

    @Override
    public String parseData(byte[] data, int dataSize) {
        if (mYHKX3190A1 != null && mYHKX3190A1C != null){
            mWeight = mYHKX3190A1.parseData(data, dataSize);
            // An empty result, or the parser's starting "0", counts as no reading.
            if (StringUtils.isEmpty(mWeight) || mWeight.equals("0")){
                mWeight = mYHKX3190A1C.parseData(data, dataSize);
                if (!StringUtils.isEmpty(mWeight) && !mWeight.equals("0")){
                    mYHKX3190A1 = null;
                }
            }else{
                // YHKX3190A1 wins when it reads first, so YHKX3190A1C is dropped even if it was
                // never tried.
                mYHKX3190A1C = null;
            }
        }else{
            // Exactly one parser remains here: the one that produced the first reading.
            if (mYHKX3190A1 != null){
                mWeight = mYHKX3190A1.parseData(data, dataSize);
            }else{
                mWeight = mYHKX3190A1C.parseData(data, dataSize);
            }
        }
        return mWeight;
    }
}
