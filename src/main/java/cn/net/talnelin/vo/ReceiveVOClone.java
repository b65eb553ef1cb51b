/*
 * ORMLite table class that extends ReceiveVO and can be filled from a ReceiveVO by copying values
 * through the inherited setters. ReceiveBean's constructor reads an instance of it. The copying
 * constructor first runs ReceiveVO's no-argument constructor implicitly, so anything not passed
 * through one of the listed setters keeps the value that constructor gives it.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 取件单POCO
 */
@DatabaseTable
public class ReceiveVOClone extends ReceiveVO {
	/**
	 * ORMLite builds rows through a no-argument constructor, so this one must stay.
	 */
	public ReceiveVOClone() {
		super();
	}

	public ReceiveVOClone(ReceiveVO receiveVO) {
		// The id is copied as well, so the clone keeps the source record's key rather than getting
		// a new one.
		setId(receiveVO.getId());
		setEmpCode(receiveVO.getEmpCode());
		setEmpName(receiveVO.getEmpName());
		setDesOrgCode(receiveVO.getDesOrgCode());
		setReceiverName(receiveVO.getReceiverName());
		setReceiverPhone(receiveVO.getReceiverPhone());
		setContactCode(receiveVO.getContactCode());
		setContactName(receiveVO.getContactName());
		setContactPhone(receiveVO.getContactPhone());
		setPdaNumber(receiveVO.getPdaNumber());
		setOrderId(receiveVO.getOrderId());
		setOrderNo(receiveVO.getOrderNo());
		setSourceOrgCode(receiveVO.getSourceOrgCode());
		setWaybillNo(receiveVO.getWaybillNo());
		setCityId(receiveVO.getCityId());
		setDestAddress(receiveVO.getDestAddress());
		// Weight is copied as the same value type the getter returns. ReceiveBean later parses it
		// as text, so it stays unparsed here.
		setWeighWeight(receiveVO.getWeighWeight());
		setPkgQty(receiveVO.getPkgQty());
		setFeeAmt(receiveVO.getFeeAmt());
		setPracticalType(receiveVO.getPracticalType());
		setReturnWaybillNo(receiveVO.getReturnWaybillNo());
		setParentWaybillNo(receiveVO.getParentWaybillNo());
		setCurrentState(receiveVO.getCurrentState());
		setEmpCode(receiveVO.getEmpCode());
		setGoodsSize(receiveVO.getGoodsSize());
		setOrderChannelCode(receiveVO.getOrderChannelCode());
		setInvertedPay(receiveVO.getInvertedPay());
		setInsteadPay(receiveVO.getInsteadPay());
		setGoodsAmount(receiveVO.getGoodsAmount());
		setCustomerName(receiveVO.getCustomerName());
		setContactPhone(receiveVO.getContactPhone());
		setChildWaybillNo(receiveVO.getChildWaybillNo());
	}
}
