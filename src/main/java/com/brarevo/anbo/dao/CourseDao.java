package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class CourseDao extends BaseDao {
	private static CourseDao instance = new CourseDao();

	private CourseDao() {
	}

	public static CourseDao getInstance() {
		return instance;
	}

	public void getVideoDetail(Context context, int vid, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("vid", vid);
		post(context, "course/getVideoDetail", params, callBack);
	}

	public void getVideoUrl(Context context, Integer vid, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("vid", vid);
		post(context, "course/getVideoUrl", params, callBack);
	}

	public void getCourse(Context context, int courseId, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("courseid", courseId);
		post(context, "course/getCourse", params, callBack);
	}

	public void getList(Context context, int cateId, int page, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("cateid", cateId);
		params.put("page", page);
		post(context, "course/getList", params, callBack);
	}

	public void search(Context context, String keyword, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("keyword", keyword);
		post(context, "course/search", params, callBack);
	}

	public void getRecommend(Context context, ResultCallBack callBack) {
		post(context, "course/getRecommend", new HashMap<String, Object>(), callBack);
	}

	public void getListByPage(Context context, int cateId, int page, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("cateid", cateId);
		params.put("page", page);
		post(context, "course/getListByPage", params, callBack);
	}
}
