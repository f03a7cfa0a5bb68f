/*
 * Keeps login state in static fields shared across the app and mirrors the user into the cache
 * under the key "user". setUser stores and caches the user; loginOut clears it and resets the
 * message count.
 */
package com.brarevo.anbo;

import android.content.Context;

import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.FileUtil;

public class LocalData {
    public static User user;
    public static boolean addCollect;
    public static int newMsgCount;

    public static boolean canUseLL;

    public static void setUser(Context context,User user) {
        LocalData.user = user;
        LocalData.addCollect = true;
        FileUtil.saveToCache(context,"user",user);
    }

    public static void loginOut(Context context) {
        LocalData.user = null;
        LocalData.newMsgCount = 0;
        FileUtil.saveToCache(context,"user",null);
    }

}
