/*
 * Maps one ORMLite row of daily traffic figures, keyed by a date string, with two long counters
 * and a year-month string. New instances start at the current date and month, with both counters
 * at zero.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixnevik.utils.DateUtils;

/**
 * 流量统计
 */
@DatabaseTable
public class TrafficStaticVO {
	/**
	 * Primary key, set at construction, so a new object targets the current day's row until
	 * setDate changes it.
	 */
	@DatabaseField(id = true, canBeNull = false)
	private String date = DateUtils.getCurrentSimpleDate();
	@DatabaseField
	private long trafficstatday = 0;
	@DatabaseField
	private long trafficstatold = 0;
	/**
	 * Year-and-month string in six-digit form; setDate does not update it.
	 */
	@DatabaseField
    private String month = DateUtils.getCurrentDate("yyyyMM");
	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * @return the trafficstatday
	 */
	public long getTrafficstatday() {
		return trafficstatday;
	}
	/**
	 * @param trafficstatday the trafficstatday to set
	 */
	public void setTrafficstatday(long trafficstatday) {
		this.trafficstatday = trafficstatday;
	}
	
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public long getTrafficstatold() {
		return trafficstatold;
	}
	public void setTrafficstatold(long trafficstatold) {
		this.trafficstatold = trafficstatold;
	}
}
