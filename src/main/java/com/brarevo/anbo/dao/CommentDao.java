/*
 * Eager singleton for comment requests: the message count, the user's own comments, marking them
 * read, listing a video's comments and adding one.
 */
package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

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
		// The only call here built with params instead of withKey, so listing comments sends no
		// userkey.
		post(context, "comment/getComment", params("vid", vid), callBack);
	}

	public void addComment(Context context, int vid, String content, int rid, ResultCallBack callBack) {
		post(context, "comment/addComment", withKey("vid", vid, "content", content, "rid", rid), callBack);
	}
}
