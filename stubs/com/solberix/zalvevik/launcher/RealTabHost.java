/*
 * Robolectric set-up (not part of the app): Robolectric's built-in TabHost shadow replaces addTab and
 * builds no tab views; these empty shadows, named in robolectric.properties, takes its place so the
 * framework's own TabHost code runs and TabActivity's tab views exist, as on a phone.
 */
package com.solberix.zalvevik.launcher;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
