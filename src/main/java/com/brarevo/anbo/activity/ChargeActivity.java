/*
 * Lets the user buy one of two recharge options and pay for it with WeChat or Alipay, or redeem
 * through a web page. Tapping an option layout records chargeType and shows PayDialog. Position 0
 * in that dialog opens PayTypeDialog, and any other position opens WebViewActivity with an
 * exchange URL. The chosen channel and the stored chargeType go to charge, which asks PayDao for
 * an order. For Alipay, doAliPay runs the SDK on a worker thread and posts the raw result to
 * mHandler, which parses it on the main thread and shows a toast. For WeChat, doWXPay builds a
 * PayReq and sends it through msgApi.
 */
package com.brarevo.anbo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.config.Const;
import com.brarevo.anbo.dao.PayDao;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.AlipayInfo;
import com.brarevo.anbo.entity.PayResult;
import com.brarevo.anbo.entity.WXInfo;
import com.brarevo.anbo.util.EncryptionUtil;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.dialog.PayDialog;
import com.brarevo.anbo.widget.dialog.PayTypeDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ChargeActivity extends BaseActivity implements View.OnClickListener{

    private PayDialog payDialog;
    private PayTypeDialog payTypeDialog;

    /**
     * Set as msg.what on the Alipay result message. mHandler reads only msg.obj, so it treats
     * every message it receives as an Alipay result string.
     */
    private int SDK_PAY_FLAG = 1;

    /**
     * Registered with Const.WX_APPID in onCreate, and doWXPay sends through it, so onCreate must
     * have run before any WeChat payment.
     */
    private IWXAPI msgApi;
    /**
     * Is 1 for pay_layout and 2 for pay_layout_900. onClick writes it before showing payDialog,
     * and it is read later when a channel is picked. It stays 0 until a layout is tapped, and then
     * charge matches no type branch and sends no request.
     */
    private int chargeType;

    /**
     * Defaults to 0 when the intent has no extra. It is used only in the exchange URL.
     */
    private int courseId;
    private LinearLayout layout,layout900;

    /**
     * Created during activity construction, so it is bound to the main looper. That lets the
     * Alipay worker thread hand back its result for toasts shown on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String res = (String) msg.obj;
            praseResult(res);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        msgApi = WXAPIFactory.createWXAPI(this, Const.WX_APPID);
        msgApi.registerApp(Const.WX_APPID);
        //获取课程id
        courseId=getIntent().getIntExtra("courseId", 0);

        layout= (LinearLayout) findViewById(R.id.pay_layout);
        layout900= (LinearLayout) findViewById(R.id.pay_layout_900);
        layout.setOnClickListener(this);
        layout900.setOnClickListener(this);
        payDialog=new PayDialog(this);
        payTypeDialog=new PayTypeDialog(this);

        payDialog.setOnDialogClickListener(new PayDialog.OnDialogClickListener() {
            @Override
            public void onClick(int position) {
                if(position==0){
                    payTypeDialog.show();
                }else{
                    Bundle bundle=new Bundle();
                    // Requires LocalData.user to be set. After loginOut it is null and getPassword
                    // would throw a NullPointerException. The token is derived from the password
                    // and this timestamp.
                    long loginTime=System.currentTimeMillis();

                    String token=EncryptionUtil.getToken(LocalData.user.getPassword(),loginTime);
                    String url="https://www.pay-portal.example/exchange.php?courseid="+courseId+"&userkey="+ LocalData.user.getUserkey()+"&token="+token;
                    bundle.putString("url",url);
                    openActivity(WebViewActivity.class, bundle);
                }
            }
        });
        payTypeDialog.setOnDialogClickListener(new PayTypeDialog.OnDialogClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 is WeChat; any other position falls through to Alipay.
                if (position == 0) {
                    //微信支付
                    charge("wx",chargeType);
                } else {
                    charge("alipay",chargeType);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Any other view id leaves chargeType as it was but still shows payDialog.
        switch (v.getId()){
            case R.id.pay_layout:
                chargeType=1;
                break;
            case R.id.pay_layout_900:
                chargeType=2;
                break;
        }
        payDialog.show();
    }

    /*<summary>
  * 功能描述:处理支付宝给出的返回结果
  *</summary>
   */
    private void praseResult(String res) {
        PayResult payResult = new PayResult(res);
        String resultInfo = payResult.getResult();

        // Each parameter is read by skipping two characters after the first '=' and dropping the
        // last character. For example, total_fee="0.01" has '=' at index 9, so substring(11, 15)
        // yields 0.01.
        String[] resultParams = resultInfo.split("\\&");
        for (String resultParam : resultParams) {

            if (resultParam.startsWith("total_fee")) {

                int index = resultParam.indexOf("=");
                if (index >= 0) {
                    String totoalFee = resultParam.substring(index + 2,
                            resultParam.length() - 1);

                }
            }
            if (resultParam.startsWith("partner")) {
                int index = resultParam.indexOf("=");
                if (index >= 0) {
                    String partner = resultParam.substring(index + 2,
                            resultParam.length() - 1);
                }
            } else if (resultParam.startsWith("out_trade_no")) {
                int index = resultParam.indexOf("=");
                if (index >= 0) {
                    String outTradeNo = resultParam.substring(index + 2,
                            resultParam.length() - 1);
                }
            } else if (resultParam.startsWith("out_trade_no")) {
                int index = resultParam.indexOf("=");
                if (index >= 0) {
                    String outTradeNo = resultParam.substring(index + 2,
                            resultParam.length() - 1);
                }
            } else if (resultParam.startsWith("partner")) {

                int index = resultParam.indexOf("=");
                if (index >= 0) {
                    String partner = resultParam.substring(index + 2,
                            resultParam.length() - 1);
                }

            }
        }

        // Only the status decides the outcome shown. On success, fresh user info is requested from
        // UserDao before the toast.
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
        Log.i("test2", "pay-resultStatus : " + resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            //支付成功
            UserDao.getInstance().getUserInfo(context);
            ToastUtil.showLongToast(ChargeActivity.this,
                    getString(R.string.cloud_pay_success));

        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
            // 最终交易是否成功以服务端异步通知为准(小概率状态)
            if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtil.showLongToast(ChargeActivity.this,
                        getString(R.string.cloud_pay_cancel));
                //支付取消
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.showLongToast(ChargeActivity.this,
                        getString(R.string.cloud_pay_doing));
                //支付处理中

            } else {
                //其他情况表示支付失败
                ToastUtil.showLongToast(ChargeActivity.this,
                        getString(R.string.cloud_pay_failed));

            }
        }
    }

    /**
     * 从服务器获取订单，成功后调起对应的支付
     *
     * @param channel 支付渠道：wx 或 alipay
     * @param type 充值类型：1 或 2
     */

    private void charge(String channel, int type) {

        // Any channel other than "alipay" takes the WeChat path.
        if ("alipay".equals(channel)) {

            // The type selects the order endpoint: chargeNewAli for 1, chargeNewAli900 for 2.
            if (type == 1) {
                PayDao.getInstance().chargeNewAli(ChargeActivity.this, new ResultCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // An empty order response silently skips payment and shows no toast.
                        if (!TextUtils.isEmpty(result)) {
                            doAliPay(result);
                            ToastUtil.showLongToast(ChargeActivity.this, "正在启动支付...请稍侯");
                        }
                    }
                });
            } else if (type == 2) {
                PayDao.getInstance().chargeNewAli900(ChargeActivity.this, new ResultCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (!TextUtils.isEmpty(result)) {
                            doAliPay(result);
                            ToastUtil.showLongToast(ChargeActivity.this, "正在启动支付...请稍侯");
                        }
                    }
                });
            }
            //调用支付宝
        } else {
            //如果手机没有安装微信
            if (!isWXAppInstalledAndSupported(ChargeActivity.this)) {
                // Checked before requesting an order, so no WeChat order is created on a device
                // that cannot open it.
                ToastUtil.showShortToast(ChargeActivity.this, "未安装微信");

            } else {
                if (type == 1) {
                    PayDao.getInstance().chargeNewWX(ChargeActivity.this, new ResultCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            doWXPay(result);
                            ToastUtil.showLongToast(ChargeActivity.this, "正在启动支付...请稍侯");
                        }
                    });
                } else if (type == 2) {
                    PayDao.getInstance().chargeNewWX900(ChargeActivity.this, new ResultCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            doWXPay(result);
                            ToastUtil.showLongToast(ChargeActivity.this, "正在启动支付...请稍侯");
                        }
                    });
                }
            }

        }
    }

    /**
     * 调用支付宝支付
     */
    private void doAliPay(final String res) {
        // 必须异步调用
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Parses the server's order JSON into AlipayInfo. getData() must be present in the
                // response, or getOrderString below throws.
                Gson gson = new Gson();
                AlipayInfo mAlipayInfo = gson.fromJson(res,
                        AlipayInfo.class);

                PayTask alipay = new PayTask(ChargeActivity.this);
                String orderString = mAlipayInfo.getData().getOrderString();
                // PayTask.pay blocks until the Alipay flow finishes, which is why this runs on its
                // own thread. true asks the SDK to show its loading indicator.
                String payRes = alipay.pay(orderString, true);

                Log.i("test3", "payRes = " + payRes.toString());

                // The result string crosses back to the main thread through mHandler, where
                // praseResult shows the toasts.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = payRes;
                mHandler.sendMessage(msg);
            }
        });
        payThread.start();
    }

    /**
     * 调用微信支付
     */
    private void doWXPay(String res) {
        Gson gson = new Gson();
        WXInfo mWXInfo = gson.fromJson(res, WXInfo.class);

        // Every field except packageValue comes from the server's signed order data. WeChat's app
        // payment expects the fixed value "Sign=WXPay" for packageValue.
        PayReq request = new PayReq();
        request.appId = mWXInfo.data.appid;
        request.partnerId = mWXInfo.data.partnerid;
        request.prepayId = mWXInfo.data.prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = mWXInfo.data.noncestr;
        request.timeStamp = mWXInfo.data.timestamp;
        request.sign = mWXInfo.data.sign;
        // Control passes to the WeChat app. Nothing in this class handles the payment outcome.
        msgApi.sendReq(request);
    }

    /**
     * 检查手机上是否安装了微信且支持其接口
     */
    private boolean isWXAppInstalledAndSupported(Context context) {
        // Uses a separate local IWXAPI instance created with a null app id and then registered.
        // The msgApi field is left untouched.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(Const.WX_APPID);
        // True only when WeChat is installed and its version supports the API calls used here.
        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }
}
