/*
 * Plain data holder for one organization node, extending MdmBaseEntity with no persistence
 * annotations of its own. It links nodes into a tree in two independent ways: a parentOrg object
 * plus a childOrg set, and string ids in parentOrgId and toParentOrgId. Most coded values come in
 * pairs of a raw field and a matching "Name" field for display, and district data is kept at four
 * levels, each with a name, an Id and a Code. The only accessors that transform data are the
 * pinYin ones, which lowercase, and getLevleStr and getPinYinShort, which derive strings.
 */
package cn.net.talnelin.model.basicData;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * OrgInfo entity.
 */

public class OrgInfoVO extends MdmBaseEntity {
	
	/**
	 * Java serialization compares this value when reading a stream, so changing it makes instances
	 * written with the old value unreadable.
	 */
	private static final long serialVersionUID = 1487473713181956211L;
	private String functionNames;
	/**
	 * Setting parentOrg does not touch parentOrgId or the parent's childOrg set; callers keep the
	 * object link and the id consistent themselves.
	 */
	private OrgInfoVO parentOrg;
	private String parentOrgId;
	private String operateType;
	private String operateTypeName;
	private String wholeOrgId;
	private String wholeOrgName;
	private char used;
	private Integer level;
	private Integer displayOrder;
	private String orgName;
	private String scanCode;
	private Date systemEndDate;
	private String type;
	private String typeName;
	private String dispathDomain;
	private String dispathDomainName;
	/**
	 * Initialized to an empty set, so getChildOrg returns a usable set unless setChildOrg is given
	 * null. Membership uses whatever equals and hashCode OrgInfoVO inherits, since this class
	 * overrides neither.
	 */
	private Set<OrgInfoVO> childOrg = new HashSet<OrgInfoVO>(0);
	/**
	 * District names at four levels; the matching Id fields follow, and the Code fields are
	 * declared further down.
	 */
	private String districtNation;
	private String districtProvince;
	private String districtCity;
	private String districtCountry;
	private String districtNationId;
	private String districtProvinceId;
	private String districtCityId;
	private String districtCountryId;
	private String districtId;
	private String allPostCodes;
	private String regularChain;
	private String supportFee;
	/**
	 * New instances start with display set to "Y"; only setDisplay changes it.
	 */
	private String display = "Y";
	private String totype;
	private String totypeName;
	private String usedName;
	private String supportFeeName;
	private String regularChainName;
	private String toParentOrgId;
	private String pinYin;
	private String changeWaybillNo;
	private String changeWaybillNoName;
	
	/**
	 * 国内 or 国际
	 */
	private boolean isForeignArea;
	
	/**
	 * 是否是上级县级单位
	 */
	private String isUpperCounty;
	
	/**
	 * 是否是上级县级单位名称
	 */
	private String isUpperCountyName;
	
	/**
	 * Code variants of the four district levels, set independently of the name and Id fields
	 * above.
	 */
	private String districtNationCode;
	private String districtProvinceCode;
	private String districtCityCode;
	private String districtCountryCode;
	private String orgDistrictLevel;
	private String orgDistrictLevelName;
	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	
	public char getUsed() {
		return used;
	}

	public void setUsed(char used) {
		this.used = used;
	}

	
	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Builds the text by string concatenation, so level 3 gives "3" and a null level gives the
	 * four-letter string "null" rather than throwing.
	 */
	public String getLevleStr() {
		return level + "";
	}

	public String getParentOrgId() {
		return parentOrgId;
	}

	public void setParentOrgId(String parentOrgId) {
		this.parentOrgId = parentOrgId;
	}

