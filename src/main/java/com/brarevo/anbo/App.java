/*
 * Sets up process-wide services when the application starts. The preference and connection
 * singletons get the application context, then Universal Image Loader starts with its default
 * configuration and the shared display options are built. Activities and adapters rely on this
 * having run before they read preferences or load images.
 */
package com.brarevo.anbo;

import android.app.Application;

import com.brarevo.anbo.util.PreferenceUtil;
import com.brarevo.anbo.util.network.ConnectionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
    /**
     * 全局图片显示配置，ImgLoader、LoopImgs、ItemRecommend 共用
     */
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtil.getInstance().init(this);
        ConnectionUtil.getInstance().init(this);
        initImageLoader();
    }

    private void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Loading, an empty URI and a failure all show the same logo placeholder, and images are
        // cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo2)
                .showImageForEmptyUri(R.mipmap.logo2)
                .showImageOnFail(R.mipmap.logo2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
