package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: Sina Weibo
 * sign-in.
 */
public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(5650);
    }
}
