/*
 * Carries the shop and user ids for the scan-to-pay request and points its URL at the USERCODE
 * endpoint when constructed.
 */
package com.belvavo.happyfinancing.net.request;

import com.belvavo.happyfinancing.net.http.HttpURL;

public class ScanningRequest extends FunCarHttpRequest {
    @Override
    public String toString() {
        return "ScanningRequest [shopId=" + shopId + ", userId=" + userId + "]";
    }

    @Override
    public String toJson() {
        // Returns a path suffix, not JSON: shopId 7 and userId 9 give "/7/9", and an unset id
        // appears as "null".
        return "/"+shopId+"/"+userId;
    }

    private String shopId;
    private String userId;
    public ScanningRequest() {
        this.url = HttpURL.USERCODE;
    }
    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
