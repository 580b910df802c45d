/*
 * Reports a request's outcome: a result object, or a failure string.
 */
package com.belvavo.happyfinancing.callback;

public interface HttpServiceInterface {
	//请求成功的情况
	void onSuccess(Object obj);
	//请求失败的情况
	void onFaile(String obj);

}
