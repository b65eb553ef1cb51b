/*
 * Starts queries from an interactive source through the DataQueryControl it is handed.
 */
package com.ixnevik.query;

public interface QueryLauncher<T> {

    void setController(DataQueryControl<T> controller);
    void launchQuery(Object interactiveSource);
}
