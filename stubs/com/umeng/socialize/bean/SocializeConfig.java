package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the SSO
 * handlers, one shared set for every UMSocialService, looked up by request code.
 */
public class SocializeConfig {
    private static SocializeConfig instance;
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

    public static SocializeConfig getInstance() {
        if (instance == null) {
            instance = new SocializeConfig();
        }
        return instance;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
