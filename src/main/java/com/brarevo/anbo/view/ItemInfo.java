/*
 * A reusable settings-style row built from an inflated layout, with an optional icon, a title, a
 * value text, a divider line and a badge for the count of new messages. The three-argument
 * constructor inflates the children first and then applies the XML attributes to them. Callers
 * change the row later through the setters for value, title and message count.
 */
package com.brarevo.anbo.view;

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
 * 带图标、标题、数值和新消息数的条目
 */

public class ItemInfo extends LinearLayout {

    private ImageView icon;
    private TextView title;
    private TextView value;
    private View line;
    private TextView newMsg;

    public ItemInfo(Context context) {
        this(context, null);
    }

    public ItemInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before the attributes are read, because it assigns the child views that
     * receive the title, icon and margin.
     */
    public ItemInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemInfo, defStyleAttr, 0);
        String titleTxt;
        int iconImg, margin;
        // The styleable is read by index: 1 holds the title string, 0 the icon resource, and 2 a
        // dimension used as the divider's left margin. A resource id or dimension of 0 counts as
        // not set.
        titleTxt = ta.getString(1);
        iconImg = ta.getResourceId(0, 0);
        margin = ta.getDimensionPixelSize(2, 0);
        // The TypedArray is returned to the pool here, so all values are copied into locals before
        // any view is touched.
        ta.recycle();
        title.setText(titleTxt);
        // The icon is made visible only when a resource id was supplied.
        if (iconImg != 0) {
            icon.setImageResource(iconImg);
            icon.setVisibility(VISIBLE);
        }
        if (margin != 0) {
            // The cast requires the divider to sit directly inside a LinearLayout. Only the left
            // margin is set, and the other three sides are overwritten with 0.
            LinearLayout.LayoutParams params = (LayoutParams) line.getLayoutParams();
            params.setMargins(margin, 0, 0, 0);
        }
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_item_info, this);
        icon = (ImageView) view.findViewById(R.id.item_info_icon);
        title = (TextView) view.findViewById(R.id.item_info_title);
        value = (TextView) view.findViewById(R.id.item_info_value);
        line = view.findViewById(R.id.item_info_line);
        newMsg = (TextView) view.findViewById(R.id.item_info_newMsg);
    }

    public void setValue(String val) {
        value.setText(val);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    /**
     * Counts of zero or below hide the badge, and larger counts are capped for display: 5 shows
     * "5", 99 shows "99", and 150 shows "99+".
     */
    public void setMsgCount(int count) {
        if (count <= 0) {
            newMsg.setVisibility(View.GONE);
        } else {
            newMsg.setVisibility(View.VISIBLE);
            String countStr;
            if (count > 99) {
                countStr = "99+";
            } else {
                countStr = String.valueOf(count);
            }
            newMsg.setText(countStr);
        }
    }
}
