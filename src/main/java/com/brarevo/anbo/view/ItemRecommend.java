/*
 * A recommended-course tile that inflates a layout holding an image and a caption. setData fills
 * both from a Course: it hands the cover URL to the shared ImageLoader singleton with the app-wide
 * App.options, and puts the title in the caption.
 */
package com.brarevo.anbo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarevo.anbo.App;
import com.brarevo.anbo.R;
import com.brarevo.anbo.entity.Course;

/**
 * 推荐课程条目，展示图片和名称
 */
public class ItemRecommend extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    private Course mCourse;
    private Context context;

    public ItemRecommend(Context context) {
        this(context, null);
        this.context = context;
    }

    public ItemRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation happens in the constructor, so imageView and textView exist before setData can
        // be called.
        init(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_view_recommend, this);
        imageView = (ImageView) view.findViewById(R.id.item_view_recommend_img);
        textView = (TextView) view.findViewById(R.id.item_view_recommend_text);
    }

    /**
     * 绑定数据
     *
     * @param course
     */
    public void setData(Course course) {
        // The course must be non-null. The image is loaded asynchronously by Universal Image
        // Loader, so it may appear after the caption text.
        ImageLoader.getInstance().displayImage(course.getCoverpage(), imageView, App.options);
        textView.setText(course.getTitle());
    }
}
