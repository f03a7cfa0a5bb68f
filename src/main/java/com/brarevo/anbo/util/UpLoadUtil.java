/*
 * Uploads a local file in two steps: it posts the desired storage key to the server's
 * vodapi/getToken endpoint to obtain an upload token and a base URL, then hands the file to the
 * Qiniu UploadManager with that token. Results reach the caller's ResultCallBack: the public URL
 * on success, or the upload error, the token request's failures, or onNoData when the token
 * response carries no data.
 */
package com.brarevo.anbo.util;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.brarevo.anbo.config.Const;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpLoadUtil {
    public void upload(final Context context, final String path, final String name, final ResultCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("savekey", name);
        OKHttpUtil.getInstance().post(context, Const.HOST + "vodapi/getToken", params, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                JSONObject object = data.getData();
                if (object != null) {
                    // optString yields an empty string for a missing field, so a response lacking
                    // token or url still reaches the upload call.
                    final String token = object.optString("token");
                    final String url = object.optString("url");
                    // A null Const.UPLOAD_HOST uses the SDK's default zone; otherwise uploads go
                    // to that single host over plain HTTP. A new manager is built for each upload.
                    UploadManager manager = Const.UPLOAD_HOST == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                            .zone(new FixedZone(new String[]{Const.UPLOAD_HOST})).useHttps(false).build());
                    manager.put(path, name, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                            if (responseInfo.isOK()) {
                                // The public address is the server-supplied base URL joined
                                // directly to the stored key, so any separator must already end
                                // the base URL.
                                callBack.onSuccess(url + key);
                            } else {
                                callBack.onFail(responseInfo.error);
                            }
                        }
                    }, null);
                } else {
                    callBack.onNoData();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                callBack.onFail(msg);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                callBack.onFailure(request, e);
            }
        });
    }
}
