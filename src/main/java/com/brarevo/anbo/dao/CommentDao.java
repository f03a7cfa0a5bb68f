package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.config.Const;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class CommentDao {
	private static CommentDao instance = new CommentDao();

	private CommentDao() {
	}

	public static CommentDao getInstance() {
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

	public void getMessageCount(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "comment/getMessageCount", withKey(), callBack);
	}

	public void getMyComment(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "comment/getMyComment", withKey(), callBack);
	}

	public void readComment(Context context, ResultCallBack callBack) {
		OKHttpUtil.getInstance().post(context, Const.HOST + "comment/readComment", withKey(), callBack);
	}

	public void getComment(Context context, int vid, ResultCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("vid", vid);
		OKHttpUtil.getInstance().post(context, Const.HOST + "comment/getComment", params, callBack);
	}

	public void addComment(Context context, int vid, String content, int rid, ResultCallBack callBack) {
		Map<String, Object> params = withKey();
		params.put("vid", vid);
		params.put("content", content);
		params.put("rid", rid);
		OKHttpUtil.getInstance().post(context, Const.HOST + "comment/addComment", params, callBack);
	}
}
