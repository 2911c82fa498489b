/*
 * Tests the More tab (index 4, fragment tag "Tab5"), whose content comes from the catalogue's
 * store and customs objects, which a test edits before startApp. moreTab switches to the tab and
 * returns the fragment's view, and options waits until every list row is laid out. touch sends a
 * down event and then an up event. header reads the action bar title, adding " [x]" when the close
 * icon is visible. The tests check which rows show or hide, the map marker, the contact actions,
 * and the panels that open over the screen.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;
import com.zalvevik.app319391041.R;

import org.junit.Test;

public class InfoFragmentTest extends AppTest {


	private static View moreTab(TabActivity tabs) {
		TabActivity.mTabHost.setCurrentTab(4);
		return tabs.getSupportFragmentManager().findFragmentByTag("Tab5").getView();
	}

	private static ListView options(View info) throws InterruptedException {
		ListView list = (ListView) info.findViewById(R.id.lvinfo);
		// Waits until every adapter row has a child view, so getChildAt can reach each option.
		runUntil(() -> list.getChildCount() == list.getCount());
		return list;
	}

	/** A finger put down on the view, then lifted; returns what that started. */
	private static Intent touch(TabActivity tabs, View info, int id) {
		View view = info.findViewById(id);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Nothing may start on the down event; the action fires only when the finger is lifted.
		assertNull(started(tabs));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return started(tabs);
	}

	private static String header(TabActivity tabs) {
		View bar = tabs.getActionBar().getCustomView();
		return texts(bar, R.id.tvAppName) + (bar.findViewById(R.id.ivcloseinfo).getVisibility() == View.VISIBLE ? " [x]" : "");
	}

	@Test
	public void moreScreenShowsTheStoredDetailsAndHidesMissingRows() throws Exception {
		JsonObject store = server.catalogue.getAsJsonObject("store");
		store.remove("config_email");
		store.addProperty("config_terms", "");
		TabActivity tabs = startApp();
		View info = moreTab(tabs);

		assertEquals("Zalvevik", texts(info, R.id.tvTitleInfo));
		assertEquals("Storgata 12, 0155 Oslo", texts(info, R.id.tvAddressInfo));
		assertEquals("+47 22 00 00 00", texts(info, R.id.tvPhoneNoInfo));
		for (int id : new int[] { R.id.tvEmailInfo, R.id.vemail, R.id.ivEmailInfo, R.id.ivGooglePlusInfo })
			assertEquals(View.GONE, info.findViewById(id).getVisibility());
		for (int id : new int[] { R.id.ivCallInfo, R.id.ivMessageInfo, R.id.ivFbInfo, R.id.ivTwitterInfo, R.id.ivInfoSplashPoweredBy })
			assertEquals(View.VISIBLE, info.findViewById(id).getVisibility());
		// With config_terms empty, the terms option is left out and three rows remain. The second
		// test keeps terms and has four, with Share fourth.
		assertEquals("About Us | Rate this app | Share this app", texts(options(info), R.id.tvBannerListName));
		assertEquals("Version 1.0", texts(info, R.id.tvVersion));

		// the map, also when the tab is shown again
		TabActivity.mTabHost.setCurrentTab(0);
		info = moreTab(tabs);
		GoogleMap map = ((MapView) info.findViewById(R.id.mapView)).getMap();
		// One marker, and the camera target, both sit at the store's coordinates, checked to
		// within 1e-9.
		assertEquals(1, map.markers.size());
		assertEquals(59.9127, map.markers.get(0).position.latitude, 1e-9);
		assertEquals(10.7461, map.markers.get(0).position.longitude, 1e-9);
		assertEquals(59.9127, map.cameraTarget.latitude, 1e-9);
		assertEquals(10.7461, map.cameraTarget.longitude, 1e-9);
	}

	@Test
	public void moreScreenPanelsAndActions() throws Exception {
		// Setting iswhitelabel to "1" must hide the powered-by image.
		server.catalogue.getAsJsonObject("customs").addProperty("iswhitelabel", "1");
		TabActivity tabs = startApp();
		View info = moreTab(tabs);
		assertEquals(View.GONE, info.findViewById(R.id.ivInfoSplashPoweredBy).getVisibility());

		Intent dial = touch(tabs, info, R.id.ivCallInfo);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI keeps the stored number with its spaces.
		assertEquals("tel:+47 22 00 00 00", dial.getDataString());
		Intent sms = touch(tabs, info, R.id.ivMessageInfo);
		assertEquals("sms", sms.getData().getScheme());
		assertEquals("+47 22 00 00 00", sms.getData().getSchemeSpecificPart());
		Intent email = touch(tabs, info, R.id.ivEmailInfo);
		assertEquals(Intent.ACTION_CHOOSER, email.getAction());
		// Email opens a chooser; the actual send intent is its EXTRA_INTENT, addressed to the
		// store's email.
		Intent send = email.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "post@zalvevik.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("https://twitter.com/zalvevik_example", touch(tabs, info, R.id.ivTwitterInfo).getDataString());

		View upper = info.findViewById(R.id.rlUpperLayout);
		// vtrigger collapses the upper layout and puts the close mark in the title. Pressing close
		// restores both.
		info.findViewById(R.id.vtrigger).performClick();
		runUntil(() -> upper.getVisibility() == View.GONE);
		assertEquals("Info [x]", header(tabs));
		tabs.getActionBar().getCustomView().findViewById(R.id.ivcloseinfo).performClick();
		runUntil(() -> upper.getVisibility() == View.VISIBLE);
		assertEquals("Info", header(tabs));

		ListView options = options(info);
		View about = info.findViewById(R.id.rlAboutUsContainer);
		options.getChildAt(0).findViewById(R.id.tvBannerListName).performClick();
		// Waits until the panel is shown and the title names it with the close mark.
		runUntil(() -> about.getVisibility() == View.VISIBLE && header(tabs).equals("About Us [x]"));
		assertEquals(server.catalogue.getAsJsonObject("store").get("config_about_us").getAsString(), texts(about, R.id.tvAboutUsInfo));
		// while a panel is up, the other one does not open
		options.getChildAt(1).findViewById(R.id.tvBannerListName).performClick();
		// Closing shuts About Us. The Terms container must still be gone, because the tap made
		// while About Us was up opened nothing.
		tabs.getActionBar().getCustomView().findViewById(R.id.ivcloseinfo).performClick();
		runUntil(() -> about.getVisibility() == View.GONE);
		assertEquals(View.GONE, info.findViewById(R.id.rlTermsContainer).getVisibility());
		assertEquals("Info", header(tabs));

		options.getChildAt(2).findViewById(R.id.tvBannerListName).performClick();
		// Rate starts a market URI with the app's package. Share starts a chooser whose inner
		// intent carries the store page link as its text.
		assertEquals("market://details?id=com.zalvevik.app319391041", started(tabs).getDataString());
		options.getChildAt(3).findViewById(R.id.tvBannerListName).performClick();
		Intent share = started(tabs).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.zalvevik.app319391041", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
