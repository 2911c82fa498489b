/*
 * Fetches the shop metadata at splash time, stores it in shared preferences and the local
 * database, and reports the outcome to the caller's handler. doInBackground builds the URL from a
 * payload hash and reads a gzipped JSON reply with Gson. It passes each parsed reply to
 * handleShopMeta and retries, up to three tries in all, until the reply's success flag is true.
 * handleShopMeta is static and works through the static context, preferenceHelper and
 * databaseHelper fields. So the constructor must run first to set context, and each new task
 * replaces that context for every caller.
 */
package com.solberix.zalvevik.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.jsonclass.Categorylayout;
import com.solberix.zalvevik.jsonclass.Contact;
import com.solberix.zalvevik.jsonclass.Customs;
import com.solberix.zalvevik.jsonclass.Homelayout;
import com.solberix.zalvevik.jsonclass.Infodata;
import com.solberix.zalvevik.jsonclass.Metadata;
import com.solberix.zalvevik.jsonclass.Plugins;
import com.solberix.zalvevik.jsonclass.Section1;
import com.solberix.zalvevik.jsonclass.Section2;
import com.solberix.zalvevik.jsonclass.Section3;
import com.solberix.zalvevik.jsonclass.Section4;
import com.solberix.zalvevik.jsonclass.SectionData;
import com.solberix.zalvevik.jsonclass.SectionDatum;
import com.solberix.zalvevik.jsonclass.SectionDatum4;
import com.solberix.zalvevik.jsonclass.SectionDatum_;
import com.solberix.zalvevik.jsonclass.Social;
import com.solberix.zalvevik.jsonclass.SocialDataResponse;
import com.solberix.zalvevik.jsonclass.SplashLayout;
import com.solberix.zalvevik.staticconstant.URL;
import com.solberix.zalvevik.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * This class call the shopMeta call and update local data also save the data
 * which is come from server
 * 
 * 
 */
public class SplashShopMetaTask extends AsyncTask<String, String, String> {
	String response;
	private String url;
	/**
	 * Static, so it is shared by all instances and by handleShopMeta; each new task overwrites it.
	 */
	private static Context context;
	private Handler handler;
	static PreferenceHelper preferenceHelper;
	static DatabaseHelper databaseHelper;

	public SplashShopMetaTask(Context context, Handler handler) {
		SplashShopMetaTask.context = context;
		this.handler = handler;
		response = "";

	}

