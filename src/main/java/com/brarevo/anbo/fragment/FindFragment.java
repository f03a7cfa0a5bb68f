/*
 * Discovery screen with a search box and a cloud of keyword tags. init wires listeners and
 * requests tags; when they arrive their names fill tagNames and the FlowLayout in the same order.
 * Tapping the search box opens SearchResultActivity with no extras, and tapping a tag opens it
 * with that tag's name under value.
 */
package com.brarevo.anbo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.SearchResultActivity;
import com.brarevo.anbo.dao.CommonDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.KeyWord;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.FlowLayout;

import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener, FlowLayout.OnItemClickListener {

    private RelativeLayout searchLayout;
    private FlowLayout flowLayout;
    /**
     * Null until the tag reply arrives; a click position indexes straight into it because
     * FlowLayout got the same array.
     */
    private String[] tagNames;

    @Override
    protected int getLayout() {
        return R.layout.fragment_find;
    }

    @Override
    protected void init(View rootView) {
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.find_search);
        flowLayout = (FlowLayout) rootView.findViewById(R.id.find_flowLayout);

        searchLayout.setOnClickListener(this);
        flowLayout.setOnItemClickListener(this);

        getTags();

    }

    @Override
    public void onClick(View v) {
        openActivity(SearchResultActivity.class);
    }

    @Override
    public void onTagClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("value", tagNames[position]);
        openActivity(SearchResultActivity.class, bundle);
    }

    private void getTags() {
        // -1 goes where IntroduceFragment passes a real course id.
        CommonDao.getInstance().getCourseTag(context, -1, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<KeyWord> list = data.getList(KeyWord.class);
                tagNames = fTags(list);
                flowLayout.setTags(tagNames);
            }
        });
    }

    /**
     * Copies each keyname in list order, so a list of three keywords gives a three-element array;
     * the list must not be null.
     */
    private String[] fTags(List<KeyWord> list) {
        String[] tags = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tags[i] = list.get(i).getKeyname();
        }
        return tags;
    }
}
