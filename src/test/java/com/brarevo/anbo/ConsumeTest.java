/*
 * Tests the 消费记录 page under the 我的 tab and OrderActivity. One test buys course 101 through the app
 * and follows the screens from the tab to the order. The other opens an order page straight from a
 * Course built in the test and checks the fields shown without an order number. Expected times are
 * formatted with the default locale and time zone.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.activity.OrderActivity;
import com.brarevo.anbo.entity.Course;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的 → 消费记录 lists the user's purchases; an order shows its details.
 */
public class ConsumeTest extends AppHost {

	@Test
	public void purchasesAndOrder() {
		// The user starts with 100 and buys course 101, which costs 30.
		buyer(101, 100);
		String today = format("yyyy-MM-dd", new Date());

		MainActivity main = start(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.myTabHost_titLayout)).getChildAt(3).performClick();
		settle();
		main.findViewById(R.id.mine_consumeHistory).performClick();
		Activity consume = follow(main);
		RecyclerView list = consume.findViewById(R.id.consume_recyclerView);
		// A row shows title, price, relative time and state, in layout order.
		assertEquals(List.of("Java入门", "30元", "刚刚", "已支付"), texts(list));
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		OrderActivity order = (OrderActivity) follow(consume);
		List<String> shown = texts(order);
		assertEquals(List.of("Java入门", "订单金额：", "30橡果", "下单时间："), shown.subList(0, 4));
		// Only the date part of the order time is checked, since minutes may differ.
		assertTrue(shown.get(4), shown.get(4).startsWith(today));
		assertEquals(List.of("订单号：", "订单状态：", "已支付"), List.of(shown.get(5), shown.get(7), shown.get(8)));
		// Index 6 is the order number, which must be exactly 18 digits.
		assertTrue(shown.get(6), shown.get(6).matches("\\d{18}"));
		order.findViewById(R.id.order_title).performClick();
		// With an order number, tapping the title starts nothing.
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void orderWithoutNumberOpensCourse() {
		Course course = new Course();
		course.setCourseid(202);
		course.setTitle("UI设计入门");
		course.setPrice(45);
		course.setChargestate(1);
		OrderActivity order = start(OrderActivity.class, new Intent(app(), OrderActivity.class).putExtra("value", course));
		// The course has no order number, so no 订单号 row shows; its time matches new Date(0)
		// formatted to the minute.
		assertEquals(List.of("UI设计入门", "订单金额：", "45橡果", "下单时间：", format("yyyy-MM-dd HH:mm", new Date(0)), "订单状态：", "未支付"), texts(order));
		order.findViewById(R.id.order_title).performClick();
		Intent intent = shadowOf(order).getNextStartedActivity();
		// Without an order number, tapping the title opens the course list page for course 202.
		assertEquals(CourseListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(202, intent.getIntExtra("courseId", 0));
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
