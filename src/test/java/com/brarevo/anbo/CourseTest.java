/*
 * Starts the course screen for course 101 and checks what it shows and where its taps lead. It
 * checks the title, tags, lesson rows, cover image and ad banner, then that a tag tap opens the
 * search results and a lesson-row tap starts the video screen with its vid. The static course
 * helper builds the intent with the int extra courseId. The uri helper reads which address the
 * image loader holds for an image view, so images are checked by their request and not by their
 * pixels.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.activity.SearchResultActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The course page.
 */
public class CourseTest extends AppHost {

	/**
	 * Package-visible, so other tests in the package can open a course screen by id.
	 */
	static CourseListActivity course(int courseId) {
		return start(CourseListActivity.class, new Intent(app(), CourseListActivity.class).putExtra("courseId", courseId));
	}

	@Test
	public void coursePageShowsCourseTagsAdAndVideos() {
		CourseListActivity a = course(101);
		// on the screen the ad is a banner under the list: the course's title and buttons show above it
		View root = a.getWindow().getDecorView();
		DisplayMetrics screen = a.getResources().getDisplayMetrics();
		// Measuring and laying out the whole window at screen size gives the views real bounds;
		// without this, getGlobalVisibleRect would have nothing to measure.
		root.measure(MeasureSpec.makeMeasureSpec(screen.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screen.heightPixels, MeasureSpec.EXACTLY));
		root.layout(0, 0, screen.widthPixels, screen.heightPixels);
		View buy = a.findViewById(R.id.courses_buy);
		Rect shown = new Rect();
		// The buy button must be fully on screen: its visible rect is as tall as the view, so the
		// banner under the list does not cover it.
		assertTrue(buy.getGlobalVisibleRect(shown) && shown.height() == buy.getHeight());
		RecyclerView videos = a.findViewById(R.id.courses_recyclerView);
		// The list is laid out on its own at 480 by 4000 so every lesson row is bound and has a
		// view holder for the positions used below.
		videos.measure(0, 0);
		videos.layout(0, 0, 480, 4000);
		List<String> texts = texts(a);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Java入门", "从零开始学习Java语言基础", "Java", "编程入门",
				"第1课 环境搭建", "第2课 变量与类型", "第3课 流程控制")));
		assertTrue(uri(a.findViewById(R.id.courses_img)).startsWith("http://127.0.0.1/cover/101.jpg"));
		ImageView ad = a.findViewById(R.id.courses_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(uri(ad).startsWith("http://127.0.0.1/ad/4.jpg"));

		clickText(videos, "编程入门");
		Activity search = follow(a);
		assertEquals(SearchResultActivity.class, search.getClass());
		assertTrue(texts(search).contains("Java入门"));

		// The row at adapter position 2 must start the video screen with vid 2.
		videos.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(CourseActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(2, video.getIntExtra("vid", 0));
	}

	/**
	 * The assertions match the returned address by prefix only.
	 */
	private static String uri(View image) {
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) image);
	}
}
