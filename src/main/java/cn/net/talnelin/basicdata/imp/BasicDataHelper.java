/*
 * Answers lookups on locally stored basic data: effective types, order channels, blacklist
 * entries, receive exceptions and the city hierarchy. Most queries go through a BasicDataOperator
 * that filters on status VALID; city search also runs ORMLite queries on CityVO directly. A search
 * key is tried as a numeric area number first, then as a substring of area number, name or pinyin,
 * and the outcome is returned as a CitySearch pairing a target city with a list. A city at level 4
 * or deeper is replaced by its parent, so the list shows the match and its siblings. A "has basic
 * data" flag is kept in the default SharedPreferences.
 */
package cn.net.talnelin.basicdata.imp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.net.talnelin.basicdata.base.BasicDataOperator;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.model.basicData.BlackListVO;
import cn.net.talnelin.model.basicData.CityVO;
import cn.net.talnelin.model.basicData.EffectiveTypeVO;
import cn.net.talnelin.model.basicData.OrderChannelVO;
import cn.net.talnelin.model.basicData.RecvexpVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @功能：基础数据业务类 
 *
 **/
public class BasicDataHelper {
	
	/**
	 * Log tag for the LogUtils calls in this class.
	 */
	private final static String TAG="BasicDataHelper";

	/**
	 * 城市表名
	 */
    public static String MODULE_CITY="CITY";
    
    /**
     * 扫描规则
     */
    public static String MODULE_SCANRULE="SCANRULE";
    
    /**
     * 寄件方式类型
     */
    public static String MODULE_EFFECTIVETYPE="EffectiveType";
    
    /**
     * 订单来源
     */
    public static String MODULE_ORDER_CHANNEL="OrderChannel";
    
    /**
     * 字典
     */
    public static String MODULE_DICT="DICT";
    
    /**
     * 快递员工作范围
     */
    public static String MODULE_SCOPE="SCOPE";
    
    // 黑名单
    public static String MODULE_BLACKLIST="BLACKLIST";
    
    /**
     * 收件异常
     */
    public static String MODULE_RECVEXP="RECVEXP";
    
    /**
     * 公告提示
     */
    public static String MODULE_NOTICE="NOTICE";
    
    /**
     * 快递员派件频次
     */
    public static String MODULE_FREQ="FREQ";
    
    /**
     * 代收货款客户
     */
    public static String MODULE_INSTEAD_PAY_CUSTOMER="InsteadPayCustomer";
    
    /**
     * 大笔
     */
    public static String MODULE_BIGPEN_MANAGER="BigpenManager";
    
	// 所有城市
	public static String MODULE_CITY_CENTER = "AREACITY";
    
    
	/**
	 * Preference key shared by changeDataState and getDataState.
	 */
	private final String KEY_HAS_BASIC_DATA = "KEY_HAS_BASIC_DATA";
	
    private Context mContext;
	private BasicDataOperator mOperator;
	
	public BasicDataHelper(Context context){
		mContext = context;
		// Every operator-based query in this class goes through this instance.
		mOperator = BasicDataFactory.createrBasicDataOperator(mContext);
	}
	
