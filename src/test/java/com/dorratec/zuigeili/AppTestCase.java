/*
 * Base for the app tests under Robolectric. Before each test it pauses the choreographer and
 * starts ReplacementServer; its static helpers then act as a user would. launch, click and
 * pullDown all end with settle. settle runs the main looper and waits until the AsyncTask pool has
 * been idle for three rounds in a row, so server answers are handled before the next assertion.
 * follow chains next, which asserts the target of the last started Intent, with launch.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.stub.ReplacementServer;
import com.dorratec.zuigeili.util.UserInfoUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Runs the app under Robolectric against the backend replacement, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Seeded account used by login(). The tests expect it to log in as user 1001.
	 */
	public static final String ACCOUNT = "zhangsan";
	public static final String PASSWORD = "abc123456";

	@Before
	public void startReplacement() throws Exception {
		// frames (layout, animations) run as the clock goes on, as on a device
		ShadowChoreographer.setPaused(true);
		ReplacementServer.start();
	}

	/** Lets every server call finish and the main thread handle its answers. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Hard limit of 15 seconds, so a request that never ends stops the wait instead of hanging
		// the run.
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		// Three idle rounds in a row are required, because an answer handled on the main thread
		// can queue a new request after the pool looked empty. For example, busy, idle, idle, busy
		// resets the count to 0.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			// Each round advances Robolectric's main-looper clock by 20 ms, running any posts that
			// are due, such as task results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			try {
				// Sleeps in real time so pool threads can make progress, for 20 ms while busy and
				// 5 ms while idle.
				Thread.sleep(busy ? 20 : 5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup drives the activity through create, start and resume. settle then lets requests
		// started there finish.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(type, null);
	}

	/** Follows the Intent that the screen started last, checking where it leads. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = next(from, type);
		return launch(type, intent);
	}

	public static Intent next(Activity from, Class<? extends Activity> type) {
		// getNextStartedActivity removes the Intent it returns, so each started screen is checked
		// once, in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void click(View view) {
		// Fails when the view has no click listener, since performClick returns false then.
		assertTrue(view.performClick());
		settle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static AdapterView<?> list(Activity screen, int id) {
		return (AdapterView<?>) screen.findViewById(id);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every visible text on the screen, in order. */
	public static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		// Views that are not VISIBLE, and everything under them, are skipped. Empty TextViews add
		// nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return result;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			result.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				result.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return result;
	}

	/** Pulls the list's refresh view down at the top, as a finger would. */
	public static void pullDown(Activity screen, int id) {
		View pull = screen.findViewById(id);
		// All three events share one timestamp. The pull view sees a 200-pixel drag, from y 100 to
		// y 300.
		long t = android.os.SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
		// One second of looper time lets the release and its callbacks run before settle waits for
		// requests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}

	/** Each action reached the replacement over https. */
	public static void assertHttps(String... actions) {
		for (String action : actions) {
			// The action is also the failure message, naming which call did not use https.
			assertEquals(action, "https", ReplacementServer.scheme(action));
		}
	}

	/** Logs in through the login screen with the seeded account. */
	public static void login() {
		login(ACCOUNT, PASSWORD);
	}

	public static void login(String account, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_account, account);
		type(login, R.id.login_password, password);
		click(login, R.id.login_commit);
		// Fails unless a non-zero user id was saved by the login.
		assertTrue(UserInfoUtil.getId() != 0);
	}
}
