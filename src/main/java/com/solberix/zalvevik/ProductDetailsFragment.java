/*
 * Shows one cart line, a product and variant already in the cart, and lets the user change its
 * quantity, remove it, or open its full product page. onCreateView reads the product and variant
 * ids from TabActivity's shared bundle, loads the cart row through DatabaseHelper and fills the
 * views. onClick writes each change back to the database and then calls TabActivity's static
 * methods. The quantity field mirrors the stored cart quantity and drives the look of the minus
 * button. Google Analytics and Flurry sessions open in onStart and close in onStop, and setTracker
 * sends an ecommerce hit for each add and removal.
 */
package com.solberix.zalvevik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

/**
 * Acts as the single click listener for the plus, minus, remove and view-details controls, and
 * onClick picks the action by view id.
 */
public class ProductDetailsFragment extends Fragment implements View.OnClickListener {

	ImageView ivProductImage;
	TextView tvProductName, tvProductPrice, tvQuantityString,
			tvQuantityCount, tvOrderString, tvOrderValue, tvviewDetails,
			tvremoveString, tvrupeeSymbol;
	RelativeLayout  rlViewDetails, rlViewRemoveFromCart;
	ImageView ivQuantitySub, ivQuantityPlus;

	SearchView searchView;

	Context context;
	ActionBar actionBar;

	DatabaseHelper databaseHelper;

	/**
	 * Together with variantId this identifies the cart row; both come from TabActivity's bundle
	 * and are passed as a pair to every cart query and update.
	 */
	int productId;
	String variantId;
	private PreferenceHelper preferenceHelper;

	Tracker tracker;

	private String appKeyFlurry = "";

	private String appKeyGoogleAnalytics;

	/**
	 * Mirrors cart_quantity of the shown row; onClick keeps it at 1 or more and writes each change
	 * to the database at once.
	 */
	int quantity;
	/**
	 * The display name after doubled quotes are collapsed and spaces trimmed; it is reused as the
	 * product name in analytics hits.
	 */
	String ProductName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context, not the activity, is handed to the database singleton and to
		// the image loader.
		context = getActivity().getApplicationContext();

		databaseHelper = DatabaseHelper.getInstance(context);

		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics = preferenceHelper
				.getPreference("android_ga_code");

