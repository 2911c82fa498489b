/*
 * Posts a checkout's cart entries to the server in the background. It then either hands the
 * invoice URL to the caller's handler or shows a stock error dialog. When "updated" is true,
 * doInBackground keeps entry 0 of "cart_details" as invoiceUrl and form-posts each later entry to
 * its own url; otherwise each item in "error" adds a line to errorString. onPostExecute branches
 * only on invoiceUrl, so the two methods share their results through these fields.
 */
package com.solberix.zalvevik.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.AppSettings;
import com.solberix.zalvevik.helper.ConfirmationWindow;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * send products to server, one request for every entry of the cart details
 * after the first one
 */

public class SendProducts extends AsyncTask<Void, Void, Void> {

	private Context context;
	private Handler handler;
	private JSONObject jsonObject;
	/**
	 * Holds only the reply to the last entry posted, because each post overwrites it.
	 */
	private String responseBody = "";
	private String invoiceUrl = "";
	private String successUrl = "";
	/**
	 * Sent to the handler as arg1; it starts as StaticConstant.openCartFramework and becomes
	 * StaticConstant.shopifyFrameWork when the cart has exactly one entry.
	 */
	private int frameworkIdentifier;
	/**
	 * Grows by one newline-prefixed line per product that is short of stock, and becomes the
	 * dialog message.
	 */
	private String errorString = "";
	private DatabaseHelper databaseHelper;

	public SendProducts(JSONObject jsonObjectParametrs, Handler handler, Context context) {
		this.jsonObject = jsonObjectParametrs;
		this.handler = handler;
		this.context = context;
		this.frameworkIdentifier = StaticConstant.openCartFramework;
		this.databaseHelper = DatabaseHelper.getInstance(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject jsonObjectData = jsonObject.getJSONObject("data");
			Boolean successQuantityUpdates = jsonObject.getBoolean("updated");
			// no error continue sending order to server
			if (successQuantityUpdates) {
				JSONArray jArray = jsonObjectData.getJSONArray("cart_details");
				int jsonArrayLength = jArray.length();
				// A single entry holds only the invoice entry, so nothing is posted: a length of 1
				// sends no request, while a length of 3 posts entries 1 and 2.
				if (jsonArrayLength == 1) {
					frameworkIdentifier = StaticConstant.shopifyFrameWork;
				}
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					if (i != 0) {
						final String url = json_data.getString("url");
						final JSONObject jsonObjectParametrs = new JSONObject(json_data.getString("parameters"));
						final DefaultHttpClient mClient = AppSettings.getClient();
						Iterator<String> keys = jsonObjectParametrs.keys();
						// Every key of the entry's "parameters" object becomes one form field,
						// with its value turned into text by concatenation; the 2 is only an
						// initial capacity.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						for (; keys.hasNext();) {
							String key = keys.next();
							nameValuePairs.add(new BasicNameValuePair(key, jsonObjectParametrs.get(key) + ""));
							CustomLogger.showLog("checkout", key + " ---- > " + jsonObjectParametrs.get(key));
						}
						CustomLogger.showLog("checkout", "url : " + url);
						responseBody = Utils.sendDataToServer(nameValuePairs, url, mClient);
					} else {
						// Entry 0 is never posted; its url is kept as the invoice URL that marks
						// success.
						invoiceUrl = json_data.getString("url");
						CustomLogger.showLog("Checkout", "" + invoiceUrl);
					}
				}
			} else {
				// got errors from server some stock is not available , inform
				// user
				JSONArray jArray = jsonObjectData.getJSONArray("error");
				CustomLogger.showLog("Checkout", " error show dialog");
				CustomLogger.showLog("Beta", "" + jArray.length());
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					int id = json_data.getInt("product_id");
					String productName = databaseHelper.getProductName(id);
					String product_quantity = json_data.getString("current_quantity");
					if (product_quantity == null) {
						product_quantity = "0";
					}
					// The resource text is a template in which every "_" becomes the current
					// quantity and every "*" becomes the product name, looked up locally by
					// product_id.
					String errorStringL = context.getString(R.string.seller_error);
					errorStringL = errorStringL.replace("_", product_quantity + "");
					errorStringL = errorStringL.replace("*", productName + "");
					errorString += "\n" + errorStringL;
				}
				CustomLogger.showLog("Checkout", " error show dialog");
			}
		} catch (Exception e) {
			// Any parse, lookup or network failure ends the loop and clears invoiceUrl, so
			// onPostExecute shows the dialog even if entry 0 was already read.
			CustomLogger.showLog("Checkout", "Exception in Send products " + e.toString());
			invoiceUrl = "";
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// A non-empty invoiceUrl is the only success signal; the error dialog is reached by the
		// error path and by any exception in doInBackground, which clears invoiceUrl.
		if (!invoiceUrl.equals("")) {
			PreferenceHelper preferenceHelper = new PreferenceHelper(context);
			preferenceHelper.savePrefernce("successUrl", successUrl);
			// Message 999 carries the invoice URL as obj and the framework identifier as arg1.
			Message message = handler.obtainMessage();
			message.what = 999;
			message.obj = invoiceUrl;
			message.arg1 = frameworkIdentifier;
			handler.sendMessage(message);
		} else {
			CustomLogger.showLog("Checkout", " error show dialog");
			String okString = context.getResources().getString(R.string.okString);
			new ConfirmationWindow(context, "", errorString, okString, "") {

				@Override
				protected void setPositiveResponse() {
					super.setPositiveResponse();
					// The handler gets 815 only after the user confirms the dialog.
					SendProducts.this.handler.sendEmptyMessage(815);
				}
			};
		}
	}
}
