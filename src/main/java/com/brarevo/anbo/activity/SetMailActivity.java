/*
 * Runs one email screen in three modes: changing the bound email, resetting a forgotten password,
 * or starting email registration. The mode comes from the launching intent and decides the labels,
 * which fields are visible and what the two buttons do. Requesting a code goes through a server
 * registration check in two of the modes, then sends the code and starts a 60-second countdown on
 * the button. Submitting first checks the email and code on the server; only if that succeeds does
 * the screen return the email, reset the password, or open the password screen. A background timer
 * and a main-thread handler share the countdown value.
 */
package com.brarevo.anbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.ValidateUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.view.TopBar;
import com.brarevo.anbo.widget.CleanEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置邮箱
 *
 */

public class SetMailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Values of the "type" intent extra; each one selects a title, a button label and a branch in
     * onGetVerClick and onNextClick.
     */
    public static final int SET_MAIL = 0;
    public static final int FORGET_PWD = 1;
    public static final int REGISTER_MAIL = 2;

    private Button getVer;
    private CleanEditText mail;
    private CleanEditText ver;
    private CleanEditText password;
    private Button next;
    private TextView bind;
    private TopBar topBar;
    private TextView treaty;
    private LinearLayout treatyLayout;

    /**
     * The timer thread decrements time and the handler reads it to draw the button, so time is
     * volatile; timer stays null when no countdown is running.
     */
    private Timer timer;
    private final int START_TIMER = 666;
    private final int TIME = 60;
    private volatile int time;

    private MyHandler handler = new MyHandler();

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mail);
        // A caller that passes no "type" extra gets the change-email mode.
        type = getIntent().getIntExtra("type", SET_MAIL);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void init() {
        topBar = (TopBar) findViewById(R.id.mail_top);
        mail = (CleanEditText) findViewById(R.id.mail_mail);
        ver = (CleanEditText) findViewById(R.id.mail_ver);
        bind = (TextView) findViewById(R.id.mail_bind);
        password = (CleanEditText) findViewById(R.id.mail_password);
        getVer = (Button) findViewById(R.id.mail_getVer);
        next = (Button) findViewById(R.id.mail_next);
        treaty = (TextView) findViewById(R.id.mail_treaty);
        treatyLayout = (LinearLayout) findViewById(R.id.mail_treatyLay);
        getVer.setOnClickListener(this);
        next.setOnClickListener(this);
        treaty.setOnClickListener(this);

        // Only the forgot-password mode shows the new-password field, and only the register mode
        // shows the agreement link. The layout decides what the other modes show.
        switch (type){
            case SET_MAIL:
                topBar.setTitleText("修改邮箱");
                next.setText("修改邮箱");
                break;
            case FORGET_PWD:
                topBar.setTitleText("忘记密码");
                next.setText("修改密码");
                password.setVisibility(View.VISIBLE);
                break;
            case REGISTER_MAIL:
                topBar.setTitleText("邮箱注册");
                next.setText("下一步");
                treatyLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mail_getVer:
                onGetVerClick();
                break;
            case R.id.mail_next://提交邮箱和验证码，成功后再做下一步
                validateVer();
                break;
            case R.id.mail_treaty:
                openActivity(TreatyActivity.class);
                break;
        }
    }

    /**
     * 以不同状态发送不同请求
     */
    private void onGetVerClick() {
        // Changing or registering an email first asks the server whether the address is already
        // taken. The forgot-password mode sends the code straight away, because the address must
        // already belong to an account.
        switch (type) {
            case SET_MAIL:
                isRegister();
                break;
            case FORGET_PWD:
                getVer();
                break;
            case REGISTER_MAIL:
                isRegister();
                break;
        }
    }

    private void onNextClick() {
        // Runs only after the server has accepted the email and code in validateVer. Change-email
        // returns the address to the caller with result code 0 under "value". Register passes the
        // address and code on to SetPasswordActivity.
        switch (type){
            case SET_MAIL:
                Intent intent = new Intent();
                intent.putExtra("value", mail.getText());
                setResult(0, intent);
                finish();
                break;
            case FORGET_PWD:
                resetPwd();
                break;
            case REGISTER_MAIL:
                Bundle bundle = new Bundle();
                bundle.putString("mail", mail.getText());
                bundle.putString("code", ver.getText());
                openActivity(SetPasswordActivity.class, bundle);
                break;
        }
    }

    /**
     * 对修改邮箱和邮箱注册使用
     * 对于已注册邮箱提示，并且不发送验证码
     */
    private void isRegister() {
        String mail = this.mail.getText();
        if (!ValidateUtil.isMail(mail)){
            ToastUtil.showShortToast(this, "邮箱格式错误");
            return;
        }
        // If the address is already registered, only the "already bound" hint appears and no code
        // is sent. Otherwise the hint is hidden and getVer checks the format again before sending.
        UserDao.getInstance().isMailRegistered(this, mail, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if (data.getResult()){//邮箱已注册
                    bind.setVisibility(View.VISIBLE);
                }else {//可以绑定
                    bind.setVisibility(View.GONE);
                    getVer();
                }
            }
        });
    }

    /**
     * 发送验证码到该邮箱
     */
    private void getVer() {
        String mail = this.mail.getText();
        if (!ValidateUtil.isMail(mail)){
            ToastUtil.showShortToast(this, "邮箱格式错误");
            return;
        }
        UserDao.getInstance().sendVerToEmail(this, mail, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // Cancelling any earlier timer keeps two tasks from decrementing the shared
                // counter at the same time.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                time = TIME;
                // The first run is immediate, so the button shows 59 at once. It then loses one
                // each second, and about 60 seconds later time reaches 0 and the handler ends the
                // countdown. The task only posts a message, because views must be changed on the
                // main thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        time--;
                        handler.sendEmptyMessage(START_TIMER);
                    }
                }, 0, 1000);
                getVer.setEnabled(false);
            }
        });
    }

    /**
     * 验证邮箱及验证码
     */
    private void validateVer() {
        String mail = this.mail.getText();
        String ver = this.ver.getText();
        // A failed check shows a wrong-code toast and leaves the screen open, so the user can try
        // again.
        UserDao.getInstance().validateEmail(this, mail, ver, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if (data.getResult()){
                    onNextClick();
                } else {
                    ToastUtil.showShortToast(context, "验证码错误");
                }
            }
        });
    }

    /**
     * 忘记密码
     */
    private void resetPwd(){
        // The mail, the new password and the code all come from this screen. The screen closes
        // only when the server reports success.
        UserDao.getInstance().resetPasswordByMail(this, mail.getText(), password.getText(), ver.getText(), new ResultCallBack(){
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                if (data.getResult()){
                    ToastUtil.showShortToast(context, "修改成功");
                    finish();
                }
            }
        });
    }

    /**
     * 时间处理
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is handled the same way, whatever its code. When time reaches 0, the
            // timer is cancelled and set to null, and the button is re-enabled with its normal
            // label. The counter goes back to 60 for the next request.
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
        }
    }

}
