/*
 * Course introduction tab with description text, keyword tags and an optional ad image. init wires
 * listeners and requests the ad; setData, which needs init to have run because it writes to the
 * text view, fills the description and requests tags for that course. Tag taps open a search for
 * the tag name, and an ad tap routes by the banner's gotype.
 */
package com.brarevo.anbo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.activity.SearchResultActivity;
import com.brarevo.anbo.activity.WebViewActivity;
import com.brarevo.anbo.dao.CommonDao;
import com.brarevo.anbo.entity.Banner;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.KeyWord;
import com.brarevo.anbo.util.ImgLoader;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.FlowLayout;

import java.util.List;

public class IntroduceFragment extends BaseFragment implements FlowLayout.OnItemClickListener, View.OnClickListener {

    private TextView introduce;
    private FlowLayout tagLayout;
    private ImageView ad;
    /**
     * Same order as the tags handed to tagLayout, so a click position indexes it directly; null
     * until tags arrive.
     */
    private String[] tags;
    /**
     * Set only when an ad arrives, at the same moment the ad view is made visible.
     */
    private Banner banner;


    @Override
    protected int getLayout() {
        return R.layout.fragment_course_detail;
    }

    @Override
    protected void init(View rootView) {
        introduce = (TextView) rootView.findViewById(R.id.course_detail_introduce);
        tagLayout = (FlowLayout) rootView.findViewById(R.id.course_detail_tags);
        ad = (ImageView) rootView.findViewById(R.id.course_detail_ad);

        tagLayout.setOnItemClickListener(this);
        ad.setOnClickListener(this);

        getAd();
    }

    public void setData(Course course) {
        introduce.setText(course.getDetail());
        getTags(course.getCourseid());
    }

    @Override
    public void onTagClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("value", tags[position]);
        openActivity(SearchResultActivity.class, bundle);
    }

    private void getTags(int courseId) {
        CommonDao.getInstance().getCourseTag(context, courseId, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<KeyWord> list = data.getList(KeyWord.class);
                tags = fTags(list);
                tagLayout.setTags(tags);
            }
        });
    }

    private String[] fTags(List<KeyWord> list) {
        String[] tags = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tags[i] = list.get(i).getKeyname();
        }
        return tags;
    }

    private void getAd() {
        CommonDao.getInstance().getAd(context, 4, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<Banner> list = data.getList(Banner.class);
                // no ad available: keep the ad view hidden
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first banner is shown; any others are ignored.
                banner = list.get(0);
                ad.setVisibility(View.VISIBLE);
                ImgLoader.loadImage(context, banner.getCoverpage(), ad);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the ad view registers this listener, so one case covers every click.
        switch (v.getId()) {
            case R.id.course_detail_ad:
                onAdClick();
                break;
        }
    }

    // gotype: 1 course, 2 video, 3 web page
    private void onAdClick() {
        Bundle bundle = new Bundle();
        // gotype values other than 1, 2 and 3 match no case, so the tap does nothing.
        switch (banner.getGotype()) {
            case 1:
                // gotarget must be decimal text here: e.g. 12 opens CourseListActivity with
                // courseId 12.
                bundle.putInt("courseId", Integer.valueOf(banner.getGotarget()));
                openActivity(CourseListActivity.class, bundle);
                break;
            case 2:
                bundle.putInt("vid", Integer.valueOf(banner.getGotarget()));
                openActivity(CourseActivity.class, bundle);
                break;
            case 3:
                // The target is passed on unchanged as the page address.
                bundle.putString("url", banner.getGotarget());
                openActivity(WebViewActivity.class, bundle);
                break;
        }
    }
}
