/*
 * Drives the Category tab (tab 1) and checks each level of the stored category tree that it shows.
 * showsList waits until the list's names, joined by " | ", match. It then checks the action bar
 * title, and that the Up arrow is set on every level except the root "Category" one. tap clicks a
 * row by its position, passing the position as the id as well. The test walks down to a leaf's
 * products and comes back using both Back and the Up menu item.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.widget.ListView;

import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** The Category tab: browsing the stored tree down to a leaf's products and back level by level. */
public class CategoryFragmentTest extends AppTest {

	private static void showsList(TabActivity tabs, String title, String names) throws InterruptedException {
		ListView list = tabs.findViewById(R.id.lvCategory);
		runUntil(() -> texts(list, R.id.tvCategoryName).equals(names));
		assertEquals(title, texts(HomeFragmentTest.bar(tabs), R.id.tvAppName));
		boolean up = (tabs.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
		assertEquals(!title.equals("Category"), up);
	}

	private static void tap(TabActivity tabs, int position) {
		ListView list = tabs.findViewById(R.id.lvCategory);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void browsesRootParentAndLeafToItsProductsAndBackLevelByLevel() throws Exception {
		TabActivity tabs = startApp();
		TabActivity.mTabHost.setCurrentTab(1);
		showsList(tabs, "Category", "Clothing | Home & Kitchen");
		tap(tabs, 0);
		showsList(tabs, "Clothing", "Men | Women");
		tap(tabs, 1);
		showsList(tabs, "Women", "Dresses | Accessories");
		tap(tabs, 0);
		HomeFragmentTest.shown(tabs, "Summer Dress");
		assertEquals("Dresses", texts(HomeFragmentTest.bar(tabs), R.id.tvAppName));

		tabs.onBackPressed();
		showsList(tabs, "Women", "Dresses | Accessories");
		TabActivity.fragmentStack.fragmentPeek().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		showsList(tabs, "Clothing", "Men | Women");
		tabs.onBackPressed();
		showsList(tabs, "Category", "Clothing | Home & Kitchen");
		// Two Backs and one Up after three taps must leave only the root screen on the fragment
		// stack, so the second branch opens from a clean root.
		assertEquals(1, TabActivity.fragmentStack.getCount());

		tap(tabs, 1);
		showsList(tabs, "Home & Kitchen", "Knives | Tableware");
		tap(tabs, 1);
		HomeFragmentTest.shown(tabs, "Coffee Mug");
	}
}
