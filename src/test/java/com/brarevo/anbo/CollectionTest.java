/*
 * Tests collecting courses and the 收藏 tab of MainActivity. Collections are made through the course
 * and video pages or straight through CollectDao. Then a pause and resume of MainActivity makes
 * the open tab reload them. Deletion goes through delete mode and a confirm dialog. The server's
 * list is read separately through CollectDao so each check compares screen and server.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.dao.CollectDao;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.network.ResultCallBack;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collect buttons and the 收藏 tab.
 */
public class CollectionTest extends AppHost {

	@Test
	public void collectListAndDelete() {
		loggedInUser();
		resetApp(); // a new start: MainActivity takes the saved user
		// The tab opens before any collection exists, so the later check depends on the reload
		// after resume.
		MainActivity main = collectionTab();
		assertFalse(texts(main).contains("Java入门"));
		// Course 101 is collected from its course list page, then course 16's video page collects
		// another.
		CourseTest.course(101).findViewById(R.id.courses_collect).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		VideoTest.open(16).findViewById(R.id.course_collect).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// back on the open tab, the new collections show
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		settle();
		List<String> shown = texts(main);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Java入门", "编程", "英语口语", "外语")));
		// The top bar's right image enters delete mode, which shows the 完成 text.
		main.findViewById(R.id.topBar_rightImg).performClick();
		assertTrue(texts(main).contains("完成"));
		delete(main, 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(texts(main).contains("Java入门"));
		// After the delete only 英语口语 remains on the server, so the deleted row 0 was Java入门.
		assertEquals(Arrays.asList("英语口语"), serverCollections());
	}

	/** A login on the open tab shows the user's collections; delete mode toggles on and off; cancel keeps the row; rows are deleted by their current place. */
	@Test
	public void deleteModeAndRowsAfterADelete() {
		// The tab is opened before login, so the reload after resume must pick up the new user's
		// collections.
		MainActivity main = collectionTab();
		loggedInUser();
		for (int courseId : new int[]{101, 102, 201}) {
			CollectDao.getInstance().setCollect(app(), courseId, 1, new ResultCallBack() {});
			// Settling after each call stores the three collections one at a time, in that order.
			settle();
		}
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		settle();
		View dustbin = main.findViewById(R.id.topBar_rightImg);
		dustbin.performClick();
		// Delete mode shows each row's delete button; 完成 hides them again and brings back the
		// dustbin.
		assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.item_collection_del).getVisibility());
		clickText(main.getWindow().getDecorView(), "完成");
		assertEquals(View.VISIBLE, dustbin.getVisibility());
		assertFalse(texts(main).contains("完成"));
		assertEquals(View.GONE, row(main, 0).findViewById(R.id.item_collection_del).getVisibility());

		dustbin.performClick();
		row(main, 1).findViewById(R.id.item_collection_del).performClick();
		// Pressing the negative button closes the confirm dialog without deleting, so the server
		// still holds three.
		BuyTest.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, serverCollections().size());
		delete(main, 1);
		// After the first delete the old row 2 moves up to position 1, so deleting position 1
		// twice removes courses 102 and 201 and leaves only Java入门.
		delete(main, 1);
		assertEquals(Arrays.asList("Java入门"), serverCollections());
		assertTrue(texts(main).contains("Java入门"));
	}

	private static MainActivity collectionTab() {
		// The second title in the tab bar is the 收藏 tab; idling runs the click and settle waits
		// for its requests.
		MainActivity main = start(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.myTabHost_titLayout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		return main;
	}

	private static View row(MainActivity main, int position) {
		RecyclerView list = main.findViewById(R.id.collection_recyclerView);
		// Measuring with 0 (UNSPECIFIED) and laying out at 480 by 2000 makes the RecyclerView bind
		// its rows; without a layout findViewHoldeForAdapterPosition would find no holder.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static void delete(MainActivity main, int position) {
		row(main, position).findViewById(R.id.item_collection_del).performClick();
		assertEquals("是否删除该收藏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		BuyTest.press(DialogInterface.BUTTON_POSITIVE);
		settle();
	}

	private static List<String> serverCollections() {
		List<String> titles = new ArrayList<>();
		// The callback fills the list during settle, so the titles are complete when it returns.
		CollectDao.getInstance().getCollect(app(), new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				for (Course course : data.getList(Course.class))
					titles.add(course.getTitle());
			}
		});
		settle();
		return titles;
	}
}
