/*
 * ORMLite table record whose fields all map to columns, with id as the primary key and versionNo
 * inherited from BasicDataVO. Identity in equals and hashCode depends only on id. A separate
 * superCode groups records by bigCode.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixnevik.utils.StringUtils;

@DatabaseTable
public class SmallPrombleInfoVO extends BasicDataVO{

	/**
	 * Holds the bigCode field's name, which ORMLite uses as the column name by default, so it can
	 * name that column in queries.
	 */
	public static String FEILD_BIGCODE="bigCode";
	@DatabaseField
	private String smallCode;
	/**
	 * Primary key for ORMLite lookups by id, and the single field that equals and hashCode
	 * compare.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String flag;
	@DatabaseField
	private String showOrder;
	@DatabaseField
	private String bigCode;
	@DatabaseField
	private String smallIsUsing;
	@DatabaseField
	private String smallTemplete;
	@DatabaseField
	private String userId;
	@DatabaseField
	private String sid;
	@DatabaseField
	private String status;

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getBigCode() {
		return bigCode;
	}
	public void setBigCode(String bigCode) {
		this.bigCode = bigCode;
	}
	public String getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}

	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getSmallCode() {
		return smallCode;
	}
	public void setSmallCode(String smallCode) {
		this.smallCode = smallCode;
	}
	public String getSmallIsUsing() {
		return smallIsUsing;
	}
	public void setSmallIsUsing(String smallIsUsing) {
		this.smallIsUsing = smallIsUsing;
	}
	public String getSmallTemplete() {
		return smallTemplete;
	}
	public void setSmallTemplete(String smallTemplete) {
		this.smallTemplete = smallTemplete;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	//两条记录的id相同即视为相等
	@Override
	public boolean equals(Object anObject) {
		// Returns true for the same instance. A different object must also be a
		// SmallPrombleInfoVO, and this record's id must pass the StringUtils.isEmpty check and
		// match the other id. Records whose id fails that check therefore equal only themselves.
		if(anObject==null){
			return false;
		}else{
			if(this==anObject){
				return true;
			}
			if(anObject instanceof SmallPrombleInfoVO){
				SmallPrombleInfoVO city1=(SmallPrombleInfoVO)anObject;
				if(!StringUtils.isEmpty(this.id)&&this.id.equals(city1.getId())){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
	}

	//按id计算哈希值，与equals一致
	@Override
	public int hashCode() {
		// Appending "" turns a null id into "null", so hashing does not throw.
		String code=id+"";
		return code.hashCode();
	}

	/**
	 * Hashes bigCode the same way hashCode hashes id, so records sharing a bigCode return the same
	 * number. A null bigCode hashes like the text "null".
	 */
	public int superCode() {
		String code=bigCode+"";
		return code.hashCode();
	}

	@Override
	public String toString() {
		// Joins smallCode and smallTemplete with no separator; a null field appears as "null".
		return smallCode+smallTemplete;
	}
	
}
