/*
 * Stores and reads a few user settings (phone, password string, guide flag, notification-click
 * flag and a message) in one named SharedPreferences file. Each getter and setter goes through
 * getSettingNamePreferences, which takes the cached instance from getSharedPreferences, so they
 * all share one instance per file name for the life of the process. Setters write with commit, so
 * the write finishes before the call returns. Getters return an empty string or false when a key
 * was never written.
 */
package com.belvavo.happyfinancing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.belvavo.happyfinancing.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class PreferencesUtil {
	/**
	 * Holds one SharedPreferences per file name. It is filled lazily by getSharedPreferences and
	 * never cleared.
	 */
	private static final Map<String, SharedPreferences> sharedPreferencesMap = new HashMap<String, SharedPreferences>();

	private static final String SAVE_USER_PHONE = "user_phone";
	private static final String SAVE_USER_PASSWORD = "user_psd";
	private static final String IS_START_GUIDE = "is_start_guide";
	private static final String IS_Notification_Click = "is_notification_click";
	private static final String MESSAGE = "Message";

	public static String getUserPhoneByPreferences() {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		return sharedPreferences.getString(SAVE_USER_PHONE, "");
	}

	public static void setUserPhoneToPreferences(String info) {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SAVE_USER_PHONE, info);
		// Each setter opens its own editor and commits one key, so two setter calls mean two
		// separate disk writes.
		editor.commit();
	}

	public static String getUserPsdByPreferences() {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		return sharedPreferences.getString(SAVE_USER_PASSWORD, "");
	}

	public static void setUserPsdToPreferences(String info) {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SAVE_USER_PASSWORD, info);
		editor.commit();
	}

	public static Boolean getStartGuideByPreferences() {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		// The primitive default false is autoboxed, so this Boolean is never null even on first
		// launch.
		return sharedPreferences.getBoolean(IS_START_GUIDE, false);
	}

	public static void setStartGuideToPreferences(boolean value) {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_START_GUIDE, value);
		editor.commit();
	}
    public static Boolean getNotificationToPreferences() {

        SharedPreferences sharedPreferences = getSettingNamePreferences();
        return sharedPreferences.getBoolean(IS_Notification_Click, false);
    }

    public static void setNotificationToPreferences(boolean value) {

        SharedPreferences sharedPreferences = getSettingNamePreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_Notification_Click, value);
        editor.commit();
    }


	public static void setMessageToPreferences(String  message) {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(MESSAGE, message);
		editor.commit();
	}
	public static String getMessageToPreferences() {

		SharedPreferences sharedPreferences = getSettingNamePreferences();
		return sharedPreferences.getString(MESSAGE,"");
	}

	/**
	 * 获取配置信息存储实例方法入口
	 */
	public static SharedPreferences getSettingNamePreferences() {
		// Every accessor above uses the "happy_clean" file. getSettingPreferences opens a separate
		// "appGame" file, so keys written through one are not seen through the other.
		return getSharedPreferences(MyApplication.getApplication(), "happy_clean",
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取配置信息存储实例方法入口
	 */
	public static SharedPreferences getSettingPreferences() {
		return getSharedPreferences(MyApplication.getApplication(), "appGame",
				Context.MODE_PRIVATE);
	}

	/**
	 * 实现preferences数据存储的封装方法
	 * 按名称缓存实例；mode 参数不参与选择打开模式
	 */
	public static SharedPreferences getSharedPreferences(Context ctx,
														  String name, int mode) {
		// The lookup uses the name only. The first call for a name fixes the instance, and later
		// calls with another ctx or mode get the same cached object.
		SharedPreferences sharedPreferences = sharedPreferencesMap.get(name);
		if (sharedPreferences == null) {
			// On API level 11 and above, the file is opened in multi-process mode, so it can be
			// reloaded after another process changes it. On older levels, plain private mode is
			// used.
			if (android.os.Build.VERSION.SDK_INT > 10)
				sharedPreferences = ctx.getSharedPreferences(name,
						Context.MODE_MULTI_PROCESS);
			else
				sharedPreferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
			sharedPreferencesMap.put(name, sharedPreferences);
		}
		return sharedPreferences;

	}
}
