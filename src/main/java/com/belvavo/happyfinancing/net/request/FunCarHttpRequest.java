/*
 * Base of the request objects: each subclass sets url and renders its parameters through toJson.
 * url is protected, so subclasses, including anonymous ones, can replace it.
 */
package com.belvavo.happyfinancing.net.request;

/**
 * Base of the API requests: each sets the url it is posted to.
 */
public abstract class FunCarHttpRequest {
    protected String url;

    public String getUrl() {
        return url;
    }

    public abstract String toJson();
}
