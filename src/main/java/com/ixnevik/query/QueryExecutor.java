/*
 * Produces a query result of type T from a parameter object whose type the caller defines.
 */
package com.ixnevik.query;

public interface QueryExecutor<T> {
    T executeQuery(Object param);
}
