/*
 * Checkout tests fill the cart through CartTest's product-screen helper, switch to the cart tab
 * (index 3) and press the checkout button. The success path must end with the cart WebView loading
 * the server's invoice page with a session cookie set. Failing paths must end back on
 * CheckoutFragment: a stock error, failing answers and a line post that gets no answer. Two tests
 * start their own local HttpServer and point URL.SERVER at it. They stop it in finally, so it is
 * shut down even when an assertion fails.
 */
package com.solberix.zalvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.staticconstant.URL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvevik.app319391041.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckoutTest extends AppTest {

	@Test
	public void checkoutPostsTheLinesToTheSessionAndLoadsTheInvoiceWithItsCookie() throws Exception {
		TabActivity tabs = startApp();
		CartTest.addThroughProductScreen(tabs, "Linen Shirt", "M");
		CartTest.addThroughProductScreen(tabs, "Linen Shirt", "M");
		CartTest.addThroughProductScreen(tabs, "Oxford Shirt", "M", "Blue");
		TabActivity.mTabHost.setCurrentTab(3);
		tabs.findViewById(R.id.checkout_btn).performClick();

		String invoice = URL.SERVER + "/invoice";
		WebView webView = tabs.findViewById(R.id.webviewCart);
		// The invoice is loaded asynchronously, so the test polls the shadow WebView's last loaded
		// URL before it reads any cookie for that address.
		runUntil(() -> invoice.equals(shadowOf(webView).getLastLoadedUrl()));
		String cookie = CookieManager.getInstance().getCookie(invoice);
		assertTrue(cookie, cookie.startsWith("ZVSESSION="));
		// The session that cookie names holds the posted lines.
		HttpURLConnection connection = (HttpURLConnection) new java.net.URL(invoice).openConnection();
		// Sending the CookieManager's cookie on a plain connection reads the same session back.
		// Cells are matched exactly, so the two Linen Shirt adds must appear as one line with
		// quantity 2, and Oxford Shirt's two option values must be joined as "M / Blue".
		connection.setRequestProperty("Cookie", cookie);
		String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<td>Linen Shirt</td><td>M</td><td>2</td>"));
		assertTrue(page, page.contains("<td>Oxford Shirt</td><td>M / Blue</td><td>1</td>"));
	}

	@Test
	public void theCartOpensAndChecksOutWithNoViewFocused() throws Exception {
		TabActivity tabs = startApp();
		CartTest.addThroughProductScreen(tabs, "Linen Shirt", "M");
		// Clearing focus checks that opening the cart and checking out still work when no view is
		// focused.
		shadowOf(tabs).setCurrentFocus(null);
		TabActivity.mTabHost.setCurrentTab(3);
		tabs.findViewById(R.id.checkout_btn).performClick();
		assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof WebviewFragment);
	}

	@Test
	public void aLineOverStockShowsTheSellerErrorAndOkGoesBackToTheCart() throws Exception {
		TabActivity tabs = startApp();
		CartTest.addThroughProductScreen(tabs, "Chino Trousers", "34");
		TabActivity.mTabHost.setCurrentTab(3);
		ListView list = tabs.findViewById(R.id.lsCheckoutProduct);
		runUntil(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		// 2 of the one in stock
		tabs.findViewById(R.id.ivaddQuantity).performClick();
		// Back leaves the line editor so that the cart's checkout button is on screen again.
		tabs.onBackPressed();
		tabs.findViewById(R.id.checkout_btn).performClick();

		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The seller's message is compared exactly, including its leading newline.
		assertEquals("\nOnly 1 left in stock of Chino Trousers", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// OK must pop back to CheckoutFragment with the tab bar shown again.
		runUntil(() -> TabActivity.fragmentStack.fragmentPeek() instanceof CheckoutFragment);
		assertEquals(View.VISIBLE, TabActivity.mTabHost.getTabWidget().getVisibility());
	}

	@Test
	public void aFailedCheckoutAnswerIsAskedThreeTimesThenTheCartComesBack() throws Exception {
		TabActivity tabs = startApp();
		CartTest.addThroughProductScreen(tabs, "Chino Trousers", "32");
		TabActivity.mTabHost.setCurrentTab(3);
		// A shop server that answers every checkout with success false, with status 200 and then 500
		AtomicInteger asked = new AtomicInteger();
		// A one-element array lets the handler lambda, which runs on the server's thread, read a
		// status that the loop changes; a plain local would have to be effectively final.
		int[] status = {200};
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// URL.SERVER.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/checkout", exchange -> {
			asked.incrementAndGet();
			byte[] body = "{\"success\":false}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status[0], body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		failing.start();
		URL.SERVER = "http://127.0.0.1:" + failing.getAddress().getPort();
		try {
			// Each round sets the status and resets the counter. It then checks that checkout
			// first shows WebviewFragment and ends on CheckoutFragment. It also checks that
			// /checkout was hit exactly three times and that retryCount is back at 0, so the
			// second round's three asks start from zero.
			for (int answer : new int[] {200, 500}) {
				status[0] = answer;
				asked.set(0);
				tabs.findViewById(R.id.checkout_btn).performClick();
				assertTrue(TabActivity.fragmentStack.fragmentPeek() instanceof WebviewFragment);
				runUntil(() -> TabActivity.fragmentStack.fragmentPeek() instanceof CheckoutFragment);
				assertEquals(3, asked.get());
				assertEquals(0, StaticConstant.retryCount);
			}
		} finally {
			failing.stop(0);
		}
	}

	@Test
	public void aLinePostWithoutAnswerShowsTheErrorNotTheInvoice() throws Exception {
		TabActivity tabs = startApp();
		CartTest.addThroughProductScreen(tabs, "Chino Trousers", "32");
		TabActivity.mTabHost.setCurrentTab(3);
		// A shop server whose checkout answer is all right but which drops the line's add-to-cart post
		HttpServer dropping = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The bound port is known once the server is created, before start, so base can be written
		// into the answer the handler builds.
		String base = "http://127.0.0.1:" + dropping.getAddress().getPort();
		dropping.createContext("/checkout", exchange -> {
			// The answer names two cart_details entries: the invoice URL, and a /cart/add post
			// with empty parameters.
			byte[] body = ("{\"success\":true,\"updated\":true,\"data\":{\"cart_details\":[{\"url\":\"" + base
					+ "/invoice\"},{\"url\":\"" + base + "/cart/add\",\"parameters\":\"{}\"}]}}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Closing the exchange without sending headers leaves the line post with no answer at all.
		dropping.createContext("/cart/add", HttpExchange::close);
		dropping.start();
		URL.SERVER = base;
		try {
			tabs.findViewById(R.id.checkout_btn).performClick();
			runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			dropping.stop(0);
		}
		// A null last URL shows that the invoice was never loaded after the unanswered post.
		assertNull(shadowOf((WebView) tabs.findViewById(R.id.webviewCart)).getLastLoadedUrl());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runUntil(() -> TabActivity.fragmentStack.fragmentPeek() instanceof CheckoutFragment);
	}
}
