/*
 * Checks SettingActivity's switches: mobile data decides whether a course video starts without
 * wifi, and the launch-animation choice is kept. LaunchActivity, once visible, plays its animation
 * and then opens the main page. The switch view must keep a fixed size after drawing. Each switch
 * is read back from a newly started SettingActivity, so a value kept only in that screen would
 * fail.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.LaunchActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.activity.SettingActivity;
import com.brarevo.anbo.widget.MyToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingsTest extends AppHost {

	/** The version shows; the mobile-data switch decides whether a video starts on mobile data. */
	@Test
	public void mobileDataSwitchGovernsVideoStart() {
		buyer(101, 100);
		CourseActivity course = start(CourseActivity.class, new Intent(app(), CourseActivity.class).putExtra("vid", 1));
		View play = course.findViewById(R.id.player_start);
		play.performClick();
		settle();
		// With the switch off and no wifi, tapping play only shows a toast, and the play button
		// stays visible.
		assertEquals("无wifi连接", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, play.getVisibility());

		SettingActivity setting = start(SettingActivity.class);
		assertEquals("1.0", ((TextView) setting.findViewById(R.id.app_version)).getText().toString());
		setting.findViewById(R.id.setting_wifi).performClick();
		// Turning the switch on sets LocalData.canUseLL.
		assertTrue(LocalData.canUseLL);
		play.performClick();
		settle();
		// The play button hides once the video starts.
		assertEquals(View.GONE, play.getVisibility());
		// A newly started settings screen shows the switch on, so the choice was saved.
		assertTrue(((MyToggleButton) start(SettingActivity.class).findViewById(R.id.setting_wifi)).isOn());
	}

	/** The launch-animation switch is kept, and LaunchActivity plays the animation before the main page. */
	@Test
	public void launchAnimationSwitchIsKeptAndRead() {
		start(SettingActivity.class).findViewById(R.id.setting_anim).performClick();
		assertTrue(((MyToggleButton) start(SettingActivity.class).findViewById(R.id.setting_anim)).isOn());
		// created only: showing it runs the animation frames, which move the clock on
		ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).create();
		Activity launch = controller.get();
		assertTrue(texts(launch).contains("随时随地，学好课程"));
		// Only created, so nothing has started yet and the activity is still open.
		assertNull(shadowOf(launch).getNextStartedActivity());
		assertFalse(launch.isFinishing());
		controller.start().resume().visible();
		// Moving the clock on 1.5 s lets the animation finish and MainActivity start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launch.isFinishing());
	}

	/** The switch keeps its 42 × 24 dp size when measured again after it was drawn. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void switchKeepsItsSize() {
		View toggle = start(SettingActivity.class).findViewById(R.id.setting_anim);
		// AT_MOST 1000 lets the switch pick its own size. At xhdpi, 42 × 24 dp is 84 × 48 px.
		int wrap = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
		toggle.measure(wrap, wrap);
		assertEquals(84, toggle.getMeasuredWidth());
		// Measuring again after drawing must give the same 84 × 48.
		toggle.draw(new Canvas(Bitmap.createBitmap(84, 48, Bitmap.Config.ARGB_8888)));
		toggle.requestLayout();
		toggle.measure(wrap, wrap);
		assertEquals(84, toggle.getMeasuredWidth());
		assertEquals(48, toggle.getMeasuredHeight());
	}
}
