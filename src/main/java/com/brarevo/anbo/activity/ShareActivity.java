/*
 * Posts share content to social platforms through the Umeng social SDK, for subclasses that call
 * the protected shareTo methods. onCreate fetches the share service and registers each platform's
 * handler, so it must run before any share call. Each shareTo method puts its content on the
 * shared mController and then posts it. The WEIXIN and WEIXIN_CIRCLE paths post at once, while QQ,
 * QZONE, TENCENT and SINA first pass through oauth, which posts only once the platform is
 * authorized. onActivityResult hands single-sign-on results back to the SDK so that authorization
 * can finish.
 */
package com.brarevo.anbo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brarevo.anbo.R;
import com.brarevo.anbo.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareActivity extends BaseActivity{

    /**
     * Holds the pending share content, which every shareTo method overwrites before posting, so
     * the content set last is what a post sends.
     */
    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The descriptor selects the service instance; UserInfoActivity asks for "com.umeng.login"
        // instead, so the two screens keep separate configs.
        mController= UMServiceFactory.getUMSocialService("com.umeng.share");
        addPlatform();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single-sign-on authorization returns through this callback. Without forwarding it to the
        // handler registered for the request code, doOauthVerify would not complete. When no
        // handler matches, nothing is forwarded.
        UMSsoHandler handler = mController.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Both WX handlers use the same credentials and differ only by setToCircle. QQ and QZone are
     * added to the SDK, while Sina is set on the config, which is where onActivityResult looks
     * handlers up.
     */
    private void addPlatform() {

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     *  分享到微信
     */
    protected void shareToWX(String title ,String desc,String url) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(desc);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(new UMImage(context, R.mipmap.logo2));
        // Unlike the QQ and Weibo paths, this posts without checking authorization first.
        mController.setShareMedia(weixinContent);

        performShare(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享朋友圈
     */
    protected void shareToCircle(String title ,String desc,String url) {
        CircleShareContent circleContent= new CircleShareContent();
        circleContent.setTitle(title);
        circleContent.setShareContent(desc);
        circleContent.setTargetUrl(url);
        circleContent.setShareImage(new UMImage(context, R.mipmap.logo2));
        mController.setShareMedia(circleContent);

        performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 分享到QQ
     */
    protected void shareToQQ(String title ,String desc,String url) {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(desc);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(context, R.mipmap.logo2));
        qqShareContent.setTargetUrl(url);
        mController.setShareMedia(qqShareContent);

        // Goes through oauth, so the post may wait until authorization completes.
        oauth(SHARE_MEDIA.QQ);
    }

    /**
     * 分享到QQ空间
     */
    protected void shareToZone(String title ,String desc,String url) {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(desc);
        qzone.setTargetUrl(url);
        qzone.setShareImage(new UMImage(context, R.mipmap.logo2));
        mController.setShareMedia(qzone);

        oauth(SHARE_MEDIA.QZONE);
    }

    /**
     * 分享到腾讯微博
     */
    protected void shareToQQWB(String title ,String desc,String url) {
        mController.setShareContent(title+"\n"+desc+url);
        mController.setShareMedia(new UMImage(this, R.mipmap.logo2));

        oauth(SHARE_MEDIA.TENCENT);
    }

    /**
     * 分享到新浪微博
     */
    protected void shareToSina(String title ,String desc,String url) {
        mController.setShareContent(title+"\n"+desc+url);
        mController.setShareMedia(new UMImage(this, R.mipmap.logo2));

        oauth(SHARE_MEDIA.SINA);
    }

    /**
     * If the platform is already authenticated, it posts at once. Otherwise it posts only from
     * onComplete; onError and onCancel just show a toast, and the content stays set on
     * mController. The parameter is final so the anonymous listener can use it.
     */
    private void oauth(final SHARE_MEDIA oauthPlatform){
        if (OauthHelper.isAuthenticated(ShareActivity.this, oauthPlatform)) {
            performShare(oauthPlatform);
        } else {
            mController.doOauthVerify(this, oauthPlatform, new SocializeListeners.UMAuthListener() {

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    ToastUtil.showShortToast(context, "授权开始");
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    ToastUtil.showShortToast(context, "授权错误");
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {

                    ToastUtil.showShortToast(context, "授权完成");

                    performShare(oauthPlatform);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ToastUtil.showShortToast(context, "授权取消");
                }
            });
        }

    }

    /**
     * 执行分享
     */
    private void performShare(SHARE_MEDIA platform) {
        // The result toast is platform.toString() followed by the success suffix when eCode is
        // 200, and the failure suffix for any other code.
        mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = platform.toString();
                if (eCode == 200) {
                    showText += "平台分享成功";
                } else {
                    showText += "平台分享失败";
                }
                ToastUtil.showShortToast(context,showText);
            }
        });
    }
}
