/*
 * Holds standard pricing for one product type: a standard price, a standard weight and an
 * over-weight price, all as ints. The class has getters and setters only, so any price calculation
 * from these values happens outside it.
 */
package cn.net.talnelin.vo;

public class StandardPriceVO{
	/***
	 * 超重价
	 */
	private int overWeightPrice;
	/***
	 * 产品类型
	 */
	private String proType;
	/***
	 * 标准价
	 */
	private int standPrice;
	/***
	 * 标准重量
	 */
	private int standWeight;
	/**
	 * Reads 0 until set, as do standPrice and standWeight, while proType reads null until set.
	 */
	public int getOverWeightPrice() {
		return overWeightPrice;
	}
	public void setOverWeightPrice(int overWeightPrice) {
		this.overWeightPrice = overWeightPrice;
	}
	public String getProType() {
		return proType;
	}
	public void setProType(String proType) {
		this.proType = proType;
	}
	public int getStandPrice() {
		return standPrice;
	}
	public void setStandPrice(int standPrice) {
		this.standPrice = standPrice;
	}
	public int getStandWeight() {
		return standWeight;
	}
	public void setStandWeight(int standWeight) {
		this.standWeight = standWeight;
	}
	
}
