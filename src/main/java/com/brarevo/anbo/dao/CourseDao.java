/*
 * Eager singleton for course and video requests. Video detail, video URL and course lookups go
 * through withKey, so the server sees the logged-in user. Listing, paging, search and
 * recommendations send only their own parameters.
 */
package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

public class CourseDao extends BaseDao {
	private static CourseDao instance = new CourseDao();

	private CourseDao() {
	}

	public static CourseDao getInstance() {
		return instance;
	}

	public void getVideoDetail(Context context, int vid, ResultCallBack callBack) {
		post(context, "course/getVideoDetail", withKey("vid", vid), callBack);
	}

	public void getVideoUrl(Context context, Integer vid, ResultCallBack callBack) {
		post(context, "course/getVideoUrl", withKey("vid", vid), callBack);
	}

	public void getCourse(Context context, int courseId, ResultCallBack callBack) {
		post(context, "course/getCourse", withKey("courseid", courseId), callBack);
	}

	/**
	 * Sends the same cateid and page parameters as getListByPage, posted to a different path.
	 */
	public void getList(Context context, int cateId, int page, ResultCallBack callBack) {
		post(context, "course/getList", params("cateid", cateId, "page", page), callBack);
	}

	public void search(Context context, String keyword, ResultCallBack callBack) {
		post(context, "course/search", params("keyword", keyword), callBack);
	}

	public void getRecommend(Context context, ResultCallBack callBack) {
		post(context, "course/getRecommend", params(), callBack);
	}

	public void getListByPage(Context context, int cateId, int page, ResultCallBack callBack) {
		post(context, "course/getListByPage", params("cateid", cateId, "page", page), callBack);
	}
}
