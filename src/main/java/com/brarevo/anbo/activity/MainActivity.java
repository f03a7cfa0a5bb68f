/*
 * Hosts the four-tab home screen. On creation it restores a cached user object and a stored flag
 * into LocalData, and asks the server to refresh user info when a cached user exists. It then
 * builds four fragments and four matching tab labels and hands both lists to MyTabHost. Finally it
 * requests the unread message count. The count is kept in LocalData.newMsgCount so that onResume
 * can redraw the badge on tab 3 after other screens change it.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.dao.CommentDao;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.fragment.CollectionFragment;
import com.brarevo.anbo.fragment.FindFragment;
import com.brarevo.anbo.fragment.MainFragment;
import com.brarevo.anbo.fragment.MineFragment;
import com.brarevo.anbo.util.FileUtil;
import com.brarevo.anbo.util.PreferenceUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.widget.ImgText;
import com.brarevo.anbo.widget.MyTabHost;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private MyTabHost mainTabHost;
    private List<Fragment> fragments;
    private List<ImgText> imgTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The user is read from the file cache under the key "user". When nothing is cached,
        // LocalData.user is left as it was and getMsgCount sends no request.
        Object cachedUser = FileUtil.getFromCache(this, "user");
        LocalData.canUseLL=PreferenceUtil.getInstance().getBoolean("canUseLL");
        if (cachedUser != null) {
            // The cast requires that the object cached under "user" is a User; any other type
            // would throw ClassCastException here.
            LocalData.user = (User) cachedUser;
            UserDao.getInstance().getUserInfo(this);
        }
        init();
        getMsgCount();
    }

    private void init() {
        mainTabHost = (MyTabHost) findViewById(R.id.main_tabHost);
        initFragments();
        initImgTexts();
        // MyTabHost receives fragments and labels as two lists. Both lists are built in the same
        // order (main, collection, find, mine), so index 3 refers to the mine tab in each.
        mainTabHost.setData(getSupportFragmentManager(), fragments, imgTexts);
    }

    private void initFragments() {
        // Insertion order fixes each tab's position; the badge calls below address the fourth
        // entry, MineFragment, by index 3.
        fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(new CollectionFragment());
        fragments.add(new FindFragment());
        fragments.add(new MineFragment());
    }

    private void initImgTexts() {
        // These are ARGB color ints with full alpha, shared by all four labels for the normal and
        // the selected state.
        int defaultColor = 0xff666666;
        int selectColor = 0xff04ade5;
        imgTexts = new ArrayList<>();
        ImgText imgText1 = new ImgText(this);
        // Each label gets its text, its normal icon, its selected icon and the two shared colors.
        imgText1.setData(getString(R.string.main), R.mipmap.main_main_normal, R.mipmap.main_main_select, defaultColor, selectColor);

        ImgText imgText2 = new ImgText(this);
        imgText2.setData(getString(R.string.collection), R.mipmap.main_collect_normal, R.mipmap.main_collect_select, defaultColor, selectColor);

        ImgText imgText3 = new ImgText(this);
        imgText3.setData(getString(R.string.find), R.mipmap.main_find_normal, R.mipmap.main_find_select, defaultColor, selectColor);

        ImgText imgText4 = new ImgText(this);
        imgText4.setData(getString(R.string.mine), R.mipmap.main_mine_normal, R.mipmap.main_mine_select, defaultColor, selectColor);

        imgTexts.add(imgText1);
        imgTexts.add(imgText2);
        imgTexts.add(imgText3);
        imgTexts.add(imgText4);
    }

    private void getMsgCount() {
        // The count is requested only for a signed-in user, such as one restored from the cache in
        // onCreate.
        if (LocalData.user != null) {
            CommentDao.getInstance().getMessageCount(this, new ResultCallBack() {
                @Override
                public void onSuccess(JsonData data) {
                    super.onSuccess(data);
                    // optInt returns 0 when "num" is absent, so a reply without the field clears
                    // the badge instead of throwing.
                    int num = data.getData().optInt("num");
                    LocalData.newMsgCount = num;
                    mainTabHost.setNewMsg(3, num);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the shared count each time this screen returns. For example, after
        // ReplyListActivity sets newMsgCount to 0, the badge on tab 3 is cleared here.
        mainTabHost.setNewMsg(3, LocalData.newMsgCount);
    }
}
