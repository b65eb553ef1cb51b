/*
 * Lazily creates one DatabaseHelper shared by all callers and hands out Dao objects from it;
 * GlobalVariable's context must be set before the first call.
 */
package cn.net.talnelin.dao;

import cn.net.talnelin.common.GlobalVariable;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 数据库访问入口：在应用的Context上共用一个DatabaseHelper（yto.db）
 */
public class DaoManager {

	private static DatabaseHelper sHelper;

	/**
	 * 第一次使用时在GlobalVariable.getContext()的应用上建立
	 */
	public static synchronized DatabaseHelper getDaoHelper() {
		// The method is synchronized, so concurrent first calls still create only one helper.
		if (sHelper == null) {
			sHelper = new DatabaseHelper(GlobalVariable.getContext().getApplicationContext());
		}
		return sHelper;
	}

	/**
	 * 获取实体类的Dao
	 */
	public static Dao getDao(Class<?> clazz) throws SQLException {
		return getDaoHelper().getDao(clazz);
	}
}
