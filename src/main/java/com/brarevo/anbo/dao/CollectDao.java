/*
 * Eager singleton for favourites requests: setting or clearing a course's favourite state and
 * fetching the user's favourites. Both calls send the user key when a user is logged in.
 */
package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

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
		post(context, "collect/setCollect", withKey("courseid", courseId, "type", type), callBack);
	}

	public void getCollect(Context context, ResultCallBack callBack) {
		post(context, "collect/getCollect", withKey(), callBack);
	}
}
