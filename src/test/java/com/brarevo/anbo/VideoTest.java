/*
 * Opens CourseActivity with a "vid" extra and checks the video page: its tabs, script links and
 * comments, the cover and the mobile-data gate before play, fullscreen and back in each
 * orientation, which script strings replace the links, pause, resume and replay, and the page
 * without an ad. Tests that change configuration or lifecycle build their own ActivityController
 * instead of using open.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.WebViewActivity;
import com.brarevo.anbo.dao.CommentDao;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.fragment.ScriptFragment;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The video page and playback, and the script tab, on CourseActivity.
 */
public class VideoTest extends AppHost {

	static CourseActivity open(int vid) {
		return start(CourseActivity.class, video(vid));
	}

	private static Intent video(int vid) {
		return new Intent(app(), CourseActivity.class).putExtra("vid", vid);
	}

	@Test
	public void videoPageFillsTabsAndPlaysWhereAllowed() {
		User user = buyer(101, 30);
		// The user's name ties the text to this user, so finding it shows that the comment just
		// added is listed.
		String comment = "讲得好" + user.getUname();
		// The comment is posted and settled before the page opens, so the comments tab loads it.
		CommentDao.getInstance().addComment(app(), 2, comment, -1, new ResultCallBack() {});
		settle();
		CourseActivity a = open(2);
		List<String> shown = texts(a);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第2课 变量与类型", "介绍", "脚本", "评论",
				"从零开始学习Java语言基础", "Java", "编程入门")));
		assertEquals(2, ((ListView) a.findViewById(R.id.script_listView)).getAdapter().getCount());
		View cover = a.findViewById(R.id.player_coverPage);
		// The loader's key for a view can carry more after the URL, so only the prefix is
		// compared.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) cover).startsWith("http://127.0.0.1/cover/101.jpg"));
		((TabLayout) a.findViewById(R.id.course_tabLayout)).getTabAt(2).select();
		settle();
		assertTrue(texts(a).contains(comment));

		// mobile data without the setting: no request, the player keeps its cover
		VideoView player = (VideoView) ((ViewGroup) a.findViewById(R.id.player_videoView)).getChildAt(0);
		a.findViewById(R.id.player_start).performClick();
		settle();
		assertEquals("无wifi连接", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, cover.getVisibility());
		LocalData.canUseLL = true;
		a.findViewById(R.id.player_start).performClick();
		settle();
		// The path is set only after the request answers, so the test waits for it.
		waitUntil(() -> shadowOf(player).getVideoPath() != null);
		assertEquals("http://127.0.0.1/video/2.mp4", shadowOf(player).getVideoPath());
		assertEquals(View.GONE, cover.getVisibility());
	}

	@Test
	public void rotationGoesFullscreenAndBackLeavesItFirst() {
		// Built by hand rather than through open, so configuration changes reach this same
		// instance.
		ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, video(1));
		synchronized (server) { // as in AppHost.start: answers after the first layout
			controller.setup();
		}
		settle();
		CourseActivity a = controller.get();
		View topBar = a.findViewById(R.id.course_top);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// 300 ms of looper time lets delayed layout work for the new orientation run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, topBar.getVisibility());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// In landscape the back button turns the page to portrait instead of closing it.
		a.findViewById(R.id.player_back).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		// The system back key does the same: it only requests portrait, and the activity stays
		// open.
		a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		a.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertFalse(a.isFinishing());

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, topBar.getVisibility());
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View player = a.findViewById(R.id.course_player);
		// Portrait keeps the player at 16:9 with integer division; for example, a width of 1080
		// gives a height of 607.
		assertEquals(player.getLayoutParams().width * 9 / 16, player.getLayoutParams().height);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void scriptLinksOpenInTheViewer() {
		CourseActivity a = open(16);
		ListView links = a.findViewById(R.id.script_listView);
		assertEquals(Arrays.asList("http://127.0.0.1/script/301-1.pdf", "http://127.0.0.1/script/301-2.pdf"), items(links));
		shadowOf(links).performItemClick(1);
		// Clicking the second link starts WebViewActivity for it.
		WebViewActivity web = (WebViewActivity) follow(a);
		// The viewer loads the online document viewer's address with the raw link appended as src,
		// unencoded.
		assertEquals("https://view.officeapps.live.com/op/view.aspx?src=http://127.0.0.1/script/301-2.pdf",
				shadowOf((WebView) web.findViewById(R.id.webView_webView)).getLastLoadedUrl());
	}

	@Test
	public void scriptKeepsItsLinksUnlessGivenAJsonArray() {
		CourseActivity a = open(1);
		ScriptFragment script = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof ScriptFragment)
				script = (ScriptFragment) f;
		ListView links = a.findViewById(R.id.script_listView);
		List<String> before = items(links);
		assertEquals(2, before.size());
		// Null, a bare link and a cut-off JSON array each leave the links as they were; bad
		// doubles as the failure message, so a failure names the input.
		for (String bad : new String[]{null, "http://127.0.0.1/script/x.pdf", "[\"http://a/1.pdf\","}) {
			script.setScript(bad);
			assertEquals(bad, before, items(links));
		}
		// Elements of any type are shown by their text, so the number 2 becomes "2".
		script.setScript("[\"http://a/1.pdf\",2]");
		assertEquals(Arrays.asList("http://a/1.pdf", "2"), items(links));
		script.setScript("[]");
		assertEquals(0, links.getAdapter().getCount());
	}

	/** The player: the seek bar follows playback; a pause stops it and lets the screen lock go, a resume plays on
	 * where it was, and a replay waits for the video under way to end without holding the screen up. */
	@Test
	public void playerPausesResumesAndReplays() throws InterruptedException {
		buyer(101, 30);
		LocalData.canUseLL = true;
		ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, video(2));
		synchronized (server) {
			controller.setup();
		}
		settle();
		CourseActivity a = controller.get();
		a.findViewById(R.id.player_start).performClick();
		settle();
		VideoView view = (VideoView) ((ViewGroup) a.findViewById(R.id.player_videoView)).getChildAt(0);
		ShadowVideoView video = shadowOf(view);
		waitUntil(() -> video.getVideoPath() != null);
		// Duration and position are set on the shadow, and prepared is fired by hand with a null
		// player; 50000 of 200000 ms is a quarter, so the expected progress is 50000 × 100 /
		// 200000 = 25.
		video.setDuration(200000);
		view.seekTo(50000);
		video.getOnPreparedListener().onPrepared(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, ((SeekBar) a.findViewById(R.id.player_seekBar)).getProgress());
		// The wake lock taken for playback is held while playing and released on pause.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		view.seekTo(0); // a stopped player is back at its start
		controller.resume();
		// Resume must seek back to the saved 50000 ms and start again.
		waitUntil(() -> view.getCurrentPosition() == 50000 && video.getCurrentVideoState() == ShadowVideoView.START);

		video.getOnPreparedListener().onPrepared(null);
		a.onRequestPermissionsResult(3, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
		view.pause();
		// The sleep lets real time pass, since idling only runs what the main looper already
		// holds; the player must still be paused afterwards.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// Completion is fired by hand, and the player must reach START again afterwards.
		video.getOnCompletionListener().onCompletion(null);
		waitUntil(() -> video.getCurrentVideoState() == ShadowVideoView.START);
	}

	private static List<String> items(ListView list) {
		// Each item is cast to String, and the result is a fixed-size list over the array.
		String[] out = new String[list.getAdapter().getCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = (String) list.getAdapter().getItem(i);
		return Arrays.asList(out);
	}

	/** With no ad for the video page the page still shows, without the ad. */
	@Test
	public void noAd() throws Exception {
		// The server's private banners list is reached by reflection, snapshotted with List.copyOf
		// because clear empties the field's own list, then cleared so the page gets no ad.
		java.lang.reflect.Field field = server.getClass().getDeclaredField("banners");
		field.setAccessible(true);
		List<?> banners = (List<?>) field.get(server);
		List<?> all = List.copyOf(banners);
		banners.clear();
		try {
			assertEquals(View.GONE, open(2).findViewById(R.id.course_detail_ad).getVisibility());
		} finally {
			// Restored in finally so later tests see the banners even when the check fails.
			banners.addAll((List) all);
		}
	}
}
