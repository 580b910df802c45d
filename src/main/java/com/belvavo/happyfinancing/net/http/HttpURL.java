/*
 * Holds the server endpoints as constants built by appending fixed paths, some with query strings,
 * to one base URL.
 */
package com.belvavo.happyfinancing.net.http;

/**
 * 请求地址类
 */
public class HttpURL {
    // The system property funcar.url points the app at another server.
    public static final String BASEHTTPURL = System.getProperty("funcar.url", "https://203.0.113.10/funcar/");
    /**
     * The base is read once at class initialisation, so changing the property later does not
     * change these strings.
     */
    public static final String GETAPPVERSION = BASEHTTPURL+"app/version/getAppVersion?appType=android&verType=f";  //获取版本
    public static final String DOWNLOADAPP = BASEHTTPURL+"app/version/download?appType=android";  //下载新版本
    public static final String LOGIN = BASEHTTPURL + "sys/suserLogin";//登录url
    public static final String USERCODE =BASEHTTPURL + "settlement/userCode";//扫码支付url
}
