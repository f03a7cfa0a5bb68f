package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class CommonDao extends BaseDao {
	private static CommonDao instance = new CommonDao();

	private CommonDao() {
	}

	public static CommonDao getInstance() {
		return instance;
	}

	/**
	 * courseId为-1时取热门标签
	 */
	public void getCourseTag(Context context, int courseId, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("courseid", courseId);
		post(context, "common/getCourseTag", params, callBack);
	}

	public void getAd(Context context, int position, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("position", position);
		post(context, "common/getAd", params, callBack);
	}

	public void getBanners(Context context, ResultCallBack callBack) {
		post(context, "common/getBanners", new HashMap<String, Object>(), callBack);
	}
}
