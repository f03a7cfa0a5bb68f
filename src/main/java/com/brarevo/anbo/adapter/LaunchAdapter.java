/*
 * Pager adapter for the first-run guide. Each page inflates one layout, coloured and captioned
 * from the colors and texts arrays at its position. The last page carries a button that records
 * the guide as seen and opens the main screen. The guide has as many pages as texts has entries.
 */
package com.brarevo.anbo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.util.PreferenceUtil;

/**
 * 引导页适配器，最后一页的按钮进入主页，之后不再显示引导页
 */
public class LaunchAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Read by page index alongside texts, so it needs an entry for every text.
     */
    private final int[] colors = {0xff04ade5, 0xff3cc47c, 0xffff9f3a};
    private final String[] texts = {"海量课程视频，随时随地学习", "名师精讲，好课一手掌握", "收藏、评论，学习更高效"};

    private Context context;
    private LayoutInflater inflater;

    public LaunchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_launch_page, container, false);
        view.setBackgroundColor(colors[position]);
        TextView text = (TextView) view.findViewById(R.id.launch_page_text);
        text.setText(texts[position]);
        Button button = (Button) view.findViewById(R.id.launch_page_button);
        // Only the last page has the enter button.
        if (position == texts.length - 1) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        // The page has to be added to the container here, because the pager only receives the
        // returned key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // IndicatorActivity reads this key and skips the guide from now on.
        PreferenceUtil.getInstance().setBoolean("indicator", true);
        // The context must be the hosting Activity, since the next line casts it to close the
        // guide after the main screen starts.
        context.startActivity(new Intent(context, MainActivity.class));
        ((Activity) context).finish();
    }
}
