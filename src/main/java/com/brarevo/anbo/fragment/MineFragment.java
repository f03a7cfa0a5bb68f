/*
 * Shows the account tab: a header with avatar and name, plus four rows for consumption history,
 * settings, messages and balance. Every resume redraws them from the shared LocalData state, so a
 * login or logout made on another screen appears when the user returns. One click handler serves
 * the header and all four rows. It routes by view id and blocks the account-only screens with a
 * toast when no user is set.
 */
package com.brarevo.anbo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.ChargeActivity;
import com.brarevo.anbo.activity.ConsumeListActivity;
import com.brarevo.anbo.activity.LoginActivity;
import com.brarevo.anbo.activity.ReplyListActivity;
import com.brarevo.anbo.activity.SettingActivity;
import com.brarevo.anbo.activity.UserInfoActivity;
import com.brarevo.anbo.util.ImgLoader;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.view.ItemInfo;

public class MineFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout info_lay;
    private ImageView info_head;
    private TextView info_name;
    private ItemInfo consumeHistory;
    private ItemInfo setting;
    private ItemInfo message;
    private ItemInfo balance;


    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View rootView) {
        info_lay = (RelativeLayout) rootView.findViewById(R.id.mine_info_lay);
        info_head = (ImageView) rootView.findViewById(R.id.mine_info_head);
        info_name = (TextView) rootView.findViewById(R.id.mine_info_name);
        consumeHistory = (ItemInfo) rootView.findViewById(R.id.mine_consumeHistory);
        setting = (ItemInfo) rootView.findViewById(R.id.mine_setting);
        message = (ItemInfo) rootView.findViewById(R.id.mine_message);
        balance = (ItemInfo) rootView.findViewById(R.id.mine_balance);

        // All five views share this fragment as listener, and onClick tells them apart by id.
        info_lay.setOnClickListener(this);
        consumeHistory.setOnClickListener(this);
        setting.setOnClickListener(this);
        message.setOnClickListener(this);
        balance.setOnClickListener(this);
    }

    /**
     * Refreshing here rather than in init keeps the badge, name, avatar and balance in step with
     * LocalData after other screens change it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //设置消息个数
        message.setMsgCount(LocalData.newMsgCount);
        // With no user, the avatar is hidden, the name slot becomes a login prompt and the balance
        // shows zero.
        if(LocalData.user==null) {
            info_head.setVisibility(View.GONE);
            info_name.setText("登录");
            balance.setTitle("我的橡果：0剩余");
        } else {
            info_head.setVisibility(View.VISIBLE);
            info_name.setText(LocalData.user.getUname());
            ImgLoader.loadImage(context, LocalData.user.getHeadicon(),info_head);
            // The money value sits between the fixed prefix and suffix, so a value of 12 shows as
            // the prefix, then 12, then the suffix.
            balance.setTitle("我的橡果："+LocalData.user.getMoney()+"剩余");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header opens login when signed out and the profile when signed in; it never
            // shows the toast.
            case R.id.mine_info_lay:
                if(LocalData.user==null) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(UserInfoActivity.class);
                }
                break;
            case R.id.mine_consumeHistory:
                if(LocalData.user==null) {
                    ToastUtil.showShortToast(context,"您还未登录");
                } else {
                    openActivity(ConsumeListActivity.class);
                }
                break;
            // Settings is the only row that opens without a signed-in user.
            case R.id.mine_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.mine_message:
                if(LocalData.user==null) {
                    ToastUtil.showShortToast(context,"您还未登录");
                } else {
                    openActivity(ReplyListActivity.class);
                }
                break;
            case R.id.mine_balance:
                if(LocalData.user==null) {
                    ToastUtil.showShortToast(context,"您还未登录");
                } else {
                    openActivity(ChargeActivity.class);
                }
                break;
        }
    }
}
