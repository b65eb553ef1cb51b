/*
 * ORMLite row pairing an int barcode type with a rule string, both readable through getters.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 扫描规则：一类条码（BarcodeType的值）所须符合的正则表达式
 */
@DatabaseTable
public class ScanruleVO extends BasicDataVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private int barcodeType;
	/**
	 * Kept as text, so callers compile it themselves before matching.
	 */
	@DatabaseField
	private String rule;

	public int getBarcodeType() {
		return barcodeType;
	}

	public String getRule() {
		return rule;
	}
}
