/*
 * Runs the app's five-tab shell. onCreate reads preferences and the cart count, then builds a
 * fragment list (init) and the tabs (initialiseTabHost) in the same order, so a tab's position
 * indexes its fragment. onTabChanged restyles the old and new tab indicators and puts that
 * position's fragment into the content frame, resetting the static fragmentStack and bundleStack
 * to that one root. The static setIndividualProduct and ProductBackPressed push and pop screens
 * over that root, keeping both stacks and the static bundle in step, so other classes can navigate
 * without an activity reference. Notification extras, at launch or through onNewIntent, can raise
 * an alert dialog.
 */
package com.solberix.zalvevik;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.adapter.FragmentPageAdapter;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.pojo.TabInfo;
import com.solberix.zalvevik.staticconstant.BundleStack;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.FragmentStack;
import com.solberix.zalvevik.staticconstant.StaticConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Most state is static so the static navigation methods can reach it; each onCreate overwrites it,
 * so those methods act on the latest instance.
 */
@SuppressLint("NewApi")
public class TabActivity extends ActionBarActivity implements TabHost.OnTabChangeListener {

	/**
	 * Arguments for the screen on top, read by fragments through getBundle; updateTab clears it,
	 * and setIndividualProduct and ProductBackPressed set it from the pushed or peeked bundle.
	 */
	public static Bundle bundle;
	/**
	 * Static so the static setTabView can re-read the cart count.
	 */
	private static DatabaseHelper databaseHelper;
	public static FragmentManager fragmentManager; 
	/**
	 * One fragment per tab in tab order, so index equals tab position; the same instances are
	 * reattached on each return to a tab.
	 */
	private static List<Fragment> fragments;
	public static TabHost mTabHost;
	/**
	 * The last highlighted tab; onTabChanged deselects it before selecting the new one, and
	 * flagFirst lets the very first call skip that step.
	 */
	private static int PREV_TAB_POS = 0;
	private static int flagFirst = 0;
	private static String PREV_TAB_TAG = null;
	private static int frameLayoutContainerId = R.id.realtabcontent;
	public static int fragment_state = 0;

	/**
	 * Parallel stacks: every fragment push is paired with a bundle push (null for tab roots), so
	 * both counts stay equal and a pop of each reveals matching entries.
	 */
	public static FragmentStack fragmentStack = new FragmentStack();
	public static BundleStack bundleStack = new BundleStack();

	/**
	 * Set by the first back press on a root screen; a second press while it is set kills the
	 * process. Tab changes and screen pushes clear it.
	 */
	private static boolean flagToClose = false;
	/**
	 * While true, a back press only calls HomeFragment.closeSearch.
	 */
	public static boolean flagToSearchClose = false;
	/**
	 * While false, back presses do nothing.
	 */
	public static boolean flagtoback = true;
	/**
	 * Shown as the badge on tab position 3; zero hides the badge.
	 */
	public static int cartCount = 0;
	private ActionBar actionBar;
	private boolean flagtoDisplay = true ;
	private String messageToAlert;
	FragmentPageAdapter pagerAdapter;
	PreferenceHelper preferenceHelper;

	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();

	private String titleToAlert = "Zalvevik";
	
	public static Bundle getBundle() {
		return bundle;
	}

	public static void setBundle(Bundle bundle) {
		TabActivity.bundle = bundle;
	}

