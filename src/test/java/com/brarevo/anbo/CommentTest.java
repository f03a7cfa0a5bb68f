package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brarevo.anbo.activity.CourseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The 评论 tab of CourseActivity, and the reply-prefix rules of CommentFragment.
 */
public class CommentTest extends AppHost {
	private RecyclerView list;
	private EditText box;

	/** Opens the video and its 评论 tab, as a user taps it. */
	private void open(int vid) {
		CourseActivity activity = start(CourseActivity.class, new Intent(app(), CourseActivity.class).putExtra("vid", vid));
		((TabLayout) activity.findViewById(R.id.course_tabLayout)).getTabAt(2).select();
		settle();
		list = activity.findViewById(R.id.comment_recyclerView);
		box = activity.findViewById(R.id.comment_editText);
	}

	private void send(String text) {
		box.setText(text);
		box.getRootView().findViewById(R.id.comment_button).performClick();
		settle();
	}

	private void tapRow(int position) {
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/** The newest comment's row: name, time, content. */
	private List<String> top() {
		return texts(list.getChildAt(0));
	}

	@Test
	public void commentsPostAndReply() {
		String me = loggedInUser().getUname();
		open(20);
		assertEquals(0, list.getAdapter().getItemCount());

		send("  ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		send(" 第一条 ");
		assertEquals(List.of(me, "刚刚", "第一条"), top());
		assertEquals("", box.getText().toString());

		tapRow(0);
		assertEquals("回复" + me + ":", box.getText().toString());
		send(box.getText() + "同意");
		assertEquals(List.of(me, "刚刚", "@" + me + ":同意"), top());
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void replyPrefixRules() {
		open(19);
		send("游客");
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getItemCount());

		String me = loggedInUser().getUname();
		send("原话");
		// only the prefix: nothing to send
		tapRow(0);
		send(box.getText().toString());
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// prefix edited away: a new comment, not a reply
		send("回复" + me + "：改了");
		assertEquals("回复" + me + "：改了", top().get(2));
		// after a sent reply the target is dropped, so a typed prefix is kept as text
		tapRow(0);
		send(box.getText() + "好");
		assertEquals("@" + me + ":好", top().get(2));
		send("回复" + me + ":再来");
		assertEquals(List.of(me, "刚刚", "回复" + me + ":再来"), top());
		assertEquals(4, list.getAdapter().getItemCount());
	}
}
