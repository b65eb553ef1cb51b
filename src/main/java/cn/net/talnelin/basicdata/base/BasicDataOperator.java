package cn.net.talnelin.basicdata.base;

import java.util.List;
import java.util.Map;

/**
 * 基础数据库维护接口
 */
public interface BasicDataOperator {

	/**
	 * 删除所有数据
	 */
	<T> void deleteAll();

	/**
	 * 删除不可用数据
	 *
	 * @param clazz 基础信息的类
	 */
	<T> int deleteInvalid(Class<T> clazz);

	/**
	 * 删除基础信息数据
	 *
	 * @param clazz 要删除基础信息的类
	 */
	<T> int deleteBasicData(Class<T> clazz);

	/**
	 * 获取一个数据信息
	 *
	 * @param clazz 基础信息的类
	 */
	<T> T getBasicDataByLike(Class<T> clazz, Map<String, ?> map);

	<T> List<T> getBasicDataListByOr(Class<T> clazz, String field, Object... obj);

	/**
	 * 获取基础信息列表
	 *
	 * @param clazz 基础信息的类
	 */
	<T> List<T> getBasicDataList(Class<T> clazz);

	<T> List<T> getBasicDataList(Class<T> clazz, Map<String, String> map);

	/**
	 * 根据条件查询信息
	 *
	 * @param clazz 基础信息的类
	 * @param map   条件
	 */
	<T> List<T> getBasicDataListByLike(Class<T> clazz, Map<String, ?> map);

	/**
	 * 根据id查询对象
	 *
	 * @param id    主键
	 * @param clazz 基础信息的类
	 */
	<T> T queryVOById(String id, Class<T> clazz);

	/**
	 * 根据字段值查询对象
	 */
	<T> T queryVOByField(String field, String value, Class<T> clazz);

	<T> List<T> queryVOListByField(String field, String value, Class<T> clazz);

}
