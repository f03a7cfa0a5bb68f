/*
 * Eager singleton for account requests. It covers login by account or email, registration and
 * password reset by phone or email, email verification, profile edits and refreshing the cached
 * user. Each password is passed through EncryptionUtil.encodePwd before it goes into the map. Only
 * getUserInfo and setUserInfo attach the user key.
 */
package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.EncryptionUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

public class UserDao extends BaseDao {
	private static UserDao instance = new UserDao();

	private UserDao() {
	}

	public static UserDao getInstance() {
		return instance;
	}

	/**
	 * 刷新用户信息（余额等）
	 */
	public void getUserInfo(final Context context) {
		// Handles its own result: on success the returned user replaces the one in LocalData, so
		// callers pass no callback, and only onSuccess is overridden.
		post(context, "user/getUserInfo", withKey(), new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				LocalData.setUser(context, data.getBean(User.class));
			}
		});
	}

	public void login(Context context, String account, String pwd, ResultCallBack callBack) {
		post(context, "user/login", params("account", account, "password", EncryptionUtil.encodePwd(pwd)), callBack);
	}

	public void loginByEmail(Context context, String email, String pwd, ResultCallBack callBack) {
		post(context, "user/loginByEmail", params("email", email, "password", EncryptionUtil.encodePwd(pwd)), callBack);
	}

	public void isRegistered(Context context, String phone, ResultCallBack callBack) {
		post(context, "user/isRegistered", params("phone", phone), callBack);
	}

	public void resetPassword(Context context, String phone, String pwd, ResultCallBack callBack) {
		post(context, "user/resetPassword", params("phone", phone, "password", EncryptionUtil.encodePwd(pwd)), callBack);
	}

	public void isMailRegistered(Context context, String email, ResultCallBack callBack) {
		post(context, "user/isMailRegistered", params("email", email), callBack);
	}

	public void sendVerToEmail(Context context, String email, ResultCallBack callBack) {
		post(context, "user/sendVerToEmail", params("email", email), callBack);
	}

	public void validateEmail(Context context, String email, String code, ResultCallBack callBack) {
		post(context, "user/validateEmail", params("email", email, "code", code), callBack);
	}

	public void resetPasswordByMail(Context context, String email, String pwd, String code, ResultCallBack callBack) {
		// Sends the new encoded password together with the email code.
		post(context, "user/resetPasswordByMail", params("email", email, "password", EncryptionUtil.encodePwd(pwd), "code", code), callBack);
	}

	public void register(Context context, String phone, String uname, String pwd, ResultCallBack callBack) {
		post(context, "user/register", params("phone", phone, "uname", uname, "password", EncryptionUtil.encodePwd(pwd)), callBack);
	}

	/**
	 * Unlike register, this also sends the email code as "code".
	 */
	public void registerByEmail(Context context, String email, String uname, String pwd, String code, ResultCallBack callBack) {
		post(context, "user/registerByEmail", params("email", email, "uname", uname, "password", EncryptionUtil.encodePwd(pwd), "code", code), callBack);
	}

	/**
	 * Changes one profile field per call, named by key, with its new value as a string.
	 */
	public void setUserInfo(Context context, String key, String value, ResultCallBack callBack) {
		post(context, "user/setUserInfo", withKey("key", key, "value", value), callBack);
	}
}
