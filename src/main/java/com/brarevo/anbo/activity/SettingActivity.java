/*
 * Shows and edits two boolean preferences, "canUseLL" and "launchAnim", through toggle switches,
 * and shows the app's version name. Stored values are read when the screen is created, and each
 * toggle writes its new state back as soon as it changes.
 */
package com.brarevo.anbo.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.util.PreferenceUtil;
import com.brarevo.anbo.widget.MyToggleButton;

public class SettingActivity extends BaseActivity {

    private MyToggleButton wifi;
    private MyToggleButton anim;
    private RelativeLayout comment;
    private RelativeLayout ver;
    private TextView appVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // A key that has never been written reads as whatever PreferenceUtil.getBoolean returns by
        // default.
        boolean canUseLL = PreferenceUtil.getInstance().getBoolean("canUseLL");
        boolean launchAnim = PreferenceUtil.getInstance().getBoolean("launchAnim");
        wifi = (MyToggleButton) findViewById(R.id.setting_wifi);
        anim = (MyToggleButton) findViewById(R.id.setting_anim);
        comment = (RelativeLayout) findViewById(R.id.setting_comment);
        ver = (RelativeLayout) findViewById(R.id.setting_ver);
        appVer = (TextView) findViewById(R.id.app_version);
        appVer.setText(getVersionString(this));
        wifi.setIsOn(canUseLL);
        anim.setIsOn(launchAnim);

        wifi.setOnToggleChangeListener(new MyToggleButton.OnToggleChangeListener() {
            @Override
            public void onChange(boolean isOn) {
                PreferenceUtil.getInstance().setBoolean("canUseLL", isOn);
                // Also updates the in-memory LocalData flag, so the running app sees the new value
                // without reading preferences again.
                LocalData.canUseLL = isOn;
            }
        });
        anim.setOnToggleChangeListener(new MyToggleButton.OnToggleChangeListener() {
            @Override
            public void onChange(boolean isOn) {
                PreferenceUtil.getInstance().setBoolean("launchAnim", isOn);
            }
        });

    }

    /**
     * Reads this app's own package info. A missing package is rethrown unchecked, and
     * String.valueOf turns a null versionName into the text "null".
     */
    public String getVersionString(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

}
