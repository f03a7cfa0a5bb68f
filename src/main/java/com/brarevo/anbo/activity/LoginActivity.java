/*
 * Shows the sign-in screen and signs the user in through UserDao with the text of the account and
 * password fields. When ValidateUtil.isMail accepts the account text, loginByEmail is used;
 * otherwise the plain login call is used. On success the returned user is stored through
 * LocalData.setUser and the activity finishes, returning to whichever screen opened it. The
 * register button and the top bar's right-side action only open other screens.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.ValidateUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.view.TopBar;
import com.brarevo.anbo.widget.CleanEditText;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TopBar.OnRightClickListener {
    private TopBar topBar;
    private ImageView img;
    private CleanEditText account;
    private CleanEditText password;
    private Button register;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.login_topBar);
        img = (ImageView) findViewById(R.id.login_img);
        account = (CleanEditText) findViewById(R.id.login_account);
        password = (CleanEditText) findViewById(R.id.login_password);
        register = (Button) findViewById(R.id.login_register);
        login = (Button) findViewById(R.id.login_login);

        // The activity itself is the listener for all three controls, so onClick and onRightClick
        // below must cover each of them.
        topBar.setOnRightClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the register and login ids are matched; any other view given this listener does
        // nothing.
        switch (v.getId()) {
            case R.id.login_register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.login_login:
                login();
                break;
        }
    }

    private void login() {
        String account = this.account.getText();
        String pwd = this.password.getText();
        // 0 selects the plain login call and 1 the email call. The value is derived only from
        // isMail, so an account that isMail accepts goes to loginByEmail and anything else goes to
        // login.
        int type = 0;

        if (ValidateUtil.isMail(account)) {
            type = 1;
        }

        if (type == 0) {
            UserDao.getInstance().login(this, account, pwd, new ResultCallBack() {
                @Override
                public void onSuccess(JsonData data) {
                    super.onSuccess(data);
                    // The response body is parsed into a User and saved with this activity as
                    // context before finish, so the stored user is in place when the previous
                    // screen resumes.
                    User user = data.getBean(User.class);
                    LocalData.setUser(LoginActivity.this, user);
                    finish();
                }

                @Override
                public void onFail(String message) {
                    message.toString();
                }
            });
        } else {
            // The success path here matches the branch above; only the UserDao method that is
            // called differs.
            UserDao.getInstance().loginByEmail(this, account, pwd, new ResultCallBack() {
                @Override
                public void onSuccess(JsonData data) {
                    super.onSuccess(data);
                    User user = data.getBean(User.class);
                    LocalData.setUser(LoginActivity.this, user);
                    finish();
                }
            });
        }
    }

    @Override
    public void onRightClick() {
        openActivity(ForgetPasswordActivity.class);
    }
}
