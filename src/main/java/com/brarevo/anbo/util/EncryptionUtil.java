/*
 * Hashing and Base64 helpers: MD5 and SHA-1 digests as lowercase hex, and Base64 text conversion
 * without line wrapping. encodePwd and getToken both delegate to MD5, while the SHA1 overloads
 * format through byte2hex. Every digest method prints and swallows exceptions and returns null
 * instead.
 */
package com.brarevo.anbo.util;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * 加密工具类
 *
 */
public class EncryptionUtil {
	/**
	 * 密码加密（md5）
	 */
	public static String encodePwd(String value) {
		return MD5(value);
	}

	// 密码加密返回的token
	public static String getToken(String psw, long time) {
		// time is appended in decimal, so psw "ab" with time 12 hashes the string "ab12".
		return MD5(psw + time);
	}

	public static String SHA1(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// The text is hashed as UTF-8, unlike MD5 below, which uses the platform default
			// charset.
			digest.update(value.getBytes("UTF-8"));
			return byte2hex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String SHA1(byte[] value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			return byte2hex(digest.digest(value));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
			// a sign-extended value.
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			// Single-digit results are left-padded, so byte 0x0A becomes "0a" and every byte
			// yields two characters.
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs;
	}

	/**
	 * base64编码
	 *
	 * @param value
	 * @return
	 */
	public static String encodeBASE64(String value) {
		return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);

	}

	public static String decodeBase64(String value) {
		if (value != null && !"".equals(value)) {
			return new String(Base64.decode(value, Base64.NO_WRAP));
		}
		return "";
	}

	/**
	 * md5加密
	 *
	 * @param value
	 * @return
	 */
	public static final String MD5(String value) {
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			byte[] btInput = value.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int before shifting, so the 0xf mask keeps only the
				// high nibble; byte -1 gives index 15, 'f'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
