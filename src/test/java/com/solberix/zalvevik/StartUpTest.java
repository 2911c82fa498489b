package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.staticconstant.URL;
import com.solberix.zalvevik.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StartUpTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final PreferenceHelper preferences = new PreferenceHelper(context);

	/** Without a logo to load there is one pass through the chain (a loaded logo runs 774 once more). */
	private void noLogo() {
		server.catalogue.getAsJsonObject("customs").getAsJsonObject("splashlayout").addProperty("logoflag", 1);
	}

	@Test
	public void firstStartStoresTheShopAndOpensTheTabs() throws Exception {
		Intent next = startSplash();

		// startSplash gives the intent the splash started, and on a first start that intent must
		// open the tabs.
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
		DatabaseHelper database = DatabaseHelper.getInstance(context);
		// Every product in the catalogue must have been stored, no more and no fewer.
		assertEquals(server.catalogue.getAsJsonArray("products").size(), database.getAllProductsData().getCount());
		assertEquals("Home & Kitchen", database.getCategoryName("7"));
		assertEquals("Knives", database.getCategoryName("8"));
		assertEquals("Zalvevik", database.getStoreDetails().get("config_app_name"));
		assertEquals("https://www.facebook.com/zalvevik.example", database.getStoreDetails().get("config_facebook"));
		assertEquals("#2E7D32", preferences.getPreference("tintColor"));
		assertEquals("0", preferences.getPreference("customs_type"));
		assertEquals("NOK", preferences.getPreference("currency_code"));
		// The catalogue's hash must have been stored; this test treats "-1" as no hash.
		assertNotEquals("-1", preferences.getPreferenceString(StaticConstant.HASH_KEY));
		// The first start leaves this flag set.
		assertTrue(preferences.getPrefernceBoolean(StaticConstant.flag_set_on_start));
		// logoflag 0: the logo is loaded through Picasso and saved for the next start's splash
		runUntil(() -> Utils.checkImageFolder(context));
	}

	@Test
	public void secondStartWithAnUnchangedCatalogueKeepsTheStoredData() throws Exception {
		noLogo();
		startSplash();
		DatabaseHelper database = DatabaseHelper.getInstance(context);
		// One cart line before the second start makes any clearing of the cart show up in the
		// count below.
		database.addToCart(context, 1, "101", 399.0);
		// The hash is taken here so the test can show the second start leaves it unchanged.
		String hash = preferences.getPreferenceString(StaticConstant.HASH_KEY);

		assertEquals(TabActivity.class.getName(), startSplash().getComponent().getClassName());

		// "updated" false leaves products and the cart as they were; a new catalogue would empty the cart
		assertEquals(hash, preferences.getPreferenceString(StaticConstant.HASH_KEY));
		assertEquals(1, database.getCartCount());
		assertEquals(server.catalogue.getAsJsonArray("products").size(), database.getAllProductsData().getCount());
	}

	@Test
	public void offlineAndFailingStarts() throws Exception {
		noLogo();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network reads as offline; the real one is kept so it can be put back.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		// first start offline: the retry dialog; Yes with the network back goes on into the tabs
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet", shadowOf(dialog).getTitle().toString());
		// While the dialog waits, no activity has been started.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The network comes back before Yes is pressed, so the retry finds it.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The retry finishes later on the looper, so the test runs the looper until the next
		// activity is started.
		runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(server.catalogue.getAsJsonArray("products").size(),
				DatabaseHelper.getInstance(context).getAllProductsData().getCount());
		shadowOf(splash).getNextStartedActivity();

		// a later start offline goes on with the stored data, without the dialog
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// After the reset, only a dialog from the next start can show up.
		ShadowAlertDialog.reset();
		startSplash();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// a server that keeps failing: three tries, then the splash ends (777) without opening the tabs
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// URL.SERVER is static, so every later request in this test goes to the changed address.
		URL.SERVER = URL.SERVER + "/down";
		SplashActivity failing = Robolectric.buildActivity(SplashActivity.class).setup().get();
		runUntil(failing::isFinishing);
		assertNull(shadowOf(failing).getNextStartedActivity());

		// an empty answer, to the shop meta or to the catalogue after a good shop meta: the splash ends as well
		String[] meta = {""};
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			// Only /shopmeta gets the body in meta[0]; every other path gets an empty body. The
			// one-element array lets the lambda see each new answer.
			byte[] body = exchange.getRequestURI().getPath().equals("/shopmeta") ? meta[0].getBytes(StandardCharsets.UTF_8) : new byte[0];
			// A length of -1 sends no body at all, while 0 would mean a chunked body of any
			// length.
			exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		empty.start();
		URL.SERVER = "http://127.0.0.1:" + empty.getAddress().getPort();
		try {
			// An empty meta first, then a good meta followed by an empty catalogue.
			for (String answer : new String[] {"", "{\"success\":true}"}) {
				meta[0] = answer;
				SplashActivity emptied = Robolectric.buildActivity(SplashActivity.class).setup().get();
				runUntil(emptied::isFinishing);
				assertNull(shadowOf(emptied).getNextStartedActivity());
			}
		} finally {
			// The finally block stops the server even when an assertion fails.
			empty.stop(0);
		}
	}
}
