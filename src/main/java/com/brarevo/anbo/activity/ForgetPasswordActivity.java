/*
 * Resets a password after SMS verification. The user picks a country code, requests a code for a
 * phone number, then enters it with a new password, and the reset request is sent only once the
 * SMS library confirms the code. SMSSDK results arrive in eventHandler, which repackages them as
 * messages for MyHandler. A Timer posts once-a-second ticks to the same handler to drive the
 * resend countdown on the button, so UI updates from both sources run through one handler. The
 * handler registration made in onCreate is undone in onDestroy, along with cancelling the timer.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brarevo.anbo.R;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.ValidateUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.dialog.WheelDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private WheelDialog selectCountry;
    private RelativeLayout countryLay;
    private TextView country, countryNum;
    private EditText phone, password, verification;
    private Button getVer, byMail, ok;

    private String[] codes;
    private List<String> countryList;

    /**
     * Message kinds for MyHandler: a countdown tick and a forwarded SMS event.
     */
    private final int START_TIMER = 0x00;
    private final int AFTER_EVENT = 0x01;
    /**
     * Countdown length in seconds; time starts from it and is reset to it when the countdown ends.
     */
    private final int TIME = 60;
    private Timer timer;
    /**
     * volatile because the Timer thread decrements time while MyHandler reads and resets it.
     */
    private volatile int time;
    /**
     * Country code sent with every SMS request; starts as 86 and is replaced from codes when a
     * country is picked.
     */
    private String code = "86";
    /**
     * Created with the activity, so the no-argument Handler binds to the looper of the thread
     * constructing the activity, and its view updates run there.
     */
    private MyHandler handler = new MyHandler();
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // event, result and data travel in arg1, arg2 and obj so MyHandler handles them
            // instead of the SMSSDK callback.
            Message message = new Message();
            message.arg1 = event;
            message.arg2 = result;
            message.obj = data;
            message.what = AFTER_EVENT;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Registered before any request so both send and submit results reach eventHandler.
        SMSSDK.registerEventHandler(eventHandler);

        initViews();
        initCountry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling stop SMS results and timer ticks from reaching a destroyed
        // activity.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initViews() {
        countryLay = (RelativeLayout) findViewById(R.id.forgetPwd_countryLay);
        country = (TextView) findViewById(R.id.forgetPwd_country);
        countryNum = (TextView) findViewById(R.id.forgetPwd_countryNum);
        phone = (EditText) findViewById(R.id.forgetPwd_phone);
        password = (EditText) findViewById(R.id.forgetPwd_password);
        verification = (EditText) findViewById(R.id.forgetPwd_verification);
        getVer = (Button) findViewById(R.id.forgetPwd_getVer);
        byMail = (Button) findViewById(R.id.forgetPwd_mail);
        ok = (Button) findViewById(R.id.forgetPwd_ok);

        countryLay.setOnClickListener(this);
        getVer.setOnClickListener(this);
        byMail.setOnClickListener(this);
        ok.setOnClickListener(this);

        time = TIME;
    }

    private void initCountry() {
        countryList = new ArrayList<>();
        String[] arrays = getResources().getStringArray(R.array.country);
        for (int i = 0; i < arrays.length; i++) {
            countryList.add(arrays[i]);
        }
        // codes runs parallel to the country array: the wheel index picked in the dialog selects
        // codes[index], so both resources need the same length and order.
        codes = getResources().getStringArray(R.array.countyCode);

        selectCountry = new WheelDialog(this);
        selectCountry.setOnOkListener(new WheelDialog.OnOkListener() {
            @Override
            public void onOk(int index, String data) {
                country.setText(data);
                code = codes[index];
                countryNum.setText("+" + code);
            }
        });

        selectCountry.setList(countryList);
    }

    private void getVer(String phoneNumber) {
        if (!ValidateUtil.isPhone(phoneNumber)) {
            ToastUtil.showShortToast(this, "手机号格式错误");
        } else {
            // The request goes out before the countdown starts; its outcome comes back later as an
            // AFTER_EVENT message.
            SMSSDK.getVerificationCode(code, phoneNumber);

            timer = new Timer();
            // The first tick fires immediately and then one every second. With TIME at 60 the
            // first tick shows 59, and the 60th brings time to 0, where the handler stops the
            // timer, restores the label and resets time.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    time--;
                    handler.sendEmptyMessage(START_TIMER);
                }
            }, 0, 1000);

            // The button stays disabled until the handler re-enables it at the end of the
            // countdown.
            getVer.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        String phoneNumber = phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.forgetPwd_countryLay:
                selectCountry.show();
                break;
            case R.id.forgetPwd_getVer:
                getVer(phoneNumber);
                break;
            case R.id.forgetPwd_mail:
                Bundle bundle = new Bundle();
                bundle.putInt("type", SetMailActivity.FORGET_PWD);
                openActivity(SetMailActivity.class, bundle);
                break;
            case R.id.forgetPwd_ok:
                String ver = verification.getText().toString().trim();
                // Only the code is submitted here; the new password is read in upPwd once SMSSDK
                // reports the submission complete.
                SMSSDK.submitVerificationCode(code, phoneNumber, ver);
                break;
            default:
                break;
        }
    }

    private void upPwd() {
        // Phone and password are read from the fields again at the moment the code is confirmed,
        // not at click time.
        String phone = this.phone.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        UserDao.getInstance().resetPassword(this, phone, pwd, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if (data.getResult()) {
                    ToastUtil.showShortToast(ForgetPasswordActivity.this, "修改成功");
                    finish();
                }
            }
        });
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_TIMER:
                    // Shows the remaining seconds; at zero the same message replaces it with the
                    // original label.
                    getVer.setText("剩余" + time + "秒");
                    if (time <= 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        getVer.setText("获取验证码");
                        getVer.setEnabled(true);
                        time = TIME;
                    }
                    break;
                case AFTER_EVENT:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // On success, a confirmed submission triggers the reset and a completed send
                    // shows a toast. On any other result data is cast to Throwable, and the toast
                    // names the step that failed.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//重置密码
                            //验证码验证成功
                            upPwd();
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            ToastUtil.showShortToast(ForgetPasswordActivity.this, "验证码已发送");
                        }
                    } else {
                        ((Throwable)data).printStackTrace();
                        ToastUtil.showShortToast(ForgetPasswordActivity.this, event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? "验证码错误" : "验证码发送失败");
                    }
                    break;
            }
        }
    }
}
