/*
 * Lets the user pick a country dialling code, enter a phone number and verify it by SMS, then
 * returns the number to the caller. Asking for a code first checks with the server that the number
 * is not already registered. The code is then sent through the SMS SDK and the request button
 * counts down. The SDK reports each result through an event handler, which forwards it to this
 * activity's Handler. There, a successful code submission returns the number and a failure shows a
 * toast.
 */
package com.brarevo.anbo.activity;

import android.content.Intent;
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

public class SetPhoneActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout countryLay;
    private TextView country;
    private TextView countryNum;
    private EditText phone;
    private TextView bind;
    private EditText verification;
    private Button getVer;
    private Button next;

    private WheelDialog selectCountry;
    private List<String> countryList;
    private String[] codes;
    /**
     * The dialling code passed to every SMS SDK call. It stays at 86 until the user picks a
     * country.
     */
    private String code = "86";

    private Timer timer;
    /**
     * Message codes that the handler tells apart: countdown ticks from the timer, and SMS SDK
     * results from the event handler.
     */
    private final int START_TIMER = 0;
    private final int AFTER_EVENT = 1;
    private final int TIME = 60;
    /**
     * Written by the timer thread and read by the handler, so it is volatile. It starts at TIME in
     * initViews and goes back to TIME when a countdown ends.
     */
    private volatile int time;

    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setphone);
        // The handler must be registered before any SDK call is made here, and onDestroy removes
        // it so that no results reach a destroyed screen.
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

    private void initViews(){
        countryLay = (RelativeLayout) findViewById(R.id.setPhone_countryLay);
        country = (TextView) findViewById(R.id.setPhone_country);
        countryNum = (TextView) findViewById(R.id.setPhone_countryNum);
        phone = (EditText) findViewById(R.id.setPhone_phone);
        bind = (TextView) findViewById(R.id.setPhone_bind);
        verification = (EditText) findViewById(R.id.setPhone_verification);
        getVer = (Button) findViewById(R.id.setPhone_getVer);
        next = (Button) findViewById(R.id.setPhone_next);

        countryLay.setOnClickListener(this);
        getVer.setOnClickListener(this);
        next.setOnClickListener(this);

        time = TIME;
    }

    private void initCountry(){
        countryList = new ArrayList<>();
        String[] arrays = getResources().getStringArray(R.array.country);
        for (int i = 0; i < arrays.length; i++){
            countryList.add(arrays[i]);
        }
        codes = getResources().getStringArray(R.array.countyCode);

        selectCountry = new WheelDialog(this);
        selectCountry.setOnOkListener(new WheelDialog.OnOkListener() {
            @Override
            public void onOk(int index, String data) {
                country.setText(data);
                // Depends on the country and code arrays being parallel. For example, the entry
                // picked at index 3 uses codes[3], and the label shows "+" followed by that code.
                code = codes[index];
                countryNum.setText("+" + code);
            }
        });
        selectCountry.setList(countryList);
    }

    /**
     * Copies the SDK's event, result and data into a Message's arg1, arg2 and obj, so that all
     * view updates happen in MyHandler.handleMessage.
     */
    EventHandler eventHandler = new EventHandler(){
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message message = new Message();
            message.arg1 = event;
            message.arg2 = result;
            message.obj = data;
            message.what = AFTER_EVENT;
            handler.sendMessage(message);
        }
    };

    /**
     * 验证手机号是否已注册
     * @param phoneNumber 手机号
     */
    private void isRegistered(final String phoneNumber){
        UserDao.getInstance().isRegistered(this, phoneNumber, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if (!data.getResult()) {//未注册
                    // The code is requested and the countdown starts only for a number the server
                    // does not know. A registered number just shows the "already bound" hint.
                    SMSSDK.getVerificationCode(code, phoneNumber);
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The first tick runs at once, and each tick then decrements time and posts
                    // START_TIMER once per second. The task itself never touches views.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            handler.sendEmptyMessage(START_TIMER);

                        }
                    }, 0, 1000);
                    getVer.setEnabled(false);
                }else {//已注册
                    bind.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The number is read and trimmed for every click, including the country picker, where it
        // is not used.
        String phoneNumber = phone.getText().toString().trim();
        switch (v.getId()){
            case R.id.setPhone_countryLay:
                selectCountry.show();
                break;
            case R.id.setPhone_getVer://点击获取验证码
                if (ValidateUtil.isPhone(phoneNumber)) {
                    isRegistered(phoneNumber);
                }else {
                    ToastUtil.showShortToast(this, "手机号格式错误");
                }

                break;
            case R.id.setPhone_next:
                String ver = verification.getText().toString().trim();
                // The outcome arrives later through eventHandler as
                // EVENT_SUBMIT_VERIFICATION_CODE, not as a return value.
                SMSSDK.submitVerificationCode(code, phoneNumber, ver);
                break;
        }
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case START_TIMER:
                    getVer.setText("剩余" + time + "秒");
                    if (time <= 0){
                        if (timer != null){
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
                    // On success, a verified submission returns the trimmed number to the caller
                    // with result code 0 under "value" and closes the screen. A completed send
                    // only shows a toast. Any other result treats data as a Throwable, prints it,
                    // and picks the toast text from which event failed.
                    if (result == SMSSDK.RESULT_COMPLETE) {//操作完成
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                            Intent intent = new Intent();
                            intent.putExtra("value", SetPhoneActivity.this.phone.getText().toString().trim());
                            setResult(0, intent);
                            finish();
                        }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){//验证码已发送
                            ToastUtil.showShortToast(SetPhoneActivity.this, "验证码已发送");
                        }

                    }else {
                        ((Throwable) data).printStackTrace();
                        ToastUtil.showShortToast(SetPhoneActivity.this, event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? "验证码错误" : "验证码发送失败");
                    }
                    break;
            }
        }
    }
}
