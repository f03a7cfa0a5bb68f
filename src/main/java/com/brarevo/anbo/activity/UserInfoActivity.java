/*
 * Shows the logged-in user's profile from LocalData.user and sends each edit to the server through
 * update. Edits come from bottom dialogs (photo source, sex), a date wheel, child activities
 * started for a result (name, mail, phone), a photo upload callback, and third-party binding.
 * Binding runs login, then getPlatformInfo, then update with "wechat" or "weibo". When update
 * succeeds it replaces the stored user with the server's copy. onActivityResult serves both the
 * SDK's sign-on callbacks and the child activities' results.
 */
package com.brarevo.anbo.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.ImgLoader;
import com.brarevo.anbo.util.LogUtil;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.UpLoadUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.view.ItemInfo;
import com.brarevo.anbo.widget.dialog.BottomDialog;
import com.brarevo.anbo.widget.dialog.WheelDateDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfoActivity extends GetPhotoActivity implements View.OnClickListener {

    private RelativeLayout headLay;
    private ImageView head;

    /**
     * Each profile row is shown through ItemInfo.setValue. The wx and sina rows show only whether
     * an account is bound.
     */
    private ItemInfo name, sex, birthDate, mail, phone, wx, sina;
    private TextView loginOut;

    private BottomDialog selectPhoto;
    private BottomDialog selectSex;
    private WheelDateDialog selectDate;

    /**
     * Obtained with the "com.umeng.login" descriptor, separate from ShareActivity's share service.
     */
    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // initViews must run before setData, which writes into the view fields, and initThird must
        // run before any click can reach login.
        initViews();
        initThird();

        // setData dereferences the user, so LocalData.user must be set before this screen opens.
        setData(LocalData.user);
    }

    private void initThird(){
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");

        // Sina is registered on the config so onActivityResult can find its handler by request
        // code. The WX handler is added to the SDK for doOauthVerify.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        UMWXHandler wxHandler = new UMWXHandler(this,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
    }

    private void initViews(){
        headLay = (RelativeLayout)findViewById(R.id.userInfo_headLay);
        head = (ImageView)findViewById(R.id.userInfo_head);
        name = (ItemInfo)findViewById(R.id.userInfo_name);
        sex = (ItemInfo)findViewById(R.id.userInfo_sex);
        birthDate = (ItemInfo)findViewById(R.id.userInfo_birthDate);
        mail = (ItemInfo)findViewById(R.id.userInfo_mail);
        phone = (ItemInfo)findViewById(R.id.userInfo_phone);
        wx = (ItemInfo)findViewById(R.id.userInfo_wx);
        sina = (ItemInfo)findViewById(R.id.userInfo_sina);
        loginOut = (TextView)findViewById(R.id.userInfo_loginOut);

        headLay.setOnClickListener(this);
        name.setOnClickListener(this);
        sex.setOnClickListener(this);
        birthDate.setOnClickListener(this);
        mail.setOnClickListener(this);
        phone.setOnClickListener(this);
        wx.setOnClickListener(this);
        sina.setOnClickListener(this);
        loginOut.setOnClickListener(this);

        selectPhoto = new BottomDialog(this);
        selectSex = new BottomDialog(this);
        selectDate = new WheelDateDialog(this);

        // Menu position 0 opens the camera and position 1 opens the album, both through
        // GetPhotoActivity methods.
        selectPhoto.setMenus(new String[]{"拍照", "相册"}, new BottomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int location) {
                switch (location) {
                    case 0:
                        useCamera(false);
                        break;
                    case 1:
                        selectPhoto(false);
                        break;
                }
            }
        });

        // Sex is sent as "1" for 男 and "0" for 女, matching setData, which shows 0 as 女 and any
        // other non-null value as 男. The row changes before the request returns.
        selectSex.setMenus(new String[]{"男", "女"}, new BottomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int location) {
                switch (location) {
                    case 0:
                        sex.setValue("男");
                        update("sex","1");
                        break;
                    case 1:
                        sex.setValue("女");
                        update("sex","0");
                        break;
                }
            }
        });

        // The picked date string is shown and sent unchanged as "birthday"; opt is not used.
        selectDate.setOnOkListener(new WheelDateDialog.OnOkListener() {
            @Override
            public void onOk(int opt,String data) {
                birthDate.setValue(data);
                update("birthday",data);
            }
        });
    }

    private void setData(User user) {
        ImgLoader.loadImage(context, user.getHeadicon(), head);
        name.setValue(user.getUname());
        // A null sex leaves the row as laid out in XML.
        if (user.getSex() != null) {
            sex.setValue(user.getSex() == 0 ? "女" : "男");
        }
        birthDate.setValue(user.getBirthday());
        mail.setValue(user.getEmail());
        phone.setValue(user.getUphone());
        // Bound status depends only on null, so any non-null value, even an empty one, shows as
        // bound.
        wx.setValue(user.getWechat()==null?"未绑定":"已绑定");
        sina.setValue(user.getWeibo()==null?"未绑定":"已绑定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userInfo_headLay:
                selectPhoto.show();
                break;
            case R.id.userInfo_name:
                // The child activity must return its result under the "value" extra, which
                // onActivityResult reads.
                getValue(GetValueActivity.class,REQUEST_NAME,0);
                break;
            case R.id.userInfo_sex:
                selectSex.show();
                break;
            case R.id.userInfo_birthDate:
                selectDate.show();
                break;
            case R.id.userInfo_mail:
                getValue(SetMailActivity.class,REQUEST_MAIL,0);
                break;
            case R.id.userInfo_phone:
                getValue(SetPhoneActivity.class,REQUEST_PHONE,0);
                break;
            case R.id.userInfo_wx:
                // Only WEIXIN login is gated on hasWx; SINA starts authorization directly.
                if(hasWx()){
                    login(SHARE_MEDIA.WEIXIN);
                }else{
                    ToastUtil.showShortToast(this,"您还未安装微信");
                }
                break;
            case R.id.userInfo_sina:
                login(SHARE_MEDIA.SINA);
                break;
            case R.id.userInfo_loginOut:
                // Clears the stored login, then closes this screen.
                LocalData.loginOut(this);
                finish();
                break;
        }
    }

    @Override
    protected void onSelectPic(Uri uri, String filePath) {
        super.onSelectPic(uri, filePath);
        UpLoadUtil util = new UpLoadUtil();
        // The remote name is the user key plus the current millisecond time plus ".jpg"; for
        // example, key "abc" at time 123 gives "abc123.jpg". The string returned on success is
        // stored as headicon and loaded into the head view.
        util.upload(this, filePath, LocalData.user.getUserkey() + System.currentTimeMillis() + ".jpg", new ResultCallBack() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                update("headicon",data);
                ImgLoader.loadImage(context, data, head);
            }
        });
    }

    /**
     * The request code decides which row onActivityResult fills. The type extra is always 0 from
     * the calls here.
     */
    private void getValue(Class activity,int requestCode,int type){
        Intent intent = new Intent(this,activity);
        intent.putExtra("type",type);
        startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Sign-on results are forwarded first, and the same call then falls through to the
        // child-result handling below.
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Only the presence of data is tested, not resultCode. A child closed without a result
        // intent changes nothing, but any returned intent's "value" is applied and sent.
        if (data != null) {
            String value = data.getStringExtra("value");
            switch (requestCode) {
                case REQUEST_NAME:
                    name.setValue(value);
                    update("uname",value);
                    break;
                case REQUEST_MAIL:
                    mail.setValue(value);
                    update("email",value);
                    break;
                case REQUEST_PHONE:
                    phone.setValue(value);
                    update("uphone",value);
                    break;
            }
        }
    }

    private final int REQUEST_NAME=0,REQUEST_MAIL=1,REQUEST_PHONE=2;

    /**
     * 更新资料
     */
    private void update(final String key,String value){
        // The key is the server field name ("sex", "birthday", "uname", "email", "uphone",
        // "headicon", "wechat" or "weibo"). On success the returned User replaces the stored one.
        // Only the binding keys update a row here, because callers set the other rows themselves.
        // The key is final so the callback can read it.
        UserDao.getInstance().setUserInfo(context, key, value, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData jsonData) {
                super.onSuccess(jsonData);
                User user=jsonData.getBean(User.class);
                LocalData.setUser(context, user);

                if("wechat".equals(key)){
                    wx.setValue("已绑定");
                }
                if("weibo".equals(key)){
                    sina.setValue("已绑定");
                }
            }
        });
    }

    /**
     * 检测微信
     */
    private boolean hasWx(){
        boolean result=false;
        // Scans every installed application and stops at the first package named "com.tencent.mm".
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
        for(ApplicationInfo info:packages){
            if(info.packageName.equals("com.tencent.mm")){
                result=true;
                break;
            }
        }
        return result;
    }

    /**
     * 登陆
     */
    private void login(final SHARE_MEDIA platform){
        // A completed authorization moves on to fetching platform data; errors and cancels only
        // show a toast. The platform is final so the listener can pass it on.
        mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtil.showShortToast(context,"授权开始");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA share_media) {
                ToastUtil.showShortToast(context,"授权完成");
                getPlatformInfo(platform);
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                ToastUtil.showShortToast(context,"授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtil.showShortToast(context,"授权取消");
            }
        });
    }

    /**
     * 获取平台数据
     */
    private void getPlatformInfo(final SHARE_MEDIA platform){
        mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                ToastUtil.showShortToast(context, "获取平台数据开始...");
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a non-null map proceeds. WEIXIN binds with the "openid"
                // entry and SINA with "uid", both sent through update, whose callback then marks
                // the row as bound.
                if (status == 200 && info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    // only the keys are logged, values may hold tokens
                    for (String key : keys) {
                        sb.append(key + "\r\n");
                    }

                    LogUtil.i(sb.toString());

                    if(platform==SHARE_MEDIA.WEIXIN){
                        update("wechat",info.get("openid").toString());
                    }else if(platform==SHARE_MEDIA.SINA){
                        update("weibo",info.get("uid").toString());
                    }

                }
            }
        });
    }
}
