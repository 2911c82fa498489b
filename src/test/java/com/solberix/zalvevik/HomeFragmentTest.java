/*
 * Tests the Home tab's product grid against the catalogue served by the test server. bar gets the
 * action bar's custom view. shown polls until the product names under the tab content equal a " |
 * "-joined list. sort opens the sort dialog and picks an option by index. The tall screen
 * qualifier leaves room for all seven products to be laid out as grid children at once, so tests
 * can read or click any of them by index.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberix.zalvevik.backgroundtask.GetAllProductsLocal;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Home tab's product list: listing and sort, search, a category's list, display types. */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFragmentTest extends AppTest {

	/**
	 * ALL is the order for sort option 0. Z_A is option 2, which gives the names in descending
	 * order.
	 */
	static final String ALL = "Linen Shirt | Oxford Shirt | Chino Trousers | Summer Dress | Wool Scarf | Coffee Mug | Chef Knife";
	static final String Z_A = "Wool Scarf | Summer Dress | Oxford Shirt | Linen Shirt | Coffee Mug | Chino Trousers | Chef Knife";

	static View bar(TabActivity tabs) {
		return tabs.getActionBar().getCustomView();
	}

	static void shown(TabActivity tabs, String names) throws InterruptedException {
		View content = tabs.findViewById(R.id.realtabcontent);
		runUntil(() -> texts(content, R.id.tvProductName).equals(names));
	}

	static void sort(TabActivity tabs, int option) {
		bar(tabs).findViewById(R.id.llsortButton).performClick();
		// The latest dialog is the one the sort button just opened; clickOnItem picks an option by
		// its list index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
	}

	@Test
	public void listsEveryProductSortsKeepsTheChoiceAndOpensAProduct() throws Exception {
		TabActivity tabs = startApp();
		shown(tabs, ALL);
		View content = tabs.findViewById(R.id.realtabcontent);
		assertEquals("Zalvevik", texts(bar(tabs), R.id.tvAppName));
		GridView grid = content.findViewById(R.id.gvProduct);
		assertEquals("499.00 | 549.00 | 699.00 | 899.00 | 249.00 | 129.00 | 799.00", texts(content, R.id.tvProductPrice));
		TextView linenPrice = grid.getChildAt(0).findViewById(R.id.tvProductPrice);
		TextView oxfordPrice = grid.getChildAt(1).findViewById(R.id.tvProductPrice);
		// Linen Shirt has a special price, so its 499.00 is struck through with 399.00 beside it.
		// Oxford Shirt has none, so its special price view is gone.
		assertTrue((linenPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(0, oxfordPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals("399.00", texts(grid.getChildAt(0), R.id.tvProductSpecialPrice));
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.tvProductSpecialPrice).getVisibility());
		assertEquals("NOK", texts(grid.getChildAt(1), R.id.tvCurrencySymbolProduct));
		// the server's 64 px image, loaded through Picasso over the layout's placeholder
		ImageView image = grid.getChildAt(0).findViewById(R.id.ivProduct);
		runUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);

		// price low to high goes by the best price, the special one where there is one
		sort(tabs, 3);
		// Linen Shirt sorts by its 399 special, not its 499. That puts it after Wool Scarf at 249
		// and before Oxford Shirt at 549, and Summer Dress at 899 comes last.
		shown(tabs, "Coffee Mug | Wool Scarf | Linen Shirt | Oxford Shirt | Chino Trousers | Chef Knife | Summer Dress");
		bar(tabs).findViewById(R.id.llsortButton).performClick();
		ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(5, options.getCount());
		// The dialog has five options and marks the current one, so option 3 is still checked when
		// it is reopened.
		assertEquals(3, options.getCheckedItemPosition());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shown(tabs, Z_A);
		sort(tabs, 0);
		shown(tabs, ALL);

		grid.getChildAt(5).performClick();
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof IndividualProductFragment);
		// Grid child 5 in ALL order is Coffee Mug, whose id the shared bundle carries as "6".
		assertEquals("6", TabActivity.getBundle().getString("product_Id"));
	}

	@Test
	public void searchFiltersWithTheChosenSortAndBackClosesIt() throws Exception {
		TabActivity tabs = startApp();
		shown(tabs, ALL);
		sort(tabs, 2);
		shown(tabs, Z_A);
		SearchView search = bar(tabs).findViewById(R.id.srvSearchView);
		// The search button inside SearchView is looked up by its framework id name. Opening
		// search hides the title.
		search.findViewById(tabs.getResources().getIdentifier("android:id/search_button", null, null)).performClick();
		assertEquals(View.GONE, bar(tabs).findViewById(R.id.tvAppName).getVisibility());
		// Matching ignores case and keeps the Z_A sort, so "SHIRT" gives Oxford Shirt before Linen
		// Shirt.
		search.setQuery("SHIRT", false);
		shown(tabs, "Oxford Shirt | Linen Shirt");
		search.setQuery("zzz", false);
		View content = tabs.findViewById(R.id.realtabcontent);
		runUntil(() -> content.findViewById(R.id.tvNoProducts).getVisibility() == View.VISIBLE);
		assertEquals("No products found", texts(content, R.id.tvNoProducts));
		assertEquals(View.GONE, content.findViewById(R.id.gvProduct).getVisibility());
		// An empty query brings back the whole sorted list and hides the no-products text again.
		search.setQuery("", false);
		shown(tabs, Z_A);
		assertEquals(View.GONE, content.findViewById(R.id.tvNoProducts).getVisibility());

		// a query that throws (a compound mode short of its sort argument) shows no products
		new GetAllProductsLocal(tabs, content.findViewById(R.id.gvProduct), content.findViewById(R.id.tvNoProducts))
				.execute("sortcategory", "4");
		runUntil(() -> content.findViewById(R.id.tvNoProducts).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, content.findViewById(R.id.gvProduct).getVisibility());

		search.setQuery("Shirt", false);
		shown(tabs, "Oxford Shirt | Linen Shirt");
		// Back while searching must close the search, show the title again, clear
		// flagToSearchClose and restore the full sorted list.
		tabs.onBackPressed();
		assertTrue(search.isIconified());
		assertEquals(View.VISIBLE, bar(tabs).findViewById(R.id.tvAppName).getVisibility());
		assertFalse(TabActivity.flagToSearchClose);
		shown(tabs, Z_A);
	}

	@Test
	public void aCategorysListSortsAndSearchesWithinItAndUpGoesBack() throws Exception {
		// a root category without children (id 11) holding three products, stored as ":4:11:" and so on
		JsonObject sale = new JsonObject();
		sale.addProperty("category_id", 11);
		sale.addProperty("parent_id", 0);
		sale.addProperty("name", "Sale");
		server.catalogue.getAsJsonArray("categories").add(sale);
		// Catalogue products 0, 2 and 5 are Linen Shirt, Chino Trousers and Coffee Mug, which
		// become the Sale category's list.
		for (int i : new int[] {0, 2, 5}) {
			server.catalogue.getAsJsonArray("products").get(i).getAsJsonObject().getAsJsonArray("categories").add(11);
		}
		TabActivity tabs = startApp();
		TabActivity.mTabHost.setCurrentTab(1);
		ListView list = tabs.findViewById(R.id.lvCategory);
		runUntil(() -> texts(list, R.id.tvCategoryName).equals("Clothing | Home & Kitchen | Sale"));
		list.performItemClick(list.getChildAt(2), 2, 2);

		shown(tabs, "Linen Shirt | Chino Trousers | Coffee Mug");
		assertEquals("Sale", texts(bar(tabs), R.id.tvAppName));
		assertTrue((tabs.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Option 4 orders by price from high to low: Chino Trousers 699, Linen Shirt at its 399
		// special, then Coffee Mug 129.
		sort(tabs, 4);
		shown(tabs, "Chino Trousers | Linen Shirt | Coffee Mug");
		SearchView search = bar(tabs).findViewById(R.id.srvSearchView);
		search.setIconified(false);
		// "o" matches Chino Trousers and Coffee Mug but not Linen Shirt. The search stays within
		// the Sale products and keeps their sort.
		search.setQuery("o", false);
		shown(tabs, "Chino Trousers | Coffee Mug");
		tabs.onBackPressed();
		shown(tabs, "Chino Trousers | Linen Shirt | Coffee Mug");
		// With the sort back at option 0, "shirt" finds only Linen Shirt among the Sale products.
		sort(tabs, 0);
		search.setIconified(false);
		search.setQuery("shirt", false);
		shown(tabs, "Linen Shirt");
		tabs.onBackPressed();

		// Up, and the list's stop, with no view focused
		shadowOf(tabs).setCurrentFocus(null);
		// Up must still return to CategoryFragment with the root title when no view holds focus.
		TabActivity.fragmentStack.fragmentPeek().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof CategoryFragment);
		assertEquals("Category", texts(bar(tabs), R.id.tvAppName));
	}

	@Test
	public void displayTypeCyclesGridPictureListAndIsKept() throws Exception {
		TabActivity tabs = startApp();
		shown(tabs, ALL);
		PreferenceHelper preferences = new PreferenceHelper(tabs);
		// Starting from the default type, each press of the view-type button gives 17, then 16,
		// then 15. Each is stored as a string under DisplayTypeValue.
		for (int type : new int[] {17, 16, 15}) {
			Object before = ((GridView) tabs.findViewById(R.id.gvProduct)).getAdapter();
			bar(tabs).findViewById(R.id.llViewtypeButton).performClick();
			// before is captured so that the wait ends only once the grid has a new adapter.
			runUntil(() -> ((GridView) tabs.findViewById(R.id.gvProduct)).getAdapter() != before);
			shown(tabs, ALL);
			assertEquals("" + type, preferences.getPreference("DisplayTypeValue"));
			GridView grid = tabs.findViewById(R.id.gvProduct);
			View row = grid.getChildAt(0);
			// Type 15 uses two columns and the others one. Only type 16 lays its row out
			// horizontally.
			assertEquals(type == 15 ? 2 : 1, grid.getNumColumns());
			assertEquals(type == 16 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, ((LinearLayout) row).getOrientation());
			View picture = row.findViewById(R.id.customrelativelayoutiner);
			if (type == 17) {
				// In type 17 the picture is as high as the screen is wide. Leaving the tab and
				// returning must rebuild the grid with the kept type, still in one column.
				assertEquals(tabs.getResources().getDisplayMetrics().widthPixels, picture.getHeight());
				TabActivity.mTabHost.setCurrentTab(1);
				TabActivity.mTabHost.setCurrentTab(0);
				shown(tabs, ALL);
				assertEquals(1, ((GridView) tabs.findViewById(R.id.gvProduct)).getNumColumns());
			} else {
				// Types 16 and 15 have no customrelativelayoutiner view in their rows.
				assertEquals(null, picture);
			}
		}
	}
}