	public String getScanCode() {
		return scanCode;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	public Date getSystemEndDate() {
		return systemEndDate;
	}

	public void setSystemEndDate(Date systemEndDate) {
		this.systemEndDate = systemEndDate;
	}

	public String getDispathDomain() {
		return dispathDomain;
	}

	public void setDispathDomain(String dispathDomain) {
		this.dispathDomain = dispathDomain;
	}

	/**
	 * Returns the stored reference itself, so changes made through it affect the shared parent
	 * object.
	 */
	public OrgInfoVO getParentOrg() {
		return parentOrg;
	}

	public void setParentOrg(OrgInfoVO parentOrg) {
		this.parentOrg = parentOrg;
	}

	/**
	 * Returns the live set rather than a copy, so adding or removing through it changes this
	 * organization's children directly.
	 */
	public Set<OrgInfoVO> getChildOrg() {
		return childOrg;
	}

	public String getWholeOrgId() {
		return wholeOrgId;
	}

	public void setWholeOrgId(String wholeOrgId) {
		this.wholeOrgId = wholeOrgId;
	}

	public String getWholeOrgName() {
		return wholeOrgName;
	}

	public void setWholeOrgName(String wholeOrgName) {
		this.wholeOrgName = wholeOrgName;
	}

	/**
	 * Replaces the set reference without copying, so this object and the caller share the same set
	 * afterwards.
	 */
	public void setChildOrg(Set<OrgInfoVO> childOrg) {
		this.childOrg = childOrg;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getOperateTypeName() {
		return operateTypeName;
	}

	public void setOperateTypeName(String operateTypeName) {
		this.operateTypeName = operateTypeName;
	}

	public String getDispathDomainName() {
		return dispathDomainName;
	}

	public void setDispathDomainName(String dispathDomainName) {
		this.dispathDomainName = dispathDomainName;
	}

	public String getFunctionNames() {
		return functionNames;
	}

	public void setFunctionNames(String functionNames) {
		this.functionNames = functionNames;
	}

	public String getDistrictNation() {
		return districtNation;
	}

	public void setDistrictNation(String districtNation) {
		this.districtNation = districtNation;
	}

	public String getDistrictProvince() {
		return districtProvince;
	}

	public void setDistrictProvince(String districtProvince) {
		this.districtProvince = districtProvince;
	}

	public String getDistrictCity() {
		return districtCity;
	}

	public void setDistrictCity(String districtCity) {
		this.districtCity = districtCity;
	}

	public String getDistrictCountry() {
		return districtCountry;
	}

	public void setDistrictCountry(String districtCountry) {
		this.districtCountry = districtCountry;
	}

	public String getDistrictNationId() {
		return districtNationId;
	}

	public void setDistrictNationId(String districtNationId) {
		this.districtNationId = districtNationId;
	}

	public String getDistrictProvinceId() {
		return districtProvinceId;
	}

	public void setDistrictProvinceId(String districtProvinceId) {
		this.districtProvinceId = districtProvinceId;
	}

	public String getDistrictCityId() {
		return districtCityId;
	}

	public void setDistrictCityId(String districtCityId) {
		this.districtCityId = districtCityId;
	}

	public String getDistrictCountryId() {
		return districtCountryId;
	}

	public void setDistrictCountryId(String districtCountryId) {
		this.districtCountryId = districtCountryId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setAllPostCodes(String allPostCodes) {
		this.allPostCodes = allPostCodes;
	}

	public String getRegularChain() {
		return regularChain;
	}

	public void setRegularChain(String regularChain) {
		this.regularChain = regularChain;
	}

	public String getSupportFee() {
		supportFee = "N";
		return supportFee;
	}

	public void setSupportFee(String supportFeeparm) {
		supportFee = "N";
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getTotype() {
		return totype;
	}

	public void setTotype(String totype) {
		this.totype = totype;
	}

	public String getTotypeName() {
		return totypeName;
	}

	public void setTotypeName(String totypeName) {
		this.totypeName = totypeName;
	}

	public String getToParentOrgId() {
		return toParentOrgId;
	}

	public void setToParentOrgId(String toParentOrgId) {
		this.toParentOrgId = toParentOrgId;
	}

	public String getUsedName() {
		return usedName;
	}

	public void setUsedName(String usedName) {
		this.usedName = usedName;
	}

	public String getSupportFeeName() {
		return supportFeeName;
	}

	public void setSupportFeeName(String supportFeeName) {
		this.supportFeeName = supportFeeName;
	}

	public String getRegularChainName() {
		return regularChainName;
	}

	public void setRegularChainName(String regularChainName) {
		this.regularChainName = regularChainName;
	}

	/**
	 * Lowercases again on read, so the result is lowercase whichever way the field was filled;
	 * null stays null.
	 */
	public String getPinYin() {
		return pinYin != null ? pinYin.toLowerCase() : null;
	}

	/**
	 * Stores the lowercase form, so "BeiJing" is kept as "beijing"; null is stored as null instead
	 * of calling toLowerCase on it.
	 */
	public void setPinYin(String pinYin) {
		if (pinYin != null) {
			this.pinYin = pinYin.toLowerCase();
		} else {
			this.pinYin = null;
		}

	}

	/**
	 * Returns "" when pinYin is null, the whole value when it is under 20 characters, and
	 * otherwise the first 20 characters plus "...". A 25-character value thus becomes 23
	 * characters, and a value of exactly 20 is also cut and suffixed. It reads the field directly,
	 * which the setter has already lowercased.
	 */
	public String getPinYinShort() {
		return pinYin != null ? (pinYin.length() < 20 ? pinYin : pinYin
				.substring(0, 20) + "...") : "";
	}
	
	/**
	 * 设置更改运单号
	 * @param changeWaybillNo
	 */
	public void setChangeWaybillNo(String changeWaybillNo) {
		this.changeWaybillNo = changeWaybillNo;
	}
	
	/**
	 * 获取更改运单号
	 * @return
	 */
	public String getChangeWaybillNo() {
		return changeWaybillNo;
	}

	public void setChangeWaybillNoName(String changeWaybillNoName) {
		this.changeWaybillNoName = changeWaybillNoName;
	}
	
	public String getChangeWaybillNoName() {
		return changeWaybillNoName;
	}

	/**
	 * The field is a primitive boolean, so it is false until set; with these accessor names the
	 * bean property is "foreignArea".
	 */
	public boolean isForeignArea() {
		return isForeignArea;
	}

	public void setForeignArea(boolean isForeignArea) {
		this.isForeignArea = isForeignArea;
	}
	
	/**
	 * Kept as a String rather than a boolean, with isUpperCountyName holding its display text;
	 * these accessor names make the bean property "isUpperCounty".
	 */
	public void setIsUpperCounty(String isUpperCounty)
	{
		this.isUpperCounty = isUpperCounty;
	}
	
	public String getIsUpperCounty()
	{
		return this.isUpperCounty;
	}

	public void setIsUpperCountyName(String isUpperCountyName)
	{
		this.isUpperCountyName = isUpperCountyName;
	}
	
	public String getIsUpperCountyName()
	{
		return this.isUpperCountyName;
	}

	public String getDistrictNationCode() {
		return districtNationCode;
	}

	public void setDistrictNationCode(String districtNationCode) {
		this.districtNationCode = districtNationCode;
	}

	public String getDistrictProvinceCode() {
		return districtProvinceCode;
	}

	public void setDistrictProvinceCode(String districtProvinceCode) {
		this.districtProvinceCode = districtProvinceCode;
	}

	public String getDistrictCityCode() {
		return districtCityCode;
	}

	public void setDistrictCityCode(String districtCityCode) {
		this.districtCityCode = districtCityCode;
	}

	public String getDistrictCountryCode() {
		return districtCountryCode;
	}

	public void setDistrictCountryCode(String districtCountryCode) {
		this.districtCountryCode = districtCountryCode;
	}

	public String getOrgDistrictLevel() {
		return orgDistrictLevel;
	}

	public void setOrgDistrictLevel(String orgDistrictLevel) {
		this.orgDistrictLevel = orgDistrictLevel;
	}

	public String getOrgDistrictLevelName() {
		return orgDistrictLevelName;
	}

	public void setOrgDistrictLevelName(String orgDistrictLevelName) {
		this.orgDistrictLevelName = orgDistrictLevelName;
	}
}
