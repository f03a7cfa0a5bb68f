/*
 * Registers new accounts through the phone and mail screens against the test server. It checks
 * format errors, an already-registered number or address, a wrong code, then the saved user and a
 * later login with the new password. It also covers the country picker, the agreement link and the
 * single countdown. Each request is followed by settle, and the SMS or mailed code is fetched from
 * the server before the next step.
 */
package com.brarevo.anbo;

import static com.brarevo.anbo.LoginTest.smsCode;
import static com.brarevo.anbo.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brarevo.anbo.activity.MainActivity;
import com.brarevo.anbo.activity.RegisterActivity;
import com.brarevo.anbo.activity.SetMailActivity;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register by phone, register by email, and the user agreement. */
public class RegisterTest extends AppHost {

	@Test
	public void registerByPhone() {
		RegisterActivity a = start(RegisterActivity.class);
		// A 10-digit number fails the format check locally, so the toast appears without settling.
		type(a, R.id.register_phone, "1391234567");
		a.findViewById(R.id.register_getVer).performClick();
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		// Registers a user, then drops the in-memory login so the screen acts logged out while the
		// number is taken.
		User old = loggedInUser();
		LocalData.user = null;
		type(a, R.id.register_phone, old.getUphone());
		a.findViewById(R.id.register_getVer).performClick();
		settle();
		// A taken number shows register_bind.
		assertEquals(View.VISIBLE, a.findViewById(R.id.register_bind).getVisibility());
		String phone = uniquePhone();
		type(a, R.id.register_phone, phone);
		a.findViewById(R.id.register_getVer).performClick();
		settle();
		// The code the server sent for this country code and number; "1" is appended first to test
		// rejection.
		String code = smsCode("86", phone);
		type(a, R.id.register_verification, code + "1");
		a.findViewById(R.id.register_next).performClick();
		settle();
		// A wrong code must open no next screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.register_verification, code);
		a.findViewById(R.id.register_next).performClick();
		settle();
		Activity set = follow(a);
		type(set, R.id.setPassword_name, "p" + phone);
		type(set, R.id.setPassword_password, "secret3");
		set.findViewById(R.id.setPassword_ok).performClick();
		settle();
		assertEquals(phone, LocalData.user.getUphone());
		// The cached user carries the chosen name.
		assertEquals("p" + phone, ((User) FileUtil.getFromCache(app(), "user")).getUname());
		assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// The new account must log in with the new name and password.
		assertTrue(LoginTest.login("p" + phone, "secret3"));
	}

	@Test
	public void countryPickerSendsItsCode() {
		RegisterActivity a = start(RegisterActivity.class);
		a.findViewById(R.id.register_countryLay).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		NumberPicker picker = wheel.findViewById(R.id.wheel_wheel);
		// setValue does not call the value-change listener, so the test calls it itself with the
		// move from 0 to 1.
		picker.setValue(1);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 1);
		clickText(wheel.getWindow().getDecorView(), "确定");
		assertEquals("中国香港", ((TextView) a.findViewById(R.id.register_country)).getText().toString());
		assertEquals("+852", ((TextView) a.findViewById(R.id.register_countryNum)).getText().toString());
		// outside +86 the mainland format is not asked for
		String phone = "9" + uniquePhone().substring(4);
		type(a, R.id.register_phone, phone);
		a.findViewById(R.id.register_getVer).performClick();
		settle();
		// The code is fetched for "852", the country code the picker set.
		type(a, R.id.register_verification, smsCode("852", phone));
		a.findViewById(R.id.register_next).performClick();
		settle();
		// The next screen receives the number in the "phone" extra.
		assertEquals(phone, shadowOf(a).getNextStartedActivity().getStringExtra("phone"));
	}

	@Test
	public void registerByMail() {
		RegisterActivity r = start(RegisterActivity.class);
		r.findViewById(R.id.register_mail).performClick();
		Activity a = follow(r);
		// "abc@test" is rejected by the mail format check before any request.
		type(a, R.id.mail_mail, "abc@test");
		a.findViewById(R.id.mail_getVer).performClick();
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		String mail = LoginTest.uniqueMail();
		type(a, R.id.mail_mail, mail);
		a.findViewById(R.id.mail_getVer).performClick();
		settle();
		String code = server.lastMail(mail);
		type(a, R.id.mail_ver, code + "1");
		a.findViewById(R.id.mail_next).performClick();
		settle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mail_ver, code);
		a.findViewById(R.id.mail_next).performClick();
		settle();
		Activity set = follow(a);
		// The name is built from the mail's hash.
		type(set, R.id.setPassword_name, "e" + mail.hashCode());
		type(set, R.id.setPassword_password, "secret4");
		set.findViewById(R.id.setPassword_ok).performClick();
		settle();
		assertEquals(mail, LocalData.user.getEmail());
		assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LoginTest.login(mail, "secret4"));

		// Opened with type 2, an address already registered shows mail_bind.
		Activity again = start(SetMailActivity.class, new Intent(app(), SetMailActivity.class).putExtra("type", 2));
		type(again, R.id.mail_mail, mail);
		again.findViewById(R.id.mail_getVer).performClick();
		settle();
		assertEquals(View.VISIBLE, again.findViewById(R.id.mail_bind).getVisibility());
		// The last mail still carries the earlier code, so no new code was sent.
		assertEquals(code, server.lastMail(mail));
	}

	@Test
	public void treatyLinksShowTheAgreement() {
		String treaty = app().getString(R.string.treaty);
		Activity register = start(RegisterActivity.class);
		// On both screens the 《用户协议》 text opens a screen that shows R.string.treaty.
		clickText(register.getWindow().getDecorView(), "《用户协议》");
		assertTrue(texts(follow(register)).contains(treaty));
		Activity mail = start(SetMailActivity.class, new Intent(app(), SetMailActivity.class).putExtra("type", 2));
		clickText(mail.getWindow().getDecorView(), "《用户协议》");
		assertTrue(texts(follow(mail)).contains(treaty));
	}

	/** Two taps on get-code before the answer count down once. */
	@Test
	public void twoTapsCountDownOnce() {
		RegisterActivity a = start(RegisterActivity.class);
		type(a, R.id.register_phone, uniquePhone());
		// Uses the countdown check from ProfileTest on the register button.
		ProfileTest.countsOnce(a, R.id.register_getVer);
	}
}
