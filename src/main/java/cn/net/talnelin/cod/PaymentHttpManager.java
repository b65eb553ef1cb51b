/*
 * Sends one object as a GBK form POST to a fixed payment endpoint on a background thread and
 * returns the parsed reply through a Listener. request checks connectivity and stores the request
 * and target type; startRequest then calls onPreSubmit and starts a worker that posts "reqdata="
 * plus the JSON, records the body and a result code, and messages mHandler. The handler parses the
 * body into T or SignOutResponseVO and calls onPostSubmit. mRequest, mResult and
 * mNetworkResultType are shared instance fields, so a new request issued before the last callback
 * reuses them.
 */
package cn.net.talnelin.cod;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.net.UrlManager;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.JsonUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PaymentHttpManager<T> {
    private final String TAG = "cn.net.talnelin.cod.PayManager";
    private final String URL = UrlManager.toServer("http://203.0.113.10/expresscod.htm");
    /**
     * Shared by every instance, with a 15 s connect timeout and a 30 s read timeout set once in
     * the static block.
     */
    private static DefaultHttpClient sHttpClient;
    private Object mRequest;
    private Listener<T> mListener;
    /**
     * 200 and 404 mirror the HTTP status, 4000 marks any other status or a null response, and 3000
     * marks an exception.
     */
    private int mNetworkResultType;
    private Class<T> classOfT;
    private String mResult = "";

    static {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15 * 1000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
        sHttpClient = new DefaultHttpClient(httpParameters);
    }

    public interface Listener<T> {

        public void onPreSubmit();

        public void onPostSubmit(T response, int resultType,
                                 SignOutResponseVO errorResponse);
    }

    public void setHttpListener(Listener<T> listener) {
        mListener = listener;
    }

    /**
     * Throws before touching any state when no active network is found, so onPreSubmit is not
     * called in that case. Resetting mResult matters because the worker only writes it on HTTP
     * 200.
     */
    public void request(final Object request, final Class<T> response)
            throws NetworkUnavailableException {

        if (!NetUtils.hasActiveNetwork(GlobalVariable.getContext())) {
            throw new NetworkUnavailableException();
        }

        mRequest = request;
        classOfT = response;
        mResult = "";
        startRequest();
    }

    private void startRequest() {
        Thread thread = new Thread() {
            public void run() {
                int statusCode = 0;
                try {
                    HttpPost httpPost = new HttpPost(URL);
                    httpPost.setHeader(HTTP.CONTENT_TYPE,
                            "application/x-www-form-urlencoded;charset=GBK");
                    String json = JsonUtils.toJsonIgnoreNull(mRequest);
                    Log.d(TAG, "reqdata=" + json);

                    // With empty JSON no entity is set, and the POST goes out without a body.
                    if (!StringUtils.isEmpty(json)) {
                        StringEntity se = new StringEntity("reqdata=" + json,
                                "GBK");
                        httpPost.setEntity(se);
                    }

                    HttpResponse httpResponse = sHttpClient.execute(httpPost);

                    if (httpResponse != null) {
                        statusCode = httpResponse.getStatusLine()
                                .getStatusCode();
                        if (statusCode == HttpStatus.SC_OK) {
                            HttpEntity entity = httpResponse.getEntity();
                            mResult = EntityUtils.toString(entity, "GBK");
                            mNetworkResultType = HttpStatus.SC_OK;

                        } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                            mNetworkResultType = HttpStatus.SC_NOT_FOUND;
                        } else {
                            mNetworkResultType = 4000;
                        }
                    } else {
                        mResult = "";
                        mNetworkResultType = 4000;
                    }
                } catch (Exception e) {
                    mNetworkResultType = 3000;
                    LogUtils.e(TAG, e);
                } finally {
                    LogUtils.i(TAG, "response = " + mResult + " statusCode = "
                            + statusCode);
                    // Sent from finally so the listener hears back on success, on an error status
                    // and on an exception alike.
                    mHandler.sendEmptyMessage(0);
                }
            }
        };

        // Called on the caller's thread before the worker starts, so it always comes before
        // onPostSubmit.
        if (mListener != null) {
            mListener.onPreSubmit();
        }
        thread.start();
    }

    /**
     * Built with the no-argument constructor, it binds to the Looper of the thread that constructs
     * this instance, so that thread must have one, and onPostSubmit runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mListener != null) {
                // A non-empty body is only stored on HTTP 200, so resultType is 200 on this
                // branch; every failure path reaches the else with both T and errorResponse null.
                if (!StringUtils.isEmpty(mResult)) {
                    T t = JsonUtils.fromJson(mResult, classOfT);
                    Log.d(TAG, "response=" + mResult);
                    // A reply that fails to parse as T, or that contains the exact text
                    // {"response_code":"30"}, is parsed again as SignOutResponseVO and passed as
                    // errorResponse with T null; if that parse also yields null, both objects are
                    // null.
                    if (t == null
                            || mResult
                            .contains("{\"response_code\":\"30\"}")) {
                        SignOutResponseVO erroResponse = JsonUtils.fromJson(
                                mResult, SignOutResponseVO.class);
                        if (erroResponse != null) {
                            mListener.onPostSubmit(null, mNetworkResultType,
                                    erroResponse);
                        } else {
                            mListener.onPostSubmit(null, mNetworkResultType,
                                    null);
                        }
                    } else {
                        mListener.onPostSubmit(t, mNetworkResultType, null);
                    }
                } else {
                    mListener.onPostSubmit(null, mNetworkResultType, null);
                }
            }
        }
    };
}
