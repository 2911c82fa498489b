/*
 * Shows one level of a category tree as a list inside TabActivity, loading the child rows of the
 * current category id from DatabaseHelper.getSubCategories. The id and name come from the Bundle
 * TabActivity holds, read in onAttach and again in onCreateView, and whether that Bundle exists
 * decides which action bar setCustomActionBar installs. Tapping a row asks the database how many
 * children that row has: a row with none pushes a HomeFragment for its products, and any other row
 * pushes a new CategoryFragment one level deeper. Google Analytics and Flurry sessions open in
 * onStart and close in onStop, using keys that onCreate reads from preferences.
 */
package com.solberix.zalvevik;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.zalvevik.adapter.CategoryListViewAdapter;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;

public class CategoryFragment extends Fragment implements View.OnClickListener {
	/**
	 * Stays 0 when no Bundle was supplied, so the query asks for the children of parent "0", the
	 * root level.
	 */
	int	category_id	= 0;
	String category_name = "";
	String category_level = "";
	DatabaseHelper	databaseHelper;
	private ListView	lsCategory;
	/**
	 * Opened in onCreateView, read by the row click listener to find the tapped row, and closed in
	 * onDestroyView.
	 */
	private Cursor	cursorCategory;
	CategoryListViewAdapter listAdapter;
	Context context;
	Bundle bundleCategory;
	ActionBar actionBar;
	/**
	 * HomeFragment receives its name under the literal "name" rather than through this constant,
	 * so both must keep the same value.
	 */
	final String 	CATEGORY_NAME_KEY	= "name";
	PreferenceHelper preferenceHelper;
	private String appKeyFlurry	= "";
	private String appKeyGoogleAnalytics;
	
	public CategoryFragment(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
		setHasOptionsMenu(true);
	}
	@Override
	public void onStart() {
		super.onStart();
		TabActivity.flagtoback = true;
		// Any exception from the tracker or the Flurry setup is swallowed here, so the screen
		// still starts.
		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
			Tracker tracker = ((UIApplication) getActivity().getApplication()).getTracker(UIApplication.TrackerName.APP_TRACKER,appKeyGoogleAnalytics);
			tracker.setScreenName("Category Screen ");
			tracker.enableAdvertisingIdCollection(true);
			tracker.send(new HitBuilders.AppViewBuilder().build());
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("Category Screen android");
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		FlurryAgent.onEndSession(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A recreated view opens a fresh cursor in onCreateView, so the old one is released here.
		cursorCategory.close();
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		// onAttach runs before onCreateView, so bundleCategory is still null there exactly when
		// TabActivity held no Bundle.
		if(TabActivity.getBundle() == null) {
			setCustomActionBar(0);
		} else {
			bundleCategory = TabActivity.getBundle();
			category_id = bundleCategory.getInt("category_id");
			category_name = bundleCategory.getString(CATEGORY_NAME_KEY);
			CustomLogger.showLog("Category","on attach : Category Id : "+category_id);
			setCustomActionBar(1);
		}
		
		super.onAttach(activity);
	}
	
	/**
	 * With ch 0 the root layout shows the category string resource and no up arrow; any other
	 * value shows the subcategory layout titled with category_name and enables the up arrow.
	 */
	public void setCustomActionBar(int ch) {
		actionBar 	= ((TabActivity)getActivity()).getSupportActionBar();
		if(ch == 0)	{
			actionBar.setCustomView(R.layout.crow_actionbar_category);
			actionBar.setDefaultDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		} else {
			actionBar.setCustomView(R.layout.crow_actionbar_subcategory);
			actionBar.setDefaultDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
		View crowActionBar = actionBar.getCustomView();
		TextView tvAppHeader 	= (TextView)crowActionBar.findViewById(R.id.tvAppName);
		String categoryString = getString(R.string.category);
		if(ch == 0) {
			tvAppHeader.setText(categoryString);
		} else {
			tvAppHeader.setText(category_name);
		}
		crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));
		tvAppHeader.setTypeface(FontStyle.regularFont);
		tvAppHeader.setVisibility(View.VISIBLE);
		// The modified custom view is set back on the bar after its title and colours are changed.
		actionBar.setCustomView(crowActionBar); 
		actionBar.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, container,false);
		
