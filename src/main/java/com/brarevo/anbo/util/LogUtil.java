/*
 * Writes info-level log messages under the single tag anbo.
 */
package com.brarevo.anbo.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	private static final String TAG = "anbo";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
