package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.activity.RecommendActivity;
import com.brarevo.anbo.activity.WebViewActivity;
import com.brarevo.anbo.adapter.ConsumeListAdapter;
import com.brarevo.anbo.adapter.FragmentAdapter;
import com.brarevo.anbo.adapter.SearchHistoryAdapter;
import com.brarevo.anbo.entity.Course;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppHost {

	/** A tab per category, banner header and groups two courses a row, pull to refresh, "more" and taps. */
	@Test
	public void recommendTab() {
		MainActivity main = start(MainActivity.class);
		TabLayout tabs = main.findViewById(R.id.main_tabLayout);
		assertEquals(4, tabs.getTabCount());
		assertEquals("推荐编程设计外语", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText()
				+ tabs.getTabAt(2).getText() + tabs.getTabAt(3).getText());
		RecyclerView list = list(main, 0);
		int groups = posts("course/getRecommend"), banners = posts("common/getBanners");
		// offline a pull sends nothing but ends, so that pulls work again once back online
		offline(() -> pull(list));
		for (int i = 1; i <= 2; i++) {
			// a pull at the top reloads both, and ends so that the next pull works too
			pull(list);
			assertEquals(groups + i, posts("course/getRecommend"));
			assertEquals(banners + i, posts("common/getBanners"));
		}
		assertEquals(5, list.getAdapter().getItemCount());
		View group = row(list, 1);
		assertEquals(Arrays.asList("推荐", "更多 >", "Java入门", "Android开发实战", "第1课 图层", "英语口语"), texts(group));
		ViewGroup cells = group.findViewById(R.id.item_recommend_contents);
		assertEquals(2, cells.getChildCount());
		ViewGroup firstRow = (ViewGroup) cells.getChildAt(0);
		assertEquals(2, firstRow.getChildCount());
		firstRow.getChildAt(1).performClick();
		assertEquals(102, next(main, CourseListActivity.class).getIntExtra("courseId", 0));
		((ViewGroup) cells.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(12, next(main, CourseActivity.class).getIntExtra("vid", 0));

		group.findViewById(R.id.item_recommend_more).performClick();
		next(main, RecommendActivity.class);
		assertEquals("设计", texts(row(list, 3)).get(0));
		row(list, 3).findViewById(R.id.item_recommend_more).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());
		assertEquals(2, tabs.getSelectedTabPosition());
	}

	/** A subject tab loads its courses on show, load more appends the next page, a tap opens the course. */
	@Test
	public void subjectTabPages() {
		MainActivity main = start(MainActivity.class);
		((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(1);
		settle();
		RecyclerView list = list(main, 1);
		assertEquals(5, list.getAdapter().getItemCount());
		assertEquals("Java入门", texts(row(list, 1)).get(0));
		// offline a load more sends nothing but ends, so that it works again once back online
		offline(() -> loadMore(list));
		for (int i = 0; i < 2; i++) {
			// the second load more gets the empty page 2: nothing is repeated
			loadMore(list);
			assertEquals(6, list.getAdapter().getItemCount());
			assertEquals("Web前端基础", texts(row(list, 5)).get(0));
		}
		row(list, 0).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		row(list, 4).performClick();
		assertEquals(104, next(main, CourseListActivity.class).getIntExtra("courseId", 0));
		clickPage(row(list, 0), 2);
		assertEquals("http://127.0.0.1/event.html", next(main, WebViewActivity.class).getStringExtra("url"));
	}

	/** Banners and the ads of the course and video pages open their targets by gotype. */
	@Test
	public void bannersAndAdsOpenTheirTargets() {
		MainActivity main = start(MainActivity.class);
		settle(); // the banners are asked for once the groups came
		View header = row(list(main, 0), 0);
		clickPage(header, 0);
		assertEquals(102, next(main, CourseListActivity.class).getIntExtra("courseId", 0));
		clickPage(header, 1);
		assertEquals(16, next(main, CourseActivity.class).getIntExtra("vid", 0));
		clickPage(header, 2);
		assertEquals("http://127.0.0.1/event.html", next(main, WebViewActivity.class).getStringExtra("url"));

		Activity course = start(CourseListActivity.class, new Intent(app(), CourseListActivity.class).putExtra("courseId", 101));
		course.findViewById(R.id.courses_ad).performClick();
		assertEquals(201, next(course, CourseListActivity.class).getIntExtra("courseId", 0));
		Activity video = start(CourseActivity.class, new Intent(app(), CourseActivity.class).putExtra("vid", 1));
		video.findViewById(R.id.course_detail_ad).performClick();
		assertEquals(4, next(video, CourseActivity.class).getIntExtra("vid", 0));
	}

	/** The recommended courses and videos; a tap opens the course when vid is null, else the video. */
	@Test
	public void recommendList() {
		RecommendActivity activity = start(RecommendActivity.class);
		RecyclerView list = activity.findViewById(R.id.recommend_recyclerView);
		assertEquals(4, list.getAdapter().getItemCount());
		assertTrue(texts(row(list, 3)).contains("英语口语"));
		row(list, 3).performClick();
		assertEquals(301, next(activity, CourseListActivity.class).getIntExtra("courseId", 0));
		assertTrue(texts(row(list, 2)).contains("第1课 图层"));
		row(list, 2).performClick();
		assertEquals(12, next(activity, CourseActivity.class).getIntExtra("vid", 0));
	}

	/** RecyclerBaseAdapter: the footer row comes after the items, and its click reports list.size(). */
	@Test
	public void footerRowAndClicks() {
		RecyclerView list = new RecyclerView(app());
		list.setLayoutManager(new LinearLayoutManager(app()));
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(app());
		final List<Integer> clicks = new ArrayList<>();
		adapter.setOnItemClickListener(clicks::add);
		list.setAdapter(adapter);
		adapter.setList(new ArrayList<>(Arrays.asList("Java", "英语")));
		assertEquals(3, adapter.getItemCount());
		assertEquals(Arrays.asList("英语"), texts(row(list, 1)));
		assertEquals(Arrays.asList("清除搜索记录"), texts(row(list, 2)));
		row(list, 2).performClick();
		row(list, 0).performClick();
		assertEquals(Arrays.asList(2, 0), clicks);
	}

	/** Starts the activity while the server holds its answers, so they come after the first layout, as on a device. */
	private static RecyclerView list(MainActivity main, int tab) {
		ViewPager pager = main.findViewById(R.id.main_viewPager);
		return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.subject_recyclerView);
	}

	/** Lays the list out tall enough to show every row, and returns the row. */
	private static View row(RecyclerView list, int position) {
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 5000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Clicks the banner image of the given index in the header's carousel. */
	private static void clickPage(View header, int index) {
		ViewGroup pager = header.findViewById(R.id.loopImg_viewPager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag()))
				pager.getChildAt(i).performClick();
	}

	private static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** Pulls the list down from its top. */
	private static void pull(RecyclerView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		settle();
	}

	/** Scrolls the list to its last row and stops there. */
	private static void loadMore(RecyclerView list) {
		row(list, list.getAdapter().getItemCount() - 1);
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		settle();
	}

	/** Runs the action with no network, then gives the network back. */
	private static void offline(Runnable action) {
		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		action.run();
		shadowOf(network).setActiveNetworkInfo(online);
	}

	private static int posts(String path) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("anbo"))
			if (item.msg.startsWith("post-----") && item.msg.contains(path))
				n++;
		return n;
	}

	/** RecyclerBaseAdapter: with a header and a footer, the footer row is not bound as an item. */
	@Test
	public void headerAndFooterRows() {
		RecyclerView list = new RecyclerView(app());
		list.setLayoutManager(new LinearLayoutManager(app()));
		ConsumeListAdapter adapter = new ConsumeListAdapter(app());
		adapter.setHeader(new View(app()));
		adapter.setFooter(new View(app()));
		Course course = new Course();
		course.setTitle("Java入门");
		adapter.setList(Arrays.asList(course));
		list.setAdapter(adapter);
		assertEquals("Java入门", texts(row(list, 1)).get(0));
		assertEquals(3, list.getChildCount());
	}
}
