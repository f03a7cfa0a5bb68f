/*
 * Eager singleton over the private "config" SharedPreferences, storing boolean settings such as
 * launchAnim and indicator.
 */
package com.brarevo.anbo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置项的存取（SharedPreferences）
 */
public class PreferenceUtil {
	private SharedPreferences sp;

	private static PreferenceUtil preferenceUtil = new PreferenceUtil();

	private PreferenceUtil() {
	}

	public static PreferenceUtil getInstance() {
		return preferenceUtil;
	}

	/**
	 * App 启动时调用
	 */
	public void init(Context context) {
		// Must run before any get or set, since sp stays null until then, and App.onCreate calls
		// it.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		// apply writes to disk asynchronously, though later reads in this process see the new
		// value at once.
		sp.edit().putBoolean(key, value).apply();
	}
}
