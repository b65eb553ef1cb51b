/*
 * Declares a refresh step and a lookup of id strings for a given center code.
 */
package cn.net.talnelin.biz.base;

import java.util.List;

public interface CenterEffectiveMap {
	void upgradeMap();
	List<String> getEffectiveId(String centerCode);
	
}
