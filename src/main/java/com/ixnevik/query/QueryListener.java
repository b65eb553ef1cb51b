/*
 * Callbacks around a query: before execution with its parameter, after it with the result.
 */
package com.ixnevik.query;

public interface QueryListener<T> {

    void preQuery(Object param);

    void postQuery(T t);
}
