/*
 * Shows an inflated share panel at the bottom of the screen and turns taps on its seven views into
 * a single index callback. init tags each view with its array position and routes every click to
 * onClick. onClick forwards the index to the listener set with setOnClickListener and then
 * dismisses.
 */
package com.brarevo.anbo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private OnShareClickListener shareClickListener;

    public ShareDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_share, null);
        LinearLayout wx = (LinearLayout) view.findViewById(R.id.view_share_wx);
        LinearLayout friend = (LinearLayout) view.findViewById(R.id.view_share_friend);
        LinearLayout sina = (LinearLayout) view.findViewById(R.id.view_share_sina);
        LinearLayout qq = (LinearLayout) view.findViewById(R.id.view_share_qq);
        LinearLayout qzone = (LinearLayout) view.findViewById(R.id.view_share_qzone);
        LinearLayout copy = (LinearLayout) view.findViewById(R.id.view_share_copy);
        TextView cancel = (TextView) view.findViewById(R.id.view_share_cancel);

        // Array order fixes the indices the listener receives: wx 0, friend 1, sina 2, qq 3, qzone
        // 4, copy 5, cancel 6. Reordering this array changes the meaning of every index.
        View[] views = new View[]{wx, friend, sina, qq, qzone, copy, cancel};
        for (int i = 0; i < views.length; i++) {
            views[i].setTag(i);
            views[i].setOnClickListener(this);
        }

        // Requested before setContentView, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        initWindow(getWindow());
    }

    private void initWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.2f;

        // A fully transparent window background lets only the inflated layout's own drawing show.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(params);
    }

    public void setOnClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // Cancel is reported as index 6 like any other item; with no listener set, the tap only
        // dismisses.
        if (shareClickListener != null) {
            shareClickListener.click(index);
        }
        dismiss();
    }

    public interface OnShareClickListener {
        void click(int index);
    }
}
