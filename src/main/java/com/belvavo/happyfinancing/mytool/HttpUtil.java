/*
 * Wraps one shared AsyncHttpClient to send GET and POST requests and turn each reply into a
 * callback on an HttpServiceInterface. A reply with status 200 is decoded as UTF-8 text and passed
 * to onSuccess. A failed reply goes to onFaile, either as its body text or, when there is no
 * status or body, as a fixed network-error message. Callers normally go through getInstance, so
 * every request shares the same client and its 30-second timeout.
 */
package com.belvavo.happyfinancing.mytool;

import android.content.Context;
import android.util.Log;

import com.belvavo.happyfinancing.callback.HttpServiceInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 网络请求的一个工具类
 */
public class HttpUtil {
    private static String TAG = HttpUtil.class.getSimpleName();
    public static int STATUSCODE = 500;
    /**
     * Created with the instance, so the timeout set in the constructor applies to every request
     * made through this object.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private static HttpUtil httpUtil;

    public HttpUtil() {
        // 设置请求超时时间
        client.setTimeout(30 * 1000);
    }

    public static HttpUtil getInstance() {
        // Created lazily on the first call; later calls return the same object and its client.
        if (httpUtil == null)
            httpUtil = new HttpUtil();
        return httpUtil;
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    public void get(String url, final HttpServiceInterface serviceInterface) {
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Only exactly 200 reaches the callback; any other success status, such as 204,
                // ends here with no call to serviceInterface.
                if (statusCode == 200) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        serviceInterface.onSuccess(ret);

                    } catch (Exception e) {
                        // If decoding or the callback itself throws, the error is only printed and
                        // the caller receives neither onSuccess nor onFaile.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                try {

                    // Status 0 or a missing body means no usable HTTP reply came back, so a fixed
                    // message is sent instead of trying to decode a body.
                    if (statusCode == 0 || responseBody == null) {
                        serviceInterface.onFaile("网络异常,请检查网络状况");
                    } else {
                        String ret = new String(responseBody, "UTF-8");
                        serviceInterface.onFaile(ret);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void post(Context context, String url, RequestParams params,
                     final HttpServiceInterface serviceInterface) {
        // The URL is logged before sending; the context argument is not used by this method.
        Log.e(TAG, "request[" + url + "]");
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Log.d(TAG, "statusCode=" + statusCode);
                if (statusCode == 200) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        Log.e(TAG, "response=" + ret);
                        serviceInterface.onSuccess(ret);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception[" + e.getMessage()
                                + "]");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.d(TAG, "statusCode=" + statusCode);
                try {
                    if (statusCode == 0 || responseBody == null) {
                        serviceInterface.onFaile("网络异常,请检查网络状况");
                    } else {
                        String ret = new String(responseBody, "UTF-8");
                        serviceInterface.onFaile(ret);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception[" + e.getMessage() + "]");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

        });
    }

}
