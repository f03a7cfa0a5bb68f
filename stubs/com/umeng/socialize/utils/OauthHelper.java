package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the platforms
 * authorised in this process and the user id each gave.
 */
public class OauthHelper {
    private static final Map<SHARE_MEDIA, String> uids = new HashMap<>();

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return uids.containsKey(platform);
    }

    /**
     * 授权该平台，返回其用户 id（首次授权时生成）
     */
    public static String authorize(SHARE_MEDIA platform) {
        if (!uids.containsKey(platform)) {
            uids.put(platform, UUID.randomUUID().toString().replace("-", ""));
        }
        return uids.get(platform);
    }

    /**
     * 已授权平台的用户 id，未授权为 null
     */
    public static String getUid(SHARE_MEDIA platform) {
        return uids.get(platform);
    }
}
