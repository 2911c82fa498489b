/*
 * Sets up the whole app and holds state it shares. On process start it turns on Crashlytics
 * through Fabric, keeps the application context in a static field, starts Parse push from keys
 * saved in preferences and reads the analytics property id. Google Analytics trackers are built on
 * first request and cached per TrackerName. A static flag records whether callers last reported an
 * activity as resumed or paused.
 */
package com.solberix.zalvevik;

import android.app.Application;
import android.content.Context;

import com.zalvevik.app319391041.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.parse.Parse;
import com.parse.PushService;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class UIApplication extends Application {
	
	public enum TrackerName 
	{
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	
	private static Context context;
    private static boolean activityVisible;
    private static String PROPERTY_ID="";
	
	 HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		CustomLogger.showLog("ronin", "oncreate() application");
		CustomLogger.showLog("Notification", "in progress init()");
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		context=this;
		PreferenceHelper helper=new PreferenceHelper(context);
		CustomLogger.showLog("Notification", "hello : its init()");
		init(context);
		PROPERTY_ID=helper.getPreference("android_ga_code");
		CustomLogger.showLog("Application", "In Application class : "+PROPERTY_ID);
	} 

	/**
	 * Static, so it can be called again with any context: it reads the push_application_id and
	 * push_client_key preferences, passes them to Parse, and makes TabActivity the default
	 * activity for push callbacks.
	 */
	public static void init(Context context)
	{
		PreferenceHelper helper=new PreferenceHelper(context);
		String app_id=helper.getPreference("push_application_id");
		String Client_key=helper.getPreference("push_client_key");
		Parse.initialize(context, app_id, Client_key);
		CustomLogger.showLog("Application","initialized");
		PushService.setDefaultPushCallback(context, TabActivity.class);
	}

	/**
	 * Returns the cached tracker for trackerId and builds it only on the first request. appKey is
	 * used only when an APP_TRACKER is first built, so later keys have no effect. Synchronized so
	 * two threads cannot both build and store a tracker for the same name.
	 */
	synchronized Tracker getTracker(TrackerName trackerId,String appKey) 
	{
		CustomLogger.showLog("Application", "In Application class getTracker PID"+appKey);
		if (!mTrackers.containsKey(trackerId)) 
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.setDryRun(false);
			analytics.getLogger().setLogLevel(1);
			Tracker tracker;

			if (trackerId == TrackerName.APP_TRACKER) {
				tracker = analytics.newTracker(appKey);
			}
			else
			{
				tracker = analytics.newTracker(R.xml.app_tracker);
			}
			if(tracker!=null)
			{
				tracker.enableAdvertisingIdCollection(true);
			}
			// A null tracker is stored too, so later calls get null from the cache and never build
			// it again.
			mTrackers.put(trackerId, tracker);
		}
		return mTrackers.get(trackerId);
	}

	
	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}
}
