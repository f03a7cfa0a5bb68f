package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: WeChat sign-in
 * and sharing.
 */
public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10086);
    }

    /**
     * 替身里同一个 handler 既发微信也发朋友圈，这里不必区分
     */
    public void setToCircle(boolean toCircle) {
    }
}
