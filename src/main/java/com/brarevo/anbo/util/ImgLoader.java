/*
 * Displays an image URL in an ImageView through the Universal Image Loader singleton, with the
 * shared App.options for placeholders and caching.
 */
package com.brarevo.anbo.util;

import android.content.Context;
import android.widget.ImageView;

import com.brarevo.anbo.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal Image Loader，配置见 App.options）
 */
public class ImgLoader {
	public static void loadImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, App.options);
	}
}
