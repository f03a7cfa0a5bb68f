package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.config.Const;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class PayDao {
	private static PayDao instance = new PayDao();

	private PayDao() {
	}

	public static PayDao getInstance() {
		return instance;
	}

	// 已登录时带上userkey
	private Map<String, Object> withKey() {
		Map<String, Object> params = new HashMap<>();
		if (LocalData.user != null) {
			params.put("userkey", LocalData.user.getUserkey());
		}
		return params;
	}

	public void chargeNewAli(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "pay/chargeNewAli", withKey(), callBack);
	}

	public void chargeNewAli900(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "pay/chargeNewAli900", withKey(), callBack);
	}

	public void chargeNewWX(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "pay/chargeNewWX", withKey(), callBack);
	}

	public void chargeNewWX900(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "pay/chargeNewWX900", withKey(), callBack);
	}

	public void buyList(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "pay/buyList", withKey(), callBack);
	}

	public void buy(Context context, int courseId, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("courseid", courseId);
		OKHttpUtil.getInstance().post(context, Const.HOST + "pay/buy", params, callBack);
	}
}
