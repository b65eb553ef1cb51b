/*
 * Starts queries through the executor it is given, which DataQueryBridge sets to itself.
 */
package com.ixnevik.query;

public interface QuerySponsor<T> {
    void launchQuery(Object param);
    void setExecutor(QueryExecutor<T> queryExecutor);
    void clearExcutor();
}
