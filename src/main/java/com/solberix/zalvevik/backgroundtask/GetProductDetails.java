/*
 * Fetches one product's details on a background thread, reads the gzip stream as JSON with Gson
 * into IndividualProductReponse and, only when success is true, writes it through
 * DatabaseHelper.updateProductDetails. It then sends DETAILS_DONE to the handler it was given, so
 * the caller binds on the handler's own thread. Any exception is logged and not rethrown, so the
 * message still goes out.
 */
package com.solberix.zalvevik.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.jsonclass.IndividualProductReponse;
import com.solberix.zalvevik.staticconstant.URL;
import com.solberix.zalvevik.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/* AsyncTask getting one product's details (options, variants, description, images) from the server and storing them */
public class GetProductDetails extends AsyncTask<Void, Void, Void> {

	/**
	 * The what value that the product screen's handler checks before binding.
	 */
	public static final int DETAILS_DONE = 730;

	private Context context;
	private Handler handler;
	private String productId;

	public GetProductDetails(Context context, Handler handler, String productId) {
		this.context = context;
		this.handler = handler;
		this.productId = productId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// product_id is appended after whatever query string buildUrl returns.
		String url = Utils.buildUrl(URL.getProductDetails(), "", context) + "&product_id=" + productId;
		CustomLogger.showLog("Product", "getting product details " + url);
		try {
			InputStream inputStream = Utils.getGZipDataStream(context, url);
			// A null stream means there is nothing to parse; the database stays as it was.
			if (inputStream != null) {
				Reader reader = new InputStreamReader(inputStream);
				IndividualProductReponse response = new Gson().fromJson(reader, IndividualProductReponse.class);
				// Gson returns null for an empty body, and a false success flag also leaves the
				// store unchanged.
				if (response != null && response.getSuccess()) {
					DatabaseHelper.getInstance(context).updateProductDetails(response);
				}
			}
		} catch (Exception e) {
			CustomLogger.showLog("Product", "Exception in product details " + e.toString());
		}
		// Sent whether or not the details came, so the screen binds what the store holds.
		Message msg = handler.obtainMessage();
		msg.what = DETAILS_DONE;
		handler.sendMessage(msg);
		return null;
	}
}
