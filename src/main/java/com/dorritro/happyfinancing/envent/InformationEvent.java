/*
 * Plain message posted on the EventBus, made of a text tag, a numeric code and a flag, each
 * settable after construction.
 */
package com.dorritro.happyfinancing.envent;

public class InformationEvent {

    private String message;

    /**
     * For the "brokennetwork" message, MainActivity reads 200 as network restored and 400 as
     * network lost.
     */
    private int code;

    private boolean flag;

    public InformationEvent(String message, int code, boolean flag) {
        this.message = message;
        this.code = code;
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
