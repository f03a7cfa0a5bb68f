package com.brarevo.anbo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    /**
     * Kept across onDestroyView, so a page that a ViewPager detaches and re-attaches keeps its
     * views and data, and init runs only once.
     */
    private View rootView;

    /**
     * 返回布局id
     */
    protected abstract int getLayout();

    /**
     * 初始化控件
     */
    protected abstract void init(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), container, false);
            init(rootView);
        }
        return rootView;
    }

    /**
     * Starts the activity from the hosting activity. The bundle is optional.
     */
    protected void openActivity(Class<?> classActivity, Bundle bundle) {
        Intent intent = new Intent(context, classActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivity(Class<?> classActivity) {
        openActivity(classActivity, null);
    }
}
