package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.Map;

public class CollectDao extends BaseDao {
	private static CollectDao instance = new CollectDao();

	private CollectDao() {
	}

	public static CollectDao getInstance() {
		return instance;
	}

	/**
	 * type：1收藏，0取消收藏
	 */
	public void setCollect(Context context, int courseId, int type, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("courseid", courseId);
		params.put("type", type);
		post(context, "collect/setCollect", params, callBack);
	}

	public void getCollect(Context context, ResultCallBack callBack) {
		post(context, "collect/getCollect", withKey(), callBack);
	}
}
