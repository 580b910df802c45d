/*
 * Login request whose url is fixed to HttpURL.LOGIN; toJson produces the phone and password as
 * path segments, not as JSON.
 */
package com.belvavo.happyfinancing.net.request;

import android.content.Context;

import com.belvavo.happyfinancing.net.http.HttpURL;

public class LoginTokenRequest extends FunCarHttpRequest {
    @Override
    public String toString() {
        return "LoginTokenRequest [userPhone=" + userPhone + ", password=" + password + "]";
    }

    @Override
    public String toJson() {
        // Example: phone 13800000000 and password 123456 give "/13800000000/123456"; a field that
        // was never set becomes the text "null".
        return "/"+userPhone+"/"+password;
    }

    private String userPhone;
    private String password;
    public LoginTokenRequest(Context context) {
        // Only the url is set here; phone and password stay null until their setters run.
        this.url = HttpURL.LOGIN;
    }
    public String getUserPhone() {
        return userPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
