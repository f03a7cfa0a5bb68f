/*
 * Checks the 我的 tab logged out and logged in, and the restore of a cached user at start. Logged
 * out, the balance, history and message entries toast a login prompt, and the profile row opens
 * the login screen. Logged in, the tab shows the name, balance, unread counts and the avatar
 * request, and the profile row opens user info. The send and comments helpers add and read
 * comments on video 1 through CommentDao, and mineTab opens the main screen and taps the fourth
 * bottom tab.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevo.anbo.activity.LoginActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.activity.UserInfoActivity;
import com.brarevo.anbo.dao.CommentDao;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.Comment;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.FileUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The 我的 tab (MineFragment) and the session restore in MainActivity. */
public class MineTest extends AppHost {

	@Test
	public void loggedOut() {
		Activity main = mineTab();
		assertEquals(View.GONE, main.findViewById(R.id.mine_info_head).getVisibility());
		assertTrue(texts(main).containsAll(Arrays.asList("登录", "我的橡果：0剩余")));
		for (int id : new int[]{R.id.mine_balance, R.id.mine_consumeHistory, R.id.mine_message}) {
			// Reset before each click, so the checked toast is the one this click produced.
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		}
		main.findViewById(R.id.mine_info_lay).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedIn() {
		User me = loggedInUser();
		// A top-level comment by the first user; a second user then replies to its id, giving the
		// first user one unread reply.
		send(-1);
		int id = comments().get(0).getId();
		loggedInUser();
		send(id);
		LocalData.setUser(app(), me);
		// The avatar address on the test server, stored under headicon with setUserInfo.
		String icon = server.host() + "files/" + me.getUserkey() + ".jpg";
		UserDao.getInstance().setUserInfo(app(), "headicon", icon, new ResultCallBack() {
		});
		settle();
		server.setMoney(me.getUserkey(), 25);

		ImageLoader.getInstance().pause(); // keeps the avatar's request in view until it is checked
		Activity main = mineTab();
		assertTrue(texts(main).containsAll(Arrays.asList(me.getUname(), "我的橡果：25剩余")));
		TextView count = (TextView) main.findViewById(R.id.mine_message).findViewById(R.id.item_info_newMsg);
		assertEquals("1", count.getText().toString());
		assertEquals("1", ((TextView) tab(main).findViewById(R.id.img_text_msgCount)).getText().toString());
		ImageView head = (ImageView) main.findViewById(R.id.mine_info_head);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(head).startsWith(icon));
		ImageLoader.getInstance().resume();
		main.findViewById(R.id.mine_info_lay).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A user cached by an earlier run is restored at start and replaced by the server's copy. */
	@Test
	public void sessionRestore() {
		User me = loggedInUser();
		// Clearing the in-memory user leaves only the cached copy for MainActivity to restore.
		LocalData.user = null;
		// Setting the server's balance to 40 lets the assertions tell the server's copy apart from
		// the cached one.
		server.setMoney(me.getUserkey(), 40);
		start(MainActivity.class);
		assertEquals(me.getUserkey(), LocalData.user.getUserkey());
		assertEquals(40, LocalData.user.getMoney());
		assertEquals(40, ((User) FileUtil.getFromCache(app(), "user")).getMoney());
	}

	private static Activity mineTab() {
		Activity main = start(MainActivity.class);
		tab(main).performClick();
		settle();
		return main;
	}

	/** The 我的 tab of the bottom bar. */
	private static View tab(Activity main) {
		// The fourth child of the bottom bar; the label check makes a layout change fail here
		// instead of tapping another tab.
		View tab = ((ViewGroup) main.findViewById(R.id.myTabHost_titLayout)).getChildAt(3);
		assertTrue(texts(tab).contains("我的"));
		return tab;
	}

	/** Comments on video 1 as the current user; rid -1 is a new comment, else the one replied to. */
	private static void send(int rid) {
		// The text records the rid, for example c-1 for a new comment.
		CommentDao.getInstance().addComment(app(), 1, "c" + rid, rid, new ResultCallBack() {
		});
		settle();
	}

	private static List<Comment> comments() {
		// A one-element list holds the result set by the callback; after settle it holds the
		// comments of video 1, or stays null if onSuccess never ran.
		final List<List<Comment>> out = Arrays.asList((List<Comment>) null);
		CommentDao.getInstance().getComment(app(), 1, new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				out.set(0, data.getList(Comment.class));
			}
		});
		settle();
		return out.get(0);
	}
}
