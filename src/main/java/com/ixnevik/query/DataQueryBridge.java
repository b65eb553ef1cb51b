/*
 * Sits between a QuerySponsor and the real QueryExecutor: the constructor installs the bridge as
 * the sponsor's executor. Each executeQuery call then runs the listener's preQuery, delegates to
 * mExecutor, shows non-null results on the presenter and passes the result, even null, to
 * postQuery. Executor, presenter and listener can be replaced later through the setters.
 */
package com.ixnevik.query;

public abstract class DataQueryBridge<T> implements QueryExecutor<T> {
    protected QuerySponsor<T> mSponsor;
    protected QueryExecutor<T> mExecutor;
    protected QueryPresenter<T> mPresenter;
    protected QueryListener<T> mListener;

    public DataQueryBridge(QuerySponsor<T> sponsor, QueryExecutor<T> executor, QueryPresenter<T> presenter) {
        sponsor.setExecutor(this);
        mSponsor = sponsor;
        mExecutor = executor;
        mPresenter = presenter;
    }

    @Override
    public T executeQuery(Object param) {
        T result = null;
        if (mListener != null) {
            mListener.preQuery(param);
        }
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
     * Needs a presenter: with mPresenter null this throws NullPointerException. A null t is passed
     * to showQuery unchanged, and neither the executor nor the listener runs.
     */
    public void setResultFromOuter(T t) {
        mPresenter.showQuery(t);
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
