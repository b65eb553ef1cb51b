/*
 * Implements BasicDataOperator on top of ORMLite DAOs that DaoManager obtains for each entity
 * class. Every read except queryVOById adds a status = VALID condition. An SQLException is caught
 * and logged, and the method returns null, or 0 for deletes. deleteAll reads module names from the
 * basic_data_type string array and maps each one to an entity class through a lazily built map of
 * resource strings, then clears that table.
 */
package cn.net.talnelin.basicdata.imp;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.base.BasicDataOperator;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.model.basicData.BasicDataVO;
import cn.net.talnelin.model.basicData.BigPenVO;
import cn.net.talnelin.model.basicData.BigPrombleInfoVO;
import cn.net.talnelin.model.basicData.BlackListVO;
import cn.net.talnelin.model.basicData.CityCenterVO;
import cn.net.talnelin.model.basicData.CityVO;
import cn.net.talnelin.model.basicData.DictionaryVO;
import cn.net.talnelin.model.basicData.EffectiveTypeVO;
import cn.net.talnelin.model.basicData.FreqVO;
import cn.net.talnelin.model.basicData.InsteadPayCustomerVO;
import cn.net.talnelin.model.basicData.NoticeVO;
import cn.net.talnelin.model.basicData.OrderChannelVO;
import cn.net.talnelin.model.basicData.RecvexpVO;
import cn.net.talnelin.model.basicData.ScanruleVO;
import cn.net.talnelin.model.basicData.ScopeVO;
import cn.net.talnelin.model.basicData.SmallPrombleInfoVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ixnevik.utils.LogUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 基础数据数据库操作 base通过泛型实现
 * 
 */
public class BasicDataOperatorImp implements BasicDataOperator {

	/**
	 * Log tag for the LogUtils calls.
	 */
	private final String TAG = "BasicDataOperatorImp";
	private Context mContext;
	/**
	 * Maps a module name, taken from string resources, to its entity class; getOrmClass builds it
	 * on first use.
	 */
	private Map<String,Class<? extends BasicDataVO>> mNameOrmKeyValue;

	public BasicDataOperatorImp(Context context) {
		mContext = context;
	}

