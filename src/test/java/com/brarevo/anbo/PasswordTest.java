/*
 * Resets a forgotten password by phone and by email, then checks that only the new password logs
 * in. The phone flow reads the SMS code from the log through LoginTest.smsCode; the mail flow
 * reads the code from the server's last mail. Each flow first sends the code with a 1 appended,
 * which keeps the screen open, then sends the right code, which finishes the screen.
 */
package com.brarevo.anbo;

import static com.brarevo.anbo.LoginTest.login;
import static com.brarevo.anbo.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brarevo.anbo.activity.ForgetPasswordActivity;
import com.brarevo.anbo.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset by phone (SMS code) or by email (mailed code). */
public class PasswordTest extends AppHost {

	@Test
	public void resetByPhone() {
		String phone = loggedInUser().getUphone();
		// Clearing the local user leaves the account on the server, so LoginActivity opens logged
		// out.
		LocalData.user = null;
		Activity login = start(LoginActivity.class);
		clickText(login.getWindow().getDecorView(), "忘记密码");
		Activity a = follow(login);
		type(a, R.id.forgetPwd_phone, phone);
		a.findViewById(R.id.forgetPwd_getVer).performClick();
		settle();
		String code = LoginTest.smsCode("86", phone);
		type(a, R.id.forgetPwd_password, "newpass1");
		// Appending 1 makes the code wrong, so the screen must stay open and toast 验证码错误.
		type(a, R.id.forgetPwd_verification, code + "1");
		a.findViewById(R.id.forgetPwd_ok).performClick();
		settle();
		assertFalse(a.isFinishing());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.forgetPwd_verification, code);
		a.findViewById(R.id.forgetPwd_ok).performClick();
		settle();
		// other screens still listening to the SMS stand-in may toast too
		assertTrue(ShadowToast.showedToast("修改成功"));
		assertTrue(a.isFinishing());
		// The old password secret1 must no longer log in.
		assertFalse(login(phone, "secret1"));
		assertTrue(login(phone, "newpass1"));
	}

	@Test
	public void resetByMail() {
		String mail = LoginTest.uniqueMail();
		LoginTest.mailUser(mail, "secret2");
		Activity forget = start(ForgetPasswordActivity.class);
		forget.findViewById(R.id.forgetPwd_mail).performClick();
		Activity a = follow(forget);
		// The mail screen opened from the forget screen shows a field for the new password.
		assertEquals(View.VISIBLE, a.findViewById(R.id.mail_password).getVisibility());
		type(a, R.id.mail_mail, mail);
		a.findViewById(R.id.mail_getVer).performClick();
		settle();
		String code = server.lastMail(mail);
		type(a, R.id.mail_password, "newpass2");
		type(a, R.id.mail_ver, code + "1");
		a.findViewById(R.id.mail_next).performClick();
		settle();
		// A wrong mail code leaves the screen open; no toast text is asserted here.
		assertFalse(a.isFinishing());
		type(a, R.id.mail_ver, code);
		a.findViewById(R.id.mail_next).performClick();
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertFalse(login(mail, "secret2"));
		assertTrue(login(mail, "newpass2"));
	}
}
