/*
 * Walks the launch flow. On the first launch the launcher intent opens a three-page guide whose
 * start button appears only on the last page. Tapping that button stores the indicator preference,
 * finishes the guide and starts the main screen. A second launch with that preference set passes
 * from the guide straight through LaunchActivity to the main screen's bottom tabs.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.brarevo.anbo.activity.IndicatorActivity;
import com.brarevo.anbo.activity.LaunchActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.util.PreferenceUtil;

import org.junit.Test;

import java.util.Arrays;

public class LaunchTest extends AppHost {

	/** The guide on the first start only; later starts go through LaunchActivity (no animation) to the tabs. */
	@Test
	public void guideOnceThenLaunchToTabs() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(IndicatorActivity.class.getName(), launcher.getComponent().getClassName());
		IndicatorActivity guide = start(IndicatorActivity.class, launcher);
		ViewPager pager = guide.findViewById(R.id.launch_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(texts(guide).contains("海量课程视频，随时随地学习"));
		// On the first page the start button is not yet in the view tree.
		assertTrue(findText(pager, "立即体验") == null);
		pager.setCurrentItem(2);
		// Idling the main looper lets the page change finish, so the third page's button can be
		// found and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		clickText(pager, "立即体验");
		assertTrue(PreferenceUtil.getInstance().getBoolean("indicator"));
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// The same launcher intent again; now that the indicator flag is true, the guide finishes
		// and hands on at once.
		Activity again = start(IndicatorActivity.class, launcher);
		Activity launch = follow(again);
		assertTrue(again.isFinishing() && launch instanceof LaunchActivity);
		assertTrue(launch.isFinishing());
		Activity main = follow(launch);
		assertTrue(main instanceof MainActivity);
		assertTrue(texts(main).containsAll(Arrays.asList("首页", "收藏", "发现", "我的")));
	}
}
