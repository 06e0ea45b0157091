/*
 * The harness follows at most eight screens and stops early when a screen starts nothing. Each
 * screen is built through setup, given three seconds of looper and thread time, and recorded
 * before the next intent is taken from it. The guide is recognised by its view pager being shown.
 * After its pages are recorded, any go-home button with a click listener is tapped, and the screen
 * is run again before its final record.
 */
package com.galrelin.ixdefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.backend.BackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Start harness (`mvn -q test -Dtest=Launch`): starts the back-end stand-in, then the launcher
 * activity that the manifest names, lets its threads and main looper run, follows each activity it
 * starts, and prints each screen's class and visible texts, with a PNG of each in target/screens/.
 * On the first-run guide it shows each page and taps the last page's button, as a new user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

	@Test
	public void launch() throws Exception {
		BackEnd.start();
		// The intent comes from the manifest's launcher entry; when there is none it is null, and
		// the loop does not run.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int screen = 1; intent != null && screen <= 8; screen++) {
			// Each followed intent must name its component, since the class is loaded by name from
			// it.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			run(3000);
			ViewPager guide = (ViewPager) activity.findViewById(R.id.iViewPager);
			if (guide != null && guide.isShown()) {
				// Switching pages without smooth scrolling, then running for 200 ms, lets each
				// page settle before it is printed. Labels add a page number, for example 2.3 for
				// the third page of the second screen.
				for (int page = 0; page < guide.getAdapter().getCount(); page++) {
					guide.setCurrentItem(page, false);
					run(200);
					print(screen + "." + (page + 1), activity, dir);
				}
				// The pager holds several page views as children, so each page's go-home button is
				// checked and is tapped only when it has a click listener.
				for (int i = 0; i < guide.getChildCount(); i++) {
					View go = guide.getChildAt(i).findViewById(R.id.iViewGoHome);
					if (go.hasOnClickListeners()) {
						go.performClick();
					}
				}
				run(3000);
			}
			print(String.valueOf(screen), activity, dir);
			// getNextStartedActivity also removes the intent it returns, so each started activity
			// is followed once; null ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** Lets the main looper and the app's threads run for about the given time. */
	static void run(long millis) throws InterruptedException {
		// The bound is wall-clock time. Each round advances the paused main looper by 20 ms and
		// sleeps 20 ms, so background threads can post their results.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private static void print(String screen, Activity activity, File dir) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("screen " + screen + ": " + activity.getClass().getName());
		System.out.println("  texts: " + texts);
		// Only the application's most recent pop-up window is listed, and only while it is still
		// showing.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			List<String> shown = new ArrayList<String>();
			collect(popup.getContentView(), shown);
			System.out.println("  pop-up: " + shown);
		}
		// A decor view that was never laid out has zero size, and no bitmap can be created for it,
		// so no picture is written then.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The file name joins the screen label and the activity's simple class name, so each
			// guide page and each screen gets its own file.
			File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value has no effect here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  picture: " + file.getPath());
		}
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped with its whole subtree; isShown also requires every ancestor to
		// be visible.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out of the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
