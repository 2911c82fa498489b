/*
 * Exercises TabActivity under Robolectric. It checks the tab bar's labels, colours and cart badge
 * as tabs change, the alert shown for a Parse push payload at creation and on a later intent, and
 * the back stack from category list through product details to the two-step exit. The helpers read
 * the screen by collecting the TextViews with a given id, and shown() waits until the content area
 * has such text before it reads it. TabActivity.mTabHost is static, so tabs are switched and
 * inspected through the class.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.parse.Parse;
import com.parse.PushService;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class TabActivityTest extends AppTest {

	/**
	 * The screen title lives in the action bar's custom view, so each tab's change of title is
	 * read from its tvAppName text.
	 */
	private static String title(TabActivity tabs) {
		return texts(tabs.getActionBar().getCustomView(), R.id.tvAppName);
	}

	/** The texts with that id on the screen, once it shows some. */
	private static String shown(TabActivity tabs, int id) throws InterruptedException {
		// Only the content area is searched, so tab labels and the action bar title never match
		// here.
		View content = tabs.findViewById(R.id.realtabcontent);
		runUntil(() -> !texts(content, id).isEmpty());
		return texts(content, id);
	}

	private static void tapCategory(TabActivity tabs, String name) throws InterruptedException {
		shown(tabs, R.id.tvCategoryName);
		// Rows are matched only among the list's current children, which are the rows on screen.
		// The child index is used as the item position, which holds only while the list is
		// scrolled to its top.
		ListView list = tabs.findViewById(R.id.realtabcontent).findViewById(R.id.lvCategory);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i), R.id.tvCategoryName).equals(name)) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no category " + name);
	}

	/**
	 * The tab widget's child at a position is that tab's indicator: tabtxt is its label and
	 * tabtxtCount its cart badge.
	 */
	private static TextView tab(int position, int id) {
		return (TextView) TabActivity.mTabHost.getTabWidget().getChildAt(position).findViewById(id);
	}

	@Test
	public void tabsSwitchRestyleAndShowTheCartBadge() throws Exception {
		TabActivity tabs = startApp();
		TabWidget widget = TabActivity.mTabHost.getTabWidget();
		int tint = Color.parseColor("#2E7D32");
		int grey = Color.parseColor(StaticConstant.deSelectedTabColor);

		assertEquals("Home | Category | Favourite | Cart | More", texts(widget, R.id.tabtxt));
		assertEquals("Zalvevik", title(tabs));
		assertEquals(tint, tab(0, R.id.tabtxt).getCurrentTextColor());
		assertEquals(View.GONE, tab(3, R.id.tabtxtCount).getVisibility());

		// the badge is the sum of the cart's quantities, refreshed by setTabView as the product screen does
		Context context = RuntimeEnvironment.getApplication();
		DatabaseHelper database = DatabaseHelper.getInstance(context);
		database.addToCart(context, 1, "101", 399.0);
		database.addToCart(context, 1, "101", 399.0);
		database.addToCart(context, 7, "701", 599.0);
		TabActivity.setTabView();
		// Three adds, two of product 101 and one of 701, give a badge of 3.
		assertEquals("3", tab(3, R.id.tabtxtCount).getText().toString());
		assertEquals(View.VISIBLE, tab(3, R.id.tabtxtCount).getVisibility());

		String[] titles = {"Category", "Favourite", "Shopping Cart", "Info", "Zalvevik"};
		// Each step moves one tab to the right and wraps. At i = 0 it selects tab 1 with tab 0 as
		// the previous one; at i = 4 it selects tab 0 again after tab 4, and that title is the app
		// name.
		for (int i = 0; i < titles.length; i++) {
			int position = (i + 1) % 5;
			int previous = i % 5;
			TabActivity.mTabHost.setCurrentTab(position);
			assertEquals(titles[i], title(tabs));
			// Exactly one screen sits in the content area after a switch, and the badge keeps its
			// 3 across every switch.
			assertEquals(1, ((ViewGroup) tabs.findViewById(R.id.realtabcontent)).getChildCount());
			assertEquals(tint, tab(position, R.id.tabtxt).getCurrentTextColor());
			assertEquals(grey, tab(previous, R.id.tabtxt).getCurrentTextColor());
			assertEquals("3", tab(3, R.id.tabtxtCount).getText().toString());
		}

		database.EmptyCart();
		TabActivity.setTabView();
		assertEquals(View.GONE, tab(3, R.id.tabtxtCount).getVisibility());
	}

	@Test
	public void aPushPayloadShowsItsAlertAndParseStartsWithTheStoredKeys() throws Exception {
		// The push settings go into the catalogue before startSplash, so start-up reads them and
		// passes the keys to Parse.initialize, whose stub keeps them.
		JsonObject plugins = server.catalogue.getAsJsonObject("plugins");
		plugins.addProperty("push_status", "1");
		plugins.addProperty("push_application_id", "zv-app-id");
		plugins.addProperty("push_client_key", "zv-client-key");
		startSplash();
		assertEquals("zv-app-id", Parse.applicationId);
		assertEquals("zv-client-key", Parse.clientKey);
		assertEquals(TabActivity.class, PushService.defaultPushCallback);

		Context context = RuntimeEnvironment.getApplication();
		// The payload is a JSON string under the com.parse.Data extra, and its alert text becomes
		// the dialog message.
		Intent push = new Intent(context, TabActivity.class)
				.putExtra("com.parse.Data", "{\"alert\":\"Summer sale today\",\"title\":\"Zalvevik\"}");
		ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class, push).setup();
		assertEquals("Summer sale today", alertText());

		// A later payload that reaches the running activity through newIntent shows its own alert,
		// even without a title.
		tabs.newIntent(new Intent(context, TabActivity.class).putExtra("com.parse.Data", "{\"alert\":\"New knives in stock\"}"));
		assertEquals("New knives in stock", alertText());
	}

	private static String alertText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog must still be showing, and its message is read from the custom
		// tvMessagealert view.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.tvMessagealert)).getText().toString();
	}

	@Test
	public void backStackRules() throws Exception {
		TabActivity tabs = startApp();
		TabActivity.mTabHost.setCurrentTab(1);
		tapCategory(tabs, "Home & Kitchen");
		// Tapping a category that has children opens its subcategory list in the same tab.
		assertEquals("Knives | Tableware", shown(tabs, R.id.tvCategoryName));

		// switching tabs clears the stacks: the tab comes back at its root, with no other tab's screen left under it
		TabActivity.mTabHost.setCurrentTab(0);
		TabActivity.mTabHost.setCurrentTab(1);
		assertEquals("Clothing | Home & Kitchen", shown(tabs, R.id.tvCategoryName));
		assertEquals(1, ((ViewGroup) tabs.findViewById(R.id.realtabcontent)).getChildCount());

		// push: a category, its leaf's product list (bundle with the category), a product
		tapCategory(tabs, "Home & Kitchen");
		tapCategory(tabs, "Knives");
		assertEquals("Chef Knife", shown(tabs, R.id.tvProductName));
		((ViewGroup) tabs.findViewById(R.id.gvProduct)).getChildAt(0).performClick();
		assertEquals("Product Details", title(tabs));

		// pop: the bundle below comes back, so the list is the leaf's again
		tabs.onBackPressed();
		assertEquals("Chef Knife", shown(tabs, R.id.tvProductName));
		assertEquals("Knives", title(tabs));
		tabs.onBackPressed();
		assertEquals("Knives | Tableware", shown(tabs, R.id.tvCategoryName));
		tabs.onBackPressed();
		assertEquals("Clothing | Home & Kitchen", shown(tabs, R.id.tvCategoryName));

		// on the root the first back arms the exit, the second ends the process
		tabs.onBackPressed();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("Clothing | Home & Kitchen", shown(tabs, R.id.tvCategoryName));
		tabs.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
