/*
 * A title bar that inflates a layout with a left image, a centred title, and a right image and
 * right text. XML attributes choose the icons and texts when the bar is built. A tap on the left
 * image finishes the hosting Activity. Taps on either right-hand view go to one
 * OnRightClickListener. setRightImg and setRightText swap which right-hand view is shown, so only
 * one of them is visible after either call.
 */
package com.brarevo.anbo.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;

/**
 * 顶部标题栏组件
 */

public class TopBar extends LinearLayout implements View.OnClickListener {

    private ImageView leftImg;
    private ImageView rightImg;
    private TextView centerText;
    private TextView rightText;
    private OnRightClickListener onRightClickListener;

    private Context context;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read by index: 0 is the left icon, 2 the right icon, 1 the title and 3
     * the right text. Icon ids of 0 mean no icon and leave that ImageView's visibility unchanged.
     */
    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar, defStyleAttr, 0);
        int leftId, rightId;
        String title, rightTxt;
        leftId = typedArray.getResourceId(0, 0);
        rightId = typedArray.getResourceId(2, 0);
        title = typedArray.getString(1);
        rightTxt = typedArray.getString(3);
        typedArray.recycle();
        if (leftId != 0) {
            leftImg.setImageResource(leftId);
            leftImg.setVisibility(VISIBLE);
        }
        if (rightId != 0) {
            rightImg.setImageResource(rightId);
            rightImg.setVisibility(VISIBLE);
        }
        // A missing string attribute yields null, which leaves the TextView empty.
        centerText.setText(title);
        rightText.setText(rightTxt);
    }

    /**
     * 设置标题栏组件中的常用组件
     *
     * @param context
     */
    private void init(Context context) {
        // The context is kept so that onClick can cast it to an Activity when the back image is
        // tapped.
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_topbar, this);
        leftImg = (ImageView) view.findViewById(R.id.topBar_leftImg);
        centerText = (TextView) view.findViewById(R.id.topBar_title);
        rightImg = (ImageView) view.findViewById(R.id.topBar_rightImg);
        rightText = (TextView) view.findViewById(R.id.topBar_rightText);
        // All three clickable children share this view as their listener, and onClick tells them
        // apart by view id.
        leftImg.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击返回按钮
            case R.id.topBar_leftImg:
                ((Activity) context).finish();
                break;
            case R.id.topBar_rightText:
            case R.id.topBar_rightImg:
                // With no listener registered, taps on the right side are ignored.
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick();
                }
                break;
            default:
                break;
        }
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * 设置右侧为图片资源
     *
     * @param idRes
     */
    public void setRightImg(int idRes) {
        // Showing the image also hides the text, so the two right-hand views are mutually
        // exclusive after this call.
        rightImg.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightImg.setImageResource(idRes);
    }

    /**
     * 设置右侧为文字资源
     *
     * @param text
     */
    public void setRightText(String text) {
        // The mirror of setRightImg: the text becomes visible and the image is hidden.
        rightImg.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    public void setTitleText(String titleStr) {
        centerText.setText(titleStr);
    }
}
