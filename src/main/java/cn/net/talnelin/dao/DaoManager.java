package cn.net.talnelin.dao;

import android.content.Context;

import cn.net.talnelin.common.GlobalVariable;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 数据库访问入口：在应用的Context上共用一个DatabaseHelper（yto.db）
 */
public class DaoManager {

	private static DatabaseHelper sHelper;
	private static Context sContext;

	/**
	 * The helper is built on the application of GlobalVariable.getContext(), and built again when
	 * that application changes.
	 */
	public static synchronized DatabaseHelper getDaoHelper() {
		Context context = GlobalVariable.getContext().getApplicationContext();
		if (sHelper == null || sContext != context) {
			sHelper = new DatabaseHelper(context);
			sContext = context;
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
