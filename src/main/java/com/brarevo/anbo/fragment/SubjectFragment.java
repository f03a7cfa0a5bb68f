/*
 * Shows one subject tab: a paged list of courses for the cateId set by the owner, headed by a
 * banner strip. Banners load in init, but the first course page waits until the tab first becomes
 * visible. Each later page comes from the list's load-more trigger. Every successful page is
 * appended and advances page, so requests walk pages 0, 1, 2 and so on. Course and banner taps
 * open other screens with ids taken from the tapped entry.
 */
package com.brarevo.anbo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.activity.WebViewActivity;
import com.brarevo.anbo.adapter.CourseAdapter;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.dao.CommonDao;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.entity.Banner;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.LoopImgs;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

public class SubjectFragment extends BaseFragment implements RecyclerBaseAdapter.OnItemClickListener,XRecyclerView.LoadingListener,LoopImgs.OnItemBannerClickListener{

    private int cateId;
    private XRecyclerView recyclerView;
    private CourseAdapter adapter;
    private List<Course> list;
    private LoopImgs loopImgs;
    private List<Banner> banners;

    /**
     * hasLoad makes the first visible moment trigger exactly one fetch, and page is the next page
     * index to request, starting at 0.
     */
    private boolean hasLoad;
    private int page;

    private DisplayMetrics dm;
    private int width;
    private int height;

    @Override
    protected int getLayout() {
        return R.layout.fragment_subject;
    }

    @Override
    protected void init(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.subject_recyclerView);
        adapter = new CourseAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so after the first fetch only load-more drives further fetches.
        recyclerView.setPullRefreshEnabled(false);

        // Screen width must be known before initHeader sizes the banner.
        loadScreen();
        initHeader();
    }

    private void loadScreen() {
        dm=getResources().getDisplayMetrics();
        width=dm.widthPixels;
        height=dm.heightPixels;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, but only the first visible one fetches. For example,
        // leaving and returning to the tab fetches nothing new.
        if(isVisibleToUser && !hasLoad) {
            getData();
            hasLoad = true;
        }
    }

    private void initHeader() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_loopimg,recyclerView,false);
        loopImgs = (LoopImgs) view.findViewById(R.id.item_list_loopImgs);
        //设置适配屏幕。。。
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loopImgs.getLayoutParams();
        lp.width=width;
        // Uses the same banner ratio as the recommend tab, e.g. 720 px wide gives 294 px tall.
        lp.height= (int) (width*0.4090909f);
        loopImgs.setLayoutParams(lp);

        adapter.setHeader(view);
        loopImgs.setOnItemBannerClickListener(this);

        getBanner();
    }

    private void getBanner() {
        CommonDao.getInstance().getBanners(context, new ResultCallBack() {

            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                banners = data.getList(Banner.class);
                loopImgs.setData(banners);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // The clicked position indexes the adapter's items, and that course's id goes to the list
        // screen as courseId.
        bundle.putInt("courseId",adapter.getItem(position).getCourseid());
        openActivity(CourseListActivity.class,bundle);
    }

    /**
     * Must be called before the first fetch, since getData sends the current cateId.
     */
    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    private void getData() {
        CourseDao.getInstance().getListByPage(context, cateId, page, new ResultCallBack() {

            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                list = data.getList(Course.class);
                // Pages are appended, and page advances only here, so a failed request asks for
                // the same page next time.
                adapter.addData(list);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                page++;
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The string-result callback also closes both loading indicators.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts paging from page 0.
        page = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void click(int position) {
        // Uses the same gotype routing as the recommend tab's banners, and banners must have
        // loaded for the index to be valid.
        Banner banner = banners.get(position);
        Bundle bundle = new Bundle();
        switch (banner.getGotype()) {
            case 1:
                bundle.putInt("courseId",Integer.valueOf(banner.getGotarget()));
                openActivity(CourseListActivity.class,bundle);
                break;
            case 2:
                bundle.putInt("vid",Integer.valueOf(banner.getGotarget()));
                openActivity(CourseActivity.class,bundle);
                break;
            case 3:
                bundle.putString("url", banner.getGotarget());
                openActivity(WebViewActivity.class,bundle);
                break;
        }
    }
}
