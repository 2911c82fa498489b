/*
 * Tests the single product screen. openFromHome clicks the named grid product and waits until the
 * options area holds two children per option, the odd one a Spinner. choose sets that Spinner by
 * option and value index. It idles the main looper so the price and button update before the test
 * reads them. badge reads the cart tab's count text. Tests cover details fetched and stored on
 * first open, the price per variant, cart adds limited by variant and stock, the image pager, and
 * storing details that lack options or variants.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.jsonclass.IndividualProductReponse;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ProductScreenTest extends AppTest {

	static String badge() {
		// Tab widget child 3 is the cart tab, whose count text follows the cart quantity.
		return ((TextView) TabActivity.mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.tabtxtCount)).getText().toString();
	}

	/** Taps the product named name in the Home grid and waits until its screen shows its options. */
	static IndividualProductFragment openFromHome(TabActivity tabs, String name, int options) throws InterruptedException {
		ViewGroup grid = tabs.findViewById(R.id.gvProduct);
		runUntil(() -> grid.getChildCount() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i), R.id.tvProductName).equals(name)) {
				grid.getChildAt(i).performClick();
			}
		}
		IndividualProductFragment screen = (IndividualProductFragment) TabActivity.fragmentStack.fragmentPeek();
		runUntil(() -> ((LinearLayout) screen.getView().findViewById(R.id.llOptionsIndividual)).getChildCount() == 2 * options);
		return screen;
	}

	static void choose(View screen, int option, int value) {
		((Spinner) ((LinearLayout) screen.findViewById(R.id.llOptionsIndividual)).getChildAt(2 * option + 1)).setSelection(value);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void productFromHomeFetchedChosenAddedToCartAndImagesShown() throws Exception {
		TabActivity tabs = startApp();
		DatabaseHelper db = DatabaseHelper.getInstance(tabs);
		// Before the screen opens, product 4 has an empty update status. Opening it fetches and
		// stores the details, so the status fills and the first variant "401" is saved.
		assertEquals("", db.getProductUpdateStatus("4"));

		IndividualProductFragment screen = openFromHome(tabs, "Summer Dress", 1);
		View view = screen.getView();
		assertFalse(db.getProductUpdateStatus("4").isEmpty());
		assertEquals("401", db.getFirstVariantForProduct(4)[0][1]);
		assertEquals("Summer Dress", texts(view, R.id.tvProductNameIndividual));
		assertEquals("A flowing dress in printed viscose.", texts(view, R.id.tvProductDescriptionIndividual));
		TextView price = view.findViewById(R.id.tvProductPriceIndividual);
		assertEquals("NOK 899.00", price.getText().toString());
		assertEquals(View.GONE, view.findViewById(R.id.tvProductSpecialPriceIndividual).getVisibility());

		// Value 1 selects variant 402 with its 799 special, which strikes through the 899 list
		// price.
		choose(view, 0, 1);
		assertEquals("NOK 799.00", texts(view, R.id.tvProductSpecialPriceIndividual));
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		view.findViewById(R.id.btnAddToCartIndividual).performClick();
		assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
		String[] line = db.getCart()[0];
		// The values checked at indexes 1, 16, 17 and 18 are product 4, quantity 1, variant 402
		// and the special price 799.
		assertEquals(Arrays.asList("4", "1", "402", "799"), Arrays.asList(line[1], line[16], line[17], line[18]));
		assertEquals("1", badge());

		view.findViewById(R.id.ivProductImageIndividual).performClick();
		View bar = tabs.getActionBar().getCustomView();
		// The pager's title counts images from 1, so the first of three reads "1 of 3".
		assertEquals("1 of 3", texts(bar, R.id.tvAppName));
		ViewPager pager = tabs.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("3 of 3", texts(bar, R.id.tvAppName));
		// Closing the pager returns to the same screen, with the chosen variant's price still
		// shown.
		bar.findViewById(R.id.ivcloseinfo).performClick();
		assertEquals(screen, TabActivity.fragmentStack.fragmentPeek());
		assertEquals("NOK 799.00", texts(screen.getView(), R.id.tvProductSpecialPriceIndividual));

		screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof HomeFragment);
	}

	@Test
	public void aCombinationWithoutVariantOrStockLeftIsNotAdded() throws Exception {
		TabActivity tabs = startApp();
		DatabaseHelper db = DatabaseHelper.getInstance(tabs);
		View view = openFromHome(tabs, "Oxford Shirt", 2).getView();
		Button add = view.findViewById(R.id.btnAddToCartIndividual);

		choose(view, 0, 1);
		// Value 1 of the first option raises the list price to 579.00.
		assertEquals("NOK 579.00", texts(view, R.id.tvProductPriceIndividual));
		// With both values at 1 no variant matches, so the button is disabled, reads "Not
		// available" and adds nothing.
		choose(view, 1, 1);
		assertFalse(add.isEnabled());
		assertEquals("Not available", add.getText().toString());
		add.performClick();
		assertEquals(0, db.getCart().length);

		choose(view, 0, 0);
		assertTrue(add.isEnabled());
		// The third add is refused with "Out of stock", so the line's quantity, and the badge,
		// stop at 2.
		for (int i = 0; i < 3; i++) {
			add.performClick();
		}
		assertEquals("Out of stock", ShadowToast.getTextOfLatestToast());
		assertEquals("2", db.getCart()[0][16]);
		assertEquals("2", badge());
	}

	@Test
	public void detailsWithoutOptionsOrWithoutVariantsAreStored() throws Exception {
		DatabaseHelper db = DatabaseHelper.getInstance(startApp());
		// Each pass stores product 5 with one of the two lists empty. Either shape must be stored
		// and fill the update status.
		for (String list : new String[] {"\"variants\":[]", "\"options\":[]"}) {
			db.updateProductDetails(new Gson().fromJson("{\"success\":true,\"productdata\":{\"product_id\":5," + list + "}}",
					IndividualProductReponse.class));
		}
		assertFalse(db.getProductUpdateStatus("5").isEmpty());
	}
}
