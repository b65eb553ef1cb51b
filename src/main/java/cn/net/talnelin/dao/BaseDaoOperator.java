/*
 * Base for table writers that save batches of BasicDataVO rows into the app's SQLite database. A
 * subclass supplies the insert and update SQL, the binding of one entity into a statement, a
 * validity test and an existence test. createOrUpdateList drives these in one transaction,
 * inserting new rows and updating existing ones. The table's ids are read into idList on
 * construction and again at the start of each batch.
 */
package cn.net.talnelin.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.model.basicData.BasicDataVO;

import com.ixnevik.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

public abstract class BaseDaoOperator {

	protected SQLiteDatabase db;
	protected List idList;
	private static final String TAG = BaseDaoOperator.class.getSimpleName();

	/**
	 * 子类调用父类的构造函数,获取表的主键
	 */	
	public BaseDaoOperator() {
		// queryAllId runs here, before any subclass field initializer or constructor body, so an
		// implementation may rely only on db.
		db = DaoManager.getDaoHelper().getWritableDatabase();
		idList = queryAllId();
	}

	/**
	 * 查询表的所有的主键
	 * 
	 * @return
	 */
	protected abstract List queryAllId();

	/**
	 * 判断是否是合法的数据
	 * 
	 * @param paramBaseEntity
	 * @return
	 */
	protected abstract boolean isLocalBean(BasicDataVO paramBaseEntity);

	/**
	 * 判断当前的数据是否存在
	 * 
	 * @param paramBaseEntity
	 * @return
	 */
	protected abstract boolean isExist(BasicDataVO paramBaseEntity);

	/**
	 * 构建插入SQL语句
	 * 
	 * @return
	 */
	protected abstract String constructInsertSQL();

	/**
	 * 构建更新SQL语句
	 * 
	 * @return
	 */
	protected abstract String constructUpdateSQL();

	/**
	 * 设置插入参数
	 * 
	 * @param paramBaseEntity
	 * @param paramSQLiteStatement
	 */
	protected abstract void construtInsertValues(BasicDataVO paramBaseEntity,
			SQLiteStatement paramSQLiteStatement);

	/**
	 * 插入或更新数据
	 * 
	 * @param paramList
	 */
	public boolean createOrUpdateList(List<? extends BasicDataVO> paramList) {
		boolean res = true;
		// Null or empty input counts as success and touches no data.
		if (paramList == null || paramList.size() <= 0) {
			return res;
		}
		LogUtils.i(TAG,"createOrUpdate List start");
		// the table may have been emptied or filled since the last batch: read its ids again
		idList = queryAllId();
		SQLiteStatement localSQLiteQueryStatement = this.db
				.compileStatement(constructInsertSQL());
		SQLiteStatement localSQLiteUpdateStatement = this.db
				.compileStatement(constructUpdateSQL());
		try {
			this.db.beginTransaction();
			Iterator<? extends BasicDataVO> localIterator = paramList.iterator();
			while (localIterator.hasNext()) {
				BasicDataVO localBaseEntity = localIterator.next();
				if (!isLocalBean(localBaseEntity)) {
					continue;
				}
				if (isExist(localBaseEntity)) {
					// One binder fills both statements, so the update SQL must take its parameters
					// in the same order as the insert SQL.
					this.construtInsertValues(localBaseEntity,
							localSQLiteUpdateStatement);
					localSQLiteUpdateStatement.execute();
				} else {
					this.construtInsertValues(localBaseEntity,
							localSQLiteQueryStatement);
					localSQLiteQueryStatement.execute();
				}
			}
			// Reached only if every row succeeded; otherwise endTransaction rolls back the whole
			// batch, all rows or none.
			this.db.setTransactionSuccessful();
			LogUtils.i(TAG, "createOrUpdate List  end");
		} catch (Exception e) {
			res = false;
			LogUtils.i(TAG, e.toString());
		} finally {
			localSQLiteQueryStatement.close();
			localSQLiteUpdateStatement.close();
			this.db.endTransaction();
		}
		return res;
	}
}
