/*
 * Converts dp to px and px to sp with the context's display metrics, rounding to whole pixels.
 */
package com.brarevo.anbo.util;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class ScreenUtil {
	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative values to the nearest integer: 5dp at
		// density 2.75 gives 13.75 + 0.5 = 14.25, so 14.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px 转 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
