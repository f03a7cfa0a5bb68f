/*
 * Drives the profile screen under Robolectric against the test server and checks each change in
 * the view, in LocalData.user, in the "user" cache and again after a fresh fetch from the server.
 * Name, mail and phone are edited on their own screens, and answer hands each result back to the
 * profile as the system would. Sex and birthday come from dialogs. Gallery and camera pictures are
 * uploaded, and the stored address must serve the same bytes. WeChat and Weibo are bound, upload
 * failures must reach the callback, and countsOnce checks that two quick taps on a get-code button
 * start only one countdown.
 */
package com.brarevo.anbo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevo.anbo.activity.SetMailActivity;
import com.brarevo.anbo.activity.SetPhoneActivity;
import com.brarevo.anbo.activity.UserInfoActivity;
import com.brarevo.anbo.dao.UserDao;
import com.brarevo.anbo.entity.User;
import com.brarevo.anbo.util.FileUtil;
import com.brarevo.anbo.util.UpLoadUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.squareup.okhttp.Request;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The profile, the avatar and binding WeChat / Weibo in UserInfoActivity. */
public class ProfileTest extends AppHost {

	/**
	 * Each edit is checked three ways at the end: the labels on the screen, the in-memory and
	 * cached user, and the user the server returns.
	 */
	@Test
	public void editsProfileAndLogsOut() {
		User user = loggedInUser();
		Activity info = start(UserInfoActivity.class);
		// Before any edit the profile lists the stored name and phone, and "未绑定" for an unbound
		// account.
		assertTrue(texts(info).containsAll(Arrays.asList(user.getUname(), user.getUphone(), "未绑定")));

		String name = "n" + uniquePhone();
		info.findViewById(R.id.userInfo_name).performClick();
		Activity screen = follow(info);
		type(screen, R.id.getValue_edit, name);
		click(screen, R.id.getValue_button);
		// Without handing the result back, the profile never learns the new name, and the final
		// checks would fail.
		answer(info, screen);

		click(info, R.id.userInfo_sex);
		// Picking "女" is stored as sex 0, as the expected line "… 0 1990-05-06 …" shows.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
		settle();

		click(info, R.id.userInfo_birthDate);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((DatePicker) dialog.findViewById(R.id.wheel_wheel)).updateDate(1990, 4, 6);
		clickText(dialog, "确定");
		settle();

		String mail = uniquePhone() + "@example.com";
		info.findViewById(R.id.userInfo_mail).performClick();
		screen = follow(info);
		type(screen, R.id.mail_mail, mail);
		click(screen, R.id.mail_getVer);
		// The code is whatever the test server last mailed to this address.
		type(screen, R.id.mail_ver, server.lastMail(mail));
		click(screen, R.id.mail_next);
		answer(info, screen);

		String phone = uniquePhone();
		info.findViewById(R.id.userInfo_phone).performClick();
		screen = follow(info);
		((EditText) screen.findViewById(R.id.setPhone_phone)).setText(phone);
		click(screen, R.id.setPhone_getVer);
		// The SMS code is the last space-separated word of the first SMSSDK log entry.
		String sms = ShadowLog.getLogsForTag("SMSSDK").get(0).msg;
		((EditText) screen.findViewById(R.id.setPhone_verification)).setText(sms.substring(sms.lastIndexOf(' ') + 1));
		click(screen, R.id.setPhone_next);
		answer(info, screen);

		// Same field order as line(): name, sex, birthday, mail, phone.
		String want = name + " 0 1990-05-06 " + mail + " " + phone;
		assertTrue(texts(info).containsAll(Arrays.asList(name, "女", "1990-05-06", mail, phone)));
		assertEquals(want, line(LocalData.user));
		assertEquals(want, line((User) FileUtil.getFromCache(app(), "user")));
		UserDao.getInstance().getUserInfo(app());
		settle();
		// Fetches the user again and compares after settling, so a value kept only on the device
		// would fail here.
		assertEquals("server", want, line(LocalData.user));

		// Logging out must clear both the memory copy and the cache, and close the profile.
		click(info, R.id.userInfo_loginOut);
		assertNull(LocalData.user);
		assertNull(FileUtil.getFromCache(app(), "user"));
		assertTrue(info.isFinishing());
	}

