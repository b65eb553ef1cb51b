/*
 * Displays a query result and returns a result through getResult.
 */
package com.ixnevik.query;

public interface QueryPresenter<T> {

    void showQuery(T source);

    T getResult();
}
