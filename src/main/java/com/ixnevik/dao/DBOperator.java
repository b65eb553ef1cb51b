/*
 * Declares typed data access keyed by entity class: callers pass the class they want and get back
 * one object or a list, selected by one field's value, several values of one field, exact or like
 * matches on a map of conditions, or no condition at all; delete removes the stored objects of a
 * class and returns the count.
 */
package com.ixnevik.dao;

import java.util.List;
import java.util.Map;

public interface DBOperator {
    /**
     * 删除所有数据库中该类的所有对象
     *
     * @param cls
     * @return 删除的个数
     */
    <T> int delete(Class<T> cls);

    /**
     * 根据某个字段的值查询目标结果（单个）
     */
    <T> T queryByField(String key, String val, Class<T> clazz);

    /**
     * 按照指定条件模糊查询
     */
    <T> T queryByLike(Class<T> cls, Map<String, ?> conditon);

    /**
     * 进行无条件查询
     */
    <T> List<T> queryList(Class<T> clazz);

    /**
     * 按照指定条件精确查询
     */
    <T> List<T> queryListByEqual(Class<T> cls, Map<String, String> conditon);

    /**
     * 按照指定条件模糊查询
     */
    <T> List<T> queryListByLike(Class<T> cls, Map<String, ?> conditon);

    /**
     * 根据某个字段的值查询目标结果（多个）
     */
    <T> List<T> queryListByField(String key, String val, Class<T> clazz);

    /**
     * 根据某个字段的多个值查询目标结果（多个）
     */
    <T> List<T> queryListByOr(Class<T> clazz, String key, Object... vals);
}
