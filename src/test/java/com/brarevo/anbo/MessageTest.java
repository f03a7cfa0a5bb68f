/*
 * Builds a reply on video 18: the first user comments, and a second user replies to that comment.
 * The first user then opens the main screen, where the 我的 tab and its 我的消息 item must each show an
 * unread count of 1. Opening the reply list must show the reply and clear the count, both locally
 * and on the server. Tapping the reply must then open the video.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.activity.ReplyListActivity;
import com.brarevo.anbo.dao.CommentDao;
import com.brarevo.anbo.entity.Comment;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.network.ResultCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Unread replies on the 我的 tab and item, the reply list, read marking and the way back
 * to the video.
 */
public class MessageTest extends AppHost {

	@Test
	public void repliesCountedListedAndRead() {
		final User me = loggedInUser();
		CommentDao.getInstance().addComment(app(), 18, "我的评论", -1, new ResultCallBack() {
		});
		settle();
		// A one-element array lets the anonymous callback hand the comment id back; index 0 of the
		// returned list is taken as the comment just added.
		final int[] id = new int[1];
		CommentDao.getInstance().getComment(app(), 18, new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				id[0] = data.getList(Comment.class).get(0).getId();
			}
		});
		settle();
		// Switches to a fresh user, who then replies with rid set to the first comment's id.
		User other = loggedInUser();
		CommentDao.getInstance().addComment(app(), 18, "说得对", id[0], new ResultCallBack() {
		});
		settle();

		// Makes the first user current again, so the main screen counts the replies addressed to
		// them.
		LocalData.setUser(app(), me);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		MainActivity main = controller.get();
		View mineTab = ((ViewGroup) main.findViewById(R.id.myTabHost_titLayout)).getChildAt(3);
		assertEquals(List.of("我的", "1"), texts(mineTab));
		mineTab.performClick();
		settle();
		View message = main.findViewById(R.id.mine_message);
		assertEquals(List.of("我的消息", "1"), texts(message));

		message.performClick();
		ReplyListActivity replies = (ReplyListActivity) follow(main);
		RecyclerView list = replies.findViewById(R.id.reply_list);
		assertEquals(List.of(other.getUname(), "说得对", "我的评论"), texts(list));
		assertEquals(0, LocalData.newMsgCount);
		// Pause and resume redraw the tab and the item from the cleared count, so the badges
		// disappear.
		controller.pause().resume();
		assertEquals(List.of("我的"), texts(mineTab));
		assertEquals(List.of("我的消息"), texts(message));
		// read on the server too: a new start counts none
		MainActivity again = start(MainActivity.class);
		assertEquals(List.of("我的"), texts(((ViewGroup) again.findViewById(R.id.myTabHost_titLayout)).getChildAt(3)));

		// The reply row at position 0 leads back to video 18 through the vid extra.
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent intent = shadowOf(replies).getNextStartedActivity();
		assertEquals(CourseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(18, intent.getIntExtra("vid", 0));
	}
}
