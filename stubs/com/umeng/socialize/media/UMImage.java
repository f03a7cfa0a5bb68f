package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: an image from
 * the app's resources.
 */
public class UMImage implements UMediaObject {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "image " + resId;
    }
}
