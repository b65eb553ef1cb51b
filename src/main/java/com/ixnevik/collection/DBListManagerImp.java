/*
 * Mirrors a database table through an ORMLite Dao. Each insert and removal goes to the database,
 * while a linked list caches up to the capacity's worth of items and a counter tracks the table's
 * total. The Dao must be set, by the constructor or setDao, before any insert, removal, clear or
 * contains call. Trimming on insert removes list items only, never rows, and listeners hear of
 * each counter change.
 */
package com.ixnevik.collection;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * 带数据库和缓存管理的表实现类
 * @param <T>
 */
public class DBListManagerImp<T> extends ListDataManager<T> {

	/**
	 * 用于存储数据的表
	 */
	private List<T> mDataList = new LinkedList<T>();
	/**
	 * 数据库接口类
	 */
	protected Dao<T,?> mDao;
	/**
	 * 数据总条数
	 */
	private long mTotalOpCount;

	private final int HEAD = 0;
	private final int END = 1;

	/**
	 * 以下是对ListDataManager中对应方法的具体实现
	 */

	public DBListManagerImp() {

	}

	/**
	 * Seeds the counter with the table's row count and the cache with up to getDataSetCapacity
	 * rows as it stands now. On SQLException the error is printed and whatever was already set
	 * remains.
	 */
	public DBListManagerImp(Dao<T, ?> dao) {
		mDao = dao;
		try {
			mTotalOpCount = mDao.countOf();
			QueryBuilder<T,?> queryBuilder = mDao.queryBuilder();
			queryBuilder.limit(Long.valueOf(getDataSetCapacity()));
			List<T> temp = mDao.query(queryBuilder.prepare());
			if (temp != null && temp.size() > 0) {
				mDataList.addAll(temp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setDao(Dao<T, ?> dao) {
		mDao = dao;
	}

	@Override
	public void insertToFirst(T op) {
		if (op == null) {
			return;
		}
		mDataList.add(0, op);
		// The counter rises even when createIfNotExists found the row already present or threw.
		insertToDB(op);
		deleteRedundancy(END);
		increaseOpCount();
	}

	@Override
	public void insertToEnd(T op) {
		if (op == null) {
			return;
		}
		mDataList.add(op);
		insertToDB(op);
		deleteRedundancy(HEAD);
		increaseOpCount();
	}

	@Override
	public void insert(int index, T op) {
		if (op == null) {
			return;
		}
		mDataList.add(index, op);
		insertToDB(op);
		// As in the cache-only list, an index equal to size minus one after the add means an
		// append, so the head is trimmed.
		int where = END;
		if(index == 0) {
			where = END;
		} else if (index  == mDataList.size() - 1) {
			where = HEAD;
		} else {
			where = END;
		}
		deleteRedundancy(where);
		increaseOpCount();
	}

	@Override
	public int clear() {
		mDataList.clear();
		int deleteCount = 0;
		// A delete builder with no where clause removes every row of the table. The result is the
		// row count it reports, or 0 if it threw.
		DeleteBuilder<T,?> deleteBuilder = mDao.deleteBuilder();
		try {
			deleteCount = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mTotalOpCount = 0;
		notifyOpCountChanged(mTotalOpCount);
		return deleteCount;
	}

	@Override
	public boolean remove(T op) {
		// The database delete comes first. An item beyond the cached capacity is not in the list,
		// yet the counter still drops.
		boolean result = removeFromDB(op);
		if (result) {
			mDataList.remove(op);
			decreaseOpCount();
		}
		return result;
	}

	@Override
	public T removeItemAt(int index) {
		T vo = mDataList.get(index);
		// As in remove, the list and counter change only if a row was deleted.
		if (removeFromDB(vo)) {
			mDataList.remove(index);
			decreaseOpCount();
		}
		return vo;
	}

	@Override
	public boolean contained(T t) {
		try {
			// Looks in the database by id, not in the cached list, so items trimmed from the cache
			// still count as contained. Any SQLException yields false.
			T temp = mDao.queryForSameId(t);
			if (temp != null) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public List<T> getDataSet() {
		return mDataList;
	}

	@Override
	public long getCount() {
		return mTotalOpCount;
	}

	/**
	 * Overwrites the counter without notifying listeners.
	 */
	public void setTotalOpCount(int count) {
		mTotalOpCount = count;
	}

	/**
	 * 自增表中数据条目计数器
	 */
	private void increaseOpCount() {
		mTotalOpCount++;
		notifyOpCountChanged(mTotalOpCount);
	}

	/**
	 * 自减表中数据条目计数器
	 */
	private void decreaseOpCount() {
		if (mTotalOpCount > 0) {
			mTotalOpCount--;
		}
		notifyOpCountChanged(mTotalOpCount);
	}

	/**
	 * 清理表冗余数据
	 */
	private void deleteRedundancy(int where) {
		if (mDataList.size() <= getDataSetCapacity()) {
			return;
		} else {
			switch (where) {
				case HEAD:
					mDataList.remove(0);
					break;
				case END:
					mDataList.remove(mDataList.size() - 1);
					break;
				default:
					mDataList.remove(where);
					break;
			}
		}
	}

	private void notifyOpCountChanged(long totalCount) {
		if (mCollectionListener != null && mCollectionListener.size() > 0) {
			for (CollectionListener listener : mCollectionListener) {
				listener.onCountChanged(totalCount);
			}
		}
	}

	/**
	 * 插入数据库
	 * @param vo
	 */
	private void insertToDB(T vo) {
		try {
			mDao.createIfNotExists(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库移除
	 * @param vo
	 */
	private boolean removeFromDB(T vo) {
		int count = 0;
		try {
			count = mDao.delete(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count > 0;
	}

}
