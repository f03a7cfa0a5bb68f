/*
 * Builds the home screen's tabbed pager from one recommend request, turning each returned entry
 * into one page and one tab title in list order. init finds the tab bar and pager and starts the
 * request. The success callback hands the list to setData, which creates the pages, binds one
 * adapter to both views and wires the first page's "more" links back to the pager.
 */
package com.brarevo.anbo.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.RecommendActivity;
import com.brarevo.anbo.adapter.FragmentAdapter;
import com.brarevo.anbo.adapter.RecommendAdapter;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.Recommend;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter adapter;
    /**
     * Pages and titles are filled in step, so index i of each list describes the same tab.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void init(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.main_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.main_viewPager);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        // Runs after the views and both lists exist, since setData uses all four.
        getData();
    }

    private void getData() {
        CourseDao.getInstance().getRecommend(context, new ResultCallBack() {

            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<Recommend> list = data.getList(Recommend.class);
                setData(list);
            }
        });
    }

    private void setData(List<Recommend> list) {
        // An entry with cateid -1 becomes the recommend page and receives the whole list, itself
        // included; any other entry becomes a subject page keyed by its cateid.
        for(int i=0;i<list.size();i++) {
            Recommend recommend = list.get(i);
            //获得推荐
            if(recommend.getCateid()==-1) {
                RecommendFragment fragment = new RecommendFragment();
                fragment.setData(list);
                fragments.add(fragment);
            } else {
                //学科拿到的是cateId
                SubjectFragment fragment = new SubjectFragment();
                fragment.setCateId(recommend.getCateid());
                fragments.add(fragment);
            }

            titles.add(recommend.getName());
        }
        // Seven or more pages switch the tabs to scrolling; six or fewer keep the default mode.
        if(fragments.size()>6) {
            //tabLayout大于6个，设置为滚动类型
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        adapter = new FragmentAdapter(getFragmentManager(), fragments,titles);
        viewPager.setAdapter(adapter);
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        //设置主页推荐---更多监听
        RecommendFragment fragment = (RecommendFragment) fragments.get(0);
        // The recommend page is reached through index 0, so the first returned entry must carry
        // cateid -1; an empty list throws at get(0) before this point.
        fragment.setOnMoreClickListener(new RecommendAdapter.OnMoreClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 opens the full recommend screen. Any other position selects that
                // pager page when it exists, e.g. 3 with five pages shows the fourth tab, while 7
                // with five pages changes only the tab indicator below.
                if(position==0) {
                    //跳转到推荐页面
                    openActivity(RecommendActivity.class);
                } else {
                    //切换到对应的页面
                    if(position<fragments.size()) {
                        viewPager.setCurrentItem(position);
                    }
                }
                //切换选中的标签
                tabLayout.setScrollPosition(position,0,true);
            }
        });
    }
}