		// Without this, onOptionsItemSelected is not called for the action bar's up button.
		setHasOptionsMenu(true);

		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");

	}

	@Override
	public void onStart() {
		super.onStart();
		TabActivity.flagtoback = true;
		// Any exception during analytics setup is swallowed, which can leave tracker null; onClick
		// checks tracker before sending ecommerce hits.
		try {

			GoogleAnalytics.getInstance(getActivity())
					.reportActivityStart(getActivity());

			tracker = ((UIApplication) getActivity().getApplication())
					.getTracker(UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics);

			// Set screen name.
			tracker.setScreenName("productdetail Screen");

			// set the currency Code
			tracker.set("&cu", preferenceHelper.getPreference("currency_code"));
			tracker.enableAdvertisingIdCollection(true);

			// Send a screen view.
			tracker.send(new HitBuilders.AppViewBuilder().build());

			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("productdetail Screen");
		} catch (Exception e) {

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes the sessions opened in onStart; unlike the setup, this runs outside a try block.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
				getActivity());
		FlurryAgent.onEndSession(getActivity());

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_productdetails,
				container, false);

		setCustomActionBar();

		TabActivity.showTab();

		// Arguments come from TabActivity's shared bundle rather than getArguments; productId must
		// be a decimal integer string, or parseInt throws NumberFormatException.
		Bundle bundle = TabActivity.getBundle();

		productId = Integer.parseInt(bundle.getString("productId"));
		variantId = bundle.getString("variantId");

		CustomLogger.showLog("productdetails", "productId : " + productId
				+ " variantID : " + variantId);

		// The cart must already hold this product and variant, since the row is read right after
		// moveToFirst; the cursor is closed once cart_quantity has been read.
		Cursor product = databaseHelper.getCartIndividualProduct(productId,
				variantId);
		product.moveToFirst();

		String imageUri = product.getString(product.getColumnIndex("image"));

		ivProductImage = (ImageView) view
				.findViewById(R.id.ivdetailsProduct);
		// A null or empty image URI falls back to the bundled placeholder.
		if (!(TextUtils.isEmpty(imageUri))) {
			StaticConstant.getInstance(context).load(imageUri).into(ivProductImage);
		} else {
			StaticConstant.getInstance(context).load(R.drawable.ic_placeholder)
					.into(ivProductImage);
		}

		tvProductName = (TextView) view
				.findViewById(R.id.tvProductNameSingleListCart);
		tvProductName.setTypeface(FontStyle.lightFont);
		ProductName = product.getString(product.getColumnIndex("name"));
		// Collapses doubled single quotes stored in the database, e.g. Kid''s Tee becomes Kid's
		// Tee.
		ProductName = ProductName.replace("''", "'");
		ProductName = ProductName.trim();
		tvProductName.setText(ProductName);

		tvrupeeSymbol = (TextView) view.findViewById(R.id.tvrupeeSymboldetails);
		tvrupeeSymbol.setTypeface(FontStyle.lightFont);
		String symbol = Utils.getCurrency(context);
		// For INR the symbol text from the layout is kept; any other currency string replaces it.
		if (!(symbol.equalsIgnoreCase("INR"))) {
			tvrupeeSymbol.setText(symbol);
		}

		tvProductPrice = (TextView) view.findViewById(R.id.tvProductPricedetails);
		tvProductPrice.setTypeface(FontStyle.lightFont);
		tvProductPrice.setText(product.getString(product
				.getColumnIndex("actual_price")));

		tvQuantityString = (TextView) view.findViewById(R.id.tvQuantity);
		tvQuantityString.setTypeface(FontStyle.lightFont);
		tvQuantityCount = (TextView) view.findViewById(R.id.tvProductQty);
		tvQuantityCount.setTypeface(FontStyle.lightFont);
		// cart_quantity is read as text and parsed, so a non-numeric value throws here.
		quantity = Integer.parseInt(product.getString(product
				.getColumnIndex("cart_quantity")));
		product.close();

		ivQuantitySub = (ImageView) view.findViewById(R.id.ivminusQuantity);
		ivQuantityPlus = (ImageView) view.findViewById(R.id.ivaddQuantity);

		tvQuantityCount.setText(String.valueOf(quantity));

		// A quantity of 1 is the floor, so the minus button's background is washed white with an
		// ADD filter; any larger value clears the filter.
		if (quantity == 1) {
			ivQuantitySub.getBackground().setColorFilter(
					Color.parseColor("#FFFFFF"), PorterDuff.Mode.ADD);
			ivQuantitySub.invalidate();
		} else {
			ivQuantitySub.getBackground().clearColorFilter();
			ivQuantitySub.invalidate();
		}
		ivQuantitySub.setOnClickListener(this);
		ivQuantityPlus.setOnClickListener(this);

		tvOrderString = (TextView) view.findViewById(R.id.tvOrder);
		tvOrderString.setTypeface(FontStyle.lightFont);
		tvOrderValue = (TextView) view.findViewById(R.id.tvOrderdetails);
		tvOrderValue.setTypeface(FontStyle.lightItalicFont);

		// Rows of dataVariant carry this variant's option values in column 3, joined by :; and
		// rows of data carry the product's option names in column 4.
		String[][] dataVariant = databaseHelper.getVariantForProduct(variantId);
		CustomLogger.showLog("Checkout", "DataVariant Count : "
				+ dataVariant.length);

		String optiondesccart = "";

		String[][] data = databaseHelper.getOptionsEntryForProduct(productId);

		String[] firstOptionStandard = new String[dataVariant.length];

		// Each pass replaces the array, so only the last variant row's values remain.
		for (int i = 0; i < dataVariant.length; i++) {
			firstOptionStandard = dataVariant[i][3].split(":;");
		}
		// a single default "Title" option means the product has no real variants
		if (data.length == 1 && data[0][4].equals("Title")
				&& dataVariant.length == 1
				&& firstOptionStandard[0].equals("Default Title")) {
			optiondesccart = getString(R.string.none);
		} else {

			// Pairs option name i with value i and adds a newline after every pair except the
			// last; names Size and Color with the value string M:;Red give Size : M, then Color :
			// Red. The value array needs at least as many entries as there are names.
			for (int i = 0; i < data.length; i++) {
				if (data.length == 1 || i == data.length - 1) {

					optiondesccart = optiondesccart + data[i][4] + " : "
							+ firstOptionStandard[i];
				} else {
					optiondesccart = optiondesccart + data[i][4] + " : "
							+ firstOptionStandard[i] + "\n";
				}
			}
			CustomLogger.showLog("bundlelog", "optionsdesccart : "
					+ optiondesccart);
		}
		tvOrderValue.setText(optiondesccart);

		rlViewDetails = (RelativeLayout) view.findViewById(R.id.rlViewDetails);
		tvviewDetails = (TextView) view.findViewById(R.id.tvviewDetails);
		tvviewDetails.setTypeface(FontStyle.lightFont);
		tvviewDetails.setTextColor(Color.parseColor(StaticConstant.tintedColor));
		rlViewDetails.setOnClickListener(this);

		rlViewRemoveFromCart = (RelativeLayout) view.findViewById(R.id.rlViewRemoveFromCart);
		tvremoveString = (TextView) view.findViewById(R.id.tvremoveString);
		tvremoveString.setTypeface(FontStyle.lightFont);
		rlViewRemoveFromCart.setOnClickListener(this);

		return view;
	}

	/**
	 * Swaps the shared action bar's custom view for the product header, tints it with
	 * StaticConstant.tintedColor and turns on the up arrow.
	 */
	private void setCustomActionBar() {
		actionBar = ((TabActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.crow_actionbar_product);
		View crowActionBar = actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color
				.parseColor(StaticConstant.tintedColor));
		TextView tvAppHeader = (TextView) crowActionBar
				.findViewById(R.id.tvAppName);
		tvAppHeader.setTypeface(FontStyle.regularFont);

		String productString = getString(R.string.productdetails);
		tvAppHeader.setText(productString);
		actionBar.setDefaultDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(crowActionBar);
		actionBar.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, whatever its id, leads back through TabActivity.ProductBackPressed.
		item.getItemId();
		TabActivity.ProductBackPressed(null);

		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivaddQuantity:

			// Adds one unit and stores it at once so the database and the shown count agree; from
			// any quantity of 1 or more the result is at least 2, which clears the minus tint.
			quantity = quantity + 1;

			databaseHelper
					.updateProductCartQuantity(productId, variantId, quantity);
			tvQuantityCount.setText(String.valueOf(quantity));

			if (quantity > 1) {

				ivQuantitySub.getBackground().clearColorFilter();
				ivQuantitySub.invalidate();
			} else {
				ivQuantitySub.getBackground().setColorFilter(
						Color.parseColor("#FFFFFF"), PorterDuff.Mode.ADD);
				ivQuantitySub.invalidate();
			}

			// Ecommerce hits are only sent when a Google Analytics code is configured and onStart
			// set up the tracker.
			if (!(appKeyGoogleAnalytics.equalsIgnoreCase("")) && tracker != null) {
				setTracker(String.valueOf(productId), "add");
			}

			TabActivity.setTabView();
			break;

		case R.id.ivminusQuantity:
			// Minus at quantity 1 leaves the cart unchanged, because removal goes only through the
			// remove row; a decrease sends no analytics hit.
			if (quantity != 1) {
				quantity = quantity - 1;

				databaseHelper.updateProductCartQuantity(productId, variantId,
						quantity);
				tvQuantityCount.setText(String.valueOf(quantity));
			}
			if (quantity > 1) {
				ivQuantitySub.getBackground().clearColorFilter();
				ivQuantitySub.invalidate();
			} else {
				ivQuantitySub.getBackground().setColorFilter(
						Color.parseColor("#FFFFFF"), PorterDuff.Mode.ADD);
				ivQuantitySub.invalidate();
			}

			TabActivity.setTabView();
			break;

		case R.id.rlViewRemoveFromCart:
			// Deletes the whole cart row, sends a remove hit when analytics is set up, then leaves
			// this screen because the row it shows is gone.
			databaseHelper.removeFromCart(productId, variantId);
			if (!(appKeyGoogleAnalytics.equalsIgnoreCase("")) && tracker != null) {

				setTracker(String.valueOf(productId), "remove");

			}

			TabActivity.setTabView();
			TabActivity.ProductBackPressed(null);
			break;

		case R.id.rlViewDetails:
			Bundle b = new Bundle();
			// IndividualProductFragment gets the id as a string under the key product_Id.
			b.putString("product_Id", String.valueOf(productId));
			TabActivity.setIndividualProduct("detailsProductIndividual",
					new IndividualProductFragment(), b);
			break;

		}
	}

	/**
	 * Builds and sends one ecommerce hit with action add or remove, taking the name and price from
	 * this screen and the category, variant title and brand from the database.
	 */
	private void setTracker(String productID, String action) {

		CustomLogger.showLog("india", "Product Name  : " + ProductName);
		String variant = databaseHelper.getVariantTitle(String.valueOf(variantId));

		String _category = databaseHelper.getCategory(Integer
				.parseInt(productID));
		// The first and last characters of the stored category string are dropped and the rest is
		// split on colons, so it needs at least two characters; e.g. :12:15: becomes 12 and 15,
		// and their names are joined with commas.
		String temp[] = _category.substring(1, _category.length() - 1).split(
				":");
		CustomLogger.showLog("india", "Category Name length: " + temp.length);
		String categoryname = "";
		for (int i = 0; i < temp.length; i++) {
			CustomLogger
					.showLog("india", "Category Name " + i + " : " + temp[i]);
			String category = databaseHelper.getCategoryName(temp[i]);
			CustomLogger.showLog("india", "Category Name dsfsdfg  : "
					+ category);

			if (categoryname.length() == 0) {
				categoryname = category;
			} else {
				categoryname = categoryname + "," + category;
			}
		}
		Product product = null;
		CustomLogger.showLog("india", "Category Name  : " + categoryname);
		ProductAction productAction = null;
		Cursor productCursor = databaseHelper.getProductData(String
				.valueOf(productId));
		productCursor.moveToPosition(0);
		String brandValue = productCursor.getString(productCursor
				.getColumnIndex("brand"));
		productCursor.close();
		// A null brand becomes an empty string so setBrand always receives text.
		if (brandValue != null) {
			brandValue = brandValue.replace("''", "'");
			brandValue = brandValue.trim();
		} else {
			brandValue = "";
		}
		// An add reports a quantity of 1, the single unit each plus tap adds; a remove leaves out
		// quantity and sets the list source to the app name. Both parse the price from the price
		// text view, which must hold a plain number.
		if (action == "add") {

			productAction = new ProductAction(action);

			product = new Product().setId(productID).setName(ProductName)
					.setCategory(categoryname).setVariant(variant)
					.setPrice(Double.parseDouble((String) tvProductPrice.getText()))
					.setQuantity(1).setBrand(brandValue);

		} else if (action == "remove") {
			product = new Product().setId(productID).setName(ProductName)
					.setCategory(categoryname).setVariant(variant)
					.setBrand(brandValue)
					.setPrice(Double.parseDouble((String) tvProductPrice.getText()));
			productAction = new ProductAction(action)
					.setProductListSource(getString(R.string.app_name));

		}

		// The product and its action are carried on a screen view hit.
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product).setProductAction(productAction);
		
		tracker.send(builder.build());
	}

}