	/**
	 * 
	 * @功能：改变基础数据存在状态
	 * @param hasdata
	 */
	public void changeDataState(boolean hasdata){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_HAS_BASIC_DATA, hasdata);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}
	
	/**
	 * 
	 * @功能：判断基础数据是否存在 
	 * @return
	 */
	public boolean getDataState(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Returns false until changeDataState has stored a value.
		return sp.getBoolean(KEY_HAS_BASIC_DATA, false);
	}
	
	/**
	 * 
	 * @功能：查询默认时效类型的索引
	 * @return
	 */
	public int getDefaultEffectiveTypeIndex(){
		// Gives the position of the first VALID effective type whose code is C005, or 0 if there
		// is none. For example, codes [C001, C005, C005] give 1.
		int defaultIndex = 0;
		List<EffectiveTypeVO> list = mOperator.getBasicDataList(EffectiveTypeVO.class);
		for(int i = 0;i<list.size();i++){
			if("C005".equals(list.get(i).getCode())){
				defaultIndex = i;
				break;
			}
		}
		return defaultIndex;
	}
	
	/**
	 * 
	 * @功能：查询默认时效类型的索引
	 * @return
	 */
	public int getDefaultEffectiveTypeIndex(List<EffectiveTypeVO> list){
		// Same search over a list the caller already holds, with no database access; an empty list
		// gives 0.
		int defaultIndex = 0;
		for(int i = 0;i<list.size();i++){
			if("C005".equals(list.get(i).getCode())){
				defaultIndex = i;
				break;
			}
		}
		return defaultIndex;
	}
	
	/**
	 * 
	 * @功能：按code查询时效类型
	 * @param code
	 */
	public EffectiveTypeVO getEffectiveTypeByCode(String code){
		EffectiveTypeVO result = null;
		// A null or empty code skips the query, and the method returns null.
		if(!StringUtils.isEmpty(code)){
			result = mOperator.queryVOByField("code", code, EffectiveTypeVO.class);
		}
		return result;
	}
	
	public OrderChannelVO getOrderChannelByCode(String code) {
		// The code is passed on without an empty check; the result is null when no VALID channel
		// matches.
		OrderChannelVO result = mOperator.queryVOByField("orderChannelCode", code, OrderChannelVO.class);
		return result;
	}
	
	
	/**
	 * 
	 * @功能：查询黑名单列表
	 * @param customerUnit
	 * @param phone
	 * @return
	 */
	public List<BlackListVO> queryBlackList(String customerUnit,String phone){
		List<BlackListVO> list = null;
		// Only non-empty arguments become equality filters, so with both empty every VALID
		// blacklist entry matches.
		Map<String, String> field = new HashMap<String, String>();
		// 按给出的字段查询：只填单位或只填电话时只比较该字段
		if (!StringUtils.isEmpty(customerUnit)) {
			field.put("customerUnit", customerUnit);
		}
		if (!StringUtils.isEmpty(phone)) {
			field.put("phone", phone);
		}
		list =mOperator.getBasicDataList(BlackListVO.class, field);
		// The operator returns null on an SQLException; an empty list is substituted so callers
		// can iterate.
		if(list == null){
			list = new ArrayList<BlackListVO>();
		}
		return list; 
	}
	
	/**
	 * 
	 * @功能：查询快件异常列表
	 * @param failureType
	 * @return
	 */
	public List<RecvexpVO> queryRecvexpList(String failureType){
		
		List<RecvexpVO> list = null;
		// queryVOListByField returns null when no rows match, so an empty list is substituted.
		list = mOperator.queryVOListByField("failureType", failureType, RecvexpVO.class);
		if(list == null){
			list = new ArrayList<RecvexpVO>();
		}
		return list; 
	}
	
	/**
	 * 
	 * @功能：查询所有省份（城市级别为2）
	 * @return
	 */
	
	public List<CityVO> getAllProvinces() {
		List<CityVO> list = null;
		// Unlike the blacklist and exception queries, this returns null rather than an empty list
		// when nothing matches.
		list = mOperator.queryVOListByField("cityLevel", "2", CityVO.class);
		return list;
	}
	
	/**
	 * 
	 * @功能：根据父id查询所有下级城市
	 * @return
	 */
	
	public List<CityVO> getChildrenCityList(String parentId) {
		List<CityVO> list = null;
		// Returns null when the parent has no VALID children.
		list = mOperator.queryVOListByField("parentCityCode", parentId, CityVO.class);
		return list;
	}
	
	/**
	 * 
	 * @功能：查询城市列表
	 * @param key
	 * @return
	 */
	public CitySearch searchCityList(String key) {
		CitySearch result = null;
		// An empty or null key returns null, not an empty CitySearch.
		if (StringUtils.isEmpty(key)) {
			return result;
		}
		try {
			// parseInt only tests whether the key is numeric. "021" passes; "bj" throws and skips
			// to the fuzzy search. "12345678901" also throws because it overflows int, so it too
			// is searched fuzzily.
			Integer.parseInt(key);
			result = searchCityListByAreaNo(key);
			// searchCityListByAreaNo never returns null, but both fields stay null when nothing
			// matched; in that case control falls through to the fuzzy search.
			if (result != null) {
				if (result.targetCity != null) {
					return result;
				}else if (result.cityList != null) {
					return result;
				}
			}
		} catch (NumberFormatException e) {
		}
		result = new CitySearch();
		// The key is upper-cased and wrapped for a substring match; for example, "bj" becomes
		// "%BJ%".
		String value = "%" + key.toUpperCase() + "%";
		try {
			Dao<CityVO, String> dao = DaoManager.getDao(CityVO.class);
			QueryBuilder<CityVO, String> builder = dao.queryBuilder();
			builder.where().like("areaNo", value).or().like("cityName", value)
					.or().like("cityPinYin", value);
			LogUtils.i(TAG,
					builder.toString() + "   "
							+ builder.prepareStatementString());
			List<CityVO> cityList = dao.query(builder.prepare());
			if (cityList != null) {
				if (cityList.size() == 1) {
					// For a single match at level 4 or deeper, the target becomes the parent and
					// the list holds the parent's children, which include the match itself.
					if(cityList.get(0).getCityLevel()>=4){
						result.targetCity=mOperator.queryVOById(cityList.get(0).getParentCityCode(), CityVO.class);
						result.cityList=getChildrenCityList(cityList.get(0).getParentCityCode());
					}else{
						result.targetCity = cityList.get(0);
						result.cityList = getChildrenCityList(cityList.get(0)
								.getId());
						// When the matched city has no children, the list holds just the target,
						// so this branch never leaves it null or empty.
						if (result.cityList == null || result.cityList.size() < 1) {
							result.cityList = new ArrayList<CityVO>();
							result.cityList.add(result.targetCity);
						}
					}
				} else if (cityList.size() > 1) {
					// With several matches, all of them form the list and the target comes from
					// the first one, or from its parent when it is at level 4 or deeper.
					result.cityList = cityList;
					if(result.cityList.get(0).getCityLevel()>=4){
						result.targetCity=mOperator.queryVOById(result.cityList.get(0).getParentCityCode(), CityVO.class);
					}else{
						result.targetCity = result.cityList.get(0);
					}
				}
			}
		} catch (SQLException e) {
			// After an SQL error, the returned CitySearch has both fields null.
			LogUtils.e(TAG, e);
		}
		return result;
	}

	/**
	 * 
	 * @功能：查询城市列表，带targetcity 
	 * @param city
	 * @return
	 */
	public CitySearch searchCityListById(CityVO city) {
		CitySearch result = null;
		if (city == null) {
			return result;
		}
		
		result = new CitySearch();
		// Uses the same parent and sibling rule as the fuzzy search, starting from a city the
		// caller already holds.
		if(city.getCityLevel()>=4){
			result.targetCity=mOperator.queryVOById(city.getParentCityCode(), CityVO.class);
			result.cityList=getChildrenCityList(result.targetCity.getId());
		}else{
			result.targetCity = city;
			result.cityList = getChildrenCityList(city.getId());
			// A city with no children becomes a one-element list of itself.
			if (result.cityList == null || result.cityList.size() < 1) {
				result.cityList = new ArrayList<CityVO>();
				result.cityList.add(result.targetCity);
			}
		}
		return result;
	}
	
	

	private CitySearch searchCityListByAreaNo(String areaNo) {
		CitySearch result = new CitySearch();
		try {
			Dao<CityVO, String> dao = DaoManager.getDao(CityVO.class);
			QueryBuilder<CityVO, String> builder = dao.queryBuilder();
			// Matches the area number as a substring and only at city level 3 or above in the
			// hierarchy (cityLevel at most 3).
			builder.where().like("areaNo", "%" + areaNo + "%").and().le("cityLevel", 3);
			List<CityVO> cityList = dao.query(builder.prepare());
			if (cityList != null) {
				// One match gives that city and its children (null if it has none); several give
				// the first match plus all matches; none leaves both fields null.
				if (cityList.size() == 1) {
					result.targetCity = cityList.get(0);
					result.cityList = getChildrenCityList(result.targetCity.getId());
				} else if (cityList.size() > 1) {
					result.targetCity = cityList.get(0);
					result.cityList = cityList;	
				}
			}
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}
	
	
	/**
	 * 
	* @Description: 模糊搜索城市的结果
	 */
	public class CitySearch {
		/**
		 * 目标城市
		 */
		public CityVO targetCity;
		/**
		 * 目标城市下的同级城市集合
		 */
		public List<CityVO> cityList;

	}

	
}
