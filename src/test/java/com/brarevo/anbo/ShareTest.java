/*
 * Taps each share-dialog entry from the course page and from the video page, checking that the
 * dialog closes, that the matching toast shows, and that the copy entry fills the clipboard.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.brarevo.anbo.widget.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share buttons of the course page and the video page.
 */
public class ShareTest extends AppHost {
	/**
	 * Parallel to TOASTS: entry i must raise toast i, so both arrays keep one order and one
	 * length.
	 */
	private static final int[] ITEMS = {R.id.view_share_wx, R.id.view_share_friend, R.id.view_share_sina,
			R.id.view_share_qq, R.id.view_share_qzone, R.id.view_share_copy};
	private static final String[] TOASTS = {"WEIXIN平台分享成功", "WEIXIN_CIRCLE平台分享成功", "SINA平台分享成功",
			"QQ平台分享成功", "QZONE平台分享成功", "链接已复制到剪切板"};

	@Test
	public void shareFromCourseAndVideoPages() {
		share(CourseTest.course(101), R.id.courses_share);
		share(VideoTest.open(2), R.id.course_share);
	}

	private static void share(Activity a, int button) {
		for (int i = 0; i < ITEMS.length; i++) {
			// The dialog is reopened on each pass, since tapping an entry dismisses it.
			a.findViewById(button).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
			dialog.findViewById(ITEMS[i]).performClick();
			// Idling runs the dismissal and the toast posted to the main looper before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertEquals(TOASTS[i], ShadowToast.getTextOfLatestToast());
		}
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://203.0.113.10/download.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Clearing keeps the video page's check from passing on the course page's copy.
		clipboard.clearPrimaryClip();
	}
}
