/*
 * Tests the Favourites tab (index 2). Favourites are marked with the product screen's heart icon
 * or written straight into DatabaseHelper with addFav. Rows are checked for name, currency and
 * price, and for a struck-through list price shown beside the special price. One test covers the
 * empty state. One checks that a reused row for a favourite with no stored variant keeps no price
 * from the row it replaces. One opens a favourite, unmarks it, and checks that the list shrinks on
 * return.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.zalvevik.databases.DatabaseHelper;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class FavouriteTest extends AppTest {

	@Test
	public void noFavouritesShowsTheEmptyState() throws Exception {
		TabActivity tabs = startApp();
		TabActivity.mTabHost.setCurrentTab(2);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.rlEmptyFavorite).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.rlFilledFavorite).getVisibility());
		assertEquals("You have no favourites yet", texts(tabs.findViewById(R.id.rlEmptyFavorite), R.id.tvEmptyfavdetails));
	}

	@Test
	public void aRecycledRowOfAFavouriteWithoutItsVariantShowsNoOtherPrice() throws Exception {
		TabActivity tabs = startApp();
		IndividualProductFragment dress = ProductScreenTest.openFromHome(tabs, "Summer Dress", 1);
		// Option value 1 of Summer Dress is the variant with the 799 special price, so its
		// favourite row later shows 899.00 struck through beside 799.00.
		ProductScreenTest.choose(dress.getView(), 0, 1);
		dress.getView().findViewById(R.id.ivFavouriteIndividual).performClick();
		dress.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// a favourite whose variant the shop no longer has
		DatabaseHelper.getInstance(tabs).addFav(7, "799", 799.0);

		TabActivity.mTabHost.setCurrentTab(2);
		ListView list = tabs.findViewById(R.id.lvfavorite);
		runUntil(() -> list.getChildCount() == 2);
		assertEquals("Summer Dress | Chef Knife", texts(list, R.id.tvProductNameSingleListFav));
		// Asking the adapter for position 1 with the Summer Dress row as convertView makes it
		// reuse a row that had a struck price and a visible special price. The Chef Knife row must
		// clear all three.
		View row = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("Chef Knife", texts(row, R.id.tvProductNameSingleListFav));
		assertEquals("", texts(row, R.id.tvProductPriceFavorite));
		assertEquals(0, ((TextView) row.findViewById(R.id.tvProductPriceFavorite)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(View.GONE, row.findViewById(R.id.tvProductSpecialPriceFavorite).getVisibility());
	}

	@Test
	public void favouritesAddedOnTheProductScreenListedOpenedAndRemoved() throws Exception {
		TabActivity tabs = startApp();
		DatabaseHelper db = DatabaseHelper.getInstance(tabs);
		IndividualProductFragment dress = ProductScreenTest.openFromHome(tabs, "Summer Dress", 1);
		ProductScreenTest.choose(dress.getView(), 0, 1);
		dress.getView().findViewById(R.id.ivFavouriteIndividual).performClick();
		// getFav_stat(4) reads the stored favourite flag for product 4, the id that the product
		// tests use for Summer Dress.
		assertTrue(db.getFav_stat(4));
		assertTrue(dress.getView().findViewById(R.id.ivFavouriteIndividual).isSelected());
		dress.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		ProductScreenTest.openFromHome(tabs, "Oxford Shirt", 2).getView().findViewById(R.id.ivFavouriteIndividual).performClick();

		TabActivity.mTabHost.setCurrentTab(2);
		assertEquals(View.GONE, tabs.findViewById(R.id.rlEmptyFavorite).getVisibility());
		ListView list = tabs.findViewById(R.id.lvfavorite);
		runUntil(() -> list.getChildCount() == 2);
		assertEquals("Oxford Shirt | Summer Dress", texts(list, R.id.tvProductNameSingleListFav));
		assertEquals("NOK | NOK", texts(list, R.id.tvrupeeSymbolfavorite));
		assertEquals("549.00 | 899.00", texts(list, R.id.tvProductPriceFavorite));
		View shirtRow = list.getChildAt(0), dressRow = list.getChildAt(1);
		TextView dressPrice = dressRow.findViewById(R.id.tvProductPriceFavorite);
		assertTrue((dressPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("799.00", texts(dressRow, R.id.tvProductSpecialPriceFavorite));
		assertEquals(View.VISIBLE, dressRow.findViewById(R.id.tvProductSpecialPriceFavorite).getVisibility());
		assertEquals(View.GONE, shirtRow.findViewById(R.id.tvProductSpecialPriceFavorite).getVisibility());

		dressRow.performClick();
		IndividualProductFragment opened = (IndividualProductFragment) TabActivity.fragmentStack.fragmentPeek();
		// A product opened from this list gets "fav" under the "fav" key of the shared bundle.
		assertEquals("fav", TabActivity.getBundle().getString("fav"));
		View favIcon = opened.getView().findViewById(R.id.ivFavouriteIndividual);
		assertTrue(favIcon.isSelected());
		favIcon.performClick();
		assertFalse(db.getFav_stat(4));
		// After Back the list is rebuilt from storage, so only Oxford Shirt is left. The list view
		// is looked up again rather than reusing the old reference.
		tabs.onBackPressed();
		ListView shown = tabs.findViewById(R.id.lvfavorite);
		runUntil(() -> shown.getChildCount() == 1);
		assertEquals("Oxford Shirt", texts(shown, R.id.tvProductNameSingleListFav));
	}
}
