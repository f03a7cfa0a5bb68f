package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: sign-in and
 * sharing. No platform is contacted: authorisation succeeds at once with a user id made here, and a
 * share is only written to the log. Listeners are called on the caller's thread.
 */
public class UMSocialService {
    private String shareContent;
    private UMediaObject shareMedia;

    public SocializeConfig getConfig() {
        return SocializeConfig.getInstance();
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMediaObject shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Bundle value = new Bundle();
        value.putString(idKey(platform), OauthHelper.authorize(platform));
        value.putString("access_token", UUID.randomUUID().toString());
        listener.onComplete(value, platform);
    }

    /**
     * 未授权的平台回 -101 和 null
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        String uid = OauthHelper.getUid(platform);
        if (uid == null) {
            listener.onComplete(-101, null);
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put(idKey(platform), uid);
        info.put("nickname", platform + "用户" + uid.substring(0, 6));
        listener.onComplete(200, info);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        Log.i("UMSocial", "share to " + platform + ": " + shareContent + " " + shareMedia);
        listener.onComplete(platform, 200, new SocializeEntity());
    }

    /**
     * 微信和 QQ 用 openid，其余平台用 uid
     */
    private static String idKey(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                || platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "openid" : "uid";
    }
}
