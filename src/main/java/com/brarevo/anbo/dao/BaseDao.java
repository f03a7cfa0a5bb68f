/*
 * Shared helpers for the server DAOs: building a parameter map, adding the logged-in user's key,
 * and posting to a path under Const.HOST through OKHttpUtil.
 */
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

	// 参数按键、值依次给出
	protected Map<String, Object> params(Object... keyValues) {
		Map<String, Object> params = new HashMap<>();
		// Arguments pair up as key then value, e.g. ("cateid", 3, "page", 1) gives {cateid=3,
		// page=1}. Keys must be Strings and the count even, or the cast or the i + 1 index fails.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	// 已登录时带上userkey
	protected Map<String, Object> withKey(Object... keyValues) {
		Map<String, Object> params = params(keyValues);
		// When logged out, the request still goes out, just without userkey.
		if (LocalData.user != null) {
			params.put("userkey", LocalData.user.getUserkey());
		}
		return params;
	}

	protected void post(Context context, String path, Map<String, Object> params, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + path, params, callBack);
	}
}
