/*
 * Keeps items in an in-memory linked list capped at the base class capacity, plus a separate
 * running count that listeners hear about on each change. Each insert adds one item, drops one
 * item from the opposite end when the list goes over capacity, then raises the count. Trimming
 * never lowers the count, so getCount can exceed the list size.
 */
package com.ixnevik.collection;

import java.util.LinkedList;
import java.util.List;

/**
 * 带缓存管理的表实现类
 * @param <T>
 */
public class CacheListManagerImp<T> extends ListDataManager<T> {

	/**
	 * 用于存储数据的表
	 */
	private List<T> mDataList = new LinkedList<T>();
	/**
	 * 数据总条数
	 */
	private long mTotalOpCount;

	private final int HEAD = 0;
	private final int END = 1;

	/**
	 * 以下是对ListDataManager中对应方法的具体实现
	 */

	@Override
	public void insertToFirst(T op) {
		if (op == null) {
			return;
		}
		mDataList.add(0, op);
		// Example at capacity 2: [a,b] with c put at the front becomes [c,a,b], then the last item
		// goes, leaving [c,a] while the count becomes 3.
		deleteRedundancy(END);
		increaseItemCount();
	}

	@Override
	public void insertToEnd(T op) {
		if (op == null) {
			return;
		}
		mDataList.add(op);
		deleteRedundancy(HEAD);
		increaseItemCount();
	}

	@Override
	public void insert(int index, T op) {
		if (op == null) {
			return;
		}
		mDataList.add(index, op);
		// After the add, an index equal to size minus one means the item was appended, so the head
		// is dropped; any other position drops the tail.
		int where = END;
		if(index == 0) {
			where = END;
		} else if (index  == mDataList.size() - 1) {
			where = HEAD;
		} else {
			where = END;
		}
		deleteRedundancy(where);
		increaseItemCount();
	}

	@Override
	public int clear() {
		// Returns the running count, not the list size, so it may be larger than the number of
		// items actually cleared.
		int deleteCount = (int) mTotalOpCount;
		mDataList.clear();
		mTotalOpCount = 0;
		notifyOpCountChanged(mTotalOpCount);
		return deleteCount;
	}

	@Override
	public boolean remove(T op) {

		if (!mDataList.remove(op)) {
			return false;
		}
		decreaseOpCount();
		return true;
	}

	@Override
	public T removeItemAt(int index) {
		T vo = mDataList.remove(index);
		decreaseOpCount();
		return vo;
	}

	@Override
	public boolean contained(T t) {
		return mDataList.contains(t);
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
	 * 自增表中数据条目计数器
	 */
	private void increaseItemCount() {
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
	 * 清理列表冗余数据
	 */
	private void deleteRedundancy(int where) {
		// Removes at most one item, so after the capacity is lowered the list shrinks by only one
		// per insert.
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

}