	    public void setTintedColor(){

		if (preferenceHelper.containsPreference("tintColor")) {

			String val = preferenceHelper.getPreference("tintColor");
			CustomLogger.showLog("india", "Color : " + val);
			val = val.trim();
			if (!val.equalsIgnoreCase("-1")) {
				StaticConstant.tintedColor = val;
			}
		}
		else{
			StaticConstant.tintedColor = "#96B736";
		}

	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The layout must be in place before init and initialiseTabHost look up the tab host and
		// content frame.
		setContentView(R.layout.activity_tabactivity);

		databaseHelper = DatabaseHelper.getInstance(this);

		preferenceHelper = new PreferenceHelper(this);

		new FontStyle(this);
		// Sort and display options are reset to these values on every creation.
		preferenceHelper.saveName("sortOptionValue", "0");
		preferenceHelper.saveName("DisplayTypeValue", "15");
		// Read before the tabs are built so getTabview(3) can show the badge at once.
		cartCount = databaseHelper.getCartCount();

		// set tint color if it is present
		setTintedColor();

		init();
		initialiseTabHost(savedInstanceState);
		if (savedInstanceState != null) {
			// The tab-change listener is already registered here, so restoring a saved tab also
			// runs onTabChanged.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		actionBar = getSupportActionBar();
		
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setCustomView(R.layout.crow_actionbar);



		// The tag argument is ignored; onTabChanged uses the host's current tab, so this styles
		// and shows Tab1 or the restored tab.
		onTabChanged("Tab1");

		titleToAlert = getString(R.string.app_name);
		// The app name is coloured over its whole length for the action bar title.
		Spannable text = new SpannableString(titleToAlert);
		text.setSpan(new ForegroundColorSpan( Color.parseColor("#ff4d4d4d") ), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		actionBar.setTitle(text);

		// read the push notification payload, if the activity was opened from one
		try
		{

			String jsonString = "";
			// With no extras, getExtras yields null and keySet throws; the catch then returns, so
			// only the dialog is skipped, as all setup above has run.
			Bundle extras = getIntent().getExtras();
			Set<String> ks = extras.keySet();
			Iterator<String> iterator = ks.iterator();
			// jsonString ends as the value of the last key iterated; it and channel are only
			// logged.
			while (iterator.hasNext()) {
				String key = iterator.next();
				jsonString = extras.getString(key);
				Log.d("notification", "inside tabActivity : "+ key + " : " + extras.getString(key));
			}
			String channel = getIntent().getStringExtra(jsonString);

			CustomLogger.showLog("notification"  ,"inside tabActivity  bundle contaidsfadfns alert Key : "+channel);

			JSONObject json;
			// A missing or malformed payload extra throws here and also ends in the catch.
			json = new JSONObject(getIntent().getExtras().getString("com.parse.Data"));

			Iterator<String> itr = json.keys();
			while (itr.hasNext()) {
				String key = itr.next();
				// Keys match case-insensitively; "alert" supplies the dialog text and "title"
				// overwrites titleToAlert.
				if(key.equalsIgnoreCase("alert")){
					messageToAlert = json.getString(key); 
				}
				if(key.equalsIgnoreCase("title")){
					titleToAlert = json.getString(key);
				}
				Log.d("notification", "..." + key + " => "+ json.getString(key));
			}

		} catch (Exception e) {
			CustomLogger.showLog("notification" ,"error");
			 return;

		}

		// A dialog appears only when the payload carried non-empty alert text.
		if(!TextUtils.isEmpty(messageToAlert)){
			showAlertDialog();
		}

	}

	/**
	 * Builds a cancelable dialog from a custom layout showing messageToAlert, with one OK button
	 * that dismisses it.
	 */
	private void  showAlertDialog(){

				final AlertDialog.Builder builder = new AlertDialog.Builder(this);

				String okString = getString(R.string.okString);
				builder.setCancelable(true)
						.setPositiveButton(okString,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,final int id) {

								dialog.dismiss();
							}
						});


				final  View alertView = LayoutInflater.from(TabActivity.this).inflate(R.layout.crow_alert_dialog, null);

				TextView tvMessage = (TextView) alertView.findViewById(R.id.tvMessagealert);
				tvMessage.setText(messageToAlert);

				builder.setView(alertView);
				final AlertDialog alert = builder.create();
				alert.show();

	}

