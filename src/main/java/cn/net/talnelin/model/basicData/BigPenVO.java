/*
 * ORMLite-mapped row for a big-pen area. Every column is a String and the class exposes only
 * getters, so instances are read but not edited here. Implementing Serializable lets a row be put
 * into an Intent or Bundle.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 大笔：cityCode 为所属区县 CityVO 的 id
 */
@DatabaseTable
public class BigPenVO extends BasicDataVO implements Serializable {
	/**
	 * Primary key column that ORMLite uses to identify the row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String parentCityCode;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String fullPathName;
	@DatabaseField
	private String cityMark;
	@DatabaseField
	private String city;
	@DatabaseField
	private String cityPinyin;
	@DatabaseField
	private String county;
	@DatabaseField
	private String prov;
	@DatabaseField
	private String cityCode;
	/**
	 * Kept as a String here, while CityVO stores cityLevel as an int, so values compare
	 * differently in the two tables.
	 */
	@DatabaseField
	private String cityLevel;
	@DatabaseField
	private String status;
	@DatabaseField
	private String flag;
	@DatabaseField
	private String remark;

	public String getId() {
		return id;
	}

	public String getParentCityCode() {
		return parentCityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getFullPathName() {
		return fullPathName;
	}

	public String getCityMark() {
		return cityMark;
	}

	public String getCity() {
		return city;
	}

	public String getCityPinyin() {
		return cityPinyin;
	}

	public String getCounty() {
		return county;
	}

	public String getProv() {
		return prov;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityLevel() {
		return cityLevel;
	}

	public String getStatus() {
		return status;
	}

	public String getFlag() {
		return flag;
	}

	public String getRemark() {
		return remark;
	}
}
