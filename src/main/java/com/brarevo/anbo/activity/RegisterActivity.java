/*
 * Drives phone-number registration through SMS verification. Picking a country in a WheelDialog
 * sets the dialling code. Pressing the get-code button first asks UserDao whether the number is
 * already registered; if it is not, an SMS code is requested and a one-second countdown disables
 * the button. SMSSDK results arrive through eventHandler and are wrapped into Messages for
 * MyHandler, which also receives the countdown ticks, so every view update goes through that one
 * handler. A completed code submission opens SetPasswordActivity with the phone number.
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

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView country;
    private RelativeLayout countryLay;
    private TextView countryNum;
    private EditText phone;
    private TextView bind;
    private EditText verification;
    private Button getVer;
    private Button mail;
    private Button next;
    private TextView treaty;

    private WheelDialog selectCountry;
    private List<String> countryList;
    private String[] codes;

    private Timer timer;
    /**
     * These two values are the Message.what codes that MyHandler switches on: a countdown tick and
     * an SMSSDK result.
     */
    private final int START_TIMER = 0;
    private final int AFTER_EVENT = 1;
    /**
     * The timer thread decrements this value and MyHandler reads and resets it, so it is declared
     * volatile.
     */
    private volatile int time;
    /**
     * The countdown length in seconds. time is reset to this value when each countdown ends.
     */
    private final int TIME = 60;

    /**
     * The dialling code sent to SMSSDK. The country picker replaces this default.
     */
    private String code = "86";
    /**
     * MyHandler is created during field initialization with the no-argument Handler constructor,
     * so it is bound to the looper of the thread that constructs the activity.
     */
    private MyHandler handler = new MyHandler();

    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // The event type goes in arg1, the result code in arg2 and the payload in obj; the
            // AFTER_EVENT case unpacks them in the same slots.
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
        setContentView(R.layout.activity_register);
        // The handler is registered here and unregistered in onDestroy, where any running timer is
        // also cancelled so that ticks stop with the screen.
        SMSSDK.registerEventHandler(eventHandler);
        initViews();
        initCountry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eventHandler);
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initViews() {
        countryLay = (RelativeLayout) findViewById(R.id.register_countryLay);
        country = (TextView) findViewById(R.id.register_country);
        countryNum = (TextView) findViewById(R.id.register_countryNum);
        phone = (EditText) findViewById(R.id.register_phone);
        bind = (TextView) findViewById(R.id.register_bind);
        verification = (EditText) findViewById(R.id.register_verification);
        getVer = (Button) findViewById(R.id.register_getVer);
        mail = (Button) findViewById(R.id.register_mail);
        next = (Button) findViewById(R.id.register_next);
        treaty = (TextView) findViewById(R.id.register_treaty);

        countryLay.setOnClickListener(this);
        getVer.setOnClickListener(this);
        mail.setOnClickListener(this);
        next.setOnClickListener(this);
        treaty.setOnClickListener(this);

        time = TIME;
    }

    private void initCountry() {
        countryList = new ArrayList<>();
        String[] arrays = getResources().getStringArray(R.array.country);
        // The names are copied into a List because WheelDialog.setList takes one.
        for (int i = 0; i < arrays.length; i++) {
            countryList.add(arrays[i]);
        }
        // codes runs in parallel with the country array. The index the dialog returns is used
        // directly into codes, so both arrays must keep the same order and length.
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

    /**
     * 判断手机号是否已注册
     */
    private void isRegistered() {
        final String phoneNumber = phone.getText().toString().trim();
        // The phone format check runs only when the displayed code text equals "+86"; for other
        // codes the number goes straight to the registration lookup.
        if ("+86".equals(countryNum.getText()) && !ValidateUtil.isPhone(phoneNumber)) {
            ToastUtil.showShortToast(this, "手机号格式错误");
        } else {
            UserDao.getInstance().isRegistered(this, phoneNumber, new ResultCallBack() {
                @Override
                public void onSuccess(JsonData data) {
                    super.onSuccess(data);
                    // A false result means the number is not registered yet, so a code is
                    // requested. A true result only reveals the bind hint.
                    if (!data.getResult()) {
                        SMSSDK.getVerificationCode(code, phoneNumber);
                        // Any earlier timer is cancelled so that two timers cannot decrement time
                        // together.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // The first tick fires immediately and later ticks follow every 1000 ms.
                        // Starting from 60, the first label shows 59, and the sixtieth tick brings
                        // time to 0, which ends the countdown in MyHandler.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                time--;
                                handler.sendEmptyMessage(START_TIMER);
                            }
                        }, 0, 1000);
                        getVer.setEnabled(false);
                    } else {
                        bind.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_countryLay:
                selectCountry.show();
                break;
            case R.id.register_getVer:
                isRegistered();
                break;
            case R.id.register_mail:
                Bundle bundle = new Bundle();
                bundle.putInt("type", SetMailActivity.REGISTER_MAIL);
                openActivity(SetMailActivity.class, bundle);
                break;
            case R.id.register_next:
                String phoneNumber = phone.getText().toString().trim();
                String ver = verification.getText().toString().trim();
                // This call returns nothing directly. Its outcome arrives through eventHandler as
                // EVENT_SUBMIT_VERIFICATION_CODE.
                SMSSDK.submitVerificationCode(code, phoneNumber, ver);
                break;
            case R.id.register_treaty:
                openActivity(TreatyActivity.class);
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_TIMER:
                    // Each tick updates the label with the remaining seconds, for example 59 after
                    // the first tick.
                    getVer.setText("剩余" + time + "秒");
                    // At zero the timer is cancelled and dropped, the original label and the
                    // enabled state are restored, and time goes back to 60 for the next request.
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
                    // On a completed result the event decides what happens: a submitted code moves
                    // on to setting a password, and a requested code only shows a toast.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone.getText().toString().trim());
                            openActivity(SetPasswordActivity.class, bundle);
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            ToastUtil.showShortToast(context, "验证码已发送");
                        }
                    } else {
                        ((Throwable) data).printStackTrace();
                        // When the result is not complete, data is treated as a Throwable, and the
                        // toast text depends on whether the submission or the sending failed.
                        ToastUtil.showShortToast(context, event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? "验证码错误" : "验证码发送失败");
                    }
                    break;
            }

        }
    }
}
