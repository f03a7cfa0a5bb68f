package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: a platform's
 * sign-in handler, known by the request code of its sign-in screen.
 */
public abstract class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getInstance().setSsoHandler(this);
    }

    /**
     * 替身授权不打开任何界面，没有结果要处理
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
