/*
 * Declares syncing ReceiveVOClone records for a postman code and count, returning an int, with a
 * shared constant of 1000.
 */
package cn.net.talnelin.biz.base;

import cn.net.talnelin.vo.ReceiveVOClone;

import java.util.List;

public interface DataSynchronizer {

	static final int MAX_SYNC_COUNT = 1000;

	int syncReceives(String postmanCode, int count,
			List<ReceiveVOClone> receivesForSync);

}
