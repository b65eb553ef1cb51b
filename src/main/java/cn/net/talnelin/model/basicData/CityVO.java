/*
 * ORMLite row for one node in a city tree linked by parentCityCode, with its level stored as an
 * int and its name used as display text.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市：cityLevel 2 为省，下级城市的 parentCityCode 为上级的 id
 */
@DatabaseTable
public class CityVO extends BasicDataVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String areaNo;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String cityPinYin;
	@DatabaseField
	private String parentCityCode;
	@DatabaseField
	private String status;
	@DatabaseField
	private String centerCode;
	/**
	 * Stored as an int, unlike BigPenVO where cityLevel is a String, so compare it with numbers
	 * here.
	 */
	@DatabaseField
	private int cityLevel;

	public String getId() {
		return id;
	}

	public String getAreaNo() {
		return areaNo;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityPinYin() {
		return cityPinYin;
	}

	public String getParentCityCode() {
		return parentCityCode;
	}

	public String getStatus() {
		return status;
	}

	public String getCenterCode() {
		return centerCode;
	}

	public int getCityLevel() {
		return cityLevel;
	}

	@Override
	public String toString() {
		// Returns only cityName, so widgets that render items through toString show the bare name.
		return cityName;
	}
}
