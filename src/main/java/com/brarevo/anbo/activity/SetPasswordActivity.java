/*
 * Finishes registration by taking a user name and password and creating the account on the server.
 * The phone or the email plus its verification code come from the launching intent. On success the
 * returned user is stored locally, the main screen opens and this screen closes.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.CleanEditText;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private CleanEditText name;
    private CleanEditText password;
    private Button ok;

    private String phone;
    private String mail;
    /**
     * Sent by SetMailActivity under "code" together with "mail". It is forwarded unchanged to
     * registerByEmail.
     */
    private String code;//邮箱验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        mail = getIntent().getStringExtra("mail");
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        initViews();
    }

    private void initViews() {
        name = (CleanEditText) findViewById(R.id.setPassword_name);
        password = (CleanEditText) findViewById(R.id.setPassword_password);
        ok = (Button) findViewById(R.id.setPassword_ok);

        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, so an intent carrying both "phone" and "mail" starts
        // both registration requests.
        if (phone != null) {
            register();
        }
        if (mail != null) {
            registerMail();
        }
    }

    private void register() {
        // Both inputs are trimmed before sending, so leading or trailing spaces never become part
        // of the name or password.
        String userName = name.getText().trim();
        String pwd = password.getText().trim();
        UserDao.getInstance().register(this, phone, userName, pwd, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // The server's data is parsed into a User and saved through LocalData before
                // MainActivity starts. Calling finish afterwards removes this screen from the back
                // stack.
                User user = data.getBean(User.class);
                LocalData.setUser(SetPasswordActivity.this, user);
                openActivity(MainActivity.class);
                finish();
            }
        });
    }

    private void registerMail() {
        String userName = name.getText().trim();
        String pwd = password.getText().trim();
        UserDao.getInstance().registerByEmail(this, mail, userName, pwd, code, new ResultCallBack() {
                    @Override
                    public void onSuccess(JsonData data) {
                        super.onSuccess(data);
                        User user = data.getBean(User.class);
                        LocalData.setUser(SetPasswordActivity.this, user);
                        openActivity(MainActivity.class);
                        finish();
                    }
                }
        );
    }
}
