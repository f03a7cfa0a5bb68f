package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class CommentDao extends BaseDao {
	private static CommentDao instance = new CommentDao();

	private CommentDao() {
	}

	public static CommentDao getInstance() {
		return instance;
	}

	public void getMessageCount(Context context, ResultCallBack callBack) {
		post(context, "comment/getMessageCount", withKey(), callBack);
	}

	public void getMyComment(Context context, ResultCallBack callBack) {
		post(context, "comment/getMyComment", withKey(), callBack);
	}

	public void readComment(Context context, ResultCallBack callBack) {
		post(context, "comment/readComment", withKey(), callBack);
	}

	public void getComment(Context context, int vid, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("vid", vid);
		post(context, "comment/getComment", params, callBack);
	}

	public void addComment(Context context, int vid, String content, int rid, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("vid", vid);
		params.put("content", content);
		params.put("rid", rid);
		post(context, "comment/addComment", params, callBack);
	}
}
