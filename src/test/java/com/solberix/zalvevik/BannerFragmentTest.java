/*
 * Robolectric tests of the banner home screen. Each test edits the server catalogue's homelayout
 * before startApp, then checks what the Tab1 fragment shows and what a tap opens. assertOpened
 * reads the fragment on top of TabActivity's stack and the shared bundle. shownPage finds the
 * pager again each time, because the home view is rebuilt after back.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode draws real pixels, which the indicator colour checks read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerFragmentTest extends AppTest {

	private JsonObject homeLayout() {
		JsonObject layout = server.catalogue.getAsJsonObject("customs").getAsJsonObject("homelayout");
		// Setting status 1 on every call makes repeated calls within one test harmless.
		layout.addProperty("status", 1);
		return layout;
	}

	private static void assertOpened(Class<?> screen, String key, String value) {
		assertTrue(TabActivity.fragmentStack.fragmentPeek().getClass() == screen);
		// String.valueOf lets int and String bundle values compare alike, for example a product_Id
		// of 3 compares as "3".
		assertEquals(value, String.valueOf(TabActivity.getBundle().get(key)));
	}

	/** The top banner page the user sees at that position (the home view is rebuilt after back). */
	private static View shownPage(TabActivity tabs, int position) throws InterruptedException {
		ViewPager pager = (ViewPager) tabs.getSupportFragmentManager().findFragmentByTag("Tab1").getView()
				.findViewById(R.id.pagerHomePageBanner);
		// Passing false jumps without smooth scrolling. A page counts as shown once a child has a
		// width and its left edge equals the pager's scroll offset.
		pager.setCurrentItem(position, false);
		View[] page = new View[1];
		runUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0)
					page[0] = pager.getChildAt(i);
			return page[0] != null;
		});
		return page[0].findViewById(R.id.ivCurrentImagePagerBanner);
	}


	@Test
	public void bannerHomeShowsItsFourSectionsFromTheStoredData() throws Exception {
		// product 99 is not in the catalogue, so the grid leaves it out
		homeLayout().getAsJsonObject("section3").getAsJsonObject("section_data").getAsJsonArray("product_ids").add("99");
		TabActivity tabs = startApp();
		View home = tabs.getSupportFragmentManager().findFragmentByTag("Tab1").getView();
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof BannerFragment);

		ViewPager pager = (ViewPager) home.findViewById(R.id.pagerHomePageBanner);
		Point screen = new Point();
		tabs.getWindowManager().getDefaultDisplay().getRealSize(screen);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager height is 39% of the real screen width in whole pixels, for example 1080 × 39
		// / 100 = 421.
		assertEquals(screen.x * 39 / 100, pager.getLayoutParams().height);
		// the indicator draws one dot per page, the shown page's dot in the tint colour
		View indicator = home.findViewById(R.id.indicatorHomePageTop);
		pager.setCurrentItem(1, false);
		Bitmap dots = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(dots));
		float step = 12 * tabs.getResources().getDisplayMetrics().density;
		// The dots are 12 dp apart and three are centred, so the first dot sits at (width −
		// 2·step) / 2. For example, density 2 gives a step of 24 px, and a 300 px indicator puts
		// the first dot at x = 126.
		int x = (int) ((indicator.getWidth() - 2 * step) / 2), y = indicator.getHeight() / 2;
		assertEquals(Color.LTGRAY, dots.getPixel(x, y));
		// This colour differs from StaticConstant's default tint, so the check also shows that the
		// stored tint replaced the default.
		assertEquals(Color.parseColor("#2E7D32"), dots.getPixel((int) (x + step), y));
		assertEquals(Color.LTGRAY, dots.getPixel((int) (x + 2 * step), y));

		View middleProgress = home.findViewById(R.id.pbsection2);
		// The middle image loads in the background. Its progress bar turns GONE when loading is
		// done, and only then is the image checked.
		runUntil(() -> middleProgress.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ivSection2).getVisibility());

		assertEquals("Popular now", texts(home, R.id.tvBannerTitle));
		GridView grid = (GridView) home.findViewById(R.id.gvBannerProduct);
		// Waiting for exactly three children also shows that the unknown product 99 was dropped.
		runUntil(() -> grid.getChildCount() == 3);
		assertEquals("Linen Shirt | Chino Trousers | Coffee Mug", texts(grid, R.id.tvProductName));

		ListView links = (ListView) home.findViewById(R.id.lvSection4);
		runUntil(() -> links.getChildCount() == 2);
		assertEquals("Delivery | Returns", texts(links, R.id.tvBannerListName));
		// Position 1 is the second link, Returns.
		links.performItemClick(links.getChildAt(1), 1, 1);
		// started skips intents that name a component, which are starts of TabActivity, and so
		// reaches the browser intent, which names none.
		Intent browser = started(tabs);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://zalvevik.example/returns", browser.getDataString());

		grid.getChildAt(1).performClick();
		assertOpened(IndividualProductFragment.class, "product_Id", "3");
	}

	@Test
	public void anEmptyMiddleBannerShowsNothingToOpen() throws Exception {
		// Removing this entry leaves the middle banner with no link data.
		homeLayout().getAsJsonObject("section2").getAsJsonArray("section_data").remove(0);
		TabActivity tabs = startApp();
		View home = tabs.getSupportFragmentManager().findFragmentByTag("Tab1").getView();
		// Section 3 still shows, so an empty section 2 does not stop the rest of the home from
		// being built.
		assertEquals(View.VISIBLE, home.findViewById(R.id.llSection3).getVisibility());
		home.findViewById(R.id.ivSection2).performClick();
		// The tap pushes nothing, so the home stays on top.
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof BannerFragment);
	}

	@Test
	public void bannerLinksOpenTheirTargetsAndSectionsOffAreHidden() throws Exception {
		// A status of 0 turns a section off, and the home must then hide its container.
		homeLayout().getAsJsonObject("section4").addProperty("status", 0);
		homeLayout().getAsJsonObject("section3").addProperty("status", 0);
		TabActivity tabs = startApp();
		View home = tabs.getSupportFragmentManager().findFragmentByTag("Tab1").getView();
		assertEquals(View.GONE, home.findViewById(R.id.llSection3).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.llSection4).getVisibility());

		// top banner 0 links category 6, a leaf: its product list
		shownPage(tabs, 0).performClick();
		assertOpened(HomeFragment.class, "category_id", "6");
		assertEquals("Dresses", TabActivity.getBundle().getString("name"));
		// Back pops the product list. The next shownPage call looks the pager up again in the
		// rebuilt view.
		tabs.onBackPressed();
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof BannerFragment);

		shownPage(tabs, 1).performClick();
		assertOpened(IndividualProductFragment.class, "product_Id", "1");
		tabs.onBackPressed();

		shownPage(tabs, 2).performClick();
		// An external link starts a VIEW intent instead of pushing a fragment.
		Intent browser = started(tabs);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://blog.zalvevik.example", browser.getDataString());

		// the middle banner links category 7, which has children: the category list
		tabs.getSupportFragmentManager().findFragmentByTag("Tab1").getView().findViewById(R.id.ivSection2).performClick();
		assertOpened(CategoryFragment.class, "category_id", "7");
	}
}
