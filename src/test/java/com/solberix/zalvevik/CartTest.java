/*
 * Robolectric tests of the cart tab. Lines are added as a user would add them, through the Home
 * grid and the product screen. The cart list, the line screen and the checkout button are then
 * checked against the database counts and the cart tab badge. addThroughProductScreen needs its
 * values in the order the Spinners appear. Lists are read only after runUntil has let them fill.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends AppTest {

	/** Opens the product from the Home grid, chooses the option values, taps add to cart and goes back. */
	static void addThroughProductScreen(TabActivity tabs, String name, String... values) throws InterruptedException {
		// The row is found in the Home grid, so the Home tab must be current when this is called.
		ViewGroup grid = tabs.findViewById(R.id.gvProduct);
		View[] row = new View[1];
		// The assignment inside the lambda keeps the matching row once runUntil sees it.
		runUntil(() -> (row[0] = child(grid, R.id.tvProductName, name)) != null);
		row[0].performClick();
		TextView shown = tabs.findViewById(R.id.tvProductNameIndividual);
		// The product screen loads in the background, so this waits until its name shows.
		runUntil(() -> name.equals(shown.getText().toString()));
		ViewGroup options = tabs.findViewById(R.id.llOptionsIndividual);
		// i walks every option child and v counts only the Spinners, so values[v] goes to the v-th
		// Spinner.
		for (int i = 0, v = 0; i < options.getChildCount(); i++) {
			if (options.getChildAt(i) instanceof Spinner) {
				Spinner spinner = (Spinner) options.getChildAt(i);
				for (int j = 0; j < spinner.getCount(); j++) {
					// A value that no item equals leaves that Spinner on its current selection.
					if (spinner.getItemAtPosition(j).equals(values[v])) {
						spinner.setSelection(j);
					}
				}
				v++;
			}
		}
		// Idling lets the work posted by setSelection run before add to cart reads the choices.
		shadowOf(Looper.getMainLooper()).idle();
		tabs.findViewById(R.id.btnAddToCartIndividual).performClick();
		// Back returns to the grid, so the next call can find its row.
		tabs.onBackPressed();
	}

	/** The child of list whose TextView with that id shows text; null when no child does. */
	static View child(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// texts joins every matching TextView, so a row matches only when the whole joined
			// text equals text.
			if (texts(list.getChildAt(i), id).equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The cart tab's badge, "" while hidden. */
	static String badge() {
		// Index 3 is the cart tab.
		View tab = TabActivity.mTabHost.getTabWidget().getChildAt(3);
		TextView count = tab.findViewById(R.id.tabtxtCount);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void cartListsTheLinesAddedOnTheProductScreenWithTheirSubtotal() throws Exception {
		// A Shopify-style product: its only option is the default title; its price has a third decimal.
		JsonObject dress = server.catalogue.getAsJsonArray("products").get(3).getAsJsonObject();
		dress.add("options", JsonParser.parseString("[\"Title\"]"));
		// The dress gets one variant with a quantity of 3.
		dress.add("variants", JsonParser.parseString("[{\"variant_id\": 401, \"options\": [\"Default Title\"], \"quantity\": 3}]"));
		dress.addProperty("special", "99.125");
		TabActivity tabs = startApp();
		addThroughProductScreen(tabs, "Linen Shirt", "M");
		// Adding the same shirt in the same size twice gives one line with quantity 2.
		addThroughProductScreen(tabs, "Linen Shirt", "M");
		addThroughProductScreen(tabs, "Oxford Shirt", "M", "Blue");
		addThroughProductScreen(tabs, "Summer Dress", "Default Title");
		// The badge counts units, 2 + 1 + 1 = 4, not the three lines.
		assertEquals("4", badge());

		TabActivity.mTabHost.setCurrentTab(3);
		ListView list = tabs.findViewById(R.id.lsCheckoutProduct);
		runUntil(() -> list.getChildCount() == 3);
		assertEquals("Linen Shirt | Oxford Shirt | Summer Dress", texts(list, R.id.tvProductNameSingleListCart));
		assertEquals("2 | 1 | 1", texts(list, R.id.tvProductQty));
		// Prices show as stored, so the dress keeps its three decimals.
		assertEquals("399.00 | 549.00 | 99.125", texts(list, R.id.tvProductPriceCart));
		// A product whose only option is the default title shows None. Several options are joined
		// with " , ".
		assertEquals("Size M | Size M , Colour Blue | None", texts(list, R.id.tvoptionsdetails));
		// 2 x 399.00 + 549.00 + 99.125 = 1446.125, rounded half up
		assertEquals("1446.13", texts(tabs.findViewById(R.id.rlCartVisiblecontainer), R.id.subtotal_price));
	}

	@Test
	public void cartLineScreenKeepsTheQuantityAtLeastOneAndRemovesTheLine() throws Exception {
		TabActivity tabs = startApp();
		addThroughProductScreen(tabs, "Chino Trousers", "32");
		TabActivity.mTabHost.setCurrentTab(3);
		ListView list = tabs.findViewById(R.id.lsCheckoutProduct);
		runUntil(() -> list.getChildCount() == 1);
		// Tapping a line opens its line screen, the ProductDetailsFragment used below.
		list.getChildAt(0).performClick();
		assertEquals("Waist : 32", texts(tabs.findViewById(R.id.realtabcontent), R.id.tvOrderdetails));
		DatabaseHelper db = DatabaseHelper.getInstance(tabs);
		TextView quantity = tabs.findViewById(R.id.tvProductQty);
		// Minus at a quantity of 1 has no effect: the line and the database total both stay at 1.
		tabs.findViewById(R.id.ivminusQuantity).performClick();
		assertEquals("1", quantity.getText().toString());
		assertEquals(1, db.getCartCount());
		tabs.findViewById(R.id.ivaddQuantity).performClick();
		tabs.findViewById(R.id.ivaddQuantity).performClick();
		tabs.findViewById(R.id.ivminusQuantity).performClick();
		// Starting from 1, two adds and one minus give 1 + 1 + 1 − 1 = 2.
		assertEquals("2", quantity.getText().toString());
		// The database count and the badge both move with the quantity.
		assertEquals(2, db.getCartCount());
		assertEquals("2", badge());

		// Up goes back to the cart, which shows the new quantity.
		((ProductDetailsFragment) TabActivity.fragmentStack.fragmentPeek()).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		ListView cart = tabs.findViewById(R.id.lsCheckoutProduct);
		runUntil(() -> cart.getChildCount() == 1);
		assertEquals("2", texts(cart, R.id.tvProductQty));

		// View details opens the product screen; back returns to the line, Remove deletes it.
		cart.getChildAt(0).performClick();
		tabs.findViewById(R.id.rlViewDetails).performClick();
		TextView product = tabs.findViewById(R.id.tvProductNameIndividual);
		runUntil(() -> "Chino Trousers".equals(product.getText().toString()));
		tabs.onBackPressed();
		// Removing the only line returns to the cart fragment, which then shows its empty view.
		tabs.findViewById(R.id.rlViewRemoveFromCart).performClick();
		assertEquals(0, db.getCart().length);
		assertEquals("", badge());
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof CheckoutFragment);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.rlemptyCartContainer).getVisibility());
	}

	@Test
	public void emptyCartShowsItsMessageAndCheckoutOfflineShowsTheNoInternetDialog() throws Exception {
		TabActivity tabs = startApp();
		TabActivity.mTabHost.setCurrentTab(3);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.rlemptyCartContainer).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.rlCartVisiblecontainer).getVisibility());

		// Switching back to Home lets addThroughProductScreen find the grid.
		TabActivity.mTabHost.setCurrentTab(0);
		addThroughProductScreen(tabs, "Chino Trousers", "30");
		TabActivity.mTabHost.setCurrentTab(3);
		// With a null active network, Utils.isNetworkAvailable returns false.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		tabs.findViewById(R.id.checkout_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No internet connection", texts(dialog.findViewById(android.R.id.content), View.NO_ID));
		// The offline checkout shows only the dialog and pushes no fragment.
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof CheckoutFragment);
	}
}
