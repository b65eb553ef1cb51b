/*
 * OrmLite table row for one pickup order downloaded to the device, with id as primary key, so two
 * orders with the same number map to one row and only getters are exposed.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载到本机的取件订单，id 为订单号；orderState 为本机收件的结果
 */
@DatabaseTable
public class OrderVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String customerName;
	@DatabaseField
	private String customerPhone;
	@DatabaseField
	private String customerAddress;
	@DatabaseField
	private String orderState;

	public String getId() {
		return id;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getOrderState() {
		return orderState;
	}
}
