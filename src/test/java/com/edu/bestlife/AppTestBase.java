/*
 * A base for Robolectric tests. Before every test it starts the backend on port 18080, resets
 * static fields that outlive a test, and builds MainActivity. Helpers pump the main looper until a
 * condition holds, start other activities, read started intents and shown text, and set a
 * logged-in user.
 */
package com.edu.bestlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.edu.bestlife.domain.User;
import com.edu.bestlife.ui.MainActivity;
import com.edu.bestlife.ui.NearbyActivity;
import com.edu.bestlife.utils.Constant;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in once per JVM and MainActivity before each test, as the app starts;
 * resets the app's shared state that outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected MainActivity main;

	@Before
	public void startApp() {
		// Runs before every test, so starting only once per JVM depends on BackendServer.start
		// ignoring repeat calls.
		BackendServer.start(18080);
		// These match the initial values in Constant, so each test starts as a fresh app would.
		Constant.CITY_NAME = "石家庄";
		Constant.isCityChangedRecommend = false;
		Constant.isCityChangedNearBy = false;
		Constant.isCityChangedSearch = false;
		Constant.isCertificateChanged = false;
		Constant.isBingingSuccess = 2;
		Constant.msgMailNum = 0;
		// Five slots, so indexes 0 to 4 are valid.
		NearbyActivity.pageCount = new int[5];
		// Built last so its onCreate sees the reset state.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (worker threads sleep 1 to 1.5 s). */
	protected static void waitUntil(BooleanSupplier condition) {
		// A 15 s deadline, well above the workers' 1 to 1.5 s sleeps.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs the posted messages, so a Handler message from a worker is handled
			// before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so success on the last pass still
			// returns.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Sleeping 50 ms between passes gives worker threads time to progress.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		// Compares only with the newest toast, so a matching toast followed by another one does
		// not count.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup drives the activity through creation to a resumed, visible state.
		return controller.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	protected static Intent nextStarted(Activity activity) {
		// Removes the intent it returns, so each call gives the next one, and null when none are
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void login(String name, String userid) {
		// Sets Constant.user directly with no server round trip; HttpUtils then sends this userid
		// in user-scoped requests.
		Constant.user = new User(userid, name, "", "", "", "", 0, false, true);
	}
}
