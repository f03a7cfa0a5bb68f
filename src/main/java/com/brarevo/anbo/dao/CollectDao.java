package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.config.Const;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class CollectDao {
	private static CollectDao instance = new CollectDao();

	private CollectDao() {
	}

	public static CollectDao getInstance() {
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

	/**
	 * type：1收藏，0取消收藏
	 */
	public void setCollect(Context context, int courseId, int type, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("courseid", courseId);
		params.put("type", type);
		OKHttpUtil.getInstance().post(context, Const.HOST + "collect/setCollect", params, callBack);
	}

	public void getCollect(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "collect/getCollect", withKey(), callBack);
	}
}
