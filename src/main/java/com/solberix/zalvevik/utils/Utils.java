/*
 * Static helpers with no shared state beyond preferences and one logo file. buildUrl and
 * genratePayloadHash build query strings from stored hashes. Two GET helpers and one POST helper
 * fetch server bodies. The three logo methods share a single file under the app's private files
 * directory.
 */
package com.solberix.zalvevik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.StaticConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/* Static helpers: network, payloads, formatting and the stored splash logo */
public class Utils {

	/**
	 * All three logo methods use this one name, so the save and load calls meet at the same path.
	 */
	private static final String LOGO_FILE = "applogo.png";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, for example in airplane
		// mode, and that counts as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * base?payload=PAYLOAD&hash=HASH with the stored catalogue hash ("-1" when none); the payload
	 * must already be URL-encoded.
	 */
	public static String buildUrl(String base, String payload, Context context) {
		String hash = new PreferenceHelper(context).getPreferenceString(StaticConstant.HASH_KEY);
		return base + (base.contains("?") ? "&" : "?") + "payload=" + payload + "&hash=" + hash;
	}

	// the stored section hashes of the shop meta, as URL-encoded JSON
	public static String genratePayloadHash(Context context) {
		PreferenceHelper preferenceHelper = new PreferenceHelper(context);
		try {
			JSONObject payload = new JSONObject();
			payload.put("social_hash", preferenceHelper.getPreferenceString("social_hash"));
			payload.put("contact_hash", preferenceHelper.getPreferenceString("contact_hash"));
			payload.put("plugins_hash", preferenceHelper.getPreferenceString("plugins_hash"));
			payload.put("customs_hash", preferenceHelper.getPreferenceString("customs_hash"));
			// Percent-encoding turns the braces and quotes of text like {"social_hash":"a"} into
			// one safe query value for buildUrl.
			return URLEncoder.encode(payload.toString(), "UTF-8");
		} catch (Exception e) {
			CustomLogger.showLog("Utils", "payload " + e.toString());
			// Any failure from put or the encoder yields "", so callers get an empty payload
			// instead of an exception.
			return "";
		}
	}

	// GET asking for gzip; the body, unzipped when it came zipped, or null on failure
	public static InputStream getGZipDataStream(Context context, String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
			// This only asks for gzip; the server may answer plain, which is why the
			// Content-Encoding check follows.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			// A non-200 status and an IOException both give null, so callers must check for it.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return null;
			}
			InputStream inputStream = connection.getInputStream();
			// Calling equalsIgnoreCase on the literal means a missing header (null) just counts as
			// not zipped.
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				inputStream = new GZIPInputStream(inputStream);
			}
			// The connection is left open; closing the returned stream is up to the caller.
			return inputStream;
		} catch (IOException e) {
			CustomLogger.showLog("Utils", "getGZipDataStream " + e.toString());
			return null;
		}
	}

	// GET, returns the body
	public static String sendDataToServer(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
		try {
			// getInputStream sends the request and throws an IOException on an error status, which
			// goes up to the caller.
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Chunks of 4096 bytes are gathered until read returns -1. All bytes are then decoded
			// at once, so a UTF-8 character split across two chunks stays whole.
			while ((n = inputStream.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			inputStream.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	// form POST through the given client, which keeps its cookies; returns the body
	public static String sendDataToServer(List<NameValuePair> nameValuePairs, String url, DefaultHttpClient client)
			throws IOException {
		HttpPost post = new HttpPost(url);
		// The pairs are form-encoded as UTF-8, so a space becomes "+", for example "a b" becomes
		// "a+b".
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
	}

	// symbol of the stored currency code, or the code itself when it has none
	public static String getCurrency(Context context) {
		String code = new PreferenceHelper(context).getPreference("currency_code");
		try {
			// getSymbol depends on the default locale. A null or unknown code makes getInstance
			// throw, and the catch then returns the code unchanged, null included.
			return Currency.getInstance(code).getSymbol();
		} catch (Exception e) {
			return code;
		}
	}

	public static String getCurrentTime() {
		// Locale.US keeps the digits ASCII on any device. The time is in the device's default time
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	// option values joined with ":;", as the variant queries split them
	public static String convertListToSTring(List<String> list) {
		return join(list, ":;");
	}

	// image URLs joined with ","
	public static String convertListToSTringImages(List<String> list) {
		return join(list, ",");
	}

	/**
	 * An empty list gives "" and a null entry appears as "null". For example, ["M", "Blue"] with
	 * ":;" gives "M:;Blue".
	 */
	private static String join(List<String> list, String separator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(list.get(i));
		}
		return builder.toString();
	}

	// whether the splash logo has been saved
	public static boolean checkImageFolder(Context context) {
		// This checks only that the file exists, not that it decodes.
		return new File(context.getFilesDir(), LOGO_FILE).exists();
	}

	public static Bitmap loadImageFromStorage(Context context) {
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(new File(context.getFilesDir(), LOGO_FILE).getAbsolutePath());
	}

	public static void saveToInternalStorage(Bitmap bitmap, Context context) {
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), LOGO_FILE));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			CustomLogger.showLog("Utils", "saveToInternalStorage " + e.toString());
		}
	}

	// sets a ListView's height to that of all its rows, for a list inside a ScrollView
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Each row is measured at the list's width with an unspecified height, so it reports its
		// natural height. Rows are built fresh through getView, without a recycled view.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider sits between each pair of rows. For example, 3 rows of 48 px with 2 px
		// dividers give 144 + 2 × 2 = 148 px.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
