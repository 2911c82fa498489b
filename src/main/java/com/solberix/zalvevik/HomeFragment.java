/*
 * Shows the store's products on the home tab in a grid and runs the custom action bar above it.
 * onCreate loads the analytics keys and the helpers. onCreateView builds the action bar (title,
 * styled SearchView, view-type and sort buttons), applies the saved layout and starts a
 * GetAllProductsLocal task for the current listing. Two stored preferences steer every load:
 * DisplayTypeValue picks the grid, list or picture layout, and sortOptionValue is an index into
 * the sort choices. TabActivity's bundle decides between the whole catalog and one category, and
 * search text, the sort dialog and the view-type button each run the load again with these inputs.
 */
package com.solberix.zalvevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.zalvevik.backgroundtask.GetAllProductsLocal;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.uihandler.UIHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener{
	 /**
	  * Static, together with srvSearchView and actionBar, so the static closeSearch can reach them
	  * without an instance; each is reassigned in setCustomActionBar, so they refer to the views
	  * built by the most recent call.
	  */
	 static TextView tvAppHeader;
	 TextView tvNoProducts;
	 ImageView ivtypeView;
	 LinearLayout llViewtypeButton,llsortButton;
	 RelativeLayout  rlUpperButtonInner;
	 static SearchView srvSearchView;
	 GridView gvProduct;
	 Context context;
	 Activity activity; 
	 private static ActionBar actionBar;
	 GetAllProductsLocal getAllProductsLocal;
	 View view;
	DatabaseHelper databaseHelper;
	 PreferenceHelper preferenceHelper;
	 /**
	  * Read again from TabActivity.getBundle() before each load rather than kept from creation; a
	  * category_id key limits the listing to that category.
	  */
	 Bundle bundle ;
	 String appName;
	 private Map<String, String> infoDetails;
	 private Menu menu;
	public MenuItem sortItem ,displaytypeItem;
	 /**
	  * Empty until onCreate reads them from preferences; onStart passes them to the Google
	  * Analytics tracker and to Flurry.
	  */
	 private String appKeyFlurry = "", appKeyGoogleAnalytics = "";
	 /**
	  * True when no category is shown (no up arrow), false inside a category; the SearchView close
	  * listener reads it to decide whether to bring the up arrow back.
	  */
	 boolean flagDisplay;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Helpers are created here, before onCreateView and onStart, because both of those read
		// preferences and store details through them.
		databaseHelper = DatabaseHelper.getInstance(getActivity());
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics = preferenceHelper
				.getPreference("android_ga_code");
		// Needed so the action bar's home item reaches onOptionsItemSelected.
		setHasOptionsMenu(true);
		appKeyFlurry = preferenceHelper
    			.getPreference("android_flurry_code");
	}
	@Override
	public void onStart() {
		super.onStart();
		CustomLogger.showLog("Application", "On Start of Home Page");
		TabActivity.flagtoback = true;
		// All analytics setup shares one catch: a failure in any call is logged with its message
		// and the screen still starts, but the calls after the failing one are skipped.
		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
					getActivity());
			Tracker t = ((UIApplication) getActivity().getApplication())
					.getTracker(UIApplication.TrackerName.APP_TRACKER,
							appKeyGoogleAnalytics);
			// The tracker is told the screen name before the view hit is sent, so the hit is
			// recorded under that name.
			t.setScreenName("Home Screen");
			t.enableAdvertisingIdCollection(true);
			t.send(new HitBuilders.AppViewBuilder().build());
		    FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			
			FlurryAgent.logEvent("Home Screen Android");
		} catch (Exception e) {
			CustomLogger.showLog("GAcode", e.getMessage());
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
				getActivity());
		FlurryAgent.onEndSession(getActivity());
		// Leaving the screen clears the search-open flag so that TabActivity does not treat a
		// search as still open.
		TabActivity.flagToSearchClose = false;
		 InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		 View currentFocus = getActivity().getCurrentFocus();
		 // Nothing has focus when no field was edited; hiding the keyboard needs a window token,
		 // so this case is skipped.
		 if (currentFocus != null) {
			 inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		 }
		CustomLogger.showLog("india", "setting done on close individual page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The order below matters: appName must be read before setCustomActionBar puts it in the
		// title, the action bar must be built before its buttons are looked up, and the layout
		// must be inflated before gvProduct is found.
		context= getActivity().getApplicationContext();
		TabActivity.showTab();
		infoDetails =  databaseHelper.getStoreDetails();
		appName =  infoDetails.get("config_app_name");
		// The order of this array is the meaning of sortOptionValue: index 0 is the default order
		// and 1 to 4 follow the strings below, so the stored value and the dialog's checked item
		// must stay in step with it.
		String[] SORTOPTIONS = {context.getString(R.string.default_),
				context.getString(R.string.namea_z), context.getString(R.string.namez_a), 
				context.getString(R.string.pricelow_h),
				context.getString(R.string.priceh_l)};
        sortOptions=SORTOPTIONS;	
		setCustomActionBar();
		handler.setapplictaionContext(context);
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_home, container, false);
	
		preferenceHelper.getName("DisplayTypeValue");
		// These buttons live in the action bar's custom view, not in the inflated layout, so they
		// exist only after setCustomActionBar has set that view.
		llViewtypeButton = (LinearLayout)actionBar.getCustomView().findViewById(R.id.llViewtypeButton);
		llsortButton = (LinearLayout)actionBar.getCustomView().findViewById(R.id.llsortButton);
		ivtypeView = (ImageView)actionBar.getCustomView().findViewById(R.id.ivtypeView);
		rlUpperButtonInner=(RelativeLayout)view.findViewById(R.id.rlUpperButtonInner);
		llViewtypeButton.setOnClickListener(this);
		llsortButton.setOnClickListener(this);

		gvProduct=(GridView)view.findViewById(R.id.gvProduct);
		tvNoProducts=(TextView)view.findViewById(R.id.tvNoProducts);
		tvNoProducts.setTypeface(FontStyle.thinFont);
		Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));

		// Applies the stored layout before the first load so that the adapter fills a grid that
		// already has the right column count.
		setDisplayView();
		
		callAdapter();
		return view;
	}
	
	/**
	 * Chooses the GetAllProductsLocal arguments from the bundle and the stored sort index. With no
	 * bundle it passes no arguments for index 0, or ("sort", n) otherwise. With a category_id it
	 * passes ("category", id), or ("sortcategory", id, n); for example category 12 with index 3
	 * gives ("sortcategory", "12", "3"). A bundle without category_id starts no task. It runs from
	 * onCreateView, the sort dialog and handler message 10.
	 */
	private void callAdapter(){
		int sortOptionValue;
		bundle = TabActivity.getBundle();
		// The preference must hold a decimal integer; any other text makes parseInt throw
		// NumberFormatException.
		sortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue")) ;

		CustomLogger.showLog("home", "inside callAdapter with options :"+sortOptionValue);
	if(null == bundle)
	{
		if(sortOptionValue == 0)   // default behaviour
		{
			CustomLogger.showLog("Alpha", "bundle is null : "+(bundle == null));
			new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute();
		}
		else
		{
			CustomLogger.showLog("Alpha", " sort options :"+sortOptionValue);	
			new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("sort",sortOptionValue+"");	
		}
	}
	else {

		if(bundle.containsKey("category_id"))
		{

			if(sortOptionValue == 0)   // default behaviour
			{
				String value = String.valueOf(bundle.getInt("category_id"));
				CustomLogger.showLog("Alpha", " category_id  : "+value);
				new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("category",value);
			}
			else
			{
				String value = String.valueOf(bundle.getInt("category_id"));
				CustomLogger.showLog("Alpha", " sort_options :"+sortOptionValue);	
				new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("sortcategory",value,sortOptionValue+"");	
			}




		}	

	}   
	// The handler below acts only on message 10, so this message 20 runs nothing in handleMessage.
	handler.sendEmptyMessage(20);
	}
	/**
	 * Sets the icon and columns from the stored DisplayTypeValue: 15 is two columns, 16 and 17 are
	 * one column with different icons. Any other value leaves the grid as it is.
	 */
	private void setDisplayView()
	{
	    int val = Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));
		switch (val) {
		case 15:
			// Grid View
			ivtypeView.setBackgroundResource(R.drawable.ic_home_displaytype_grid);
			gvProduct.setNumColumns(2);
			gvProduct.setVerticalSpacing(2);
			break;

		case 16:
			// ListView List View
			ivtypeView.setBackgroundResource(R.drawable.ic_home_displaytype_list);
			gvProduct.setNumColumns(1);
		   
			gvProduct.setVerticalSpacing(1);
			break;
			
		case 17:
			// ListView Picture View
			ivtypeView.setBackgroundResource(R.drawable.ic_home_pictureview);
			gvProduct.setNumColumns(1);
			gvProduct.setVerticalSpacing(1);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a TabActivity; any other activity makes this cast throw
		// ClassCastException.
		this.activity = (TabActivity) activity;
	}

	/**
	 * Puts a custom layout in the support action bar and styles the SearchView inside it, then
	 * sets the title and the up arrow for either the whole catalog or one category. It also
	 * installs the close and open listeners that switch the bar between its tinted look and its
	 * search look.
	 */
	private void setCustomActionBar() {
		actionBar = ((TabActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.crow_actionbar_home);
        final View crowActionBar = actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));

		tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
		//set your SearchView
		srvSearchView =(SearchView)crowActionBar.findViewById(R.id.srvSearchView);
		
		// SearchView's inner widgets have no public accessors, so they are found by their
		// framework ids through getIdentifier.
		int searchSrcTextId = srvSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
	    EditText editext = (EditText) srvSearchView.findViewById(searchSrcTextId);
		editext.setTextColor(getResources().getColor(R.color.black));
		
			int searchTextViewId = srvSearchView.getContext().getResources()
				    .getIdentifier("android:id/search_src_text", null, null);
				TextView searchTextView = (TextView) srvSearchView.findViewById(searchTextViewId);
				searchTextView.setHintTextColor(Color.parseColor("#FF929292"));
		

			// Actionbar custom SearchView handelling Icons
				int searchIconId = srvSearchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
				ImageView searchIcon = (ImageView) srvSearchView.findViewById(searchIconId);
			searchIcon.setImageResource(R.drawable.ic_search_white_24dp);
				int searchCloseId = srvSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
				ImageView searchCloseIcon = (ImageView) srvSearchView.findViewById(searchCloseId);
				searchCloseIcon.setImageResource(R.drawable.ic_close_grey600_24dp);
		
	       int searchPlateId = srvSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);

	        View searchPlateView = srvSearchView.findViewById(searchPlateId);
	       
	        // Only the search plate lookup is checked for null; when it is missing, its background
	        // is left unchanged.
	        if (searchPlateView != null) {
	        	searchPlateView.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
	        }  

			// put a search icon into the hint text
			int queryTextViewId = getResources().getIdentifier("android:id/search_src_text", null, null);
			View autoComplete = srvSearchView.findViewById(queryTextViewId);
		     String stringSearch = getString(R.string.search);
			try 
			{

				Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
				// The hint begins with three spaces, and the ImageSpan over range 1 to 2 replaces
				// the middle space with the search icon, so the icon has a space on each side
				// before the hint text.
				SpannableStringBuilder stopHint = new SpannableStringBuilder();
				stopHint.append( "   ");
				stopHint.append(stringSearch);

				Drawable searchIcon1	= getResources().getDrawable(R.drawable.ic_search_grey600_24dp);
				// Add the icon as an spannable
				Method textSizeMethod = clazz.getMethod("getTextSize");
				// The icon is drawn at 1.25 times the text size so it stands a little taller than
				// the letters; a text size of 32 px gives 40 x 40 bounds.
				int textSize = (int) (((Float) textSizeMethod.invoke(autoComplete)).floatValue()*1.25);
				searchIcon1.setBounds(0, 0, textSize, textSize);
				stopHint.setSpan(new ImageSpan(searchIcon1), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Set the new hint text
				Method setHintMethod = clazz.getMethod("setHint", CharSequence.class);
				setHintMethod.invoke(autoComplete, stopHint);

			} 
			catch (Exception e)
			{

				e.printStackTrace();
			}
			
			// change the cursor drawable
			try
			{
				// The cursor drawable is a private TextView field, set by reflection on the query
				// text view; if that fails, only a log line is written and the default cursor
				// stays.
				Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
				cursorDrawableRes.setAccessible(true);
				cursorDrawableRes.set(autoComplete, R.drawable.cursor);
			}
			
			catch(Exception e)
			{
				CustomLogger.showLog("india","error occured in cursor data");
			}
		// registering the listners 
		srvSearchView.setOnQueryTextListener(this);
	
		tvAppHeader.setText(appName);
		CustomLogger.showLog("beta",appName +" is app name ");
		tvAppHeader.setTypeface(FontStyle.regularFont);
		tvAppHeader.setVisibility(View.VISIBLE);
		
		// Three cases: no bundle shows the app name without an up arrow; a bundle with category_id
		// shows that category's name with an up arrow; any other bundle keeps the app name.
		if(null == TabActivity.getBundle())
		{
			flagDisplay = true;
			CustomLogger.showLog("Beta", "setCustombar bundle passed is null and its not sort of category");
			tvAppHeader.setVisibility(View.VISIBLE);
			actionBar.setDefaultDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		else
		{
		

		if(TabActivity.getBundle().containsKey("category_id"))
		{ flagDisplay = false;
			CustomLogger.showLog("Beta", "setCustombar bundle passed is not null and its in category");
	
	
		// The category title comes from the bundle's "name" string.
		String value = TabActivity.getBundle().getString("name");
	
		tvAppHeader.setText(value);
		tvAppHeader.setVisibility(View.VISIBLE); 
			
		actionBar.setDefaultDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		}
			else
			{
				flagDisplay = true;
				CustomLogger.showLog("Beta", "setCustombar bundle passed is not null and its not in  sort category");
				tvAppHeader.setVisibility(View.VISIBLE);
			}
		}
		
		
		srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {

				// Closing the search puts the title, the tinted background and the standard back
				// indicator back, and shows the up arrow only when a category is being shown.
				if(!flagDisplay)
				{
					actionBar.setDefaultDisplayHomeAsUpEnabled(true);
					actionBar.setDisplayHomeAsUpEnabled(true);
				}
				else
				{
					tvAppHeader.setVisibility(View.VISIBLE);
					actionBar.setDefaultDisplayHomeAsUpEnabled(false);
					actionBar.setDisplayHomeAsUpEnabled(false);
				}
				tvAppHeader.setVisibility(View.VISIBLE);
				actionBar.getCustomView().setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));
				actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
				actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
				
				// Returning false lets SearchView carry on with its own close handling, such as
				// clearing the query and collapsing.
				return false;
			}
		});
		
		srvSearchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the search hides the title to make room, marks the search as open for
				// TabActivity, and switches the bar to the search background with a grey back
				// icon.
				tvAppHeader.setVisibility(View.GONE);
				 TabActivity.flagToSearchClose = true;
				 actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_grey600_24dp);
				 actionBar.setDefaultDisplayHomeAsUpEnabled(false);
		          actionBar.setDisplayHomeAsUpEnabled(false);
			     actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF8F8F8")));	
				 crowActionBar.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
			}
		});

				// Display the SearchAction icon on the ActinBar
				actionBar.setCustomView(crowActionBar);
				actionBar.show();

	}
	
	/**
	 * Static so it can be called without a fragment instance, through the static fields set in
	 * setCustomActionBar; it must not run before setCustomActionBar, or srvSearchView is null.
	 */
	public static void closeSearch()
	{
		srvSearchView.setIconified(true);
		srvSearchView.setIconified(true);

		// The flag is cleared only when the view is not activated after the collapse.
		if (!(srvSearchView.isActivated()))
		{
			TabActivity.flagToSearchClose = false;
		}
	}

	 @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            
            // The up arrow restores the default indicator and the tinted background and hides the
            // keyboard, then asks TabActivity to handle it as a product back press.
            case android.R.id.home: {
            	actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            	 InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            	 View currentFocus = getActivity().getCurrentFocus();
            	 if (currentFocus != null) {
            	 	inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            	 }
        		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
        		TabActivity.ProductBackPressed(null);
            	return super.onOptionsItemSelected(item);
            }

        }
		// Every item other than home is reported as consumed, so the activity does not handle it
		// further.
		return true;
	}
	
	@Override
	public void onClick(View v) {
			int ch = v.getId();
		switch (ch) {
		case R.id.tvCancel:

			
			 InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			 View currentFocus = getActivity().getCurrentFocus();
			 if (currentFocus != null) {
				 inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 }
			
			
			break;
		
		// Each tap moves the display type through a cycle, 15 grid to 17 picture to 16 list and
		// back to 15, saves the new value, hides and resets the grid, and posts message 10 so the
		// handler loads the products again.
		case R.id.llViewtypeButton:
			 int val = Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));
				switch (val) {
				// The icon set here is the one for the new type, so it matches what setDisplayView
				// shows for the value just saved.
				case 15:

					ivtypeView.setBackgroundResource(R.drawable.ic_home_pictureview);
					preferenceHelper.saveName("DisplayTypeValue","17");
					gvProduct.setVisibility(View.GONE);
					gvProduct.invalidateViews();
					gvProduct.setNumColumns(1);
					gvProduct.setVerticalSpacing(2);
					handler.sendEmptyMessage(10);
					break;

				case 16:

					ivtypeView.setBackgroundResource(R.drawable.ic_home_displaytype_grid);
					preferenceHelper.saveName("DisplayTypeValue","15");
					gvProduct.setVisibility(View.GONE);
					gvProduct.invalidateViews();
					gvProduct.setNumColumns(2);
					gvProduct.setVerticalSpacing(2);
					handler.sendEmptyMessage(10);
					break;
					
				case 17:

					ivtypeView.setBackgroundResource(R.drawable.ic_home_displaytype_list);
					preferenceHelper.saveName("DisplayTypeValue","16");
					gvProduct.setVisibility(View.GONE);
					gvProduct.invalidateViews();
					gvProduct.setNumColumns(1);
					gvProduct.setVerticalSpacing(1);
					handler.sendEmptyMessage(10);
					break;

				default:
					break;
				}

			
			break;
		case R.id.llsortButton:
			
			 showAlertDialogSort();
			
			break;
		
		default:
			break;
		}
	}

	/**
	 * Set in onCreateView; showAlertDialogSort uses the stored sortOptionValue as the index of the
	 * checked entry.
	 */
	String[] sortOptions =null;
    private void showAlertDialogSort() {
    	 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 builder.setTitle("Sort");
		 // The stored index is shown as the checked choice; picking an entry saves its position
		 // and reloads at once, so the dialog and callAdapter agree on what each number means.
		 int valInt  =Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
		 builder.setSingleChoiceItems(sortOptions,valInt, new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            CustomLogger.showLog("home", " which count "+which);
	            preferenceHelper.saveName("sortOptionValue",which+"");
	            callAdapter();
	            dialog.dismiss();
	        }
	    });
		 AlertDialog alert = builder.create();
	  	 alert.show();
	    }
   
	
	   
		@Override
		public boolean onQueryTextChange(String newText) {
			int sortOptionValue ;
			String query=newText.toString();
			if(query.length()==0)
			{ 
				

				bundle = TabActivity.getBundle();
				sortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue")) ;

				CustomLogger.showLog("home", "inside callAdapter with options :"+sortOptionValue);
			if(null == bundle)
			{
				if(sortOptionValue == 0)   // default behaviour
				{
					CustomLogger.showLog("Alpha", "bundle is null : "+(bundle == null));
					new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute();
				}
				else
				{
					CustomLogger.showLog("Alpha", " sort options :"+sortOptionValue);	
					new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("sort",sortOptionValue+"");	
				}
			}
			else {

				if(bundle.containsKey("category_id"))
				{

					if(sortOptionValue == 0)   // default behaviour
					{
						String value = String.valueOf(bundle.getInt("category_id"));
						CustomLogger.showLog("Alpha", "category category_id  : "+value);
						new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("category",value);
					}
					else
					{
						String value = String.valueOf(bundle.getInt("category_id"));
						CustomLogger.showLog("Alpha", " sortcategory sort_options :"+sortOptionValue);	
						new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("sortcategory",value,sortOptionValue+"");	
					}




				}	

			}   


			}
			else
			{
				bundle = TabActivity.getBundle();
				sortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue")) ;
				 
				CustomLogger.showLog("home", "inside callAdapter with options :"+sortOptionValue);
				
				if(null == bundle)
				{
					if(sortOptionValue == 0)   // default behaviour
					{
						CustomLogger.showLog("Alpha", "searchbundle is null : "+(bundle == null));
						new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("search",query);	
					}
					else
					{
						CustomLogger.showLog("Alpha", "sortsearch sort options :"+sortOptionValue);	
						new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("sortsearch",query,sortOptionValue+"");	
										
				   }
				}
				else {

					if(bundle.containsKey("category_id"))
					{

						if(sortOptionValue == 0)   // default behaviour
						{
							String value = String.valueOf(bundle.getInt("category_id"));
							CustomLogger.showLog("Alpha", " category_id  : "+value);
							new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("searchcategory",value,query);		
						}
						else
						{
							String value = String.valueOf(bundle.getInt("category_id"));
							CustomLogger.showLog("Alpha", " sort_options :"+sortOptionValue);	
							new GetAllProductsLocal(getActivity(),gvProduct,tvNoProducts).execute("sortsearchcategory",value,query,sortOptionValue+"");


						}




					}	

				} 
					
			
			
			
			}
			// Returning true marks the change as handled by this listener.
			return true;
		}
		

		@Override
		public boolean onQueryTextSubmit(String arg0) {
			// Returning false leaves the submit action to SearchView; results are already loaded
			// as the user types.
			return false;
		}

	  /**
	   * Created with the fragment; onCreateView gives it the application context before any
	   * message is sent.
	   */
	  UIHandler handler = new UIHandler() {
			
			@Override
			public void handleMessage(Message msg) {

				
					switch (msg.what) {
					
					// Hides and resets the grid before loading again, so the old rows are not
					// shown with the new column count while the task runs.
					case 10:
						gvProduct.setVisibility(View.GONE);
						gvProduct.invalidateViews();
						callAdapter();
					break;
						
					}
			}
		};	
		
		

}
