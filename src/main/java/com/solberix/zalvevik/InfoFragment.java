/*
 * Shows a store's info screen. It fills contact fields from the database's store details, shows or
 * hides the call, message, email and social buttons, centres a map on a location stored in
 * preferences, and lists options for about us, terms, rate and share. Slide and fade animations
 * open and close an about panel, a terms panel and a full-map mode. flagModel records which one is
 * open (0 none, 1 about, 2 terms, 3 map), and the close icon in the action bar reads it to run the
 * matching reverse animation. Analytics sessions start in onStart and end in onStop.
 */
package com.solberix.zalvevik;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solberix.zalvevik.customcomponents.ScrollDisabledListView;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Both listener roles are used: onTouch drives the pressable buttons, and onClick handles the
 * layouts, the map trigger, the powered-by image and the action bar close icon.
 */
public class InfoFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {

	private ScrollView svinfo;
	private String appKeyFlurry = "";
	private String appKeyGoogleAnalytics;
	private TextView tvPhoneNo, tvEmail, tvAddressInfo, tvAboutUsInfo,
			tvVersion, tvTitleInfo, tvtermsInfo;
	private ImageView ivFbInfo, ivGooglePlusInfo;
	private ImageView ivTwitterInfo;
	private View vOvlerlay, vtrigger;
	private Bundle mBundle;
	private Button ivCall;
	private ImageView ivMessage, ivEmail, vCall, vemail;
	private ImageView ivBrandLogo, ivInfoSplashPoweredBy;
	private ImageView ivClose;
	private GoogleMap fragmentMap;
	private MapView mapView;
	Marker marker;
	/**
	 * Static, so these strings are shared by every instance of the fragment. getInfoStoreDetails
	 * sets them before onCreateView builds the option list from them, and aboutus and terms check
	 * them again on click.
	 */
	static String aboutUsInfoString = "", termsInfoString = "";
	private ScrollDisabledListView lvInfo, lv2Info;
	private Map<String, String> storeDetails;
	private Context context;
	private PreferenceHelper preferenceHelper;
	private RelativeLayout rlUpperLayout, rlaboutus, rlterms;
	private static int viewflag = 0;
	/**
	 * 0 means no panel is open, 1 the about panel, 2 the terms panel and 3 the expanded map. The
	 * list row handlers and the vtrigger click set it, and each close path in onClick resets it to
	 * 0.
	 */
	private int flagModel = 0;
	private boolean flagDisplayModal = true;
	/**
	 * Ends up true only when the stored Map_status is 1, and it gates the vtrigger click. Without
	 * a stored location the map cannot be expanded.
	 */
	private boolean vtriggerFlag = true;

	ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These keys are read here so that they are ready before onStart starts the analytics
		// sessions.
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics = preferenceHelper
				.getPreference("android_ga_code");
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
	}

	@Override
	public void onStart() {
		super.onStart();
		TabActivity.flagtoback = true;

		// Any failure while the tracker or the Flurry session is set up, such as a missing key, is
		// swallowed so the screen still opens.
		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
					getActivity());
			Tracker tracker = ((UIApplication) getActivity().getApplication())
					.getTracker(UIApplication.TrackerName.APP_TRACKER,
							appKeyGoogleAnalytics);
			tracker.setScreenName("Info Screen");
			tracker.enableAdvertisingIdCollection(true);
			tracker.send(new HitBuilders.AppViewBuilder().build());
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("Info Screen");
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the activity report and the Flurry session opened in onStart.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
				getActivity());
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_info, container, false);
		// The application context is used later for strings, the package manager and intents.
		// Because dialCall and launchMarket start activities from this context, they add
		// FLAG_ACTIVITY_NEW_TASK.
		context = getActivity().getApplicationContext();

		ivCall = (Button) view.findViewById(R.id.ivCallInfo);
		// The gray multiply filter is the resting tint. onTouch switches it to black while a
		// button is pressed and restores this gray on release or cancel.
		ivCall.getBackground().setColorFilter(
				Color.parseColor("#FF929292"),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		ivMessage = (ImageView) view.findViewById(R.id.ivMessageInfo);
		ivMessage.getBackground().setColorFilter(
				Color.parseColor("#FF929292"),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		ivEmail = (ImageView) view.findViewById(R.id.ivEmailInfo);
		ivEmail.getBackground().setColorFilter(
				Color.parseColor("#FF929292"),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		ivBrandLogo = (ImageView) view.findViewById(R.id.ivBrandLogoInfo);
		ivBrandLogo.bringToFront();
		tvPhoneNo = (TextView) view.findViewById(R.id.tvPhoneNoInfo);
		tvPhoneNo.setTypeface(FontStyle.thinFont);
		vemail = (ImageView) view.findViewById(R.id.vemail);
		vemail.getBackground().setColorFilter(
				Color.parseColor("#FF929292"),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		tvEmail = (TextView) view.findViewById(R.id.tvEmailInfo);
		tvEmail.setTypeface(FontStyle.thinFont);
		vCall = (ImageView) view.findViewById(R.id.vCall);
		vCall.getBackground().setColorFilter(
				Color.parseColor("#FF929292"),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		tvAboutUsInfo = (TextView) view.findViewById(R.id.tvAboutUsInfo);
		tvAboutUsInfo.setTypeface(FontStyle.thinFont);
		ivFbInfo = (ImageView) view.findViewById(R.id.ivFbInfo);
		ivGooglePlusInfo = (ImageView) view.findViewById(R.id.ivGooglePlusInfo);
		ivTwitterInfo = (ImageView) view.findViewById(R.id.ivTwitterInfo);
		tvtermsInfo = (TextView) view.findViewById(R.id.tvtermsInfo);
		tvtermsInfo.setTypeface(FontStyle.thinFont);

		tvTitleInfo = (TextView) view.findViewById(R.id.tvTitleInfo);
		tvTitleInfo.setTypeface(FontStyle.regularFont);
		tvAddressInfo = (TextView) view.findViewById(R.id.tvAddressInfo);
		tvAddressInfo.setTypeface(FontStyle.thinFont);
		rlUpperLayout = (RelativeLayout) view.findViewById(R.id.rlUpperLayout);
		ivInfoSplashPoweredBy = (ImageView) view
				.findViewById(R.id.ivInfoSplashPoweredBy);

		svinfo = (ScrollView) view.findViewById(R.id.svinfo);

		vtrigger = view.findViewById(R.id.vtrigger);

		vOvlerlay = view.findViewById(R.id.voverlayMap);
		// The overlay over the map takes the theme tint. Expanding the map fades it out and
		// closing the map fades it back in.
		vOvlerlay.setBackgroundColor(Color
				.parseColor(StaticConstant.tintedColor));

		mapView = (MapView) view.findViewById(R.id.mapView);
		rlaboutus = (RelativeLayout) view.findViewById(R.id.rlAboutUsContainer);
		rlterms = (RelativeLayout) view.findViewById(R.id.rlTermsContainer);
		try {
			// The maps library is initialised before the map view and CameraUpdateFactory are
			// used. A failure is only logged.
			MapsInitializer.initialize(context);
		} catch (Exception ex) {
			CustomLogger.showLog("india", "error : " + ex.getMessage());
		}
		// mBundle is handed to the map view as saved state. Nothing in this class assigns it, so
		// the value passed is null.
		mapView.onCreate(mBundle);
		// fragmentMap is set here before setUpMapIfNeeded runs, so when it is non-null that method
		// goes to setUpMap, which adds the marker.
		fragmentMap = mapView.getMap();
		setUpMapIfNeeded(view);
		fragmentMap.getUiSettings().setMyLocationButtonEnabled(false);
		fragmentMap.setMyLocationEnabled(true);
		int statusMap;
		// Map_status is stored as text and parsed as an int, so a non-numeric value throws
		// NumberFormatException. An absent value counts as -1 and turns off map expansion.
		if (preferenceHelper.getName("Map_status") != null) {
			statusMap = Integer
					.parseInt(preferenceHelper.getName("Map_status"));
		} else {
			statusMap = -1;
			vtriggerFlag = false;
		}
		// For example, Map_status "1" with latitude "12.5" and longitude "77.6" animates the
		// camera to that point at zoom 10. Any other status zooms out to 1. When the status is 1,
		// both coordinates must parse as doubles.
		if (statusMap == 1) {
			Double latitude = Double.parseDouble(preferenceHelper
					.getPreference("latitude"));
			Double longitude = Double.parseDouble(preferenceHelper
					.getPreference("longitude"));
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					new LatLng(latitude, longitude), 10.0f);
			vtriggerFlag = true;
			fragmentMap.animateCamera(cameraUpdate);
		} else {
			CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(1.0f);
			vtriggerFlag = false;
			fragmentMap.animateCamera(cameraUpdate);
		}

		// This must run before the option list is built, because it sets aboutUsInfoString and
		// termsInfoString. It must also run before the call-button check below, which reads
		// storeDetails.
		getInfoStoreDetails();

		setDefault();

		lvInfo = (ScrollDisabledListView) view.findViewById(R.id.lvinfo);

		// Option ids: 100 about us, 110 terms, 120 rate, 130 share
		List<Integer> listStringId = new ArrayList<Integer>();
		// Rate and share are always listed, while about and terms appear only when they have text.
		// For example, empty terms gives [100, 120, 130], which is three rows.
		if (!TextUtils.isEmpty(aboutUsInfoString))
			listStringId.add(100);
		if (!TextUtils.isEmpty(termsInfoString))
			listStringId.add(110);

		listStringId.add(120);
		listStringId.add(130);

		final ListAdapterInfo lvadapter = new ListAdapterInfo(listStringId);
		// onCreateView runs on the main thread, so runOnUiThread runs this block at once. The
		// height helper is called after setAdapter so it sees the rows.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				lvInfo.setAdapter(lvadapter);
				Utils.setListViewHeightBasedOnChildren(lvInfo);
			}
		});

		tvVersion = (TextView) view.findViewById(R.id.tvVersion);
		tvVersion.setTypeface(FontStyle.thinFont);

		// If the package lookup fails, the version label shows only the localized prefix and a
		// space.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			CustomLogger.showLog("beta", "error @ fetching version name");
			e.printStackTrace();
		}

		String data = getString(R.string.versionname) + " " + versionName;
		CustomLogger
				.showLog(
						"info",
						"dahsfkalscgec "
								+ (((TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE))
										.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE));
		// Devices with no telephony, and stores with no phone number, hide the call button.
		try {
			// This runs after getInfoStoreDetails, so it has the last word on the call button's
			// visibility. The message button and vCall keep what that method set, so a device
			// without telephony can still show the SMS button.
			if (((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
					|| TextUtils.isEmpty(storeDetails.get("config_phone")))
				ivCall.setVisibility(View.GONE);
			else
				ivCall.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		tvVersion.setText(data);
		// These views get touch listeners, not click listeners. Their actions run from onTouch on
		// ACTION_UP.
		ivCall.setOnTouchListener(this);
		ivMessage.setOnTouchListener(this);
		ivEmail.setOnTouchListener(this);
		ivFbInfo.setOnTouchListener(this);
		ivGooglePlusInfo.setOnTouchListener(this);
		ivTwitterInfo.setOnTouchListener(this);
		rlUpperLayout.setOnClickListener(this);
		svinfo.setOnClickListener(this);
		ivInfoSplashPoweredBy.setOnClickListener(this);
		vtrigger.setOnClickListener(this);
		ivBrandLogo.bringToFront();
		setCustomActionBar();

		return view;
	}

	/**
	 * Returns the screen to its resting state: the map trigger is shown and the scroll view is
	 * back at the top. The powered-by image shows only when the iswhitelabel preference contains
	 * "0". For example, "0" or "10" shows it, while "1", empty or missing hides it. onCreateView
	 * and onResume both call this.
	 */
	private void setDefault() {
		vtrigger.setVisibility(View.VISIBLE);

		svinfo.scrollTo(0, 0);
		ivBrandLogo.bringToFront();
		if (!TextUtils.isEmpty((preferenceHelper
				.getPreference("iswhitelabel")))) {
			if (!preferenceHelper.getPreference("iswhitelabel").contains("0")) {
				ivInfoSplashPoweredBy.setVisibility(View.GONE);
			} else {
				ivInfoSplashPoweredBy.setVisibility(View.VISIBLE);
			}
		} else
			ivInfoSplashPoweredBy.setVisibility(View.GONE);

	}

	/**
	 * When fragmentMap is null it takes the map from the view and adds a marker when Map_status is
	 * 1. Otherwise setUpMap adds the marker to fragmentMap, which onCreateView has just set to the
	 * map of the new view.
	 */
	private void setUpMapIfNeeded(View inflatedView) {
		if (fragmentMap == null) {
			fragmentMap = ((MapView) inflatedView.findViewById(R.id.mapView))
					.getMap();
			int statusMap;
			if (preferenceHelper.getName("Map_status") != null) {
				statusMap = Integer.parseInt(preferenceHelper
						.getName("Map_status"));
				// Any stored status sets the flag here. The else branch below clears it again
				// unless the status is 1.
				vtriggerFlag = true;
			} else {
				statusMap = -1;
				vtriggerFlag = false;
			}
			if (statusMap == 1) {
				Double latitude = Double.parseDouble(preferenceHelper
						.getPreference("latitude"));
				Double longitude = Double.parseDouble(preferenceHelper
						.getPreference("longitude"));
				fragmentMap.addMarker(new MarkerOptions()
						.position(new LatLng(latitude, longitude)).title(
								context.getString(R.string.app_name)));
			} else
				vtriggerFlag = false;
		} else {
			CustomLogger.showLog("india", "setup needed Map");
			setUpMap();
		}
	}

	/**
	 * Adds a marker titled with the app name at the stored coordinates when Map_status is 1, and
	 * sets vtriggerFlag to match. onCreateView then sets the same flag from the same preference.
	 */
	private void setUpMap() {
		int statusMap;
		if (preferenceHelper.getName("Map_status") != null)
			statusMap = Integer.parseInt(preferenceHelper.getName("Map_status"));
		else
			statusMap = -1;

		if (statusMap == 1) {
			Double latitude = Double.parseDouble(preferenceHelper
					.getPreference("latitude"));
			Double longitude = Double.parseDouble(preferenceHelper
					.getPreference("longitude"));
			fragmentMap.addMarker(new MarkerOptions().position(
					new LatLng(latitude, longitude)).title(
					context.getString(R.string.app_name)));
			vtriggerFlag = true;
		} else
			vtriggerFlag = false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	/**
	 * Puts the action bar back to the default Info header: tinted background, no up arrow, the
	 * info title and a hidden close icon. It runs when the view is created and whenever a panel or
	 * the expanded map closes. setActionBarName is its counterpart for the open state.
	 */
	public void setCustomActionBar() {
		Log.d("Beta", "in setcustomactionbar()");

		// The host activity must be a TabActivity, or this cast throws ClassCastException.
		actionBar = ((TabActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.crow_actionbar_more);
		actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(StaticConstant.tintedColor)));
		actionBar.setDefaultDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		View crowActionBar = actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color
				.parseColor(StaticConstant.tintedColor));
		TextView tvAppHeader = (TextView) crowActionBar
				.findViewById(R.id.tvAppName);

		ivClose = (ImageView) crowActionBar.findViewById(R.id.ivcloseinfo);
		tvAppHeader.setTypeface(FontStyle.regularFont);
		String infostring = getString(R.string.info);
		tvAppHeader.setText(infostring);
		tvAppHeader.setVisibility(View.VISIBLE);
		ivClose.setVisibility(View.GONE);
		actionBar.setCustomView(crowActionBar);

	}

	@Override
	public void onClick(View v) {
		CustomLogger.showLog("india", "view name : " + v.toString());
		CustomLogger.showLog("india", "clicked id  : " + v.getId());

		int ch = v.getId();
		// String.valueOf on a view with no tag gives the text "null". Only the social icons get a
		// URL tag, in getInfoStoreDetails.
		String uri = String.valueOf(v.getTag());
		switch (ch) {
		case R.id.ivcloseinfo: {
			// The close icon reverses whatever flagModel says is open. For example, with 3 the
			// upper layout slides back up, the overlay fades in, the default header returns and
			// the trigger reappears. With 0 it does nothing.
			switch (flagModel) {
			case 1:
				SlideToDownAbout();
				vtrigger.setVisibility(View.VISIBLE);
				flagModel = 0;
				break;
			case 2:
				SlideToDownterms();
				vtrigger.setVisibility(View.VISIBLE);
				flagModel = 0;
				break;
			case 3:
				SlideToAbove();
				fadeIn(vOvlerlay);
				setCustomActionBar();
				vtrigger.setVisibility(View.VISIBLE);
				flagModel = 0;
				break;

			default:
				break;
			}
			break;
		}
		case R.id.vtrigger: {
			// The map expands only when a location is stored. The upper layout slides down out of
			// view and the overlay fades out. Moving to state 3 and calling setActionBarName shows
			// the close icon that undoes this.
			if (vtriggerFlag) {
				SlideToDown();
				fadeOut(vOvlerlay);
				flagModel = 3;
				vtrigger.setVisibility(View.GONE);
				String infoString = context.getString(R.string.info);
				setActionBarName(infoString);
			}
		}
			break;
		case R.id.ivFbInfo: {
			openBrowser(uri);

		}
			break;
		case R.id.ivTwitterInfo: {
			openBrowser(uri);
		}
			break;
		case R.id.ivGooglePlusInfo: {
			CustomLogger.showLog("terms", "URI : " + uri);
			openBrowser(uri);
		}
			break;
		case R.id.ivCallInfo: {
			dialCall(tvPhoneNo.getText().toString());
		}
			break;
		case R.id.ivMessageInfo: {
			sendSMS(tvPhoneNo.getText().toString());
		}
			break;
		case R.id.ivEmailInfo: {
			sendEmail(tvEmail.getText().toString());
		}
			break;
		case R.id.ivInfoSplashPoweredBy: {
			// The powered-by image opens a fixed web page in whatever app handles ACTION_VIEW for
			// it.
			Intent viewIntent = new Intent("android.intent.action.VIEW",
					Uri.parse("http://www.appmaker.example?ref=appinfo"));
			startActivity(viewIntent);
		}
			break;

		}

	}

	/**
	 * ACTION_SEND with type message/rfc822 points the chooser at email apps. The recipient, a
	 * fixed subject and a fixed body are filled in.
	 */
	private void sendEmail(String emailId) {
		String subject = "Query";
		String message = "Hi";
		Intent email = null;

		email = new Intent(android.content.Intent.ACTION_SEND);

		email.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { emailId });
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, message);
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));

	}

	private void sendSMS(String phoneNo) {
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// Uri.fromParts builds the sms: URI and encodes the number, so spaces or plus signs in the
		// stored phone number survive.
		smsIntent.setData(Uri.fromParts("sms", phoneNo, null));
		startActivity(smsIntent);
	}

	/**
	 * Opens the app's store listing by package name. If no app handles market: links, the
	 * ActivityNotFoundException is swallowed and nothing happens.
	 */
	public void launchMarket() {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void aboutus() {
		CustomLogger.showLog("india",
				"reached aboutus : " + aboutUsInfoString + " :: "
						+ flagDisplayModal);
		// The about panel slides in only when there is text. The row handler sets flagModel to 1
		// either way, but the row exists only when the text is non-empty.
		if (!aboutUsInfoString.isEmpty()) {
			flagDisplayModal = false;
			SlideToAboveAbout();

		}
	}

	public void terms() {
		if (!termsInfoString.isEmpty()) {
			SlideToAboveterms();
		}
	}

	/**
	 * Shares a plain-text store link with a subject built from the app name, through a system
	 * chooser.
	 */
	public void share() {

		String shareStringCustom = "https://play.google.com/store/apps/details?id="
				+ context.getPackageName();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				shareStringCustom);
		String subject = "Check out " + context.getString(R.string.app_name)
				+ " App !";
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		startActivity(Intent.createChooser(shareIntent,
				"Choose an Email client :"));

	}

	public void dialCall(String phoneNo) {

		// ACTION_DIAL opens the dialer with the number filled in. It does not place the call, so
		// no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phoneNo));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the URL held in the tapped icon's tag.
	 */
	private void openBrowser(String uri) {
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(uri));
		startActivity(viewIntent);

	}

	/**
	 * Loads the store details map and fills the contact views. For each field, a missing key or an
	 * empty value hides the related views, and a present value shows them. For the social icons,
	 * the value also goes into the tag that openBrowser reads. For example, config_phone "" hides
	 * the number, vCall, the call button and the message button.
	 */
	private void getInfoStoreDetails() {
		DatabaseHelper databaseHelper = DatabaseHelper
				.getInstance(getActivity());
		storeDetails = databaseHelper.getStoreDetails();

		// Text is set here without checks, and the visibility decisions follow below.
		tvPhoneNo.setText(storeDetails.get("config_phone"));
		tvEmail.setText(storeDetails.get("config_email"));
		tvTitleInfo.setText(storeDetails.get("config_app_name"));
		tvAddressInfo.setText(storeDetails.get("config_address"));

		if (storeDetails.containsKey("config_email")) {
			if (!storeDetails.get("config_email").equals(""))
				tvEmail.setText(storeDetails.get("config_email"));
			else {
				tvEmail.setVisibility(View.GONE);
				vemail.setVisibility(View.GONE);
				ivEmail.setVisibility(View.GONE);
			}
		} else {
			tvEmail.setVisibility(View.GONE);
			vemail.setVisibility(View.GONE);
			ivEmail.setVisibility(View.GONE);
		}

		if (storeDetails.containsKey("config_phone")) {
			if (!storeDetails.get("config_phone").equals("")) {
				tvPhoneNo.setText(storeDetails.get("config_phone"));
				vCall.setVisibility(View.VISIBLE);
				ivCall.setVisibility(View.VISIBLE);
				ivMessage.setVisibility(View.VISIBLE);
			} else {
				tvPhoneNo.setVisibility(View.GONE);
				vCall.setVisibility(View.GONE);
				ivCall.setVisibility(View.GONE);
				ivMessage.setVisibility(View.GONE);
			}
		} else {
			tvPhoneNo.setVisibility(View.GONE);
			vCall.setVisibility(View.GONE);
			ivCall.setVisibility(View.GONE);
			ivMessage.setVisibility(View.GONE);
		}

		if (storeDetails.containsKey("config_address")) {
			if (!storeDetails.get("config_address").equals("")) {
				tvAddressInfo.setVisibility(View.VISIBLE);
				tvAddressInfo.setTag(storeDetails.get("config_address"));
			} else {
				tvAddressInfo.setVisibility(View.GONE);
			}
		} else {
			tvAddressInfo.setVisibility(View.GONE);
		}

		if (storeDetails.containsKey("config_facebook")) {
			if (!storeDetails.get("config_facebook").equals("")) {
				ivFbInfo.setVisibility(View.VISIBLE);
				ivFbInfo.setTag(storeDetails.get("config_facebook"));
			} else {
				ivFbInfo.setVisibility(View.GONE);
			}
		} else {
			ivFbInfo.setVisibility(View.GONE);
		}

		if (storeDetails.containsKey("config_twitter")) {
			if (!storeDetails.get("config_twitter").equals("")) {
				ivTwitterInfo.setVisibility(View.VISIBLE);
				ivTwitterInfo.setTag(storeDetails.get("config_twitter"));
			} else {
				ivTwitterInfo.setVisibility(View.GONE);
			}
		} else {
			ivTwitterInfo.setVisibility(View.GONE);
		}

		if (storeDetails.containsKey("config_googleplus")) {
			if (!storeDetails.get("config_googleplus").equals("")) {
				ivGooglePlusInfo.setVisibility(View.VISIBLE);
				ivGooglePlusInfo.setTag(storeDetails.get("config_googleplus"));
			} else {
				ivGooglePlusInfo.setVisibility(View.GONE);
			}
		} else {
			ivGooglePlusInfo.setVisibility(View.GONE);
		}
		// A missing or empty terms value leaves termsInfoString empty, which keeps the terms row
		// out of the option list and makes terms() do nothing.
		if (storeDetails.containsKey("config_terms")) {
			if (storeDetails.get("config_terms").equals("")) {
				termsInfoString = "";
			} else {
				termsInfoString = storeDetails.get("config_terms");
				tvtermsInfo.setText(termsInfoString);
			}
		} else
			termsInfoString = "";

		// Unlike the other fields, the about-us value has no containsKey or empty check here. It
		// feeds both the panel text and the static string that decides whether the about row is
		// listed.
		tvAboutUsInfo.setText(storeDetails.get("config_about_us"));
		aboutUsInfoString = storeDetails.get("config_about_us");
	}

	/**
	 * Gives pressed feedback by tinting the background black on ACTION_DOWN and gray again on
	 * ACTION_UP or ACTION_CANCEL. The action runs on ACTION_UP. Returning true consumes the
	 * gesture, which a view needs in order to receive the UP after its DOWN. The UP is handled
	 * even if the finger has moved off the view, since its position is not checked. Every touch
	 * also shows the map trigger.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {

		CustomLogger.showLog("india", "touched id  : " + v.getId());
		vtrigger.setVisibility(View.VISIBLE);

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			v.getBackground().setColorFilter(Color.parseColor("#000000"),
					android.graphics.PorterDuff.Mode.MULTIPLY);
			v.invalidate();
			break;
		}
		case MotionEvent.ACTION_UP: {
			v.getBackground().setColorFilter(Color.parseColor("#FF929292"),
					android.graphics.PorterDuff.Mode.MULTIPLY);
			int ch = v.getId();
			String uri = String.valueOf(v.getTag());

			switch (ch) {
			case R.id.ivFbInfo: {
				openBrowser(uri);
			}
				break;

			case R.id.ivTwitterInfo: {
				openBrowser(uri);
			}
				break;

			case R.id.ivGooglePlusInfo: {
				CustomLogger.showLog("terms", "URI : " + uri);
				openBrowser(uri);
			}
				break;

			case R.id.ivCallInfo: {
				dialCall(tvPhoneNo.getText().toString());
			}
				break;
			case R.id.ivMessageInfo: {
				sendSMS(tvPhoneNo.getText().toString());
			}
				break;
			case R.id.ivEmailInfo: {
				sendEmail(tvEmail.getText().toString());
			}
				break;

			}

			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			v.getBackground().setColorFilter(Color.parseColor("#FF929292"),
					android.graphics.PorterDuff.Mode.MULTIPLY);
			break;
		}
		}
		return true;
	}

	/**
	 * Slides the upper layout from 1000 px below up to its place over 300 ms. When the animation
	 * starts, full-size layout params and VISIBLE undo the 10000 top margin and GONE that
	 * SlideToDown leaves. When it ends, the animation is cleared and the params are reset again.
	 */
	public void SlideToAbove() {
		Animation slide = null;
		slide = new TranslateAnimation(0, 0, 1000, 0);

		slide.setDuration(300);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		rlUpperLayout.startAnimation(slide);
		// The listener is attached after startAnimation but before the next frame, which is when
		// the animation begins and its callbacks fire.
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.topMargin = -1;
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rlUpperLayout.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.VISIBLE);

			}
		});

	}

	/**
	 * Slides the upper layout 1000 px down over 400 ms and scrolls the content to the top as it
	 * starts. When it ends, the fill-after animation is cleared and the layout is kept out of view
	 * by a 10000 top margin at its current size, plus GONE.
	 */
	public void SlideToDown() {

		Animation slide = null;

		slide = new TranslateAnimation(
                0,
                0,
                0,
                1000);

		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		rlUpperLayout.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				svinfo.scrollTo(0, 0);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rlUpperLayout.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						rlUpperLayout.getWidth(), rlUpperLayout.getHeight());
				lp.topMargin = 10000;
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Fades the view from transparent to opaque over 800 ms with deceleration. Only the overlay
	 * and the about panel are made VISIBLE when it ends. Any other view keeps its current
	 * visibility.
	 */
	public void fadeIn(final View view) {

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(800);

		view.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (view.equals(vOvlerlay))
					vOvlerlay.setVisibility(View.VISIBLE);
				if (view.equals(rlaboutus))
					rlaboutus.setVisibility(View.VISIBLE);

			}
		});

	}

	/**
	 * Fades the view out over 800 ms with acceleration. Without fill-after, any view other than
	 * the overlay returns to full opacity once the animation ends. The overlay is set to GONE
	 * instead.
	 */
	public void fadeOut(final View view) {

		Animation fadeout = new AlphaAnimation(1, 0);
		fadeout.setInterpolator(new AccelerateInterpolator());
		fadeout.setDuration(800);
		view.startAnimation(fadeout);
		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (view.equals(vOvlerlay))
					vOvlerlay.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Slides the about panel in from 1000 px below over 400 ms. When it ends, the header shows the
	 * about-us title with the close icon, and the map trigger is hidden so taps on the panel
	 * cannot expand the map.
	 */
	public void SlideToAboveAbout() {
		CustomLogger.showLog("india", "reached aboutusanimation  ");

		Animation slide = null;
		slide = new TranslateAnimation(0, 0, 1000, 0);

		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rlaboutus.requestLayout();

		rlaboutus.startAnimation(slide);
		rlaboutus.startLayoutAnimation();

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				CustomLogger.showLog("india", "reached aboutusanimation  ");
				// Clears the 10000 off-screen margin that SlideToDownAbout leaves, before the
				// panel slides in.
				rlaboutus.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				rlaboutus.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rlaboutus.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				rlaboutus.setLayoutParams(lp);
				rlaboutus.setVisibility(View.VISIBLE);
				vtrigger.setVisibility(View.GONE);
				String aboutUsString = context.getString(R.string.aboutus);
				setActionBarName(aboutUsString);

			}
		});

	}

	/**
	 * Slides the about panel down 1000 px over 400 ms and restores the default header as it
	 * starts. When it ends, the panel is parked with a 10000 top margin and GONE, which
	 * SlideToAboveAbout undoes.
	 */
	public void SlideToDownAbout() {

		Animation slide = null;

		slide = new TranslateAnimation(
                0, 0,
                0, 1000);

		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		rlaboutus.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setCustomActionBar();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rlaboutus.clearAnimation();

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						rlaboutus.getWidth(), rlaboutus.getHeight());
				lp.topMargin = 10000;
				rlaboutus.setLayoutParams(lp);
				rlaboutus.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Does the same for the terms panel as SlideToAboveAbout does for about: it slides in over 400
	 * ms, then shows the terms title and close icon and hides the map trigger.
	 */
	public void SlideToAboveterms() {
		Animation slide = null;
		slide = new TranslateAnimation(0, 0, 1000, 0);

		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rlterms.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.topMargin = -1;
				rlterms.setLayoutParams(lp);
				rlterms.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rlterms.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				rlterms.setLayoutParams(lp);
				String termsandcondition = context
						.getString(R.string.termsandcondition);
				setActionBarName(termsandcondition);
				rlterms.setVisibility(View.VISIBLE);
				vtrigger.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Slides the terms panel out and parks it off-screen. The default header is restored both when
	 * the animation starts and again when it ends.
	 */
	public void SlideToDownterms() {

		Animation slide = null;

		slide = new TranslateAnimation(
                0, 0,
                0, 1000);

		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		rlterms.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setCustomActionBar();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlterms.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						rlterms.getWidth(), rlterms.getHeight());
				lp.topMargin = 10000;
				rlterms.setLayoutParams(lp);
				rlterms.setVisibility(View.GONE);
				setCustomActionBar();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the host's lifecycle calls forwarded to it. setDefault then puts the
		// screen back in its resting state each time it resumes.
		mapView.onResume();
		setDefault();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * The MapView is destroyed with the view that holds it, since each new view has its own.
	 * mapView.onResume and onPause mirror the fragment's own lifecycle.
	 */
	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		super.onDestroyView();
	}

	/**
	 * Reuses the custom action bar view that setCustomActionBar installed, so that method must
	 * have run first. It sets the title, shows the close icon and routes its clicks to onClick's
	 * ivcloseinfo case.
	 */
	private void setActionBarName(String name) {
		actionBar = ((TabActivity) getActivity()).getSupportActionBar();

		View crowActionBar = actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color
				.parseColor(StaticConstant.tintedColor));
		TextView tvAppHeader = (TextView) crowActionBar
				.findViewById(R.id.tvAppName);

		ivClose = (ImageView) crowActionBar.findViewById(R.id.ivcloseinfo);
		tvAppHeader.setTypeface(FontStyle.regularFont);
		tvAppHeader.setText(name);
		tvAppHeader.setVisibility(View.VISIBLE);
		ivClose.setVisibility(View.VISIBLE);
		ivClose.setOnClickListener(this);
		actionBar.setCustomView(crowActionBar);
	}

	/**
	 * Turns the option ids into rows. 100, 110, 120 and 130 map to label indices 0 to 3. Positions
	 * follow the id list, so they shift when about or terms is left out. For example, with [110,
	 * 120, 130], position 0 shows the terms label.
	 */
	private class ListAdapterInfo extends BaseAdapter {

		/**
		 * The labels are resolved from the context once, when the adapter is built. Their order
		 * must match the switch cases in getView.
		 */
		String[] arrayOptionInfo = { context.getString(R.string.aboutus),
				context.getString(R.string.termsandcondition),
				context.getString(R.string.rate),
				context.getString(R.string.sharethisapp) };
		List<Integer> infoOptions;

		public ListAdapterInfo(List<Integer> listStringId) {
			infoOptions = listStringId;
		}

		@Override
		public int getCount() {
			return infoOptions.size();
		}

		@Override
		public Object getItem(int position) {
			return infoOptions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Holder holder = null;
			// Recycles rows through a holder. The click listener is set again on every bind, so a
			// reused row acts on the option it now shows.
			if (view == null) {
				holder = new Holder();
				view = View.inflate(context, R.layout.crow_list_banner_single,
						null);
				holder.tvInfoOption = (TextView) view
						.findViewById(R.id.tvBannerListName);
				holder.tvInfoOption.setTypeface(FontStyle.thinFont);
				holder.tvInfoOption.setTextColor(Color.parseColor("#333333"));
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			int ch = infoOptions.get(position);
			switch (ch) {

			case 100: {
				holder.tvInfoOption.setText(arrayOptionInfo[0]);
				holder.tvInfoOption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomLogger.showLog("india", "clicked  flagModel : "
								+ flagModel);

						// The check against 0 stops a second panel from opening while one is
						// already open or the map is expanded.
						if (flagModel == 0) {
							aboutus();

							flagModel = 1;
						}
					}
				});
			}
				break;

			case 110: {
				holder.tvInfoOption.setText(arrayOptionInfo[1]);
				holder.tvInfoOption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (flagModel == 0) {
							terms();
							flagModel = 2;
						}

					}
				});
			}
				break;

			case 120: {
				holder.tvInfoOption.setText(arrayOptionInfo[2]);

				holder.tvInfoOption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Rate and share do not check flagModel, because they leave the screen
						// instead of opening a panel.
						launchMarket();

					}
				});
			}
				break;

			case 130: {
				holder.tvInfoOption.setText(arrayOptionInfo[3]);
				holder.tvInfoOption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						share();
					}
				});

			}
				break;

			}

			return view;
		}

		private class Holder {
			TextView tvInfoOption;
		}

	}
}
