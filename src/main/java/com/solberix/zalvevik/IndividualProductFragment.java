/*
 * Shows one product from the local database and lets the user choose a variant with one spinner
 * per option, add it to the cart, mark it as a favourite or open its images. When the view is
 * created, an empty update time starts GetProductDetails, and its DETAILS_DONE message later calls
 * bindProduct; otherwise bindProduct runs at once. bindProduct fills the texts and the image list,
 * restores or picks the first variant, builds spinners preselected from that variant's option
 * values, then calls showVariant. Each spinner choice looks up the variant matching every chosen
 * value. The variant field is the shared state read by showVariant, add to cart and favourite.
 */
package com.solberix.zalvevik;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.backgroundtask.GetProductDetails;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Product screen: the product from the local store (details fetched once from the server), one
 * chooser per option leading to a variant, add to cart, favourite and the full-screen images.
 */
public class IndividualProductFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	Context context;
	DatabaseHelper databaseHelper;
	ActionBar actionBar;

	int productId;
	// the chosen variant as DatabaseHelper gives it: _id, variant_id, price, options, special; null when no variant fits
	String[] variant;
	/**
	 * Holds the main image first, then the other images without repeats; it is handed to the image
	 * viewer when the picture is tapped.
	 */
	List<String> imageUrlList = new ArrayList<String>();

	ImageView ivProductImage, ivFavourite;
	TextView tvProductName, tvProductPrice, tvProductSpecialPrice, tvProductDescription;
	LinearLayout llOptions;
	Button btnAddToCart;
	/**
	 * Kept in the order getOptionsEntryForProduct returns the options, so spinner i lines up with
	 * the i-th value in a variant's option string and with the i-th entry that onItemSelected
	 * sends to the lookup.
	 */
	List<Spinner> optionSpinners = new ArrayList<Spinner>();

	/**
	 * The no-argument Handler uses the looper of the thread that builds the fragment, so
	 * bindProduct runs there and not on the task's worker thread. isAdded skips binding when the
	 * fragment was detached before the download ended.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GetProductDetails.DETAILS_DONE && isAdded()) {
				bindProduct();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This application context is what the background task and the toasts receive.
		context = getActivity().getApplicationContext();
		databaseHelper = DatabaseHelper.getInstance(context);
		// Read once: TabActivity's bundle changes when a screen is opened on top of this one.
		productId = Integer.parseInt(TabActivity.getBundle().getString("product_Id"));
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		TabActivity.flagtoback = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_individual_product, container, false);
		setCustomActionBar();
		TabActivity.showTab();

		ivProductImage = (ImageView) view.findViewById(R.id.ivProductImageIndividual);
		ivFavourite = (ImageView) view.findViewById(R.id.ivFavouriteIndividual);
		tvProductName = (TextView) view.findViewById(R.id.tvProductNameIndividual);
		tvProductName.setTypeface(FontStyle.regularFont);
		tvProductPrice = (TextView) view.findViewById(R.id.tvProductPriceIndividual);
		tvProductPrice.setTypeface(FontStyle.lightFont);
		tvProductSpecialPrice = (TextView) view.findViewById(R.id.tvProductSpecialPriceIndividual);
		tvProductSpecialPrice.setTypeface(FontStyle.regularFont);
		tvProductSpecialPrice.setTextColor(Color.parseColor(StaticConstant.tintedColor));
		tvProductDescription = (TextView) view.findViewById(R.id.tvProductDescriptionIndividual);
		tvProductDescription.setTypeface(FontStyle.lightFont);
		llOptions = (LinearLayout) view.findViewById(R.id.llOptionsIndividual);
		btnAddToCart = (Button) view.findViewById(R.id.btnAddToCartIndividual);
		btnAddToCart.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));

		ivProductImage.setOnClickListener(this);
		ivFavourite.setOnClickListener(this);
		btnAddToCart.setOnClickListener(this);

		// An empty update time means the options and variants were never fetched.
		if (TextUtils.isEmpty(databaseHelper.getProductUpdateStatus(String.valueOf(productId)))) {
			// Binding waits for the DETAILS_DONE message, which the task sends even when the
			// download or parse fails.
			new GetProductDetails(context, handler, String.valueOf(productId)).execute();
		} else {
			// The details are already stored, so no network call is made.
			bindProduct();
		}
		return view;
	}

	private void setCustomActionBar() {
		actionBar = ((TabActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.crow_actionbar_product);
		actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
		View crowActionBar = actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));
		TextView tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
		tvAppHeader.setTypeface(FontStyle.regularFont);
		tvAppHeader.setText(getString(R.string.productdetails));
		actionBar.setDefaultDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(crowActionBar);
		actionBar.show();
	}

	/** Shows the stored product, builds one chooser per option and starts on the chosen (or first) variant. */
	private void bindProduct() {
		Cursor product = databaseHelper.getProductData(String.valueOf(productId));
		product.moveToFirst();
		// Stored names have single quotes doubled, which is undone here; for example "Men''s
		// Shirt" is shown as "Men's Shirt".
		tvProductName.setText(product.getString(product.getColumnIndex("name")).replace("''", "'").trim());
		// The description is stored as HTML and is shown as styled text.
		tvProductDescription.setText(Html.fromHtml(product.getString(product.getColumnIndex("description"))));
		showPrice(product.getString(product.getColumnIndex("price")), product.getString(product.getColumnIndex("special_price")));

		// bindProduct can run again on the same fragment (a new view after coming back from the
		// images), so the list is emptied first to avoid duplicates.
		imageUrlList.clear();
		String image = product.getString(product.getColumnIndex("image"));
		if (!TextUtils.isEmpty(image)) {
			imageUrlList.add(image);
		}
		String otherImages = product.getString(product.getColumnIndex("other_images"));
		// other_images is a comma-separated string. With image "a.jpg" and other_images
		// "a.jpg,,b.jpg", the list becomes [a.jpg, b.jpg], because the empty piece and the repeat
		// are both skipped.
		if (!TextUtils.isEmpty(otherImages)) {
			for (String url : otherImages.split(",")) {
				if (!TextUtils.isEmpty(url) && !imageUrlList.contains(url)) {
					imageUrlList.add(url);
				}
			}
		}
		product.close();
		// With no image, a placeholder is shown, and tapping it opens nothing.
		if (imageUrlList.isEmpty()) {
			StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(ivProductImage);
		} else {
			StaticConstant.getInstance(context).load(imageUrlList.get(0)).into(ivProductImage);
		}

		ivFavourite.setSelected(databaseHelper.getFav_stat(productId));
		ivFavourite.setImageResource(ivFavourite.isSelected() ? R.drawable.ic_product_fav_on : R.drawable.ic_product_fav_off);

		// Start on the variant chosen before (when coming back from the images) or else the first one.
		if (variant == null) {
			String[][] first = databaseHelper.getFirstVariantForProduct(productId);
			// An empty result means the product has no variants; a null variant later disables the
			// add button.
			variant = first.length == 0 ? null : first[0];
		}
		// The variant's options column joins its values with ":;" in option order; for example
		// "Red:;M" gives ["Red", "M"], and value i preselects spinner i.
		String[] startValues = variant == null ? new String[0] : variant[3].split(":;");

		// The old rows and spinners are removed because a second bind would otherwise duplicate
		// every option.
		llOptions.removeAllViews();
		optionSpinners.clear();
		String[][] options = databaseHelper.getOptionsEntryForProduct(productId);
		for (int i = 0; i < options.length; i++) {
			// options[i][1] is the option id used to fetch its values, and column 4 of each value
			// row is the text that is shown and later matched against variants.
			String[][] values = databaseHelper.getOptionValues(Integer.parseInt(options[i][1]));
			List<String> names = new ArrayList<String>();
			for (int j = 0; j < values.length; j++) {
				names.add(values[j][4]);
			}
			TextView tvOption = new TextView(getActivity());
			tvOption.setText(options[i][4]);
			tvOption.setTypeface(FontStyle.lightFont);
			Spinner spinner = new Spinner(getActivity());
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// A spinner is preselected only when the stored value is among its names; otherwise it
			// stays on its first item. Passing false sets the choice without animation.
			if (i < startValues.length && names.indexOf(startValues[i]) >= 0) {
				spinner.setSelection(names.indexOf(startValues[i]), false);
			}
			spinner.setOnItemSelectedListener(this);
			llOptions.addView(tvOption);
			llOptions.addView(spinner);
			optionSpinners.add(spinner);
		}
		showVariant();
	}

	/** Price and special price; the price is struck through while a special price is shown. */
	private void showPrice(String price, String special) {
		// An empty or null special price counts as no offer. With symbol "€", price "20.00" and
		// special "15.00", the screen shows "€ 20.00" struck through and "€ 15.00".
		String symbol = Utils.getCurrency(context);
		tvProductPrice.setText(symbol + " " + price);
		if (special != null && special.length() != 0) {
			tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvProductSpecialPrice.setText(symbol + " " + special);
			tvProductSpecialPrice.setVisibility(View.VISIBLE);
		} else {
			// The strike flag is cleared explicitly because the same TextView keeps its flags from
			// a previous variant that had an offer.
			tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			tvProductSpecialPrice.setVisibility(View.GONE);
		}
	}

	/** Shows the chosen variant's price; a combination without a variant can't be added. */
	private void showVariant() {
		if (variant == null) {
			btnAddToCart.setEnabled(false);
			btnAddToCart.setText(R.string.product_unavailable);
		} else {
			showPrice(variant[2], variant[4]);
			btnAddToCart.setEnabled(true);
			btnAddToCart.setText(R.string.product_add_to_cart);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The current text of every spinner is collected in option order; the database lookup
		// needs the full combination, not just the spinner that changed.
		String[] chosen = new String[optionSpinners.size()];
		for (int i = 0; i < chosen.length; i++) {
			chosen[i] = String.valueOf(optionSpinners.get(i).getSelectedItem());
		}
		String[][] found = databaseHelper.getVariantForProductFromOptionParam(productId, chosen);
		// A null result means no variant has this combination; otherwise its first row becomes the
		// chosen variant.
		variant = found == null ? null : found[0];
		CustomLogger.showLog("Product", "options " + Arrays.toString(chosen) + " variant " + (variant == null ? "none" : variant[1]));
		showVariant();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private double getActualPrice() {
		// The special price is used when it is non-empty, else the regular price; for example
		// price "20.00" with special "" gives 20.0. It needs a non-null variant, and parseDouble
		// throws on non-numeric text.
		return Double.parseDouble(variant[4].length() != 0 ? variant[4] : variant[2]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddToCartIndividual:
			if (variant == null) {
				Toast.makeText(context, R.string.product_unavailable, Toast.LENGTH_SHORT).show();
				break;
			}
			// Stays 0 when this variant has no cart row yet.
			int inCart = 0;
			Cursor cart = databaseHelper.getCartIndividualProduct(productId, variant[1]);
			if (cart.moveToFirst()) {
				inCart = cart.getInt(cart.getColumnIndex("cart_quantity"));
			}
			cart.close();
			// The variant is added only while its stock exceeds the quantity already in the cart.
			// With stock 3 and 2 in the cart, one more is added; with 3 in the cart, the
			// out-of-stock toast is shown.
			if (databaseHelper.getVariantQuantityForCartProductUpdateCheck(Long.parseLong(variant[1])) > inCart) {
				databaseHelper.addToCart(context, productId, variant[1], getActualPrice());
				TabActivity.setTabView();
				Toast.makeText(context, R.string.product_added_to_cart, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.product_out_of_stock, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.ivFavouriteIndividual:
			// A selected heart removes the favourite; otherwise the current variant is added, and
			// nothing is added when no variant fits.
			if (ivFavourite.isSelected()) {
				databaseHelper.removeFav(context, productId);
			} else if (variant != null) {
				databaseHelper.addFav(productId, variant[1], getActualPrice());
			}
			// The state is read back from the database, so the icon follows what was stored and
			// not just the tap.
			ivFavourite.setSelected(databaseHelper.getFav_stat(productId));
			ivFavourite.setImageResource(ivFavourite.isSelected() ? R.drawable.ic_product_fav_on : R.drawable.ic_product_fav_off);
			break;

		case R.id.ivProductImageIndividual:
			if (!imageUrlList.isEmpty()) {
				ViewProductImageFragment imageFragment = new ViewProductImageFragment();
				imageFragment.setImageUrlList(imageUrlList);
				Bundle b = new Bundle();
				// The viewer opens on the first image.
				b.putInt("pageno", 0);
				TabActivity.setIndividualProduct("product_image_view", imageFragment, b);
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			TabActivity.ProductBackPressed(null);
			// Only the home item returns the superclass result; every other item is reported as
			// handled.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
