package com.brarevo.anbo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.anbo.dao.PayDao;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.network.OKHttpUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.Server;

/**
 * The host's part for the job tests: the backend replacement on this machine (the host setting
 * points the app at it), a fresh app state per test, and waiting for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected static Server server;
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = Server.start();
			System.setProperty("anbo.host", server.host());
			System.setProperty("anbo.upload", URI.create(server.host()).getAuthority());
		}
	}

	@Before
	public void resetApp() {
		LocalData.user = null;
		LocalData.newMsgCount = 0;
		LocalData.canUseLL = false;
		LocalData.addCollect = false;
	}

	protected static App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while the server answers. */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until no request is under way and every answer, and what it asked for, has been handled. */
	protected static void settle() {
		try {
			Field field = OKHttpUtil.class.getDeclaredField("client");
			field.setAccessible(true);
			final Dispatcher dispatcher = ((OkHttpClient) field.get(OKHttpUtil.getInstance())).getDispatcher();
			waitUntil(() -> {
				if (dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() > 0)
					return false;
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				return dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() == 0;
			});
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** As on a device, the server's answers reach the screen after it is laid out. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller;
		synchronized (server) {
			controller = Robolectric.buildActivity(type, intent).setup();
		}
		settle();
		return controller.get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	/** Starts the activity the given one asked for, as the system would. */
	protected static Activity follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected static String uniquePhone() {
		return "139" + String.format("%08d", SEQ.incrementAndGet());
	}

	/** Registers a new user through the app's own DAO and logs it in. */
	protected static User loggedInUser() {
		final User[] user = new User[1];
		String phone = uniquePhone();
		UserDao.getInstance().register(app(), phone, "u" + phone, "secret1", new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				user[0] = data.getBean(User.class);
			}
		});
		waitUntil(() -> user[0] != null);
		LocalData.setUser(app(), user[0]);
		return user[0];
	}

	/** A logged-in user with the money given by the server, who bought the course through the app's own DAO. */
	protected static User buyer(int courseId, int money) {
		User user = loggedInUser();
		server.setMoney(user.getUserkey(), money);
		PayDao.getInstance().buy(app(), courseId, new ResultCallBack() {
		});
		settle();
		return user;
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Clicks the shown view that has exactly this text. */
	protected static void clickText(View root, String text) {
		View view = findText(root, text);
		assertTrue("no view shows " + text, view != null);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
