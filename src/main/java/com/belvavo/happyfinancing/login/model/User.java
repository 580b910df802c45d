/*
 * Gson target for the login reply. The code and msg that the login screen checks come from Model,
 * and the nested user object maps onto UserItem. Every UserItem field, including createTime, is
 * kept as a raw String.
 */
package com.belvavo.happyfinancing.login.model;

import com.belvavo.happyfinancing.base.Model;

public class User extends Model {
    /**
     * Stays null when the JSON has no user key, because Gson leaves absent fields unset.
     */
    private UserItem user;

    public UserItem getUser() {
        return user;
    }

    public void setUser(UserItem user) {
        this.user = user;
    }

    /**
     * Gson fills these fields by matching JSON keys to field names. A key that is missing leaves
     * its field null, and ids such as shopId stay strings, not numbers.
     */
    public static class UserItem {
        private String userId;
        private String userPhone;
        private String shopId;
        private String userRole;
        private String createTime;



        public String getUserId() {
            return userId;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserRole() {
            return userRole;
        }

        public String getShopId() {
            return shopId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }


    }
}
