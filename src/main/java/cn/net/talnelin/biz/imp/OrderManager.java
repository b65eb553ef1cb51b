/*
 * Stores downloaded pickup orders in the local database and records each order's pickup result; no
 * orders are kept in memory.
 */
package cn.net.talnelin.biz.imp;

import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.vo.OrderVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 取件订单管理：保存下载的订单，按收件结果更新订单状态
 */
public class OrderManager {

	private static final String TAG = "OrderManager";
	private static OrderManager sInstance;

	public static synchronized OrderManager getInstance() {
		if (sInstance == null) {
			sInstance = new OrderManager();
		}
		return sInstance;
	}

	/**
	 * 保存下载的订单：本机没有的订单加入，已有的保留本机的状态；返回新加的条数
	 */
	public synchronized int saveOrders(List<OrderVO> orders) {
		int added = 0;
		try {
			Dao<OrderVO, String> dao = DaoManager.getDao(OrderVO.class);
			for (OrderVO order : orders) {
				// An id already stored is skipped, so the local copy and its state are kept. For
				// example, three orders with one already stored adds two.
				if (!dao.idExists(order.getId())) {
					dao.create(order);
					added++;
				}
			}
		} catch (SQLException e) {
			// After a SQL error the loop has stopped, and the count covers only the orders created
			// before it.
			LogUtils.e(TAG, e);
		}
		return added;
	}

	/** 记下订单的收件结果；没有订单号的收件不改动任何订单 */
	public int updateOrderState(String orderNo, String state) {
		if (StringUtils.isEmpty(orderNo)) {
			return 0;
		}
		try {
			Dao<OrderVO, String> dao = DaoManager.getDao(OrderVO.class);
			UpdateBuilder<OrderVO, String> update = dao.updateBuilder();
			// SelectArg binds the state and id as query parameters. The result is the number of
			// rows changed, which is 0 when no order has that id.
			update.updateColumnValue("orderState", new SelectArg(state));
			update.where().eq("id", new SelectArg(orderNo));
			return update.update();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return 0;
		}
	}

	/** 订单都在数据库中，内存中没有要清空的 */
	public synchronized void release() {
	}
}
