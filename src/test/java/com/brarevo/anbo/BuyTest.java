/*
 * Tests buying a course from the course list page and from the video page. Each test first clicks
 * while logged out, then logs in with a balance below the price, then one that covers it. The
 * balance is set on the server and refreshed into the app, never written locally, and each
 * dialog's message is read after the requests settle.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.brarevo.anbo.activity.ChargeActivity;
import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a course on the course page, and the video page's own purchase check.
 */
public class BuyTest extends AppHost {

	@Test
	public void buyOnCoursePage() {
		CourseListActivity a = CourseTest.course(102);
		a.findViewById(R.id.courses_buy).performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());

		User user = loggedInUser();
		// Balance 0 against price 50 leads to the recharge prompt instead of the purchase prompt.
		assertEquals("账户余额：0橡果，支付金额：50橡果，余额不足，请先充值", buy(a, R.id.courses_buy));
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the recharge prompt starts ChargeActivity for the same course.
		assertCharge(a, 102);

		give(user, 100);
		assertEquals("账户余额：100橡果，支付金额：50橡果，是否购买", buy(a, R.id.courses_buy));
		press(DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals("购买成功", message());
		// The local balance is 100 − 50 = 50 after the purchase.
		assertEquals(50, LocalData.user.getMoney());
		assertEquals("已经购买", buy(a, R.id.courses_buy));
		// A freshly opened page for the same course also reports the purchase, so the state comes
		// from the server.
		assertEquals("已经购买", buy(CourseTest.course(102), R.id.courses_buy));
	}

	/** CourseActivity asks the server for the video URL and compares the balance with the video's price. */
	@Test
	public void videoPagePurchaseCheck() {
		CourseActivity a = VideoTest.open(2);
		a.findViewById(R.id.course_buy).performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());

		User user = loggedInUser();
		give(user, 29);
		// Video 2 costs 30, so 29 is one short, and the recharge intent names course 101.
		assertEquals("账户余额：29橡果，支付金额：30橡果，余额不足，请先充值", buy(a, R.id.course_buy));
		press(DialogInterface.BUTTON_POSITIVE);
		assertCharge(a, 101);

		give(user, 30);
		// A balance equal to the price counts as enough; buying leaves 30 − 30 = 0.
		assertEquals("账户余额：30橡果，支付金额：30橡果，是否购买", buy(a, R.id.course_buy));
		press(DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals("购买成功", message());
		assertEquals(0, LocalData.user.getMoney());
		assertEquals("已经购买", buy(a, R.id.course_buy));
	}

	/** Only the test gives money; the app reads the new balance from the server. */
	private static void give(User user, int money) {
		server.setMoney(user.getUserkey(), money);
		// The app only learns the new balance through this refresh, and settle waits for its
		// answer to be handled.
		UserDao.getInstance().getUserInfo(app());
		settle();
	}

	private static String buy(Activity a, int button) {
		a.findViewById(button).performClick();
		settle();
		return message();
	}

	private static String message() {
		// Reads the latest AlertDialog, so callers must settle first or they read an older dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Package-private so CollectionTest can reuse it; idling the main looper lets the button's
	 * handler run before the next assertion.
	 */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertCharge(Activity a, int courseId) {
		// getNextStartedActivity removes the intent it returns, so each call checks one new start.
		Intent charge = shadowOf(a).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
		assertEquals(courseId, charge.getIntExtra("courseId", 0));
	}
}
