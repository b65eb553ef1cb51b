/*
 * Reuses TianheParser's 14-byte frame parsing unchanged under this model's name.
 */
package com.ixnevik.eScale;

public class YHKX3190A1 extends TianheParser {

}
