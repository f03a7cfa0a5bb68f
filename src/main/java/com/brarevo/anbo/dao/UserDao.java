package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.EncryptionUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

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
		post(context, "user/getUserInfo", withKey(), new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				LocalData.setUser(context, data.getBean(User.class));
			}
		});
	}

	public void login(Context context, String account, String pwd, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("account", account);
		params.put("password", EncryptionUtil.encodePwd(pwd));
		post(context, "user/login", params, callBack);
	}

	public void loginByEmail(Context context, String email, String pwd, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("email", email);
		params.put("password", EncryptionUtil.encodePwd(pwd));
		post(context, "user/loginByEmail", params, callBack);
	}

	public void isRegistered(Context context, String phone, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		post(context, "user/isRegistered", params, callBack);
	}

	public void resetPassword(Context context, String phone, String pwd, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("password", EncryptionUtil.encodePwd(pwd));
		post(context, "user/resetPassword", params, callBack);
	}

	public void isMailRegistered(Context context, String email, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("email", email);
		post(context, "user/isMailRegistered", params, callBack);
	}

	public void sendVerToEmail(Context context, String email, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("email", email);
		post(context, "user/sendVerToEmail", params, callBack);
	}

	public void validateEmail(Context context, String email, String code, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("email", email);
		params.put("code", code);
		post(context, "user/validateEmail", params, callBack);
	}

	public void resetPasswordByMail(Context context, String email, String pwd, String code, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("email", email);
		params.put("password", EncryptionUtil.encodePwd(pwd));
		params.put("code", code);
		post(context, "user/resetPasswordByMail", params, callBack);
	}

	public void register(Context context, String phone, String uname, String pwd, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("uname", uname);
		params.put("password", EncryptionUtil.encodePwd(pwd));
		post(context, "user/register", params, callBack);
	}

	public void registerByEmail(Context context, String email, String uname, String pwd, String code, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("email", email);
		params.put("uname", uname);
		params.put("password", EncryptionUtil.encodePwd(pwd));
		params.put("code", code);
		post(context, "user/registerByEmail", params, callBack);
	}

	public void setUserInfo(Context context, String key, String value, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("key", key);
		params.put("value", value);
		post(context, "user/setUserInfo", params, callBack);
	}
}
