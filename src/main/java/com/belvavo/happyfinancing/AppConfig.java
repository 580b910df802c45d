/*
 * Holds the logged-in User in a static field shared across the app's process; getUser unwraps its
 * inner item and returns null while nobody is logged in.
 */
package com.belvavo.happyfinancing;

import com.belvavo.happyfinancing.login.model.User;

public class AppConfig {
	
	private static User mUser = null;
	
	private static User.UserItem user = null;


	public static User getmUser() {
		return mUser;
	}

	public static void setmUser(User mUser) {
		AppConfig.mUser = mUser;
	}
	public static User.UserItem getUser() {
		User user=getmUser();
		if(user!=null){
			return user.getUser();
		} else {
			return null;
		}
	}

	public static void userClear() {
		mUser=null;
	}

}
