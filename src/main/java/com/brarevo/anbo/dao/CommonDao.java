/*
 * Eager singleton for shared content requests (course tags, ads by position, banners), and none of
 * them sends the user key.
 */
package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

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
		post(context, "common/getCourseTag", params("courseid", courseId), callBack);
	}

	public void getAd(Context context, int position, ResultCallBack callBack) {
		post(context, "common/getAd", params("position", position), callBack);
	}

	public void getBanners(Context context, ResultCallBack callBack) {
		post(context, "common/getBanners", params(), callBack);
	}
}
