/*
 * Tests login through LoginActivity, both from the 我的 tab and directly by phone, name or email,
 * and the phone and email format rules in ValidateUtil. The static helpers are shared with other
 * test classes. login drives the screen and reports success as the screen finishing. mailUser
 * registers through UserDao with the code the server recorded, and smsCode reads SMS codes back
 * from the log. Each flow calls settle after an action so that network answers arrive before the
 * assertions.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brarevo.anbo.activity.LoginActivity;
import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.FileUtil;
import com.brarevo.anbo.util.ValidateUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login and the account rules; the helpers here serve RegisterTest and PasswordTest too. */
public class LoginTest extends AppHost {

	@Test
	public void loginFromMineTabShowsNameAndBalance() {
		User user = loggedInUser();
		// The user is logged out locally, so the 我的 tab shows the login entry, while the account
		// stays on the server for the login later on.
		LocalData.loginOut(app());
		server.setMoney(user.getUserkey(), 25);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		View root = main.get().getWindow().getDecorView();
		View tab = findText(root, "我的");
		// The tab label's own view may not take clicks, so the loop climbs the parents to the
		// first clickable one.
		while (!tab.isClickable())
			tab = (View) tab.getParent();
		tab.performClick();
		settle();
		main.get().findViewById(R.id.mine_info_lay).performClick();
		Activity login = follow(main.get());
		type(login, R.id.login_account, user.getUphone());
		type(login, R.id.login_password, "wrong1");
		login.findViewById(R.id.login_login).performClick();
		settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		type(login, R.id.login_password, "secret1");
		login.findViewById(R.id.login_login).performClick();
		settle();
		assertTrue(login.isFinishing());
		assertEquals(user.getUserkey(), ((User) FileUtil.getFromCache(app(), "user")).getUserkey());
		// Pausing and resuming the main screen must bring the newly cached user's name and the
		// balance of 25 onto the 我的 tab.
		main.pause().resume();
		assertTrue(texts(root).contains(user.getUname()));
		assertTrue(texts(root).contains("我的橡果：25剩余"));
	}

	@Test
	public void loginByNameOrEmail() {
		User user = loggedInUser();
		assertTrue(login(user.getUname(), "secret1"));
		// names are not unique: of those with the name, the one whose password matches logs in
		String phone = uniquePhone();
		// A second account with the same name but another phone and another password.
		UserDao.getInstance().register(app(), phone, user.getUname(), "secret3", new ResultCallBack() {
		});
		settle();
		assertTrue(login(user.getUname(), "secret3"));
		assertEquals(phone, LocalData.user.getUphone());
		assertTrue(login(user.getUname(), "secret1"));
		assertEquals(user.getUphone(), LocalData.user.getUphone());
		String mail = uniqueMail();
		mailUser(mail, "secret2");
		// an address goes to loginByEmail: its wrong password is "密码错误", not "用户不存在"
		assertFalse(login(mail, "secret1"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login(mail, "secret2"));
		assertEquals(mail, LocalData.user.getEmail());
	}

	@Test
	public void phoneAndMailRules() {
		assertTrue(ValidateUtil.isPhone("13912345678") && ValidateUtil.isPhone("19912345678"));
		// Rejected: a 12 prefix, ten digits, twelve digits, a letter, and a country prefix.
		for (String bad : new String[]{"12912345678", "1391234567", "139123456789", "1391234567a", "+8613912345678"})
			assertFalse(bad, ValidateUtil.isPhone(bad));
		assertTrue(ValidateUtil.isMail("a.b-c@x-y.com.cn") && ValidateUtil.isMail("user_1+x@qq.com"));
		// Rejected: no dot in the domain, no @, a space, an empty last label, and a local part
		// with no domain at all.
		for (String bad : new String[]{"a@b", "ab.com", "a b@c.com", "a@b.", "13912345678", "u13912345678"})
			assertFalse(bad, ValidateUtil.isMail(bad));
	}

	/** Logs in through LoginActivity; true when it succeeded (the screen closed). */
	static boolean login(String account, String pwd) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.login_account, account);
		type(a, R.id.login_password, pwd);
		a.findViewById(R.id.login_login).performClick();
		settle();
		return a.isFinishing();
	}

	/** Types into an EditText or a CleanEditText. */
	static void type(Activity a, int id, String text) {
		// A CleanEditText is a container, so its inner EditText is looked up by the cleanEdit_edit
		// id.
		View view = a.findViewById(id);
		((EditText) (view instanceof EditText ? view : view.findViewById(R.id.cleanEdit_edit))).setText(text);
	}

	static String uniqueMail() {
		// Built from uniquePhone, so each call gives a fresh address: m, the unique phone, then
		// @test.com.
		return "m" + uniquePhone() + "@test.com";
	}

	/** Registers a user by email through UserDao with the mailed code. */
	static void mailUser(String mail, String pwd) {
		ResultCallBack none = new ResultCallBack() {
		};
		UserDao.getInstance().sendVerToEmail(app(), mail, none);
		settle();
		// The user name is derived from the address's hash code, and server.lastMail supplies the
		// code that the previous call sent.
		UserDao.getInstance().registerByEmail(app(), mail, "n" + mail.hashCode(), pwd, server.lastMail(mail), none);
		settle();
	}

	/** The last SMS code the stand-in logged for this number. */
	static String smsCode(String country, String phone) {
		String code = null;
		// Later matches overwrite earlier ones, so the last code logged for the number wins; the
		// code is the text after the final space.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
			if (item.msg.startsWith("SMSSDK code for " + country + " " + phone + ": "))
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
		assertTrue("no code for " + phone, code != null);
		return code;
	}
}
