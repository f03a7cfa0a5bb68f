package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.brarevo.anbo.R;
import com.brarevo.anbo.util.PreferenceUtil;

/**
 * 启动页：设置中打开了启动动画时先播放动画，再进入主页
 */
public class LaunchActivity extends BaseActivity {
    private final int ANIM_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same key and default (off) as the switch in SettingActivity.
        if (PreferenceUtil.getInstance().getBoolean("launchAnim")) {
            setContentView(R.layout.activity_launch);
            startAnim();
        } else {
            toMain();
        }
    }

    /**
     * Fades and zooms the logo in. The main page opens after the same duration from a Handler,
     * so it does not depend on the animation being drawn.
     */
    private void startAnim() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(ANIM_TIME);
        findViewById(R.id.launch_logo).startAnimation(set);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toMain();
            }
        }, ANIM_TIME);
    }

    private void toMain() {
        openActivity(MainActivity.class);
        finish();
    }
}