		preferenceHelper = new PreferenceHelper(getActivity());
		databaseHelper =DatabaseHelper.getInstance(getActivity());
		context=getActivity();
		
		lsCategory=(ListView)view.findViewById(R.id.lvCategory);
			lsCategory.setVisibility(View.VISIBLE);
			CustomLogger.showLog("Category","Inside Category Page");
			// No Bundle means this is the root list, so category_id keeps its default of 0.
			if(bundleCategory == null) {
				setCustomActionBar(0);
				CustomLogger.showLog("Category","bundle is null ");
				CustomLogger.showLog("Category"," root cursor with parent count 0 ");
			} else {
				category_id = bundleCategory.getInt("category_id");
				category_name = bundleCategory.getString(CATEGORY_NAME_KEY);
				setCustomActionBar(1);
			}
			// The id becomes a string by concatenation, so 0 is passed as "0".
			cursorCategory = databaseHelper.getSubCategories(""+category_id);
			CustomLogger.showLog("Category","setAdapterCategory() Cursor count :   " +cursorCategory.getCount());
			
			listAdapter = new CategoryListViewAdapter(getActivity(), cursorCategory);
			// runOnUiThread runs the Runnable at once when called on the UI thread, as
			// onCreateView is, so the adapter is in place before the view is returned.
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					lsCategory.setAdapter(listAdapter);
				}
			});
			
			lsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					// List positions map one to one onto cursor rows: tapping the third row moves
					// to row 2. Column 1 holds the row's category id and column 3 its display
					// name.
					cursorCategory.moveToPosition(position);
					CustomLogger.showLog("bundlelog","onclick  in else part : Name of the CAtegory : "+cursorCategory.getString(3));
					// The number of children of the tapped category decides between the product
					// list and another level of categories.
					int count = databaseHelper.getCategoryCount(cursorCategory.getInt(1));
					CustomLogger.showLog("bundlelog","onclick  in else part : heloo : "+count);
					
					// A category without subcategories opens its product list
					if (count == 0) {
						Bundle b = new Bundle();
						b.putInt("category_id", cursorCategory.getInt(1));
						b.putString("category", "category");
						// Only the "&amp;" entity is turned back into "&"; other encoded entities
						// stay as they are.
						String categoryName = cursorCategory.getString(3).replaceAll("&amp;", "&");
						b.putString("name", categoryName);
						
						CustomLogger.showLog("Category","category_id on sending data : "+cursorCategory.getInt(1));
						// In this branch the label passed to TabActivity is the literal "name"
						// rather than the category's name.
						TabActivity.setIndividualProduct("name", new HomeFragment(), b);
					} else {
						Bundle bunhome = new Bundle();
						bunhome.putInt("category_id", cursorCategory.getInt(1));
						String categoryName = cursorCategory.getString(3).replaceAll("&amp;", "&");
						bunhome.putString(CATEGORY_NAME_KEY, categoryName);
						// The pushed fragment is labelled with the current level's name, while its
						// Bundle carries the tapped child's id and name.
						TabActivity.setIndividualProduct(category_name, new CategoryFragment(), bunhome);
					}
				}
			});
		
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items other than home report true without reaching the superclass; home goes back first
		// and then returns the superclass result.
		boolean back = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			TabActivity.ProductBackPressed(null);
			back = super.onOptionsItemSelected(item);
			break;

		}
		return back;
	}

	@Override
	public void onClick(View v) {
		// Only the home id triggers going back; every other view id is ignored.
		int id =(v.getId());
		switch (id) {
		case android.R.id.home:
			TabActivity.ProductBackPressed(null);
			break;
		
		default:
			break;
		}
		
	}
}