	@Override
	protected String doInBackground(String... params) {
		boolean success = false;
		int attempts = 0;
		// The URL is built once per task and reused by every try.
		String payload = Utils.genratePayloadHash(context);
		url = Utils.buildUrl(URL.getShopMeta(), payload, context);
		try {
			// The do-while allows three tries: attempts becomes 1, 2 and then 3, and the loop
			// stops once it passes 2 or success is true. A null stream counts as a failed try with
			// nothing parsed.
			do {
				CustomLogger.showLog("Alpha", "inside call server " + url);
				InputStream inputStream = null;
				inputStream = Utils.getGZipDataStream(context, url);
				if (inputStream != null) {
					CustomLogger.showLog("Alpha", "inpuStream is not null in call Server");
					Reader reader = new InputStreamReader(inputStream);
					Gson gson = new Gson();
					SocialDataResponse socialDataResponse = gson.fromJson(reader, SocialDataResponse.class);
					reader.close();
					// handleShopMeta runs on every parsed reply, whatever its success flag, so a
					// reply with success false still has its data stored before the next try.
					success = socialDataResponse.getSuccess();
					CustomLogger.showLog("Alpha", "success : " + success);
						handleShopMeta(socialDataResponse);
					
				} else {
					CustomLogger.showLog("Alpha", "inpuStream is null in call Server");
				}
				attempts++;
			} while ((attempts <= 2) & !success);
			CustomLogger.showLog("Alpha", "Success is " + success);
			// The handler is told 777 on failure or 50 on success from the background thread; an
			// exception thrown inside the loop, such as gson returning null on an empty body,
			// ends the tries and is told 777 in the catch.
			Message msg = handler.obtainMessage();
			if (!success) {
				CustomLogger.showLog("Alpha", " failed to response");
				msg.what = 777;
				handler.sendMessage(msg);
			}

			else {
				CustomLogger.showLog("Alpha", "sending handler to shop data");
				msg.what = 50;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			CustomLogger.showLog("Alpha", "Exception in call server doIn " + e.toString());
			handler.sendEmptyMessage(777);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Only defers to the superclass, since every handler message is sent from doInBackground.
		super.onPostExecute(result);
	}

	/**
	 * Perform operation to store social data given by server
	 * 
	 * @param socialDataResponse
	 */
	public static void handleShopMeta(SocialDataResponse socialDataResponse) {
		// Each part of metadata is stored only when present, but the four hashes at the end are
		// checked even when metadata is null.
		CustomLogger.showLog("Alpha", "inside store social data");

		// A new helper is made on each call and kept in the static field, which the hash checks
		// below also use.
		preferenceHelper = new PreferenceHelper(context);
		// get metadata
		Metadata metadata = socialDataResponse.getMetadata();
		if (metadata != null) {
			// get contact data
			List<Contact> contactList = metadata.getContact();
			// get social data
			List<Social> socialList = metadata.getSocial();
			// get plugins data like ga_code ga_status etc and store that value
			// to shared preferences
			Plugins plugins = metadata.getPlugins();
			Customs customs = metadata.getCustoms();
			databaseHelper = DatabaseHelper.getInstance(context);
			// add contact and social details to database
			databaseHelper.addStoreDetails(contactList, socialList);
			if (plugins != null) {
				CustomLogger.showLog("plugins", "code : " + plugins.getAndroidGaCode() + "   status : "
						+ plugins.getAndroidGaStatus());
				preferenceHelper.savePrefernce("android_ga_code", plugins.getAndroidGaCode());
				preferenceHelper.savePrefernce("android_ga_status", plugins.getAndroidGaStatus() + "");
				preferenceHelper.savePrefernce("android_flurry_code", plugins.getAndroidFlurryCode());
				preferenceHelper.savePrefernce("android_flurry_status", plugins.getAndroidFlurryStatus() + "");
				preferenceHelper.savePrefernce("push_status", plugins.getPush_status());
				// Push keys are stored only when the status text has no "0" in it: "1" saves the
				// id and client key, while "0" or "10" does not.
				if (!(plugins.getPush_status().contains("0"))) {
					preferenceHelper.savePrefernce("push_application_id", plugins.getPush_application_id());
					preferenceHelper.savePrefernce("push_client_key", plugins.getPush_client_key());
				}
			}
			if (customs != null) {
				if (customs.getTint_color() != null) {
					String tintedColor = customs.getTint_color();
					CustomLogger.showLog("india", "metasplash : " + tintedColor);
					preferenceHelper.savePrefernce("tintColor", tintedColor);

				}
				if (customs.getIswhitelabel() != null) {
					String whitelabel = customs.getIswhitelabel();
					CustomLogger.showLog("india", "metasplash : " + whitelabel);
					preferenceHelper.savePrefernce("iswhitelabel", whitelabel);

				}

				Categorylayout categorylayout = customs.getCategorylayout();
				if (categorylayout != null) {

					preferenceHelper.savePrefernce("category_status", categorylayout.getStatus() + "");
					CustomLogger.showLog("SQL",
							"get the prefernce value " + preferenceHelper.getPreference("customs_type"));
				}

				// The home, splash and info layouts are read together, and each is handled only
				// when it is non-null.
				Homelayout homelayout = customs.getHomelayout();
				SplashLayout splashlayout = customs.getSplashlayout();
				Infodata infodata = customs.getInfodata();
				if (homelayout != null) {

					preferenceHelper.savePrefernce("customs_type", homelayout.getStatus() + "");
					CustomLogger.showLog("SQL",
							"get the prefernce value " + preferenceHelper.getPreference("customs_type"));
					// Only a home layout status of 1 stores the flags "section1" to "section4".
					// Each section object is read directly, so all four must be present in that
					// case. A section whose own status is 1 also has its banner data written to
					// the database.
					if (homelayout.getStatus() == 1) {
						Section1 section1 = new Section1();
						section1 = homelayout.getSection1();
						preferenceHelper.savePrefernce("section1", section1.getStatus() + "");
						if (section1.getStatus() == 1) {
							// when the section is enabled store its data to
							// database
							List<SectionDatum> sectiondata1 = section1.getSectionData();
							databaseHelper.addBannerTopDetails(sectiondata1);
						}
						Section2 section2 = new Section2();
						section2 = homelayout.getSection2();
						preferenceHelper.savePrefernce("section2", section2.getStatus() + "");
						if (section2.getStatus() == 1) {
							CustomLogger.showLog("Alpha", "inside store section 2 data");
							List<SectionDatum_> sectiondata2 = section2.getSectionData();
							databaseHelper.addBannerMiddleDetails(sectiondata2);
						}
						Section3 section3 = new Section3();
						section3 = homelayout.getSection3();
						preferenceHelper.savePrefernce("section3", section3.getStatus() + "");
						if (section3.getStatus() == 1) {
							// when the section is enabled store its data to
							// database
							SectionData sectionData3 = section3.getSectionData();
							databaseHelper.addBannerBottomDetails(sectionData3);
						}
						Section4 section4 = new Section4();
						section4 = homelayout.getSection4();
						preferenceHelper.savePrefernce("section4", section4.getStatus() + "");
						if (section4.getStatus() == 1) {
							// when the section is enabled store its data to
							// database
							List<SectionDatum4> sectionData4 = section4.getSectionData();
							databaseHelper.addBannerListDetails(sectionData4);
						}
					}
				}
				if (splashlayout != null) {
					// Any splash layout sets the "splash" flag to true and saves its four fields
					// as text; appending "" turns a null field into the string "null".
					preferenceHelper.savePrefernceBoolean("splash", true);
					preferenceHelper.savePrefernce("applogo", splashlayout.getApplogo() + "");
					preferenceHelper.savePrefernce("logoflag", splashlayout.getLogoflag() + "");
					preferenceHelper.savePrefernce("watermark", splashlayout.getWatermark() + "");
					preferenceHelper.savePrefernce("bgcolor", splashlayout.getBgcolor() + "");

				}
				if (infodata != null) {

					preferenceHelper.savePrefernce("Map_status", infodata.getStatus() + "");

					// Coordinates are saved only when the map status is 1; any other status stores
					// only Map_status.
					if (infodata.getStatus() == 1) {
						preferenceHelper.savePrefernce("latitude", infodata.getLatitude() + "");
						preferenceHelper.savePrefernce("longitude", infodata.getLongitude() + "");
					}
				}

			}
		}
		// Each hash is saved only while its stored value is the text "-1". After a different value
		// is stored, later replies leave it as it is.
		if (socialDataResponse.getSocialHash() != null
				&& "-1".equals(preferenceHelper.getPreferenceString("social_hash"))) {
			preferenceHelper.savePrefernce("social_hash", socialDataResponse.getSocialHash());
		}
		CustomLogger.showLog("Alpha", "socialhash" + socialDataResponse.getSocialHash());
		if (socialDataResponse.getContactHash() != null
				&& "-1".equals(preferenceHelper.getPreferenceString("contact_hash"))) {
			preferenceHelper.savePrefernce("contact_hash", socialDataResponse.getContactHash());
		}
		if (socialDataResponse.getPluginsHash() != null
				&& "-1".equals(preferenceHelper.getPreferenceString("plugins_hash"))) {
			preferenceHelper.savePrefernce("plugins_hash", socialDataResponse.getPluginsHash());
		}
		if (socialDataResponse.getCustomsHash() != null
				&& "-1".equals(preferenceHelper.getPreferenceString("customs_hash"))) {
			preferenceHelper.savePrefernce("customs_hash", socialDataResponse.getCustomsHash());
		}

	}
}
