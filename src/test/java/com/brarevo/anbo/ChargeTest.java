/*
 * Tests ChargeActivity's recharge flows: the amount views open the payment-way dialog, and its
 * rows lead to the payment-channel menu or the code-exchange web page. One test drives the screens
 * end to end. The other feeds result messages straight into the activity's handler and checks the
 * toasts and when the balance refreshes.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.webkit.WebView;

import com.brarevo.anbo.activity.ChargeActivity;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Charge in ChargeActivity, and the Alipay result rules it rests on. */
public class ChargeTest extends AppHost {

	@Test
	public void chargeStaysUnpaid() {
		User user = loggedInUser();
		Activity charge = start(ChargeActivity.class, new Intent(app(), ChargeActivity.class).putExtra("courseId", 101));
		// pay_layout with 在线支付 opens the channel menu, whose 支付宝 row is clicked next.
		choose(charge, R.id.pay_layout, "在线支付");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝");
		settle();
		// The flow ends in the cancelled toast; the logged order must carry total_amount=399.00.
		waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowLog.getLogsForTag("PayTask").get(0).msg.contains("total_amount=399.00"));
		UserDao.getInstance().getUserInfo(app());
		settle();
		// A cancelled payment leaves the server balance at 0, even after a refresh.
		assertEquals(0, LocalData.user.getMoney());

		choose(charge, R.id.pay_layout_900, "在线支付");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付");
		// With no package installed, the 微信支付 row only shows this toast.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		choose(charge, R.id.pay_layout, "兑换码");
		Activity web = follow(charge);
		String url = "https://www.pay-portal.example/exchange.php?courseid=101&userkey=" + user.getUserkey() + "&token=";
		String loaded = shadowOf((WebView) web.findViewById(R.id.webView_webView)).getLastLoadedUrl();
		// The token part is checked only for its shape: exactly 32 lowercase hex characters after
		// the fixed prefix.
		assertTrue(loaded, loaded.startsWith(url) && loaded.substring(url.length()).matches("[0-9a-f]{32}"));
	}

	/** The Alipay result status picks the toast; only 9000 refreshes the balance. WeChat installed sends the server's order. */
	@Test
	public void payResults() throws Exception {
		User user = loggedInUser();
		ChargeActivity charge = start(ChargeActivity.class);
		Field field = ChargeActivity.class.getDeclaredField("mHandler");
		field.setAccessible(true);
		// The private handler is read by reflection so results can be delivered as message 1
		// without a real payment.
		Handler handler = (Handler) field.get(charge);
		String[][] cases = {{"8000", "支付结果确认中"}, {"4000", "支付失败"}, {"9000", "支付成功"}};
		// The server already holds 30, but the app only sees it after a refresh; 9000 is the last
		// case, so the earlier cases still expect 0.
		server.setMoney(user.getUserkey(), 30);
		for (String[] c : cases) {
			handler.obtainMessage(1, "memo={};result={partner=\"2088\"&out_trade_no=\"1\"&total_fee=\"3.99\"&success=\"true\"};resultStatus={"
					+ c[0] + "}").sendToTarget();
			settle();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertEquals(c[0].equals("9000") ? 30 : 0, LocalData.user.getMoney());
		}

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Registering this package name moves the 微信支付 row from the not-installed toast to the
		// launch path.
		shadowOf(app().getPackageManager()).installPackage(wx);
		choose(charge, R.id.pay_layout_900, "在线支付");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付");
		settle();
		assertEquals("正在启动支付...请稍侯", ShadowToast.getTextOfLatestToast());
		// The first message under the WXAPI log tag must name an unpaid order whose id is wx
		// followed by digits.
		assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.matches("unpaid order: wx\\d+"));
	}

	/**
	 * Clicks the amount view, then the payment way with that label in the dialog it opens.
	 */
	private static void choose(Activity charge, int amount, String way) {
		charge.findViewById(amount).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way);
	}
}
