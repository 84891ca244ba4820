/*
 * Sets up every Robolectric test of the app. Before each test, StubServer is started and reset,
 * the cached singletons of SharedPreferenceDb and ActivityStackUtils are nulled and the payment
 * library hooks are put back, so no state carries over. After each test, it fails if any call used
 * plain http. The helpers that can reach the server (open, click and tap) all end in settle, so
 * the assertions that follow see the answers already applied; type only sets text.
 */
package com.belrerix.KYDUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.util.ActivityStackUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import backend.StubServer;

/**
 * Base of the app's tests: the stand-in backend runs (fresh seed state per test) and the app's
 * singletons start empty, as on a fresh start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * DEMO_PASSWORD must match what StubServer's reset gives DEMO, since the log-in tests sign in
	 * with it.
	 */
	protected static final String DEMO = "13800000001";
	protected static final String DEMO_PASSWORD = "123456";
	protected static final String FRIEND = "13800000002";

	@Before
	public void freshApp() throws Exception {
		StubServer.start();
		StubServer.reset();
		// These private static caches are cleared by reflection so that nothing built against a
		// previous test's application is reused.
		setStatic(SharedPreferenceDb.class, "sharedPreferenceDb", null);
		setStatic(ActivityStackUtils.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The payment library test hooks are reset for every test.
		PayTask.setResultForTest(null);
		WXAPIFactory.setInstalledForTest(false);
		WXAPIFactory.sentRequests.clear();
	}

	/** Tokens, passwords and payments travel over https only. */
	@After
	public void noCallInPlainHttp() {
		// Comparing the list's text makes a failure print the offending calls.
		assertEquals("calls over plain http", "[]", StubServer.plainCalls().toString());
	}

	/** Logs the demo user in on the server and saves the token and phone as the login screen does. */
	protected void loginDemo() {
		// No screen is involved here: the token comes straight from StubServer.
		db().saveUserToken(StubServer.token(DEMO));
		db().saveUserphone(DEMO);
	}

	protected static SharedPreferenceDb db() {
		return SharedPreferenceDb.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until every request has been answered and its callback has run. */
	protected static void settle() {
		// Gives up after 3000 rounds of 10 ms, about 30 s. Both checks are needed: a request can
		// still be pending while the looper is idle, and a finished request can leave a callback
		// queued.
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (FinalHttp.pendingRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("requests still pending");
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume; settle then lets its
		// start-up requests finish.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Clicks a view and waits for what the click asked of the server. */
	protected static void click(View view) {
		view.performClick();
		settle();
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Taps the screen where the view shows, as a finger would: the touch goes to whatever lies there. */
	protected static void tap(View view) {
		// With immediate set to true, any enclosing scrolling parent scrolls at once, so the view
		// is on screen before its position is read.
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		// a second on, a frame is drawn: scrolls under way (a ViewPager's page change) end there
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = view.getRootView();
		// Drawing the whole tree once into an offscreen bitmap runs a draw pass before locations
		// are read.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The touch point is the view's centre in window coordinates: a 200x80 view at (100, 400)
		// is tapped at (200, 440).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The events go to the root, so hit testing decides the receiver, and a view covering this
		// one gets the touch; up follows down 50 ms later at the same point.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** The one view under parent that shows these words. */
	protected static View words(View parent, String words) {
		ArrayList<View> found = new ArrayList<View>();
		parent.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
		// This fails unless exactly one view matches, so the words must be unique under parent.
		assertEquals(1, found.size());
		return found.get(0);
	}

	/** The next activity that the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A page of the activity's ViewPager (ids repeat across pages). */
	protected static ViewGroup page(Activity activity, int index) {
		// The index counts the pager's attached children in the order they were added.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(index);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	protected static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField sees only the fields declared by type itself.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
