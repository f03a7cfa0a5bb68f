package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.config.Const;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class CourseDao {
	private static CourseDao instance = new CourseDao();

	private CourseDao() {
	}

	public static CourseDao getInstance() {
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

	public void getVideoDetail(Context context, int vid, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("vid", vid);
		OKHttpUtil.getInstance().post(context, Const.HOST + "course/getVideoDetail", params, callBack);
	}

	public void getVideoUrl(Context context, Integer vid, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("vid", vid);
		OKHttpUtil.getInstance().post(context, Const.HOST + "course/getVideoUrl", params, callBack);
	}

	public void getCourse(Context context, int courseId, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("courseid", courseId);
		OKHttpUtil.getInstance().post(context, Const.HOST + "course/getCourse", params, callBack);
	}

	public void getList(Context context, int cateId, int page, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("cateid", cateId);
		params.put("page", page);
		OKHttpUtil.getInstance().post(context, Const.HOST + "course/getList", params, callBack);
	}

	public void search(Context context, String keyword, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("keyword", keyword);
		OKHttpUtil.getInstance().post(context, Const.HOST + "course/search", params, callBack);
	}

	public void getRecommend(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "course/getRecommend", new HashMap<String, Object>(), callBack);
	}

	public void getListByPage(Context context, int cateId, int page, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("cateid", cateId);
		params.put("page", page);
		OKHttpUtil.getInstance().post(context, Const.HOST + "course/getListByPage", params, callBack);
	}
}
