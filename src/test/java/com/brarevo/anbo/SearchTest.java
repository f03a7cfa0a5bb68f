/*
 * Covers the 发现 tab's tag list and search box, the search screen with its results and history, and
 * SearchHistoryDao on its own. A tag or history row fills the search box and shows that keyword's
 * results. Tapping the box switches the list to history, newest first with the clear row last.
 * Clearing empties the list and the stored history.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.activity.SearchResultActivity;
import com.brarevo.anbo.db.dao.SearchHistoryDao;

import org.junit.Test;

import java.util.List;

/**
 * The 发现 tab and the search screen with its history, and the history's rules.
 */
public class SearchTest extends AppHost {
	/**
	 * Label of the row that clears history; it stays last, and alone once history is empty.
	 */
	private static final String CLEAR = "清除搜索记录";

	@Test
	public void findTab() {
		MainActivity main = start(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.myTabHost_titLayout)).getChildAt(2).performClick();
		settle();
		ViewGroup tags = main.findViewById(R.id.find_flowLayout);
		assertEquals(List.of("Java", "Android", "Python", "英语", "设计入门", "算法"), texts(tags));

		clickText(tags, "英语");
		SearchResultActivity search = (SearchResultActivity) follow(main);
		assertEquals("英语", ((EditText) search.findViewById(R.id.search_editText)).getText().toString());
		assertEquals(List.of("英语口语", "日常英语会话练习"), texts(search.findViewById(R.id.search_recyclerView)));

		main.findViewById(R.id.find_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		// The search button opens the search screen with no "value" extra.
		assertFalse(intent.hasExtra("value"));
	}

	@Test
	public void searchAndHistory() {
		SearchResultActivity search = start(SearchResultActivity.class);
		EditText box = search.findViewById(R.id.search_editText);
		RecyclerView list = search.findViewById(R.id.search_recyclerView);
		assertEquals(List.of(CLEAR), texts(list));

		// The padded keyword gives the same results and history entry as "Python", so spaces are
		// trimmed.
		box.setText(" Python ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(List.of("Python数据分析", "用Python处理和分析数据"), texts(list));
		box.setText("Java");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(List.of("Java入门", "从零开始学习Java语言基础", "Android开发实战", "动手编写一个完整的Android应用"), texts(list));
		// The result at adapter position 1 opens CourseListActivity with courseId 102.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(CourseListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(102, intent.getIntExtra("courseId", 0));

		box.performClick();
		settle();
		assertEquals(List.of("Java", "Python", CLEAR), texts(list));
		clickText(list, "Python");
		settle();
		assertEquals("Python", box.getText().toString());
		assertEquals(List.of("Python数据分析", "用Python处理和分析数据"), texts(list));
		box.performClick();
		settle();
		// Searching "Python" again moves it ahead of "Java".
		assertEquals(List.of("Python", "Java", CLEAR), texts(list));

		clickText(list, CLEAR);
		assertEquals(List.of(CLEAR), texts(list));
		assertEquals(List.of(), new SearchHistoryDao(app()).search());
	}

	@Test
	public void historyKeepsEachKeywordOnceNewestFirst() {
		SearchHistoryDao dao = new SearchHistoryDao(app());
		for (String keyword : new String[]{"C++", "it's", "Java", "it's", "java"})
			dao.add(keyword);
		// Repeating "it's" moves it ahead of "Java" without a second row, while "java" and "Java"
		// stay two rows, so matching is case-sensitive. The apostrophe is stored intact, and a new
		// DAO reads what the first one saved.
		assertEquals(List.of("java", "it's", "Java", "C++"), new SearchHistoryDao(app()).search());
		dao.deleteAll();
		assertEquals(List.of(), dao.search());
	}
}
