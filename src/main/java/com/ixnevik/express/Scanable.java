package com.ixnevik.express;

/**
 * 可接收扫描条码的控件
 */
public interface Scanable {
	/**
	 * @return 条码是否被消耗
	 */
	boolean scan(String barcode);
}
