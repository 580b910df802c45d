/*
 * Carries a request's outcome to the screen. Unlike HttpServiceInterface, a failure here is an
 * Object.
 */
package com.belvavo.happyfinancing.callback;

public interface UIHanderInterface {
	/**
	 * 请求成功返回的值
	 * @param object
	 */
	void onSuccess(Object object);
	
	/**
	 * 请求失败返回的值
	 * @param message
	 */
	void onFaile(Object message);

}
