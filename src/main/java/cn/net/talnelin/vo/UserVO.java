/*
 * Maps the user's record to the ORMLite table user, keyed by username and with a required
 * password. It also holds employee and organisation details, a server date, two periods and a set
 * of string and boolean flags. Most accessors are plain, but two read from outside the object.
 * getEmpCode falls back to UserManager's stored preference when its field is empty and keeps that
 * value, and getIsNeed can be overridden by Configuration switches. ORMLite reads and writes
 * fields directly by default, so the getIsNeed override never reaches the stored column. An
 * empCode filled in by getEmpCode, however, would be stored by a later save.
 */
package cn.net.talnelin.vo;

import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.common.Configuration;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixnevik.utils.StringUtils;

/**
 * 用户对象
 */
@DatabaseTable(tableName = "user")
public class UserVO {
    /** 员工代码 */
    @DatabaseField
    private String empCode;
    /** 员工姓名 */
    @DatabaseField
    private String realName;
    /** 用户名 */
    @DatabaseField(id = true, canBeNull = false)
    private String username;
    /** 密码 */
    @DatabaseField(canBeNull = false)
    private String password;
    /** 服务器时间 */
    @DatabaseField
    private String nowDate;
    /**
     * Stored as a long with no decoding; getRight and setRight pass it through unchanged.
     */
    @DatabaseField
    private long right;
    @DatabaseField
    private String orgCode;
    @DatabaseField
    private String orgName;
    /**
     * Both periods are plain longs set from outside, and no unit is applied or checked in this
     * class.
     */
    @DatabaseField
    private long submitBizPeriod;
    @DatabaseField
    private long getOrderPeriod;
    @DatabaseField
    private int loginstatus;

    @DatabaseField
    private String isNeed;
    @DatabaseField
    private String needScanBeforeSignedLog;

    @DatabaseField
    private String orderControl;
    
	/**
	 * The column takes the field name isSMSMode, while the accessors are named isSMSMode and
	 * setSMSMode.
	 */
	@DatabaseField
    private boolean isSMSMode;
    @DatabaseField
    private String lastPDANo;
    @DatabaseField
    private String rsParaters;
    /**
     * The plural and singular isSimple fields are four independent string columns; none is derived
     * from another.
     */
    @DatabaseField
    private String isSimpleSigns;
    @DatabaseField
    private String isSimpleSign;
    @DatabaseField
    private String isSimpleReceives;
    @DatabaseField
    private String isSimpleReceive;
    
    @DatabaseField
    private boolean splCheck;
	/**
	 * Login status as an int; no range of values is enforced here.
	 */
	public int getLoginstatus() {
		return loginstatus;
	}

	public void setLoginstatus(int loginstatus) {
		this.loginstatus = loginstatus;
	}

    @DatabaseField
    private int pastDueDay;

    
    /**
     * 获取员工代码，为空时从配置中读取
     * @return 
     */
    public String getEmpCode() {
    	// An empty code triggers a lookup in UserManager's preferences, and the result is written
    	// back to the field. Later calls skip the lookup unless the preference also gave back an
    	// empty value.
    	if(StringUtils.isEmpty(empCode)){
    		empCode = UserManager.getInstance().getEmpCodeFromPreference();
    	}
        return empCode;
    }
    
    public long getGetOrderPeriod() {
        return getOrderPeriod;
    }

    public String getIsSimpleReceive() {
		return isSimpleReceive;
	}

	public String getIsSimpleReceives() {
		return isSimpleReceives;
	}

	public String getIsSimpleSign() {
		return isSimpleSign;
	}

	public String getIsSimpleSigns() {
		return isSimpleSigns;
	}

	public String getLastPDANo() {
		return lastPDANo;
	}

	public String getNeedScanBeforeSignedLog() {
		return needScanBeforeSignedLog;
	}

	public String getNowDate() {
		return nowDate;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getPassword() {
		return password;
	}

	public int getPastDueDay() {
		return pastDueDay;
	}

	public String getRealName() {
		return realName;
	}

	public long getRight() {
		return right;
	}

	public String getRsParaters() {
		return rsParaters;
	}

	public long getSubmitBizPeriod() {
		return submitBizPeriod;
	}

	public String getUsername() {
		return username;
	}

	public boolean isSMSMode() {
		return isSMSMode;
	}
	
	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}
	
	public void setGetOrderPeriod(long getOrderPeriod) {
		this.getOrderPeriod = getOrderPeriod;
	}
	
	public void setIsSimpleReceive(String isSimpleReceive) {
		this.isSimpleReceive = isSimpleReceive;
	}
	
	public void setIsSimpleReceives(String isSimpleReceives) {
		this.isSimpleReceives = isSimpleReceives;
	}
	
	public void setIsSimpleSign(String isSimpleSign) {
		this.isSimpleSign = isSimpleSign;
	}
	
	public void setIsSimpleSigns(String isSimpleSigns) {
		this.isSimpleSigns = isSimpleSigns;
	}
	
	public void setLastPDANo(String lastPDANo) {
		this.lastPDANo = lastPDANo;
	}
	
	public void setNeedScanBeforeSignedLog(String needScanBeforeSignedLog) {
		this.needScanBeforeSignedLog = needScanBeforeSignedLog;
	}
	
	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}
	
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setPastDueDay(int pastDueDay) {
		this.pastDueDay = pastDueDay;
	}
	
	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	public void setRight(long right) {
		this.right = right;
	}
	
	public void setRsParaters(String rsParaters) {
		this.rsParaters = rsParaters;
	}
	
	public void setSMSMode(boolean isSMSMode) {
		this.isSMSMode = isSMSMode;
	}
	
	public void setSubmitBizPeriod(long submitBizPeriod) {
		this.submitBizPeriod = submitBizPeriod;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public String getIsNeed() {
	  // When Configuration.useFakeisNeed is true, the stored value is ignored and
	  // Configuration.fakeisNeed decides the result: true gives "1" and false gives "0". The field
	  // itself is left unchanged, so setIsNeed has no visible effect until the switch is off.
	  if(Configuration.useFakeisNeed){
		  return (Configuration.fakeisNeed?"1":"0");
	  }
	  
		return isNeed;
	}
	public void setIsNeed(String isNeed) {
		this.isNeed = isNeed;
	}
	public String getOrderControl() {
		return orderControl;
	}
	public void setOrderControl(String orderControl) {
		this.orderControl = orderControl;
	}

	public boolean isSplCheck() {
		return splCheck;
	}
	
	public void setSplCheck(boolean splCheck) {
		this.splCheck = splCheck;
	}

}
