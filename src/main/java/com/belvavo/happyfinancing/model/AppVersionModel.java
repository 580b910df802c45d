/*
 * Gson target for an app-version reply. It holds the Model fields plus a nested appVersion object
 * that maps onto AppVersion. All AppVersion fields, versionCode and isMust included, are Strings,
 * so a caller that compares versions or checks the flag must parse them first.
 */
package com.belvavo.happyfinancing.model;

import com.belvavo.happyfinancing.base.Model;

public class AppVersionModel extends Model {
    /**
     * Null when the reply has no appVersion key.
     */
    private AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Fields are matched to JSON keys by name. For example, a JSON versionCode of 12 should arrive
     * here as the String "12".
     */
    public static class AppVersion {
        private String appType;
        private String createTime;
        private String isMust;
        private String versionCode;
        private String versionName;

        /**
         * Public no-argument constructor, so an instance can be created with every field null and
         * then filled through the setters.
         */
        public AppVersion() {

        }

        public String getAppType() {
            return appType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsMust() {
            return isMust;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsMust(String isMust) {
            this.isMust = isMust;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