	/**
	 * customs_type must be 0 or 1: only then is a first fragment added, which keeps the five
	 * entries aligned with the five tab positions built in initialiseTabHost.
	 */
	private void init() {
		fragments = new Vector<Fragment>();
		fragmentManager	= getSupportFragmentManager();

		int customType	= Integer.parseInt(preferenceHelper.getPreference("customs_type"));
		switch (customType) {
		case 0:
			fragments.add(Fragment.instantiate(this,HomeFragment.class.getName()));
			break;
		case 1:
			fragments.add(Fragment.instantiate(this,BannerFragment.class.getName()));
			break;
		default:
			break;
		}

		fragments.add(Fragment.instantiate(this,CategoryFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,FavouriteFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,CheckoutFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,InfoFragment.class.getName()));

	}


	@SuppressLint("NewApi")
	private void initialiseTabHost(Bundle args) {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// Required before addTab when the TabHost is found by id rather than run by a platform tab
		// activity.
		mTabHost.setup();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mTabHost.getTabWidget().setShowDividers(8);
		}
		TabInfo tabInfoTab1 = null;

		// Uses the same switch as init so position 0 shows the same fragment class in both places.
		int customType = Integer.parseInt(preferenceHelper.getPreference("customs_type"));
		switch (customType) {
		case 0:
			tabInfoTab1 = new TabInfo("Tab1", HomeFragment.class, args);
			AddTab(this, mTabHost,mTabHost.newTabSpec("Tab1").setIndicator(getTabview(0)), tabInfoTab1);
			break;
		case 1:
			tabInfoTab1 = new TabInfo("Tab1", BannerFragment.class, args);
			AddTab(this, mTabHost,mTabHost.newTabSpec("Tab1").setIndicator(getTabview(0)), tabInfoTab1);
			break;
		default:
			break;
		}

		mapTabInfo.put(tabInfoTab1.tag, tabInfoTab1);


		TabInfo tabInfoTab2 = new TabInfo("Tab2", CategoryFragment.class, args);
		AddTab(this, mTabHost,
				mTabHost.newTabSpec("Tab2").setIndicator(getTabview(1)), tabInfoTab2);
		mapTabInfo.put(tabInfoTab2.tag, tabInfoTab2);


		TabInfo tabInfoTab3 = new TabInfo("Tab3", FavouriteFragment.class, args);
		AddTab(this, mTabHost,
				mTabHost.newTabSpec("Tab3").setIndicator(getTabview(2)), tabInfoTab3);
		mapTabInfo.put(tabInfoTab3.tag, tabInfoTab3);

		TabInfo tabInfoTab4 = new TabInfo("Tab4", CheckoutFragment.class, args);
		AddTab(this, mTabHost,
				mTabHost.newTabSpec("Tab4").setIndicator(getTabview(3)), tabInfoTab4);
		mapTabInfo.put(tabInfoTab4.tag, tabInfoTab4);

