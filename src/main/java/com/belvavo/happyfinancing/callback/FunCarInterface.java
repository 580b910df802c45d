/*
 * Declares the app's network calls. Each takes a Context and its request data, and reports the
 * outcome through a UIHanderInterface callback.
 */
package com.belvavo.happyfinancing.callback;

import android.content.Context;

import com.belvavo.happyfinancing.net.request.LoginTokenRequest;
import com.belvavo.happyfinancing.net.request.ScanningRequest;

public interface FunCarInterface {

	/**
	 * 登陆
	 */
	void getLoginByPsd(Context context, LoginTokenRequest requestModel,
			UIHanderInterface callback);

	/**
	 * Requests the given url and passes the outcome to callback.
	 */
	void getList(Context context, String url,
			UIHanderInterface callback) ;
	/**
	 * 获取userCode
	 * @param context
	 * @param requestModel
	 * @param callback
	 */
	void getuserCode(Context context,ScanningRequest requestModel,
			UIHanderInterface callback) ;

}
