package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.config.Const;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * DAO共用：带userkey的参数，以及向服务器地址发请求
 */
abstract class BaseDao {

	// 已登录时带上userkey
	protected Map<String, Object> withKey() {
		Map<String, Object> params = new HashMap<>();
		if (LocalData.user != null) {
			params.put("userkey", LocalData.user.getUserkey());
		}
		return params;
	}

	protected void post(Context context, String path, Map<String, Object> params, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + path, params, callBack);
	}
}