		TabInfo tabInfoTab5 = new TabInfo("Tab5", InfoFragment.class, args);
		AddTab(this, mTabHost,
				mTabHost.newTabSpec("Tab5").setIndicator(getTabview(4)), tabInfoTab5);
		mapTabInfo.put(tabInfoTab5.tag, tabInfoTab5);
		// Registered after all tabs are added, so building them fires no onTabChanged.
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Builds a fresh indicator in the deselected look for position ch: icon and label per
	 * position, light font. Only the cart tab (3) shows a badge, for example "2" when cartCount is
	 * 2.
	 */
	private View getTabview(int ch) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabs_bg, null);
		ImageView ivtab = (ImageView) view.findViewById(R.id.tabimg);
		TextView tvtab = (TextView) view.findViewById(R.id.tabtxt);
		TextView tvtabcount = (TextView) view.findViewById(R.id.tabtxtCount);
		String homeString ;
		String categoryString;
		String favString ;
		String cartString;
		String moreString ;

		switch (ch) {
		case 0:
			ivtab.setBackgroundResource(R.drawable.ic_home2x);
			// MULTIPLY scales each icon pixel by the colour, so white parts take the colour and
			// transparent parts stay transparent.
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			homeString = getString(R.string.home);
			tvtab.setText(homeString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 1:
			ivtab.setBackgroundResource(R.drawable.ic_category2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);

			ivtab.invalidate();
			categoryString = getString(R.string.category);
			tvtab.setText(categoryString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 2:
			ivtab.setBackgroundResource(R.drawable.ic_fav_tab);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			favString = getString(R.string.favourite);
			tvtab.setText(favString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 3:
			ivtab.setBackgroundResource(R.drawable.ic_cart2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			cartString = getString(R.string.cart);
			tvtab.setText(cartString);
			if (cartCount == 0) {
				tvtabcount.setVisibility(View.GONE);
			} else {
				tvtabcount.setText(String.valueOf(cartCount));
				tvtabcount.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			ivtab.setBackgroundResource(R.drawable.ic_more2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			moreString = getString(R.string.more);
			tvtab.setText(moreString);
			tvtabcount.setVisibility(View.GONE);
			break;

		}
		tvtab.setTypeface(FontStyle.lightFont);
		return view;
	}
/**
 * Restyles an existing indicator in place with the tint colour and regular font; the badge rule is
 * the same as in getTabview.
 */
@SuppressLint("NewApi")
    private void getTabViewSelected(View view, int ch) {
		ImageView ivtab = (ImageView) view.findViewById(R.id.tabimg);
		TextView tvtab = (TextView) view.findViewById(R.id.tabtxt);
		TextView tvtabcount = (TextView) view.findViewById(R.id.tabtxtCount);
		String homeString;
		String categoryString;
		String favString;
		String cartString;
		String moreString;
		switch (ch) {
		case 0:
			homeString = getString(R.string.home);
			ivtab.setBackgroundResource(R.drawable.ic_home2x);
			CustomLogger.showLog("Beta","color :"+StaticConstant.tintedColor);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.tintedColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			tvtab.setText(homeString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 1:
			ivtab.setBackgroundResource(R.drawable.ic_category2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.tintedColor), PorterDuff.Mode.MULTIPLY);

			ivtab.invalidate();
			categoryString = getString(R.string.category);
			tvtab.setText(categoryString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 2:
			ivtab.setBackgroundResource(R.drawable.ic_fav_tab);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.tintedColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			favString = getString(R.string.favourite);
			tvtab.setText(favString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 3:
			ivtab.setBackgroundResource(R.drawable.ic_cart2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.tintedColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			cartString = getString(R.string.cart);
			tvtab.setText(cartString);
			if (cartCount == 0) {
				tvtabcount.setVisibility(View.GONE);
			} else {
				tvtabcount.setText("" + cartCount);
				tvtabcount.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			ivtab.setBackgroundResource(R.drawable.ic_more2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.tintedColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			moreString = getString(R.string.more);
			tvtab.setText(moreString);
			tvtabcount.setVisibility(View.GONE);
			break;
		}
		tvtab.setTypeface(FontStyle.regularFont);
		tvtab.setTextColor(Color.parseColor(StaticConstant.tintedColor));
	}

	/**
	 * The reverse of getTabViewSelected: puts the icon and label back to deSelectedTabColor and
	 * the light font, and refreshes the cart badge.
	 */
	private void getTabViewDeselected(View view, int ch) {

		ImageView ivtab = (ImageView) view.findViewById(R.id.tabimg);
		TextView tvtab = (TextView) view.findViewById(R.id.tabtxt);
		TextView tvtabcount = (TextView) view.findViewById(R.id.tabtxtCount);
		String homeString;
		String categoryString;
		String favString;
		String cartString;
		String moreString;
		switch (ch) {
		case 0:
			ivtab.setBackgroundResource(R.drawable.ic_home2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			homeString = getString(R.string.home);
			tvtab.setText(homeString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 1:
			ivtab.setBackgroundResource(R.drawable.ic_category2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);

			ivtab.invalidate();
			categoryString = getString(R.string.category);
			tvtab.setText(categoryString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 2:
			ivtab.setBackgroundResource(R.drawable.ic_fav_tab);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			ivtab.invalidate();
			favString = getString(R.string.favourite);
			tvtab.setText(favString);
			tvtabcount.setVisibility(View.GONE);
			break;
		case 3:
			ivtab.setBackgroundResource(R.drawable.ic_cart2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			cartString = getString(R.string.cart);
			tvtab.setText(cartString);
			if (cartCount == 0) {
				tvtabcount.setVisibility(View.GONE);
			} else {
				tvtabcount.setText("" + cartCount);
				tvtabcount.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			ivtab.setBackgroundResource(R.drawable.ic_more2x);
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
			moreString = getString(R.string.more);
			tvtab.setText(moreString);
			tvtabcount.setVisibility(View.GONE);
			break;

		}
		tvtab.setTypeface(FontStyle.lightFont);
		tvtab.setTextColor(Color.parseColor(StaticConstant.deSelectedTabColor));

	}

	private static void AddTab(TabActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		// Each tab gets a zero-size placeholder as content, since the visible screen is the
		// fragment placed in realtabcontent.
		tabSpec.setContent(activity.new TabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	// Supplies an empty placeholder view; the real tab content is a fragment
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Hides the tab bar and its separator line; mTabHost must already be set by onCreate.
	 */
	public static void hideTab() {
		View vline = mTabHost.findViewById(R.id.vLinetab);
		vline.setVisibility(View.GONE);
		TabWidget tabw = mTabHost.getTabWidget();
		tabw.setVisibility(View.GONE);

	}

	/**
	 * Shows the tab bar and its separator again.
	 */
	public static void showTab() {
		View vline = mTabHost.findViewById(R.id.vLinetab);
		vline.setVisibility(View.VISIBLE);
		TabWidget tabw = mTabHost.getTabWidget();
		tabw.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTabChanged(String tag) {
		// Screens pushed in the previous tab are forgotten; updateTab clears the stacks again
		// before pushing the new root.
		fragmentStack.unSet();
		bundleStack.unSet();

		int pos = mTabHost.getCurrentTab();
		String cur_tag = mTabHost.getCurrentTabTag();
		// Only the first call after process start has position 0, no tag and flagFirst 0. For
		// example, the first call selects 0; a later switch to 2 deselects 0, selects 2 and stores
		// 2.
		if ((PREV_TAB_POS == 0) && (PREV_TAB_TAG == null) && (flagFirst == 0)) {
			flagFirst = 1;
		} else {
			highlightTab(PREV_TAB_TAG, PREV_TAB_POS);
		}

		highlightTabSelected(cur_tag, pos);
		PREV_TAB_POS = pos;
		PREV_TAB_TAG = cur_tag;
		// The tag comes from the host, not from the argument.
		updateTab(cur_tag, R.id.realtabcontent, pos);
	}

	private void highlightTab(String tabId, int pos) {

		TabWidget tabWidget = mTabHost.getTabWidget();
		View relativeLayout = tabWidget.getChildAt(pos);
		getTabViewDeselected(relativeLayout, pos);

	}

	private void highlightTabSelected(String tabId, int pos) {

		TabWidget tabWidget = mTabHost.getTabWidget();
		View relativeLayout = tabWidget.getChildAt(pos);
		getTabViewSelected(relativeLayout, pos);
	}

	/**
	 * On a tab's first visit, no fragment holds its tag, so the container is replaced with the tab
	 * fragment under that tag. Later visits detach whatever is shown and reattach the kept
	 * instance. Either way both stacks end with one entry: the root and a null bundle.
	 */
	private void updateTab(String tabId, int placeholder, int position) {

		// Clears the shared bundle and the pending-exit flag so back-press counting restarts in
		// the new tab.
		setBundle(null);
		flagToClose = false;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		fragmentStack.unSet();
		bundleStack.unSet();

		if (fragmentManager.findFragmentByTag(tabId) == null) {
			ft.replace(placeholder, fragments.get(position), tabId);
			Fragment frag = fragments.get(position);
			fragmentStack.fragmentPush(frag);
			bundleStack.bundlePush(null);
			ft.commit();
			// Runs the transaction now, so later findFragmentByTag and findFragmentById calls see
			// the new state.
			fragmentManager.executePendingTransactions();
		} else {
			// The fragment shown now (the previous tab's, or a screen pushed over it) is detached.
			ft.detach(fragmentManager.findFragmentById(placeholder));
			ft.attach(fragments.get(position));
			Fragment frag = fragments.get(position);
			fragmentStack.fragmentPush(frag);
			bundleStack.bundlePush(null);
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the stacks alone decide navigation, and leaving
		// the app goes through the double press in ProductBackPressed.
		if (flagtoback) {
			if (flagToSearchClose == true) {
				HomeFragment.closeSearch();
			} else {
					actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
				actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
				ProductBackPressed(null);
			}
		}
	}

	/**
	 * Detaching and reattaching the top fragment in one transaction rebuilds its view without a
	 * new instance; the commit runs later, not at once.
	 */
	public static void RefreshFragment() {
		bundleStack.bundlePeek();
		Fragment f = fragmentStack.fragmentPeek();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.detach(f);
		ft.attach(f);
		ft.commit();
	}

	/**
	 * Pushes a screen over the current one. If a fragment with this Tag exists, the new one is
	 * added beside it; otherwise the top of fragmentStack is detached and the container replaced.
	 * The bundle is pushed with the fragment to keep the stacks paired.
	 */
	public static void setIndividualProduct(String Tag, Fragment individualProductFragment, Bundle bun) {

		CustomLogger.showLog("Alpha","here");
		Boolean check = getBundle() == null;

		CustomLogger.showLog("Alpha","bundle is empty : "+check);
		FragmentTransaction ft = fragmentManager.beginTransaction();

		CustomLogger.showLog("tango","fragment check : "+fragmentManager.findFragmentByTag(Tag));
		if (fragmentManager.findFragmentByTag(Tag) != null) {
			ft.add(frameLayoutContainerId, individualProductFragment, Tag);
			ft.detach(individualProductFragment);
			ft.attach(individualProductFragment);

		} else {
			Fragment f = fragmentStack.fragmentPeek();

			ft.detach(f);
			ft.replace(frameLayoutContainerId, individualProductFragment, Tag);
			ft.detach(individualProductFragment);
			ft.attach(individualProductFragment);
			ft.show(individualProductFragment);

		}
		setBundle(null);
		flagToClose = false;
		bundleStack.bundlePush(bun);
		setBundle(bun);
		fragmentStack.fragmentPush(individualProductFragment);
		Log.d("bundlelog",
				"Stack count : setIndividual " + fragmentStack.getCount());
		Log.d("bundlelog",
				"Stack count : setIndividual bundle count: "
						+ bundleStack.getCount());
		ft.commit();
		fragmentManager.executePendingTransactions();

	}

	/**
	 * b, if given, replaces the bundle exposed to the revealed screen; null means use the stacked
	 * one. With nothing stacked, nothing happens.
	 */
	public static void ProductBackPressed(Bundle b) {
		setBundle(null);
		Boolean check = getBundle() == null;

		CustomLogger.showLog("bundlelog","backpresssed() bundle is empty ? : "+check);
		CustomLogger.showLog("bundlelog","backpresssed() bundle count : "+bundleStack.getCount());
		FragmentTransaction ft = fragmentManager.beginTransaction();
		int ch = fragmentStack.getCount();
		switch (ch) {
		case 0:
			break;
		case 1:
			// a second back press on the root fragment ends the app
			if (flagToClose) {
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				flagToClose = true;
			}
			if (b == null) {
				setBundle(bundleStack.bundlePeek());
			} else {
				setBundle(b);
			}
			Log.d("bundlelog",
					"Stack count : ProductBackPressed "
							+ fragmentStack.getCount());
			Log.d("bundlelog",
					"Stack count : ProductBackPressed bundle count: "
							+ bundleStack.getCount());

			break;
		default:
			// Both stacks pop together. For example, stack [category, product] has count 2:
			// product is removed, position becomes 0, and category is reattached with the bundle
			// now on top, null here.
			bundleStack.bundlePop();
			if (b == null) {
				setBundle(bundleStack.bundlePeek());
			} else {
				setBundle(b);
			}

			Fragment frag = fragmentStack.fragmentPop();
			ft.detach(frag);
			ft.remove(frag);
			// Computed after the pop, so it points at the new top.
			int position = fragmentStack.getCount() - 1;
			Fragment f = fragmentStack.getItem(position);
			ft.attach(f);
			// Detaching and reattaching in the same transaction rebuilds the revealed fragment's
			// view so it can pick up the restored bundle.
			ft.detach(f);
			ft.attach(f);
			ft.show(f);
			ft.commit();
			fragmentManager.executePendingTransactions();

			CustomLogger.showLog("bundlelog","bundle is empty : "+check);
			Log.d("bundlelog",
					"Stack count : ProductBackPressed "
							+ fragmentStack.getCount());
			Log.d("bundlelog",
					"Stack count : ProductBackPressed bundle count: "
							+ bundleStack.getCount());
			break;
		}
	}

	/**
	 * Refreshes the cart indicator, child 3 as built by getTabview(3): re-reads the count from the
	 * database into cartCount, tints the icon as selected only when the cart tab is current, and
	 * hides the badge when the count is 0.
	 */
	public static  View setTabView() {
		TabWidget tabWidget = mTabHost.getTabWidget();
		int pos = mTabHost.getCurrentTab();
		View view = tabWidget.getChildAt(3);
		ImageView ivtab = (ImageView) view.findViewById(R.id.tabimg);
		TextView tvtab = (TextView) view.findViewById(R.id.tabtxt);
		TextView tvtabcount = (TextView) view.findViewById(R.id.tabtxtCount);
		cartCount = databaseHelper.getCartCount();

		int count = cartCount;
		if (pos == 3) {
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.tintedColor), PorterDuff.Mode.MULTIPLY);
		} else {
			ivtab.getBackground().setColorFilter(Color.parseColor(StaticConstant.deSelectedTabColor), PorterDuff.Mode.MULTIPLY);
		}
		if (count == 0) {
			tvtabcount.setVisibility(View.GONE);
		} else {
			tvtabcount.setText("" + count);
			tvtabcount.setVisibility(View.VISIBLE);
		}

		return view;
	}




	/**
	 * Handles a notification intent for a running instance by parsing the intent it is given, not
	 * getIntent. Unlike onCreate, it shows the dialog after any successful parse, and
	 * messageToAlert keeps its earlier value when the payload has no alert key.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		CustomLogger.showLog("notification"  , "clicked notification");
		String jsonString = " ";
		// Saved before parsing, so it is stored even when the parse fails and the method returns.
		preferenceHelper.savePrefernceBoolean("flagToDisplay", true);
		try
		{
			 
			Bundle extras = intent.getExtras();
			Set<String> ks = extras.keySet();
			Iterator<String> iterator = ks.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				jsonString = extras.getString(key);

				Log.d("notification", "inside tabActivity : "+ key + " : " + extras.getString(key));
			}
			String channel = intent.getStringExtra(jsonString);

			CustomLogger.showLog("notification"  ,"inside tabActivity  bundle contaidsfadfns alert Key : "+channel);

			JSONObject json;
			json = new JSONObject(intent.getExtras().getString("com.parse.Data"));

			Iterator<String> itr = json.keys();
			while (itr.hasNext()) {
				String key = itr.next();

				if(key.equalsIgnoreCase("alert")){
					messageToAlert = json.getString(key);
				}
				if(key.equalsIgnoreCase("title")){
					titleToAlert = json.getString(key);
				}
				Log.d("notification", "..." + key + " => "+ json.getString(key));
			}
			
		} catch (Exception e) {
			CustomLogger.showLog("notification" ,"error");
			 return;

		}
		
		
		showAlertDialog();
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so UIApplication sees each resume matched by a pause.
		UIApplication.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UIApplication.activityPaused();
	}
}
