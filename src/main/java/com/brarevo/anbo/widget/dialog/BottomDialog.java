/*
 * Builds a bottom-anchored action sheet: init creates an empty vertical LinearLayout as the
 * content view and styles the window. setMenus then appends one button per menu string, plus a
 * trailing cancel button. Each button carries its position as a tag and routes its clicks to this
 * dialog, so onClick can report the index to the listener and then dismiss.
 */
package com.brarevo.anbo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brarevo.anbo.R;
import com.brarevo.anbo.util.ScreenUtil;

/**
 * 自定义从底部弹出Dialog
 *
 */
public class BottomDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout linearLayout;
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams params_cancel;
    private OnItemClickListener onItemClickListener;

    public BottomDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        linearLayout = new LinearLayout(context);
        // Padding is in raw pixels, so 8 px on each side keeps the buttons off the screen edges.
        linearLayout.setPadding(8, 0, 8, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 1 px bottom margin leaves a thin gap between stacked menu buttons, and this one params
        // object is shared by all of them.
        params.setMargins(0, 0, 0, 1);

        params_cancel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Cancel gets 8 px above and below so it stands apart from the menu items.
        params_cancel.setMargins(0, 8, 0, 8);

        // Must come before setContentView, because the platform rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(linearLayout);

        initWindow(getWindow());
    }

    private void initWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.2f;

        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(params);
    }

    public void setView(View view) {
        linearLayout.addView(view);
    }

    public void setMenus(String[] menus, OnItemClickListener onItemClickListener) {
        Button button;
        float buttonTextSize = ScreenUtil.px2sp(context, context.getResources().getDimensionPixelSize(R.dimen.x35));
        // Loops one past the array. With three menus, indices 0 to 2 become menu buttons and index
        // 3 becomes cancel, so the listener sees menus.length for a cancel tap. A null array
        // throws here.
        for (int i = 0, s = menus.length + 1; i < s; i++) {
            button = new Button(context);
            if (i == menus.length) {
                button.setText("取消");
                button.setLayoutParams(params_cancel);
            } else {
                String menu = menus[i];
                button.setText(menu);
                button.setLayoutParams(params);
            }
            button.setTextSize(buttonTextSize);
            button.setTag(i);
            button.setOnClickListener(this);
            button.setBackgroundResource(R.drawable.item_list_bg);
            linearLayout.addView(button);
        }
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only buttons created by setMenus get this listener, so views added with setView never
        // reach this path.
        int position = (int) v.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
        this.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
