/*
 * Checks that the app starts under Robolectric: the application object is the app's UIApplication,
 * and a set-up SplashActivity shows both its logo and its progress bar.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashLaunchTest extends AppTest {

	@Test
	public void splashLaunchesThroughTheAppsManifestResourcesAndApplication() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UIApplication);
		// setupActivity runs the activity through create, start and resume, so its views exist
		// before their visibility is read.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.ivSplashAppLogo).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.pbSplash).getVisibility());
	}
}
