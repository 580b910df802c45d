/*
 * Plain holder for a reply's status code and message; until they are set, code is 0 and msg is
 * null.
 */
package com.belvavo.happyfinancing.base;

/**
 * The server's reply: code 0 means success, msg says what happened.
 */
public class Model {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
