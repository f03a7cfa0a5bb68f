/*
 * Shows one course video, chosen by the "vid" intent extra, with a player sized to a 16:9 box
 * across the screen width and three tabs for introduction, script and comments. onCreate measures
 * the screen, builds the views and the reusable dialogs, then requests the course detail. The
 * video field stays null until that request succeeds, so the share, collect and buy buttons are
 * kept unclickable until setData runs. Tapping play fetches the stream URL, buying goes through
 * isBuy and then the confirm or charge dialog before buy(), and share targets come back through
 * click().
 */
package com.brarevo.anbo.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.FragmentAdapter;
import com.brarevo.anbo.dao.CollectDao;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.dao.PayDao;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.fragment.CommentFragment;
import com.brarevo.anbo.fragment.IntroduceFragment;
import com.brarevo.anbo.fragment.ScriptFragment;
import com.brarevo.anbo.util.LogUtil;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.network.ConnectionUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.view.TopBar;
import com.brarevo.anbo.widget.BDPlayer;
import com.brarevo.anbo.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseActivity extends ShareActivity implements
        View.OnClickListener, ShareDialog.OnShareClickListener {

    private TopBar topBar;
    /**
     * Screen size in pixels, read once in loadScreen and reused in init and onConfigurationChanged
     * to size the player.
     */
    int width;
    int height;
    private BDPlayer player;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter adapter;
    private List<String> titles;
    private List<Fragment> fragments;
    private IntroduceFragment introduceFragment;
    private ScriptFragment scriptFragment;
    private CommentFragment commentFragment;
    private DisplayMetrics dm;
    private LinearLayout share,collect,buy;
    private ShareDialog shareDialog;
    private int mOrientationClickMode;
    /**
     * True while the configuration is landscape; onBackPressed uses it to choose between leaving
     * fullscreen and finishing.
     */
    private boolean isFillScreen;
    private Course video;
    /**
     * Course id from the launching intent, or 0 when the extra is absent; used only for the detail
     * request.
     */
    private int vid;

    /**
     * 已购买，弹出提示对话框
     * 没有账户余额，弹出对话框，跳转到充值界面
     * 有余额，弹出对话框确认
     */
    private AlertDialog hasBuy,charge,ensureBuy,buySuccess;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        loadScreen();
        init();
        initDialog();
        getData();
    }

    private void loadScreen() {
        dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    private void init() {
        // width must already be set by loadScreen, since the player height below is derived from
        // it.
        vid = getIntent().getIntExtra("vid",0);
        topBar = (TopBar) findViewById(R.id.course_top);
        player = (BDPlayer) findViewById(R.id.course_player);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) player
                .getLayoutParams();
        lp.width = width;
        // 0.5625 is 9/16, so a 1080 px wide screen gives a 607 px tall player (607.5 truncated).
        lp.height = (int) (width * 0.5625f);
        player.setLayoutParams(lp);
        tabLayout = (TabLayout) findViewById(R.id.course_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.course_viewPager);
        share = (LinearLayout) findViewById(R.id.course_share);
        collect = (LinearLayout) findViewById(R.id.course_collect);
        buy = (LinearLayout) findViewById(R.id.course_buy);
        share.setOnClickListener(this);
        collect.setOnClickListener(this);
        buy.setOnClickListener(this);
        // These calls must follow setOnClickListener, because attaching a listener makes a view
        // clickable again; this keeps taps from reaching onClick before video is loaded.
        share.setClickable(false);
        collect.setClickable(false);
        buy.setClickable(false);
        initFragments();
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The adapter's page titles come from the titles list built in initFragments, in the same
        // order as the fragments.
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        shareDialog = new ShareDialog(this);
        shareDialog.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player.setFullscreen();
        Configuration configuration = context.getResources().getConfiguration();
        // Reads the orientation from the resources rather than newConfig, and toggles the top bar
        // and isFillScreen from it.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Non-Fullscreen
            isFillScreen = false;
            topBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) player
                    .getLayoutParams();
            lp.width = width;
            // Same 16:9 height as init in integer form: 1080 * 9 / 16 = 607.
            lp.height = width*9/16;
            player.setLayoutParams(lp);
        } else {
            // Fullscreen
            isFillScreen = true;
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * The four dialogs are built once and reused; isBuy rewrites the messages of ensureBuy and
     * charge before each show.
     */
    private void initDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("购买提示");
        builder.setMessage("已经购买");
        builder.setPositiveButton("确定",null);
        hasBuy = builder.create();

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("橡果充值");
        builder1.setMessage("余额不足");
        builder1.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // Reads video at click time, which is non-null because the buy button only becomes
                // clickable after setData.
                bundle.putInt("courseId",video.getCourseid());
                openActivity(ChargeActivity.class, bundle);
            }
        });
        builder1.setNegativeButton("取消",null);
        charge = builder1.create();

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("购买提示");
        builder2.setMessage("是否确认购买");
        builder2.setPositiveButton("购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buy();
            }
        });
        builder2.setNegativeButton("取消",null);
        ensureBuy = builder2.create();

        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle("购买提示");
        builder3.setMessage("购买成功");
        builder3.setPositiveButton("确定",null);
        buySuccess = builder3.create();
    }

    private void initFragments() {
        // Fragment order must match the titles order, because the adapter pairs them by index.
        fragments = new ArrayList<>();
        introduceFragment = new IntroduceFragment();
        scriptFragment = new ScriptFragment();
        commentFragment = new CommentFragment();
        fragments.add(introduceFragment);
        fragments.add(scriptFragment);
        fragments.add(commentFragment);
        titles = new ArrayList<>();
        titles.add("介绍");
        titles.add("脚本");
        titles.add("评论");
    }

    private void getData(){
        // Only success is handled here; if the request fails, nothing in this class loads video or
        // makes the buttons clickable.
        CourseDao.getInstance().getVideoDetail(this, vid, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                video = data.getBean(Course.class);
                setData();
            }
        });
    }

    private void setData(){
        // From here on video is set, so the click handlers that read it are allowed to fire.
        share.setClickable(true);
        collect.setClickable(true);
        buy.setClickable(true);
        player.setOnStartClickListener(new BDPlayer.OnStartClickListener() {
            @Override
            public void onStart() {
                // The URL is requested only when ConnectionUtil reports the connection usable;
                // otherwise the tap does nothing here.
                if (ConnectionUtil.getInstance().canUse())
                    getVideoUrl();
            }
        });
        topBar.setTitleText(video.getTitle());
        player.setCoverPage(video.getCoverpage());
        introduceFragment.setData(video);
        scriptFragment.setScript(video.getScript());
        commentFragment.setVid(video.getVid());
    }

    private void getVideoUrl(){
        CourseDao.getInstance().getVideoUrl(this, video.getVid(), new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // A null data object skips playback; a missing "mp4" key makes optString return an
                // empty string, which is still passed to play.
                JSONObject object = data.getData();
                if(object != null){
                    String url = object.optString("mp4");
                    play(url);
                }
            }
        });
    }

    private void play(String url) {
        // The URL is kept so the permission callback can start the same video again after the user
        // grants access.
        this.url = url;
        player.setVideo(url);
    }

    //申请权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled; a grant replays the stored url, and a denial or an empty
        // result array shows a toast.
        if (requestCode == 3) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                play(url);
            } else {
                ToastUtil.showShortToast(this, "授权请求失败");
            }
        }
    }

    private void buy(){
        PayDao.getInstance().buy(this, video.getCourseid(), new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // A false result shows nothing; on success the user info is refetched so the
                // balance in LocalData reflects the purchase.
                if(data.getResult()){
                    UserDao.getInstance().getUserInfo(context);//更新用户余额
                    buySuccess.show();
                }
            }
        });
    }

    /**
     * Purchase check reuses the video-URL request: success means the course is already bought and
     * shows hasBuy, while any failure is treated as not bought. The balance is then compared
     * against the video's price, which is also the amount shown in the messages. LocalData.user is
     * non-null here because onClick checks it first.
     */
    private void isBuy(){
        CourseDao.getInstance().getVideoUrl(this, video.getVid(), new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                hasBuy.show();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                LogUtil.i("onFail-----" + LocalData.user.getMoney() + "="
                        + video.getPrice());

                // A balance equal to the price is enough: balance 10 and price 10 opens ensureBuy,
                // while balance 9 opens charge.
                if(LocalData.user.getMoney() >= video.getPrice()){
                    ensureBuy.setMessage("账户余额："+ LocalData.user.getMoney()+
                            "橡果，支付金额："+video.getPrice()+"橡果，是否购买");
                    ensureBuy.show();
                }else{
                    charge.setMessage("账户余额："+LocalData.user.getMoney()+
                            "橡果，支付金额："+video.getPrice()+"橡果，余额不足，请先充值");
                    charge.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back forces portrait instead of leaving; once onConfigurationChanged
        // clears isFillScreen, the next Back finishes the activity.
        if (isFillScreen) {
            if (player != null) {
                mOrientationClickMode = Configuration.ORIENTATION_PORTRAIT;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player's own lifecycle is driven from the activity's, so playback pauses, resumes
        // and is released with it.
        player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.course_share:
                shareDialog.show();
                break;
            case R.id.course_collect:
                // Collect and buy both need a logged-in user; isBuy reads LocalData.user without
                // its own null check.
                if(LocalData.user == null){
                    ToastUtil.showShortToast(this, "您还未登录");
                }else{
                    collect();
                }
                break;
            case R.id.course_buy:
                if(LocalData.user == null){
                    ToastUtil.showShortToast(this, "您还未登录");
                }else{
                    isBuy();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback from ShareDialog; position 0 to 5 selects the target, and every target shares the
     * same title, detail text and fixed download link.
     */
    @Override
    public void click(int position) {
        String title = video.getTitle();
        String content = video.getDetail();
        String url = "http://203.0.113.10/download.html";
        switch (position){
            case 0:// 微信好友
                shareToWX(title, content, url);
                break;
            case 1://微信圈
                shareToCircle(title, content, url);
                break;
            case 2://微博
                shareToSina(title, content, url);
                break;
            case 3://QQ
                shareToQQ(title, content, url);
                break;
            case 4://QQ空间
                shareToZone(title, content, url);
                break;
            case 5://复制链接
                ClipboardManager manager = (ClipboardManager) getSystemService
                        (Context.CLIPBOARD_SERVICE);
                // The course title becomes the clip label and the link is the copied text.
                ClipData data = ClipData.newPlainText(title, url);
                manager.setPrimaryClip(data);
                ToastUtil.showShortToast(this,"链接已复制到剪切板");
                break;
            default:
                break;
        }
    }

    private void collect(){
        // Sends the course id rather than the vid; a true result shows a toast and sets the shared
        // LocalData.addCollect flag, and a false one shows nothing.
        CollectDao.getInstance().setCollect(this, video.getCourseid(), 1, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if(data.getResult()){
                    ToastUtil.showShortToast(context,"收藏成功");
                    LocalData.addCollect = true;
                }
            }
        });
    }

}
