/*
 * Shows the intro pager until the "indicator" preference is true. Once it is, the activity
 * forwards to LaunchActivity and finishes without inflating a layout; otherwise it shows a
 * ViewPager backed by LaunchAdapter.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.LaunchAdapter;
import com.brarevo.anbo.util.PreferenceUtil;

public class IndicatorActivity extends BaseActivity {
    private ViewPager viewPager;
    private LaunchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent key reads as false, so the pager is shown.
        boolean shown = PreferenceUtil.getInstance().getBoolean("indicator", false);
        if (shown) {
            openActivity(LaunchActivity.class);
            finish();
        } else {
            setContentView(R.layout.activity_indicator);

            init();
        }
    }

    private void init() {
        viewPager = (ViewPager) findViewById(R.id.launch_viewPager);
        adapter = new LaunchAdapter(this);
        viewPager.setAdapter(adapter);
    }
}
