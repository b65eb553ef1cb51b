package com.ixnevik.collection.express;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base for managers that keep operation lists per container and report both per-container and
 * overall counts.
 */
public abstract class ContainerOperationManager<T> {

	/**
	 * This set stays null until the first listener is added. Being a set, it notifies a listener
	 * added twice only once.
	 */
	protected Set<ContainerOperateListener> mContainerOperateListener;
	
	public interface ContainerOperateListener {
		/**
		 * 操作总条数变化回调
		 * @param currentCount 当前容器中操作条数
		 * @param totalCount 所有容器中总操作条数
		 */
		public void onOpCountInContainerChanged(int currentCount, int totalCount);
		/**
		 * 切换容器时回调
		 * @param containerNo 新切换到的容器号
		 */
		public void onContainerSwitched(String containerNo);
	}

	public void addContainerOperateListener(ContainerOperateListener listener) {
		if (mContainerOperateListener == null) {
			// Created on first add, so an empty manager allocates no set.
			mContainerOperateListener = new HashSet<ContainerOperateListener>();
		}
		mContainerOperateListener.add(listener);
	}
	
	public void clearContainerOperateListener() {
		if (mContainerOperateListener != null) {
			mContainerOperateListener.clear();
		}
	}
	
	public void removeContainerOperateListener(ContainerOperateListener listener) {
		if (mContainerOperateListener != null) {
			mContainerOperateListener.remove(listener);
		}
	}

	/**
	 * 切换模板到指定容器
	 * @param containerNo 指定容器号
	 */
	public abstract void switchContainer(String containerNo);

	/**
	 * 添加数据到头部
	 * @param expressOp
	 */
	public abstract void insertOpToFirst(T expressOp);

	/**
	 * 添加数据到尾部
	 * @param expressOp
	 */
	public abstract void insertOpToEnd(T expressOp);

	/**
	 * 添加数据到指定下标
	 * @param expressOp
	 */
	public abstract void insertOp(int index, T expressOp);

	/**
	 * 根据下标移除
	 * @param index
	 * @return 将要被移除的运单项
	 */
	public abstract T removeOpAt(int index);
	
	/**
	 * 根据运单号码移除
	 * @param waybillNo
	 * @return 将要被移除的运单项
	 */
	public abstract T removeByWaybllNo(String waybillNo);

	/**
	 * 移除数据
	 * @param expressOp
	 */
	public abstract void removeOp(T expressOp);

	/**
	 * 判断模板是否含有指定操作
	 * 
	 * @param expressOp
	 * @return
	 */
	public abstract boolean contained(T expressOp);

	/**
	 * 获取表内容
	 * @return
	 */
	public abstract List<T> getOpList();

	/**
	 * 获取当前容器子项总数量
	 * @return
	 */
	public abstract int getCurrentOpCount();

	/**
	 * 获取当前操作下最新子项总数量
	 * @return
	 */
	public abstract int getTotalOpCount();

	/**
	 * 清空当前操作项
	 */
	public abstract void clearOpList();

	/**
	 * 设置当前操作下最新子项总数量
	 * @param count
	 */
	public abstract void setTotalOpCount(int count);
	
}
