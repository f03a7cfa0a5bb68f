/*
 * Shows one course. It loads the course, its tags and an ad banner from the server. The results
 * fill a RecyclerView whose header holds the cover, title, introduction, tag flow and
 * share/collect/buy buttons, with the course's video items listed below it. onCreate wires views
 * and dialogs first, then fires three independent requests whose callbacks each fill their part of
 * the screen as they return. The course object from getData is shared state read by the buy, share
 * and purchase-check paths, so the header buttons stay unclickable until it arrives.
 */
package com.brarevo.anbo.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.CourseAdapter;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.dao.CollectDao;
import com.brarevo.anbo.dao.CommonDao;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.dao.PayDao;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.Banner;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.KeyWord;
import com.brarevo.anbo.util.ImgLoader;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.view.TopBar;
import com.brarevo.anbo.widget.FlowLayout;
import com.brarevo.anbo.widget.dialog.ShareDialog;

import java.util.List;

public class CourseListActivity extends ShareActivity implements View.OnClickListener,
        FlowLayout.OnItemClickListener, RecyclerBaseAdapter.OnItemClickListener, ShareDialog.OnShareClickListener {
    private TopBar topBar;
    private RecyclerView recyclerView;
    private CourseAdapter adapter;
    private ImageView img, ad;
    private TextView title;
    private TextView introduce;
    private LinearLayout share, collect, buy;
    private FlowLayout flowLayout;

    /**
     * Video items of the loaded course, also handed to the adapter as its rows.
     */
    private List<Course> list;
    /**
     * Null until the getData callback runs; isBuy, buy and the share handler read it, and buy
     * updates its chargestate after a purchase.
     */
    private Course course;
    /**
     * Tag names in the order they were passed to flowLayout, so a tag click position indexes
     * straight into this array.
     */
    private String[] tagNames;
    /**
     * First banner returned by getAd; it is set before the ad view becomes visible, and onAdClick
     * reads its target.
     */
    private Banner banner;

    private ShareDialog shareDialog;
    /**
     * Built once in initDialog and reused; isBuy rewrites the ensureBuy and charge messages before
     * each show.
     */
    private AlertDialog hasBuy, charge, ensureBuy, buySuccess;
    /**
     * Taken from the intent extra, 0 when absent; every request on this screen uses it, and the
     * recharge dialog forwards it.
     */
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        // init reads courseId and builds the views, so it has to precede the requests that use
        // courseId and whose callbacks write into those views.
        init();
        initDialog();
        getData();
        getTags();
        getAd();
    }

    private void init() {
        courseId = getIntent().getIntExtra("courseId",0);
        topBar = (TopBar) findViewById(R.id.courses_top);
        recyclerView = (RecyclerView) findViewById(R.id.courses_recyclerView);
        ad = (ImageView) findViewById(R.id.courses_ad);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // initHeader calls adapter.setHeader and assigns flowLayout, so it must follow the
        // adapter's creation and precede the flowLayout listener registration.
        initHeader();
        flowLayout.setOnItemClickListener(this);

        shareDialog = new ShareDialog(this);
        shareDialog.setOnClickListener(this);

        ad.setOnClickListener(this);
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("购买提示");
        builder.setMessage("已经购买");
        builder.setPositiveButton("确定", null);
        hasBuy = builder.create();

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("橡果充值");
        builder1.setMessage("余额不足");
        // The recharge button opens ChargeActivity with this course's courseId in the bundle.
        builder1.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putInt("courseId",courseId);
                openActivity(ChargeActivity.class,bundle);
            }
        });
        builder1.setNegativeButton("取消", null);
        charge = builder1.create();

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("购买提示");
        builder2.setMessage("是否确认购买");
        // Confirming runs buy(); isBuy replaces this default message with the balance and price
        // before showing the dialog.
        builder2.setPositiveButton("购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buy();
            }
        });
        builder2.setNegativeButton("取消", null);
        ensureBuy = builder2.create();

        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle("购买提示");
        builder3.setMessage("购买成功");
        builder3.setPositiveButton("确定", null);
        buySuccess = builder3.create();
    }

    private void initHeader() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_courses_head, recyclerView, false);
        img = (ImageView) view.findViewById(R.id.courses_img);
        title = (TextView) view.findViewById(R.id.courses_title);

        share = (LinearLayout) view.findViewById(R.id.courses_share);
        collect = (LinearLayout) view.findViewById(R.id.courses_collect);
        buy = (LinearLayout) view.findViewById(R.id.courses_buy);

        introduce = (TextView) view.findViewById(R.id.courses_introduce);
        flowLayout = (FlowLayout) view.findViewById(R.id.courses_tags);

        share.setOnClickListener(this);
        collect.setOnClickListener(this);
        buy.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so clickability is switched off afterwards;
        // setData turns it back on once course is loaded, keeping isBuy and the share dialog from
        // reading a null course.
        share.setClickable(false);
        collect.setClickable(false);
        buy.setClickable(false);

        adapter.setHeader(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.courses_ad://广告栏点击
                onAdClick();
                break;
            case R.id.courses_share://头部分享点击
                shareDialog.show();
                break;
            case R.id.courses_collect://头部收藏点击
                // Collect and buy both need a logged-in user from LocalData.user; without one only
                // a toast appears and no request is sent.
                if (LocalData.user == null) {
                    ToastUtil.showShortToast(this, "您还未登录");
                } else {
                    collect();
                }
                break;
            case R.id.courses_buy://头部购买点击
                if (LocalData.user == null) {
                    ToastUtil.showShortToast(this, "您还未登录");
                } else {
                    isBuy();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onTagClick(int position) {
        Bundle bundle = new Bundle();
        // position comes from flowLayout and indexes tagNames, which getTags fills in the same
        // order it passes to setTags.
        bundle.putString("value",tagNames[position]);
        openActivity(SearchResultActivity.class,bundle);
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // The clicked row's video id goes to CourseActivity under the key vid.
        bundle.putInt("vid", adapter.getItem(position).getVid());
        openActivity(CourseActivity.class, bundle);
    }

    private void buy() {
        // On a true result the user info is refetched through UserDao, a success dialog appears,
        // and chargestate becomes 0. A later buy click then lands on the already-bought dialog
        // without reloading the course. A false result shows nothing here.
        PayDao.getInstance().buy(this, course.getCourseid(), new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if (data.getResult()) {
                    UserDao.getInstance().getUserInfo(context);
                    buySuccess.show();
                    course.setChargestate(0);
                }
            }
        });
    }

    private void isBuy() {
        // chargestate 1 is the only value that leads to a purchase; any other shows hasBuy. A
        // balance equal to the price counts as enough: with 50 in the account and a price of 30
        // ensureBuy appears, with 20 the charge dialog does.
        if (course.getChargestate() == 1) {
            if (LocalData.user.getMoney() >= course.getPrice()) {
                ensureBuy.setMessage("账户余额：" + LocalData.user.getMoney() + "橡果，支付金额：" +
                        course.getPrice() + "橡果，是否购买");
                ensureBuy.show();
            } else {
                charge.setMessage("账户余额：" + LocalData.user.getMoney() + "橡果，支付金额：" +
                        course.getPrice() + "橡果，余额不足，请先充值");
                charge.show();
            }
        } else {
            hasBuy.show();
        }
    }

    private void getData() {
        CourseDao.getInstance().getCourse(this, courseId, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // The parsed course is stored in the field before setData runs, so the buy and
                // share paths can read it later.
                course = data.getBean(Course.class);
                setData(course);
            }
        });
    }

    private void setData(Course course) {
        share.setClickable(true);
        collect.setClickable(true);
        buy.setClickable(true);

        topBar.setTitleText(course.getTitle());
        ImgLoader.loadImage(context, course.getCoverpage(), img);
        title.setText(course.getTitle());
        introduce.setText(course.getDetail());

        // Rows come from the course's video items; the header view set in initHeader stays above
        // them.
        list = course.getVideoItems();
        adapter.setList(list);
    }


    @Override
    public void click(int position) {
        // Positions follow the share dialog's item order. 0 to 4 pass the title, detail and link
        // to the share methods inherited from ShareActivity, 5 copies the link to the clipboard
        // labelled with the title, and any other value does nothing.
        String title = course.getTitle();
        String content = course.getDetail();
        String url = "http://203.0.113.10/download.html";
        switch (position) {
            case 0:
                shareToWX(title,content,url);
                break;
            case 1:
                shareToCircle(title,content,url);
                break;
            case 2:
                shareToSina(title,content,url);
                break;
            case 3:
                shareToQQ(title,content,url);
                break;
            case 4:
                shareToZone(title,content,url);
                break;
            case 5:
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText(title,url);
                manager.setPrimaryClip(data);
                ToastUtil.showShortToast(this,"链接已复制到剪切板");
                break;
            default:
                break;
        }
    }

    private void collect() {
        // Sends the collect request for courseId with a fixed argument of 1. A true result shows a
        // toast and sets the shared LocalData.addCollect flag; a false result shows nothing.
        CollectDao.getInstance().setCollect(this, courseId, 1, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if (data.getResult()) {
                    ToastUtil.showShortToast(context, "收藏成功");
                    LocalData.addCollect = true;
                }
            }
        });
    }

    private void getTags() {
        CommonDao.getInstance().getCourseTag(context, courseId, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // tagNames is replaced as a whole before flowLayout gets the same array, so click
                // positions match the displayed tags.
                List<KeyWord> tags = data.getList(KeyWord.class);
                tagNames = fTags(tags);
                flowLayout.setTags(tagNames);
            }
        });

    }

    private String[] fTags(List<KeyWord> list) {
        // Copies each KeyWord's keyname into an array of the same length and order; an empty list
        // yields an empty array.
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i).getKeyname();
        }
        return strings;
    }

    private void getAd() {
        CommonDao.getInstance().getAd(this, 3, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<Banner> list = data.getList(Banner.class);
                // no ad available: keep the ad view hidden
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first banner is used.
                banner = list.get(0);
                ad.setVisibility(View.VISIBLE);
                ImgLoader.loadImage(context, banner.getCoverpage(), ad);
            }
        });
    }

    private void onAdClick() {
        Bundle bundle = new Bundle();
        // gotype chooses the target: 1 reopens this screen for another course, 2 opens a video, 3
        // opens gotarget as a URL in WebViewActivity, and other values do nothing. For 1 and 2
        // gotarget must be a decimal integer string, since Integer.valueOf throws
        // NumberFormatException otherwise; "12" gives 12.
        switch (banner.getGotype()) {
            case 1:
                bundle.putInt("courseId", Integer.valueOf(banner.getGotarget()));
                openActivity(CourseListActivity.class, bundle);
                break;
            case 2:
                bundle.putInt("vid", Integer.valueOf(banner.getGotarget()));
                openActivity(CourseActivity.class, bundle);
                break;
            case 3:
                bundle.putString("url", banner.getGotarget());
                openActivity(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