	@Test
	public void avatarFromGallery() throws IOException {
		User user = loggedInUser();
		Activity info = start(UserInfoActivity.class);
		// Tapping the avatar row opens a chooser dialog, and "相册" takes the gallery branch.
		click(info, R.id.userInfo_headLay);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// A 4×3 PNG; its width of 4 later identifies this picture in the ImageView.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", picture);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver returns these PNG bytes for the uri the gallery result carries.
		shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture.toByteArray()));
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The upload runs off the main thread, so the test polls until an address is stored.
		waitUntil(() -> LocalData.user.getHeadicon() != null);
		settle();

		// The key asked for the upload token names the file; the address the server gave serves the picture.
		String icon = LocalData.user.getHeadicon();
		// Pattern.quote makes the host and key match literally; only the digits before ".jpg" may
		// vary.
		assertTrue(icon, icon.matches(Pattern.quote(server.host() + "files/" + user.getUserkey()) + "\\d+\\.jpg"));
		// The server must serve exactly the uploaded bytes.
		assertArrayEquals(picture.toByteArray(), new URL(icon).openStream().readAllBytes());
		ImageView head = info.findViewById(R.id.userInfo_head);
		waitUntil(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 4);
		// Clearing the address locally and fetching again proves the server kept it.
		LocalData.user.setHeadicon(null);
		UserDao.getInstance().getUserInfo(app());
		settle();
		assertEquals(icon, LocalData.user.getHeadicon());
	}

	/** GetPhotoActivity acts only on RESULT_OK and hands the camera's file on; other codes pass to the profile. */
	@Test
	public void photoResults() throws Exception {
		loggedInUser();
		Activity info = start(UserInfoActivity.class);
		click(info, R.id.userInfo_headLay);
		// "拍照" takes the camera branch, which is expected to use ACTION_IMAGE_CAPTURE.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera app takes the picture; a declared, ungranted CAMERA would make this intent throw on a device
		String[] asked = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertFalse(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
		// A cancelled result must leave the avatar unset.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertNull(LocalData.user.getHeadicon());
		// the camera app saves the picture where it was asked to
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// One byte suffices: only the upload address is checked afterwards, not the picture. The
		// file goes in the cache directory under the output uri's last path segment.
		Files.write(new File(app().getCacheDir(), out.getLastPathSegment()).toPath(), new byte[]{1});
		// The result carries no data; the picture reaches the app only through the file written
		// above.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitUntil(() -> LocalData.user.getHeadicon() != null);
		settle();
		assertTrue(LocalData.user.getHeadicon().startsWith(server.host() + "files/" + LocalData.user.getUserkey()));
	}

	@Test
	public void bindsWeChatAndWeibo() {
		loggedInUser();
		Activity info = start(UserInfoActivity.class);
		click(info, R.id.userInfo_wx);
		// With no package named com.tencent.mm installed, tapping WeChat only shows a toast and
		// binds nothing.
		assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(LocalData.user.getWechat());

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(app().getPackageManager()).installPackage(wx);
		click(info, R.id.userInfo_wx);
		// Weibo binds here with no app installed.
		click(info, R.id.userInfo_sina);
		assertEquals("已绑定", value(info, R.id.userInfo_wx));
		assertEquals("已绑定", value(info, R.id.userInfo_sina));
		UserDao.getInstance().getUserInfo(app());
		settle();
		// The server must hold the uid the sharing library reports for each platform.
		assertEquals(OauthHelper.getUid(SHARE_MEDIA.WEIXIN), LocalData.user.getWechat());
		assertEquals(OauthHelper.getUid(SHARE_MEDIA.SINA), LocalData.user.getWeibo());
	}

	/** A failed upload, or a failed token request, reaches the caller as a failure, not as an address. */
	@Test
	public void uploadFailuresReachTheCaller() {
		List<String> calls = new ArrayList<>();
		// Each callback adds one entry, so the list records both which callback ran and in what
		// order.
		ResultCallBack callBack = new ResultCallBack() {
			public void onSuccess(String url) {
				calls.add(url);
			}

			public void onFail(String msg) {
				calls.add("fail");
			}

			public void onFailure(Request request, IOException e) {
				calls.add("failure");
			}
		};
		// With the file missing, the first attempt must end in onFail.
		new UpLoadUtil().upload(app(), app().getCacheDir() + "/none.jpg", "none.jpg", callBack);
		// Waiting here keeps the two outcomes in order before the network is taken away.
		waitUntil(() -> calls.size() == 1);
		// With no active network, the second attempt must end in onFailure.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		new UpLoadUtil().upload(app(), app().getCacheDir() + "/none.jpg", "none.jpg", callBack);
		waitUntil(() -> calls.size() == 2);
		assertEquals(Arrays.asList("fail", "failure"), calls);
	}

	/**
	 * Settles after the click so work posted by the handler runs before the next step.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/**
	 * These fields wrap an inner cleanEdit_edit that holds the text.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id).findViewById(R.id.cleanEdit_edit)).setText(text);
	}

	/** Hands what the screen returned back to the activity that started it. */
	private static void answer(Activity from, Activity screen) {
		// The screen must have called finish; its result code and data then go to the activity
		// that started it.
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
	}

	private static String value(Activity activity, int item) {
		return ((TextView) activity.findViewById(item).findViewById(R.id.item_info_value)).getText().toString();
	}

	/**
	 * Joins five fields with single spaces so one string comparison covers them all.
	 */
	private static String line(User u) {
		return u.getUname() + " " + u.getSex() + " " + u.getBirthday() + " " + u.getEmail() + " " + u.getUphone();
	}

	/** Two taps on get-code before the answer count down once; a wrong SMS code is told. */
	@Test
	public void codeScreensCountDownOnce() {
		Activity a = start(SetPhoneActivity.class);
		String phone = uniquePhone();
		LoginTest.type(a, R.id.setPhone_phone, phone);
		countsOnce(a, R.id.setPhone_getVer);
		// Appending "1" turns the correct code into a wrong one.
		LoginTest.type(a, R.id.setPhone_verification, LoginTest.smsCode("86", phone) + "1");
		click(a, R.id.setPhone_next);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		a = start(SetMailActivity.class);
		type(a, R.id.mail_mail, LoginTest.uniqueMail());
		countsOnce(a, R.id.mail_getVer);
	}

	/** Taps get-code twice at once; 2.5 s on, once counting, the button has counted at most one second a second. */
	static void countsOnce(Activity a, int getVer) {
		long start = System.currentTimeMillis();
		a.findViewById(getVer).performClick();
		a.findViewById(getVer).performClick();
		// Waits at least 2.5 s and until the button text holds a digit, which shows the countdown
		// has started.
		waitUntil(() -> System.currentTimeMillis() - start > 2500 && ((TextView) a.findViewById(getVer)).getText().toString().matches(".*\\d.*"));
		// Strips every non-digit from the label, leaving the seconds left.
		int left = Integer.parseInt(((TextView) a.findViewById(getVer)).getText().toString().replaceAll("\\D", ""));
		// Counting from 60: after 3 s the limit is 3 + 2 = 5, so at least 55 must be left. Two
		// countdowns running at once would reach about 54 and fail.
		assertTrue(60 - left <= (System.currentTimeMillis() - start) / 1000 + 2);
	}
}
