/*
 * Shows the splash screen and runs app start-up as a chain of message codes on a UIHandler. Code
 * 700 requests shop metadata, 710 applies the stored splash look, 474 marks start-up done and
 * opens TabActivity after a short delay, 50 fetches the app logo and 774 loads shop data. Each
 * step posts the next code to the same handler, and the background tasks are given that handler.
 * Preferences carry state between launches: once flag_set_on_start is set, a launch without
 * network skips the offline prompt. When a network step finds no connection, showOfflineDialog
 * offers to retry that step or to back out.
 */
package com.solberix.zalvevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalvevik.app319391041.R;
import com.crashlytics.android.Crashlytics;
import com.solberix.zalvevik.backgroundtask.GetAllProducts;
import com.solberix.zalvevik.backgroundtask.SplashShopMetaTask;
import com.solberix.zalvevik.helper.ConfirmationWindow;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.uihandler.UIHandler;
import com.solberix.zalvevik.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {


	/**
	 * Delay in milliseconds between the last start-up step and opening TabActivity.
	 */
	private static int SPLASH_TIMEOUT = 750;
	private Context context;
	private Intent intent;
	private RelativeLayout llSplashActivity;
	private String alertMessage;
	private int flag_tab = 0;
	private int flag_sab = 1;
	/**
	 * Set by setsplash when the watermark preference is neither dark nor light; it then stops
	 * onCreate from showing the powered-by image.
	 */
	private boolean flagIVNone = false;
	private ImageView ivSplashAppLogo;
	private ImageView ivSplashPoweredBy;
	private ProgressBar progressBar;
	/**
	 * Picks the launch target in step 474; it is never reassigned in this class, and both of its
	 * cases open TabActivity.
	 */
	private int flag_theme  = 0;

	PreferenceHelper prefHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());

		setContentView(R.layout.activity_splash);
		context = this;
		llSplashActivity = (RelativeLayout) findViewById(R.id.llSplashActivity);
		ivSplashAppLogo = (ImageView) findViewById(R.id.ivSplashAppLogo);
		ivSplashPoweredBy = (ImageView) findViewById(R.id.ivSplashPoweredBy);
		progressBar = (ProgressBar) findViewById(R.id.pbSplash);
		ivSplashAppLogo.setVisibility(View.VISIBLE);
		ivSplashPoweredBy.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		prefHelper = new PreferenceHelper(context);


		// The handler gets this activity before the first message is posted.
		handler.setapplictaionContext(this);

		

		// The stored logo, watermark and background are applied here only when the splash
		// preference is set. The powered-by image then shows only when iswhitelabel is non-empty
		// and contains 0: a value of 0 shows it, while 1 or an empty value hides it.
		if (prefHelper.getPrefernceBoolean("splash")) {

			setsplash();
			ivSplashAppLogo.setVisibility(View.VISIBLE);

			if (!flagIVNone) {
				if (!TextUtils.isEmpty(prefHelper
						.getPreference("iswhitelabel"))) {
					if (!(prefHelper.getPreference("iswhitelabel")
							.contains("0"))) {

						ivSplashPoweredBy.setVisibility(View.INVISIBLE);

					} else {
						ivSplashPoweredBy.setVisibility(View.VISIBLE);
					}
				} else {
					ivSplashPoweredBy.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			ivSplashPoweredBy.setVisibility(View.INVISIBLE);
		}

		// start with the shop meta request
		handler.sendEmptyMessage(700);

		alertMessage = getResources().getString(R.string.noInternetMessage);

		// Tapping the powered-by image opens a web page through an ACTION_VIEW intent.
		ivSplashPoweredBy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent viewIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("http://www.shopmaker.example?ref=appsplash"));
				startActivity(viewIntent);
			}
		});

	}

	private void setsplash() {

		CustomLogger.showLog("foxtrox", "pref flag logoflag : "
				+ prefHelper.getPreference("logoflag"));
		// logoflag must hold an integer string; 0 uses the logo saved on the device when it
		// exists, and any other value uses the bundled splash icon.
		if (Integer.parseInt(prefHelper
				.getPreferenceString("logoflag")) == 0) {
			if (Utils.checkImageFolder(this)) {

				ivSplashAppLogo.setImageBitmap(Utils.loadImageFromStorage(this));
			}
		} else {
			ivSplashAppLogo.setImageResource(R.drawable.splash_icon);
		}

		CustomLogger.showLog("foxtrox", "pref flag watermark : "
				+ prefHelper.getPreference("watermark"));

		// dark and light pick a bundled watermark; any other non-empty value hides it and sets
		// flagIVNone.
		if (!TextUtils.isEmpty(prefHelper.getPreference("watermark"))) {

			String watermarkType = prefHelper.getPreference("watermark");
			if (watermarkType.equals("dark"))
				ivSplashPoweredBy.setImageResource(R.drawable.dark_watermark);

			else if (watermarkType.equals("light"))
				ivSplashPoweredBy.setImageResource(R.drawable.light_watermark);
			else {
				ivSplashPoweredBy.setVisibility(View.INVISIBLE);
				flagIVNone = true;
			}

		}

		if (!TextUtils.isEmpty(prefHelper.getPreference("bgcolor"))) {
			String color = prefHelper.getPreference("bgcolor");

			// Color.parseColor throws IllegalArgumentException for a value it cannot read.
			llSplashActivity.setBackgroundColor(Color.parseColor(color));

		}

	}

	/**
	 * Receives the downloaded logo, saves it to internal storage for later splash screens, then
	 * posts the shop data step; a failed load does nothing.
	 */
	public Target targetImage = new Target() {

		@Override
		public void onPrepareLoad(Drawable arg0) {

		}

		@Override
		public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom arg1) {

			Utils.saveToInternalStorage(loadedImage, SplashActivity.this);
			handler.sendEmptyMessage(774);
		}

		@Override
		public void onBitmapFailed(Drawable arg0) {

		}
	};

	UIHandler handler = new UIHandler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// task finished
			case 777:
				StaticConstant.retryCount = 0;
				finish();
				break;

			// start: fetch shop meta
			case 700:
				// Without network on a first launch the user is asked to retry. Once an earlier
				// launch has completed, start-up goes on from the stored settings at 710.
				if (Utils.isNetworkAvailable(context)) {
					new SplashShopMetaTask(context, handler).execute();

				} else {
					if (!(prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start))) {

						showOfflineDialog(700);
					} else {
						handler.sendEmptyMessage(710);
					}
				}
				break;

			// fetch the app logo
			case 50:

				CustomLogger.showLog("foxtrox", "logo flag Value :"
						+ Integer.parseInt(prefHelper.getPreferenceString("logoflag")));
				// Only a logoflag of 0 downloads the remote logo, and only when applogo is set;
				// the shop data step is posted right away in every case, without waiting for the
				// download.
				if (Integer.parseInt(prefHelper
						.getPreferenceString("logoflag")) == 0) {
					String imageUri = prefHelper.getPreference("applogo");

					if (!TextUtils.isEmpty(imageUri)) {
						StaticConstant.getInstance(context).load(imageUri)
								.placeholder(R.drawable.ic_progress)
								.into(targetImage);
					}

				} 
				
				handler.sendEmptyMessage(774);

				break;

			
			// fetch shop data
			case 774:

				// UIApplication.init runs unless push_status contains 0.
				if (!prefHelper.getPreference("push_status").contains("0")) {
					UIApplication.init(SplashActivity.this);
				}
				
				CustomLogger.showLog("Alpha",
						"sending handler to shop data");

				if (Utils.isNetworkAvailable(context)) {
					new GetAllProducts(context, handler).execute();
				} else {
					showOfflineDialog(774);
					
				}
				break;

			// apply the splash settings
			case 710:

				// On a first launch setsplash runs here, after the metadata step, because onCreate
				// had no stored settings to apply.
				if (!(prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start))) {

					CustomLogger.showLog("foxtrox",
							"pref flag logoflag get meta  : first time only");
					setsplash();

				} 
				handler.sendEmptyMessage(474);
				break;

			// navigate into the app
			case 474:
				CustomLogger.showLog("Alpha", "Loading App");

				if (!(prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start))) {

					CustomLogger.showLog("foxtrox",
							"pref flag logoflag : first time only");

					ivSplashAppLogo.setVisibility(View.VISIBLE);

					if (!flagIVNone)
						ivSplashPoweredBy.setVisibility(View.INVISIBLE);

				}

				// This is set before the delayed launch, so each later start can take the
				// stored-settings path when offline.
				prefHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start,
						true);

				// After SPLASH_TIMEOUT this opens TabActivity and finishes the splash, so the
				// splash is not left on the back stack.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						switch (flag_theme) {
						case 0:	intent = new Intent(SplashActivity.this,
								TabActivity.class);
						break;
						
						case 1:	intent = new Intent(SplashActivity.this,
								TabActivity.class);
						
						}

						startActivity(intent);

						finish();
					}
				}, SPLASH_TIMEOUT);
				break;

			}
		}
	};

	/**
	 * The positive choice posts the same step code again, which retries that step; the negative
	 * choice calls onBackPressed to leave.
	 */
	public void showOfflineDialog(final int constant) {

		new ConfirmationWindow(context, "No Internet", alertMessage, "Yes",
				"No") {

			@Override
			protected void setNegativeResponse() {
				super.setNegativeResponse();
				onBackPressed();
			}

			@Override
			protected void setPositiveResponse() {
				handler.sendEmptyMessage(constant);

			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resume and pause are reported to UIApplication as a pair.
		UIApplication.activityResumed();
	}

	@Override
	protected void onPause() {

		super.onPause();
		UIApplication.activityPaused();
	}

}
