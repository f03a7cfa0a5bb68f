/*
 * Eager singleton for payment requests: starting Alipay or WeChat charges in two variants each,
 * listing purchases and buying a course. Every call goes through withKey, so each carries the user
 * key whenever a user is logged in.
 */
package com.brarevo.anbo.dao;

import android.content.Context;

import com.brarevo.anbo.util.network.ResultCallBack;

public class PayDao extends BaseDao {
	private static PayDao instance = new PayDao();

	private PayDao() {
	}

	public static PayDao getInstance() {
		return instance;
	}

	public void chargeNewAli(Context context, ResultCallBack callBack) {
		post(context, "pay/chargeNewAli", withKey(), callBack);
	}

	public void chargeNewAli900(Context context, ResultCallBack callBack) {
		post(context, "pay/chargeNewAli900", withKey(), callBack);
	}

	public void chargeNewWX(Context context, ResultCallBack callBack) {
		post(context, "pay/chargeNewWX", withKey(), callBack);
	}

	public void chargeNewWX900(Context context, ResultCallBack callBack) {
		post(context, "pay/chargeNewWX900", withKey(), callBack);
	}

	public void buyList(Context context, ResultCallBack callBack) {
		post(context, "pay/buyList", withKey(), callBack);
	}

	public void buy(Context context, int courseId, ResultCallBack callBack) {
		// Only buy sends a parameter besides the user key, the course id.
		post(context, "pay/buy", withKey("courseid", courseId), callBack);
	}
}
