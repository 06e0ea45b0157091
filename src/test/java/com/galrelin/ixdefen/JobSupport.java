package com.galrelin.ixdefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelin.ixdefen.backend.BackEnd;
import com.galrelin.ixdefen.entity.user.UserBean;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the back-end stand-in, a bounded run of the main looper while the
 * app's threads answer, and the screens' first steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {

	protected Application app;

	private final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void startBackEnd() {
		BackEnd.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(app, cls));
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		screens.put(screen.get(), screen);
		shadowOf(Looper.getMainLooper()).idle();
		return screen.get();
	}

	/** The screen as the system rebuilds it after a rotation: its state saved, then restored into a new one. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recreate(T activity) {
		ActivityController<T> screen = (ActivityController<T>) screens.get(activity).recreate();
		screens.put(screen.get(), screen);
		shadowOf(Looper.getMainLooper()).idle();
		return screen.get();
	}

	/** The next activity the screen starts, once it has started one. */
	protected static Intent started(final Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the view as a user can: only when it is shown and enabled. */
	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("not shown or not enabled: " + activity.getResources().getResourceEntryName(id), view.isShown() && view.isEnabled());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A toast with this text: a plain one, or XToast's (common_toast) shown during this test. */
	protected static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) || ShadowToast.showedCustomToast(text, R.id.toast_value));
	}

	/** Logs in as the stand-in's first member (zhangsan, 13800000001), as the log-in screen does. */
	protected void logIn() {
		logIn("13800000001");
	}

	/** Logs in as the seed member with this phone (password 123456). */
	protected void logIn(String phone) {
		reply(h -> new UserBean().login(app, 0, phone, "123456", true, h));
		SesSharedReferences.setUsrLoginState(app, true);
	}

	/** Runs a request of the app's and returns the first message it answers with. */
	protected static Message reply(Consumer<Handler> request) {
		final Message[] answer = new Message[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = Message.obtain(msg);
			}
		});
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** The texts of the shown text views under root. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		if (root instanceof TextView && root.isShown()) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** Clicks the shown view under root with this text, or its nearest clickable parent. */
	protected static void clickText(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		waitFor(() -> true);
	}

	/** The shown text view under root with this text. */
	protected static View find(View root, String text) {
		if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
