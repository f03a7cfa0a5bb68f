/*
 * Tests the network layer against Robolectric's connectivity shadow and the test server. It checks
 * that no request goes out without a connection, ConnectionUtil's states and its single
 * no-connection toast, the order in which OKHttpUtil calls back, and how JsonData parses the
 * answer envelope. Sent requests are seen through the post----- lines logged under the anbo tag.
 * The network helper returns the shadow whose active network info each test sets.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;

import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.Recommend;
import com.brarevo.anbo.util.network.ConnectionUtil;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NetworkTest extends AppHost {

	/** Without a connection no request goes out and the no-connection message shows. */
	@Test
	public void noConnectionSendsNothing() {
		// With no active network, the main screen must show the no-connection toast and build no
		// category tabs.
		network().setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class);
		assertEquals(app().getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabCount());
		// No line logged under anbo may start with post-----, the mark of a sent request.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("anbo"))
			assertFalse(item.msg, item.msg.startsWith("post-----"));
	}

	/** ConnectionUtil: a disconnected network counts as none (one message only); wifi allows video without the mobile-data setting. */
	@Test
	public void connectionStates() {
		ConnectionUtil util = ConnectionUtil.getInstance();
		// A mobile network in the DISCONNECTED state counts as unusable, and canUse shows one
		// toast.
		network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(util.canUse());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app().getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(util.canUse());
		assertEquals(ConnectionUtil.WIFI, util.getConnectionState());
		// The count stays at 1: a usable wifi connection adds no toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** OKHttpUtil: the raw answer comes first, then the data, or the server's message as a toast and onFail; a lost connection reaches onFailure. */
	@Test
	public void callbacksInOrder() {
		final List<String> calls = new ArrayList<>();
		ResultCallBack callBack = new ResultCallBack() {
			public void onSuccess(String string) {
				calls.add("answer");
			}

			public void onSuccess(JsonData data) {
				calls.add("data " + data.getList(Recommend.class).size());
			}

			public void onFail(String msg) {
				calls.add("fail " + msg);
			}

			public void onFailure(Request request, IOException e) {
				calls.add("failure");
			}
		};
		// getRecommend succeeds: the raw answer comes first, then data with 4 recommendations.
		CourseDao.getInstance().getRecommend(app(), callBack);
		settle();
		// Logged in but without the course, getVideoUrl gets an error answer, so onFail gets the
		// server's message after the raw answer.
		loggedInUser();
		CourseDao.getInstance().getVideoUrl(app(), 1, callBack);
		settle();
		assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
		// A post to port 1 on the local host gets no answer, so the expected calls end with
		// failure alone, with no raw answer before it.
		OKHttpUtil.getInstance().post(app(), "http://127.0.0.1:1/", new HashMap<String, Object>(), callBack);
		settle();
		assertEquals(Arrays.asList("answer", "data 4", "answer", "fail 请先购买该课程", "failure"), calls);
	}

	/** JsonData: code, message, data as object or list, result; a failure gives no data, nor does a body that is no JSON. */
	@Test
	public void envelope() {
		JsonData ok = new JsonData("{\"code\":0,\"message\":\"成功\",\"data\":{\"result\":true,\"num\":3}}");
		// Code 0 makes the envelope valid, and result true in the data object makes getResult
		// true.
		assertTrue(ok.isValidate() && ok.getResult());
		assertEquals(3, ok.getData().optInt("num"));
		JsonData list = new JsonData("{\"code\":0,\"data\":[{\"courseid\":101,\"title\":\"Java入门\"}]}");
		assertEquals("Java入门", list.getList(Course.class).get(0).getTitle());
		// The data here is a list with no result field, so getResult is false.
		assertFalse(list.getResult());
		JsonData fail = new JsonData("{\"code\":1,\"message\":\"密码错误\"}");
		assertFalse(fail.isValidate() || fail.getResult());
		assertEquals("密码错误", fail.getMsg());
		assertNull(fail.getData());
		// A body that is not JSON gives null for both the list and the bean.
		JsonData bad = new JsonData("<html>");
		assertNull(bad.getList(Course.class));
		assertNull(bad.getBean(Course.class));
	}

	private static ShadowConnectivityManager network() {
		return shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
	}
}
