/*
 * Sends form POST requests through one shared OkHttpClient and hands every outcome back on the
 * main thread through a Handler. post encodes the parameters, builds the request and checks
 * connectivity first. With no connection it reports failure without touching the network;
 * otherwise it enqueues the call. A response body is read on the worker thread, then the callback
 * gets the raw string and the parsed JsonData, whose validity decides between onSuccess and a
 * toast followed by onFail.
 */
package com.brarevo.anbo.util.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.LogUtil;
import com.brarevo.anbo.util.ToastUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class OKHttpUtil {
	private static OKHttpUtil instance = new OKHttpUtil();
	private OkHttpClient client = new OkHttpClient();
	/**
	 * Bound to the main looper, so every callback below runs on the UI thread, where toasts and
	 * views may be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private OKHttpUtil() {
	}

	public static OKHttpUtil getInstance() {
		return instance;
	}

	/**
	 * 表单post，结果回调在主线程
	 */
	public void post(final Context context, String url, Map<String, Object> params, final ResultCallBack callBack) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// String.valueOf turns a null value into the text "null" instead of failing.
			builder.add(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// The request is built before the connectivity check so the failure callback can pass it
		// along.
		final Request request = new Request.Builder().url(url).post(builder.build()).build();
		if (!ConnectionUtil.getInstance().isConnection()) {
			// 无网络：提示之后照常回调失败，让刷新、加载更多能结束
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(request, new IOException("no connection"));
				}
			});
			return;
		}
		LogUtil.i("post-----" + url + " " + params);
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request request, final IOException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(request, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Read here on the worker thread because string() does blocking I/O and consumes
				// the body, so it can be read only once.
				final String body = response.body().string();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The raw-string callback runs first, for every response, before the body
						// is parsed and checked.
						callBack.onSuccess(body);
						JsonData data = new JsonData(body);
						if (data.isValidate()) {
							callBack.onSuccess(data);
						} else {
							ToastUtil.showShortToast(context, data.getMsg());
							callBack.onFail(data.getMsg());
						}
					}
				});
			}
		});
	}
}
