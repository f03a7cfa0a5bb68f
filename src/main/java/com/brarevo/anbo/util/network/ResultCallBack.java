/*
 * Callback base with empty default hooks, so subclasses override only the outcomes they need:
 * string or JsonData success, transport IOException, message failure, or no data.
 */
package com.brarevo.anbo.util.network;

import com.brarevo.anbo.entity.JsonData;
import com.squareup.okhttp.Request;

import java.io.IOException;

public abstract class ResultCallBack {

	public void onSuccess(String string) {
	}

	public void onSuccess(JsonData data) {
	}

	public void onFailure(final Request request, final IOException e) {
	}

	public void onFail(String msg) {

	}

	public void onNoData() {

	}
}
