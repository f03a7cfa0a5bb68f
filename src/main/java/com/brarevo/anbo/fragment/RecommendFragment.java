/*
 * Shows the recommend tab: a pull-to-refresh list whose header is an image banner, plus a location
 * client that logs fixes while the fragment lives. The first list comes from setData before init,
 * and init itself fetches only the banners. A pull refresh re-requests both the recommend list and
 * the banners. The two loaded flags let whichever request finishes second end the refresh spinner,
 * while any failure ends it at once. Banner taps open other screens, and the adapter's "more" taps
 * go back to the owner through the stored listener.
 */
package com.brarevo.anbo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.activity.WebViewActivity;
import com.brarevo.anbo.adapter.RecommendAdapter;
import com.brarevo.anbo.dao.CommonDao;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.entity.Banner;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.Recommend;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.LoopImgs;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecommendFragment extends BaseFragment implements AMapLocationListener, LoopImgs.OnItemBannerClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private List<Recommend> list;
    private RecommendAdapter adapter;
    private LoopImgs loopImgs;
    private List<Banner> banners;

    /**
     * Each flag is set by its request's string-result success. Both are cleared together once the
     * refresh is closed or either request fails.
     */
    private boolean bannerLoaded;
    private boolean recommendLoaded;

    /**
     * Kept so that a listener given before init can be passed to the adapter once the adapter
     * exists.
     */
    private RecommendAdapter.OnMoreClickListener onMoreClickListener;

    private DisplayMetrics dm;
    private int width;
    private int height;
    //定位
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected int getLayout() {
        return R.layout.fragment_subject;
    }

    @Override
    protected void init(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.subject_recyclerView);
        adapter = new RecommendAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is active; onLoadMore just closes the footer.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);

        // Screen width must be read before initHeader sizes the banner from it.
        loadScreen();
        initLocation();//定位
        initHeader();

        // Uses the list stored by setData. A list set after init does not reach the adapter.
        adapter.setList(list);
        // A listener that arrived before init is attached here; setOnMoreClickListener covers one
        // that arrives later.
        if(onMoreClickListener!=null) {
            adapter.setOnMoreClickListener(onMoreClickListener);
        }
        getBanner();
    }

    /**
     * Requests high-accuracy fixes with addresses every 2000 ms, each delivered to
     * onLocationChanged. Updates keep running until onDestroy stops the client.
     */
    private void initLocation(){
        //初始化client
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates and releases the client, which relies on initLocation having run in init.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }

    private void loadScreen() {
        dm=getResources().getDisplayMetrics();
        width=dm.widthPixels;
        height=dm.heightPixels;
    }

    private void initHeader() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_loopimg,recyclerView,false);
        loopImgs = (LoopImgs) view.findViewById(R.id.item_list_loopImgs);
        //设置适配屏幕。。。
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loopImgs.getLayoutParams();
        lp.width=width;
        // Banner height is the width times 0.4090909, truncated, e.g. 1080 px wide gives 441 px
        // tall.
        lp.height= (int) (width*0.4090909f);
        loopImgs.setLayoutParams(lp);

        adapter.setHeader(view);
        loopImgs.setOnItemBannerClickListener(this);
    }

    /**
     * Stores the listener, and also hands it to the adapter when init has already created one.
     */
    public void setOnMoreClickListener(RecommendAdapter.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
        if(adapter!=null) {
            adapter.setOnMoreClickListener(onMoreClickListener);
        }
    }

    private void getData() {
        CourseDao.getInstance().getRecommend(context, new ResultCallBack() {

            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<Recommend> list = data.getList(Recommend.class);
                adapter.setList(list);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Whichever of this and the banner request finishes second sees both flags set. It
                // then closes the refresh and clears both flags for the next pull.
                recommendLoaded = true;
                if(recommendLoaded && bannerLoaded) {
                    recyclerView.refreshComplete();
                    recommendLoaded = false;
                    bannerLoaded = false;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A failure closes the refresh without waiting for the other request, and clears
                // both flags.
                recyclerView.refreshComplete();
                recommendLoaded = false;
                bannerLoaded = false;
            }
        });
    }

    public void setData(List<Recommend> list) {
        this.list = list;
    }

    private void getBanner() {
        CommonDao.getInstance().getBanners(context, new ResultCallBack() {

            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                banners = data.getList(Banner.class);
                loopImgs.setData(banners);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                bannerLoaded = true;
                // Mirrors the recommend request's check. For example, if banners finish first,
                // only bannerLoaded is set; the recommend success then finds both flags true.
                if(recommendLoaded && bannerLoaded) {
                    recyclerView.refreshComplete();
                    recommendLoaded = false;
                    bannerLoaded = false;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                recyclerView.refreshComplete();
                recommendLoaded = false;
                bannerLoaded = false;
            }
        });
    }

    /**
     * Routes a banner tap by gotype: 1 opens a course list with courseId, 2 opens a course with
     * vid, and 3 opens a web view with the target as url. Any other type does nothing. Types 1 and
     * 2 parse gotarget as an integer, which throws on non-numeric text, and position must index a
     * loaded banner.
     */
    @Override
    public void click(int position) {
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

    @Override
    public void onRefresh() {
        // a flag left set by the first banner fetch must not end this refresh early
        recommendLoaded = bannerLoaded = false;
        getData();
        getBanner();//重新获取banner图
    }

    @Override
    public void onLoadMore() {
        // Closes the footer at once, since there is no further page to fetch.
        recyclerView.loadMoreComplete();
    }

    //定位
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix, and only its address is written to the log. Any
            // other code logs the code and its message instead.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码

                Log.i("AmapInfo", "location Info, Address:" + amapLocation.getAddress());

            } else {
                //ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
