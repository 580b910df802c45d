/*
 * Turns login, scan-to-pay and list requests into HTTP calls through the shared HttpUtil and
 * forwards each reply to a UI callback. Each request method copies the request object's fields
 * into form parameters and posts them to the URL the request carries. It then wraps the caller's
 * UIHanderInterface in an APIService adapter that relays success and failure. One instance is kept
 * in a static field and created on first use.
 */
package com.belvavo.happyfinancing.net;

import android.content.Context;
import android.util.Log;

import com.belvavo.happyfinancing.callback.FunCarInterface;
import com.belvavo.happyfinancing.callback.HttpServiceInterface;
import com.belvavo.happyfinancing.callback.UIHanderInterface;
import com.belvavo.happyfinancing.mytool.HttpUtil;
import com.belvavo.happyfinancing.net.request.LoginTokenRequest;
import com.belvavo.happyfinancing.net.request.ScanningRequest;
import com.loopj.android.http.RequestParams;

public class FunCarApiService implements FunCarInterface {

    private final String TAG = "FunCarApiService";
    protected Context context;
    private static FunCarApiService sInstance;

    public FunCarApiService(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new FunCarApiService(context);
        }
    }

    /**
     * The first context passed in is the one kept; contexts given on later calls are ignored.
     */
    public static FunCarApiService getInstance(Context context) {
        if (sInstance == null) {
            init(context);
        }
        return sInstance;
    }

    @Override
    public void getLoginByPsd(Context c, LoginTokenRequest request, UIHanderInterface uiHanderInterface) {

        try {
            RequestParams params = new RequestParams();
            // Parameters are posted as a UTF-8 form, so values such as the password travel in the
            // request body rather than the URL.
            params.setContentEncoding("UTF-8");
            params.put("userPhone", request.getUserPhone());
            params.put("password", request.getPassword());
            HttpUtil.getInstance().post(c, request.getUrl(), params,
                    new APIService(uiHanderInterface));

        } catch (Exception e) {
            Log.i(TAG, "Exception==" + e.getMessage().toString());
        }
    }

    @Override
    public void getuserCode(Context c, ScanningRequest request, UIHanderInterface uiHanderInterface) {
        try {
            RequestParams params = new RequestParams();
            params.setContentEncoding("UTF-8");
            params.put("shopId", request.getShopId());
            params.put("userId", request.getUserId());
            HttpUtil.getInstance().post(c, request.getUrl(), params,
                    new APIService(uiHanderInterface));

        } catch (Exception e) {
            Log.i(TAG, "Exception==" + e.getMessage().toString());
        }

    }

    @Override
    public void getList(Context c, String url, UIHanderInterface uiHanderInterface) {
        Log.i("url",""+url);
        try {

            // Unlike the other two methods, this sends a GET with no parameters, so any query must
            // already be part of url.
            HttpUtil.getInstance().get(url,
                    new APIService(uiHanderInterface));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现数据返回接口
     */
    private class APIService implements HttpServiceInterface {

        private UIHanderInterface uiHanderInterface = null;

        public APIService(UIHanderInterface uiHanderInterface) {
            this.uiHanderInterface = uiHanderInterface;
        }

        @Override
        public void onSuccess(Object object) {
            try {
                // An exception thrown by the UI handler is caught and printed here, while onFaile
                // below lets one propagate back into HttpUtil's catch.
                uiHanderInterface.onSuccess(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFaile(String msg) {

            uiHanderInterface.onFaile(msg);
        }
    }
}
