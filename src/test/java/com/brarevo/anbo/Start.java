/*
 * Walks the app's launch from the manifest's launcher activity to MainActivity, saving each screen
 * as a PNG under target/start and printing its texts. A guide pager is paged to its end and left
 * through its button. Two seconds of main-looper time pass before the next activity is followed.
 * The loop ends only on reaching MainActivity.
 */
package com.brarevo.anbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarevo.anbo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host: launches the manifest's launcher activity against the backend
 * replacement, follows the launch into MainActivity, lets the home tab load, and saves and prints
 * each screen it reached. Run with: mvn -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppHost {

	@Test
	public void start() throws Exception {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The launcher intent names the class, and it must be an Activity or asSubclass throws.
		Activity activity = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		for (int screen = 1; ; screen++) {
			show(activity, screen + "");
			if (activity instanceof MainActivity)
				break;
			ViewPager guide = (ViewPager) activity.findViewById(R.id.launch_viewPager);
			if (guide != null) {
				// Jumping without smooth scrolling shows the last page at once.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				show(activity, screen + "-last");
				clickText(activity.getWindow().getDecorView(), "立即体验");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			activity = follow(activity);
		}
		settle();
		show(activity, "home");
	}

	private static void show(Activity activity, String screen) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The decor view must be laid out by now, as a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// For example, the last screen is saved as target/start/home-MainActivity.png.
		File file = new File("target/start/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " " + texts(activity) + " -> " + file);
	}
}
