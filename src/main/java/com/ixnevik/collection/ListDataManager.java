package com.ixnevik.collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 单表管理提供接口类
 * @param <T>
 */
public abstract class ListDataManager<T> {

	/**
	 * 表容量
	 */
	private int mListCapacity = 200;
	/**
	 * 表监听器
	 */
	protected Set<CollectionListener> mCollectionListener;
	
	/**
	 * 设置表容量大小
	 * @param capacity 容量
	 */
	public void setDataSetCapacity(int capacity) {
		if (capacity < 0) {
			// A negative capacity means unlimited. A capacity of 0 is kept as is.
			mListCapacity = Integer.MAX_VALUE;
		} else {
			// The existing list is not trimmed here. The shown implementations trim only on the
			// next insert, and only one item at a time.
			mListCapacity = capacity;
		}
	}

	/**
	 * 获取表容量
	 * @return
	 */
	public int getDataSetCapacity() {
		return mListCapacity;
	}

	/**
	 * 添加集合监听器
	 * @param listener
	 */
	public void addCollectionListener(CollectionListener listener) {
		// This set stays null until the first listener is added, so readers must null-check it.
		// Adding the same listener twice registers it once.
		if (mCollectionListener == null) {
			mCollectionListener = new HashSet<CollectionListener>();
		}
		mCollectionListener.add(listener);
	}

	public void clearCollectionListener() {
		if (mCollectionListener != null) {
			mCollectionListener.clear();
		}
	}
	
	public void removeCollectionListener(CollectionListener listener) {
		if (mCollectionListener != null) {
			mCollectionListener.remove(listener);
		}
	}

	/**
	 * 添加数据到头部
	 * @param t 待添加子项
	 */
	public abstract void insertToFirst(T t);

	/**
	 * 添加数据到尾部
	 * @param t 待添加子项
	 */
	public abstract void insertToEnd(T t);

	/**
	 * 添加数据到指定位置
	 * @param index 插入位置
	 * @param t 待添加子项
	 */
	public abstract void insert(int index, T t);
	
	/**
	 * 清空数据
	 * @return 清空子项数量
	 */
	public abstract int clear();
	
	/**
	 * 根据子项移除
	 * @param t
	 * @return
	 */
	public abstract boolean remove(T t);
	
	/**
	 * 根据索引移除
	 * @param index 待移除子项的下标
	 * @return 指定下标的子项
	 */
	public abstract T removeItemAt(int index);

	/**
	 * 判断表中是否包含特定子项
	 * @param t 待测试子项
	 * @return 若存在返回true，反之返回false
	 */
	public abstract boolean contained(T t);
	
	/**
	 * 获取列表内容
	 * @return
	 */
	public abstract List<T> getDataSet();
	
	/**
	 * 获取子项总数量
	 * @return
	 */
	public abstract long getCount();
	
	/**
	 * 集合数量变化监听器
	 */
	public interface CollectionListener {
		/**
		 * totalCount is the manager's counter, which can exceed the size of the list.
		 */
		public void onCountChanged(long totalCount);
	};

}
