package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.anbo.entity.Banner;
import com.brarevo.anbo.entity.PayResult;
import com.brarevo.anbo.util.CommonUtil;
import com.brarevo.anbo.util.EncryptionUtil;
import com.brarevo.anbo.util.TimeUtil;
import com.brarevo.anbo.view.ItemInfo;
import com.brarevo.anbo.widget.IText;
import com.brarevo.anbo.widget.ImgText;
import com.brarevo.anbo.widget.LoopImgs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RulesTest extends AppHost {

	/** TimeUtil: each relative-time branch, on both sides of its limit (a second of margin). */
	@Test
	public void relativeTimes() {
		long s = 1000, m = 60 * s, h = 60 * m, d = 24 * h, now = System.currentTimeMillis();
		assertEquals("刚刚", TimeUtil.getFormatTime(now - m + s));
		assertEquals("1分钟前", TimeUtil.getFormatTime(now - m - s));
		assertEquals("59分钟前", TimeUtil.getFormatTime(now - h + s));
		assertEquals("1小时前", TimeUtil.getFormatTime(new Date(now - h - s)));
		assertEquals("23小时前", TimeUtil.getFormatTime(now - d + s));
		assertEquals("1天前", TimeUtil.getFormatTime(now - d - s));
		assertEquals("9天前", TimeUtil.getFormatTime(now - 10 * d + s));
		long old = now - 10 * d - s;
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(old)), TimeUtil.getFormatTime(old));
	}

	/** CommonUtil.getStatus: every order state, and nothing for an unknown one. */
	@Test
	public void orderStatus() {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i <= 6; i++)
			shown.add(CommonUtil.getStatus(i));
		assertEquals(Arrays.asList("未下单", "未支付", "已支付", "退款中", "退款成功", "退款失败", ""), shown);
	}

	/** EncryptionUtil: lowercase hex digests (with bytes below 0x10 and above 0x7f), token, password, Base64. */
	@Test
	public void encryption() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptionUtil.MD5("abc"));
		assertEquals(md5("secret1"), EncryptionUtil.encodePwd("secret1"));
		assertEquals(md5("secret11500000000000"), EncryptionUtil.getToken("secret1", 1500000000000L));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptionUtil.SHA1("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptionUtil.SHA1("abc".getBytes()));
		assertEquals("YWJj", EncryptionUtil.encodeBASE64("abc"));
		String longText = new String(new char[100]).replace('\0', 'x');
		String encoded = EncryptionUtil.encodeBASE64(longText);
		assertEquals(-1, encoded.indexOf('\n'));
		assertEquals(longText, EncryptionUtil.decodeBase64(encoded));
		assertEquals("", EncryptionUtil.decodeBase64(""));
	}

	/** PayResult: status and result from Alipay's answer; '=' and braces inside the value stay, memo is skipped. */
	@Test
	public void payResult() {
		String result = "partner=\"2088\"&total_fee=\"0.01\"&sign=\"ab+c==\"";
		PayResult pay = new PayResult("resultStatus={9000};result={" + result + "};memo={处理成功}");
		assertEquals("9000", pay.getResultStatus());
		assertEquals(result, pay.getResult());
		pay = new PayResult("resultStatus={6001};memo={用户取消};result={{\"msg\":\"取消\"}}");
		assertEquals("6001", pay.getResultStatus());
		assertEquals("{\"msg\":\"取消\"}", pay.getResult());
	}

	/** The message badge of the 我的 item and of a tab: hidden at 0, the count up to 99, then "99+". */
	@Test
	public void messageBadges() {
		ItemInfo item = new ItemInfo(app());
		ImgText tab = new ImgText(app());
		checkBadge(item::setMsgCount, item.findViewById(R.id.item_info_newMsg));
		checkBadge(tab::setMsgCount, tab.findViewById(R.id.img_text_msgCount));
	}

	private static void checkBadge(java.util.function.IntConsumer set, TextView badge) {
		set.accept(0);
		assertEquals(View.GONE, badge.getVisibility());
		set.accept(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		set.accept(99);
		assertEquals("99", badge.getText().toString());
		set.accept(100);
		assertEquals("99+", badge.getText().toString());
	}

	/** LoopImgs: endless pages starting at size*1000 (banner 0); a page shows, dots and reports banner page % size. */
	@Test
	public void carouselPages() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoopImgs loop = new LoopImgs(activity);
		activity.setContentView(loop); // the pager makes pages once it is in a window
		List<Integer> clicks = new ArrayList<>();
		loop.setOnItemBannerClickListener(clicks::add);
		loop.setData(Arrays.asList(new Banner(), new Banner(), new Banner()));
		ViewPager pager = loop.findViewById(R.id.loopImg_viewPager);
		ViewGroup dots = loop.findViewById(R.id.loopImg_dots);
		lay(loop);
		assertEquals(Integer.MAX_VALUE / 8, pager.getAdapter().getCount());
		assertEquals(3000, pager.getCurrentItem());
		assertEquals(0, current(pager).getTag());
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.selectdot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		pager.setCurrentItem(2999, false); // a swipe back from the start
		lay(loop);
		assertEquals(2, current(pager).getTag());
		assertEquals(R.drawable.normaldot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.selectdot, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		current(pager).performClick();
		assertEquals(Arrays.asList(2), clicks);
		// off the window the carousel stands still; back on it, it turns again
		shadowOf(Looper.getMainLooper()).idle();
		int page = pager.getCurrentItem();
		activity.setContentView(new View(activity));
		Thread.sleep(4300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, pager.getCurrentItem());
		activity.setContentView(loop);
		Thread.sleep(4300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page + 1, pager.getCurrentItem());
		loop.setData(new ArrayList<>());
		assertEquals(0, pager.getAdapter().getCount());
		assertEquals(0, dots.getChildCount());
	}

	/** IText without a text attribute measures to its image width. */
	@Test
	public void iTextWithoutText() {
		IText view = new IText(app());
		view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
		assertEquals(0, view.getMeasuredWidth());
	}

	private static void lay(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 200);
	}

	/** The page the pager shows: the child laid out where it is scrolled to. */
	private static View current(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		return null;
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