	@Override
	public <T> List<T> getBasicDataList(Class<T> clz) {
		// Returns null on an SQLException; otherwise the list of VALID rows.
		List<T> result = null;
		try {
			Dao<T, String> dao  = DaoManager.getDao(clz);
			QueryBuilder<T, String> builder = dao.queryBuilder();
			builder.where().eq("status", "VALID");
			result = dao.query(builder.prepare());
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}

	@Override
	public <T> List<T> getBasicDataList(Class<T> clz,
			Map<String, String> equalKeyValue) {
		List<T> result = null;
		try {
			Dao<T, String> dao  = DaoManager.getDao(clz);
			QueryBuilder<T, String> builder = dao.queryBuilder();
			// Each map entry is ANDed on as an equality test; for example, {phone: "x"} gives
			// status = 'VALID' AND phone = 'x'. A null or empty map leaves only the status test.
			Where<T,String> where = builder.where().eq("status", "VALID");
			if (equalKeyValue != null) {
				for (String key : equalKeyValue.keySet()) {
					where.and().eq(key, equalKeyValue.get(key));
				}
			}
			result = dao.query(builder.prepare());
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}
	
	@Override
	public <T> List<T> getBasicDataListByLike(Class<T> clz,Map<String,?> likeKeyValue) {
		List<T> result = null;
		try {
			Dao<T, String> dao  	= DaoManager.getDao(clz);
			QueryBuilder<T, String> builder = dao.queryBuilder();
			Where<T,String> where 	= builder.where();
			// Each like clause is pushed onto the Where stack. or(n) folds the last n into one OR
			// group, and the two-argument and joins the last two clauses, giving (likes OR ...)
			// AND status. Java evaluates arguments left to right, so or(n) runs before eq. A null
			// or empty map leaves the result null without querying.
			if (likeKeyValue != null && !likeKeyValue.isEmpty()) {
				boolean isFirst = true;
				for (String key : likeKeyValue.keySet()) {
					// Each value is trimmed, upper-cased with the English locale and wrapped in %;
					// for example, " bj " becomes "%BJ%".
					String value =  "%"+ likeKeyValue.get(key).toString().trim().toUpperCase(Locale.ENGLISH)+"%";
					if(isFirst){
						where.like(key,value);
						isFirst = false;
						continue;
					}else{
						where.like(key,value);  //sql1|sql2|sql3|sql4
					}
				}
				//status=VALID and (sql1|sql2|sql3|sql4)
				where.and(
						where.or(likeKeyValue.keySet().size()),
						where.eq("status", "VALID")
						);
				// The query runs only when the map has entries.
				result = dao.query(builder.prepare());
			}
			
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}

	@Override
	public <T> T getBasicDataByLike(Class<T> clz,Map<String,?> likeKeyValue) {
		T result = null;
		try {
			Dao<T, String> dao  	= DaoManager.getDao(clz);
			QueryBuilder<T, String> builder = dao.queryBuilder();
			// Limits the query to at most one row.
			builder.limit(1l);
			Where<T,String> where 	= builder.where();
			
			if (likeKeyValue != null && !likeKeyValue.isEmpty()) {
				boolean isFirst = true;
				for (String key : likeKeyValue.keySet()) {
					String value =  "%"+ likeKeyValue.get(key).toString().trim().toUpperCase(Locale.ENGLISH)+"%";
					if(isFirst){
						where.like(key,value);
						isFirst = false;
						continue;
					}else{
						where.like(key,value);  //sql1|sql2|sql3|sql4
					}
				}
				//status=VALID and (sql1|sql2|sql3|sql4)
				where.and(
						where.or(likeKeyValue.keySet().size()),
						where.eq("status", "VALID")
						);
				// Writes the prepared SQL to the Android debug log.
				String rawSql=builder.prepareStatementString();
				Log.d(TAG, "getBasicDataByLike:"+rawSql);
				List<T> tList=null;
				tList=dao.query(builder.prepare());
				// The result stays null when no row matches.
				if(tList.size()>0){
					result=tList.get(0);
				}
			}
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}
	
	
	@Override
	public <T> List<T> getBasicDataListByOr(Class<T> clz, String field,Object... vals) {
		List<T> result = null;
		try {
			Dao<T, String> dao  	= DaoManager.getDao(clz);
			QueryBuilder<T, String> builder = dao.queryBuilder();
			Where<T,String> where = builder.where().eq("status", "VALID");
			// With vals null or empty only the status test remains; otherwise
			// status=VALID and (field=val1 or field=val2 ...).
			if (vals != null) {
				for (int i=0;i<vals.length;i++) {
					// The last value triggers the grouping: or(vals.length) folds every eq clause
					// into one OR, and and(2) joins it with the status test. For example, vals
					// {"A","B"} gives status = 'VALID' AND (field = 'A' OR field = 'B').
					if(i==vals.length-1){
						where.eq(field, vals[i]);
						where.or(vals.length);
						where.and(2);
					}else{
						where.eq(field, vals[i]);
					}
				}
			}
			result = dao.query(builder.prepare());
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}
	
	
	@Override
	public <T> T queryVOByField(String fieldname, String fieldValue,
			Class<T> clz) {
		T result = null;
		try {
			Dao<T, String> dao = DaoManager.getDao(clz);
			QueryBuilder<T, String> builder = dao.queryBuilder();
			// Returns the first VALID row whose field equals the value, or null when there is none
			// or on error.
			builder.where().eq(fieldname, fieldValue).and().eq("status", "VALID");
			List<T> vos = dao.query(builder.prepare());
			if ((vos != null) && (vos.size() > 0)) {
				result = vos.get(0);
			}
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}
	
	
	@Override
	public <T> T queryVOById(String id,Class<T> clz) {
		T result = null;
		try {
			Dao<T, String> dao = DaoManager.getDao(clz);
			// Looks the row up by primary key with no status filter, so a row marked INVALID is
			// returned as well.
			result=dao.queryForId(id);
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}
	
	
	@Override
	public <T> List<T> queryVOListByField(String fieldname, String fieldValue,Class<T> clz) {
		List<T> result = null;
		try {
			Dao<T, String> dao = DaoManager.getDao(clz);
			QueryBuilder<T, String> builder = dao.queryBuilder();
			builder.where().eq(fieldname, fieldValue).and().eq("status", "VALID");
			List<T> vos = dao.query(builder.prepare());
			// Returns null rather than an empty list when nothing matches; callers in
			// BasicDataHelper either handle that or pass the null on.
			if ((vos != null) && (vos.size() > 0)) {
				result = vos;
			}
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}
	
	@Override
	public <T> int deleteBasicData(Class<T> clz) {
		int result = 0;
		try {
			Dao<T,String> dao = DaoManager.getDao(clz);
			DeleteBuilder<T,String> builder = dao.deleteBuilder();
			// Deletes every row in the table whatever its status and returns the number removed,
			// or 0 on error.
			result = builder.delete();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		return result;
	}

	@Override
	public <T> int deleteInvalid(Class<T> clz) {
		int result = 0;
		try {
			Dao<T,String> dao = DaoManager.getDao(clz);
			DeleteBuilder<T,String> builder = dao.deleteBuilder();
			// Removes only rows marked INVALID; on error the stack trace is printed and 0 is
			// returned.
			builder.where().eq("status", "INVALID");
			result = dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	@Override
	public <T> void deleteAll() {
		// Uses the context from GlobalVariable, not the constructor's context, to read the module
		// list.
		Resources r = GlobalVariable.getContext().getResources();
		if (r != null) {
			String[] array = r.getStringArray(R.array.basic_data_type);
			for (String moduleName : array) {
				deleteBasicData(getOrmClass(moduleName));
			}
		}
	}
	
	
	/**
	 * The keys are resource strings, so an entry in basic_data_type finds its class only if it
	 * equals one of these strings.
	 */
	private void initial() {
		Resources r = mContext.getResources();
		mNameOrmKeyValue = new HashMap<String,Class<? extends BasicDataVO>>();
		mNameOrmKeyValue.put(r.getString(R.string.big_pen_manager), BigPenVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.black_list), BlackListVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.city_number), CityVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.dictionary_data), DictionaryVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.effective_type), EffectiveTypeVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.frequency), FreqVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.instead_pay_customer), InsteadPayCustomerVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.notice), NoticeVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.order_channel), OrderChannelVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.receive_exception), RecvexpVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.scan_rule), ScanruleVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.dispatch_scope), ScopeVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.city_center), CityCenterVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.big_promble), BigPrombleInfoVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.small_promble), SmallPrombleInfoVO.class);
		
	}

	private Class<? extends BasicDataVO> getOrmClass(String module) {
		if (mNameOrmKeyValue == null) {
			initial();
		}
		// Returns null for a module name that is not in the map.
		return mNameOrmKeyValue.get(module);
	}

}
