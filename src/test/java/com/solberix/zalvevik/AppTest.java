package com.solberix.zalvevik;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.launcher.Launcher;
import com.solberix.zalvevik.server.ShopServer;
import com.solberix.zalvevik.staticconstant.BundleStack;
import com.solberix.zalvevik.staticconstant.FragmentStack;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.staticconstant.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a shop server replacement of its own for each test, the app's static
 * state as a fresh process has it, and the start-up a phone's launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server pick a free port, so tests do not collide.
		server = ShopServer.start(0);
		// Set before any activity starts; every URL getter reads SERVER at call time.
		URL.SERVER = "http://127.0.0.1:" + server.getPort();
		// Statics live as long as the process; each test starts as a new process would.
		setStatic(DatabaseHelper.class, "mDatabaseHelper", null);
		setStatic(DatabaseHelper.class, "db", null);
		setStatic(TabActivity.class, "flagFirst", 0);
		setStatic(TabActivity.class, "PREV_TAB_POS", 0);
		setStatic(TabActivity.class, "PREV_TAB_TAG", null);
		setStatic(TabActivity.class, "flagToClose", false);
		// Public statics are assigned directly; the private ones above go through reflection.
		TabActivity.flagToSearchClose = false;
		TabActivity.flagtoback = true;
		TabActivity.bundle = null;
		TabActivity.fragmentStack = new FragmentStack();
		TabActivity.bundleStack = new BundleStack();
		StaticConstant.retryCount = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Reaches private statics; getDeclaredField sees only fields declared on that exact class.
	 */
	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper and the background tasks until done holds; fails after 60 s. */
	protected static void runUntil(BooleanSupplier done) throws InterruptedException {
		Launcher.runUntil(done);
		// Launcher.runUntil may return on timeout, so the condition is checked again here.
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Starts SplashActivity as the launcher does and returns the intent it opens TabActivity with. */
	protected Intent startSplash() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Starts the app from SplashActivity into TabActivity, with the focus a phone gives it. */
	protected TabActivity startApp() throws InterruptedException {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class, startSplash()).setup().get();
		// Without this the shadow reports no current focus.
		shadowOf(tabs).setCurrentFocus(tabs.findViewById(com.zalvevik.app319391041.R.id.realtabcontent));
		return tabs;
	}

	/** The next activity the app started, past the splash's extra starts of TabActivity. */
	protected static Intent started(TabActivity tabs) {
		Intent next;
		while ((next = shadowOf(tabs).getNextStartedActivity()) != null && next.getComponent() != null);
		return next;
	}

	/** The texts of the TextViews with the given id under view, joined by " | ". */
	protected static String texts(View view, int id) {
		// Fails plainly on a missing view instead of with a NullPointerException deeper down.
		assertNotNull(view);
		return Launcher.texts(view, id, new StringBuilder());
	}
}
