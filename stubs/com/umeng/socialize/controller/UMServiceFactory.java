package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: makes the
 * UMSocialService.
 */
public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
