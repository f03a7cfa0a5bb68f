/*
 * Checks strings against regular expressions; a null argument throws NullPointerException.
 */
package com.brarevo.anbo.util;

/**
 * 格式校验
 */
public class ValidateUtil {
	/**
	 * 是否是邮箱
	 */
	public static boolean isMail(String string) {
		return string.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 是否是大陆手机号：11位，1[3-9]开头
	 */
	public static boolean isPhone(String string) {
		return string.matches("^1[3-9]\\d{9}$");
	}
}
