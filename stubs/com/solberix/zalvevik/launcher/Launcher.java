/*
 * Launcher for README's start command (not part of the app): starts the shop server replacement on
 * 127.0.0.1, then starts SplashActivity under Robolectric the way a phone's launcher does, lets the
 * start-up chain run into TabActivity, prints what the screen shows and writes target/screenshot.png.
 */
package com.solberix.zalvevik.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solberix.zalvevik.SplashActivity;
import com.solberix.zalvevik.TabActivity;
import com.solberix.zalvevik.server.ShopServer;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
		ShopServer server = ShopServer.start(port);
		System.setProperty("shop.server", "http://127.0.0.1:" + port);
		Result result = JUnitCore.runClasses(Launcher.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs the main looper in steps until the condition holds or 60 s pass. */
	public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	@Test
	public void launch() throws Exception {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, home).setup().get();
		Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
		if (next[0] == null) {
			throw new AssertionError("SplashActivity did not open TabActivity");
		}
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next[0]).setup().get();
		View content = tabs.findViewById(R.id.realtabcontent);
		runUntil(() -> !texts(content, R.id.tvProductName, new StringBuilder()).isEmpty());

		View bar = tabs.getActionBar().getCustomView();
		System.out.println("Action bar: " + texts(bar, R.id.tvAppName, new StringBuilder()));
		TabWidget tabWidget = TabActivity.mTabHost.getTabWidget();
		System.out.println("Tabs: " + texts(tabWidget, R.id.tabtxt, new StringBuilder()));
		System.out.println("Products: " + texts(content, R.id.tvProductName, new StringBuilder()));

		View root = tabs.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	/** Collects the texts of the TextViews with the given id under view, joined by " | ". */
	public static String texts(View view, int id, StringBuilder into) {
		if (view instanceof TextView && view.getId() == id) {
			into.append(into.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), id, into);
			}
		}
		return into.toString();
	}
}
