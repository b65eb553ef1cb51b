/*
 * Runs queries for a QueryLauncher, and the constructor registers this object as the launcher's
 * controller. startQuery calls the listener's preQuery, asks mExecutor for a result, shows it on
 * the presenter when it is non-null, and reports it, even null, to postQuery.
 */
package com.ixnevik.query;

public abstract class DataQueryControl<T> {
    protected QueryLauncher<T> mLauncher;
    protected QueryExecutor<T> mExecutor;
    protected QueryPresenter<T> mPresenter;
    protected QueryListener<T> mListener;

    public DataQueryControl(QueryLauncher<T> launcher, QueryExecutor<T> executor, QueryPresenter<T> presenter) {
        mLauncher = launcher;
        launcher.setController(this);
        mExecutor = executor;
        mPresenter = presenter;
    }

    public T startQuery(Object param) {
        T result = null;
        if (mListener != null) {
            mListener.preQuery(param);
        }
        // mExecutor must be non-null here; otherwise NullPointerException is thrown after preQuery
        // has run but before postQuery.
        result = mExecutor.executeQuery(param);
        if (result != null && mPresenter != null) {
            mPresenter.showQuery(result);
        }
        if (mListener != null) {
            mListener.postQuery(result);
        }
        return result;
    }

    /**
     * Shows a result obtained elsewhere without running the executor or the listener, and does
     * nothing when no presenter is set.
     */
    public void setResultFromOuter(T t) {
        if(mPresenter != null) {
            mPresenter.showQuery(t);
        }

    }

    public void setExecutor(QueryExecutor<T> executor) {
        this.mExecutor = executor;
    }

    public void setPresenter(QueryPresenter<T> presenter) {
        this.mPresenter = presenter;
    }


    public void setQueryListener(QueryListener<T> listener) {
       this.mListener = listener;
    }

   public QueryListener<T> getQueryListener() {
        return mListener;
    }
}
