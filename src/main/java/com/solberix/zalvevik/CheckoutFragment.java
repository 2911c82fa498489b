/*
 * Shows the cart stored in the local database as a list with a rounded subtotal. The checkout
 * button sends one analytics product hit per cart row and opens the checkout web view. onCreate
 * reads the Google Analytics and Flurry codes from preferences, and onStart uses them to set up
 * the tracker and start the sessions. onCreateView copies the cart rows once into biDemArrList,
 * which both the list adapter and setTracker read by column position. Each row's price and option
 * text are looked up again in the database by variant id whenever the row is drawn or tracked.
 */
package com.solberix.zalvevik;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CheckoutFragment extends Fragment {
    Context context;
    private PreferenceHelper preferenceHelper;

    public TextView subtotal,
            subtotal_price;
    RelativeLayout btnCheckout,rlfilledCart;
    LinearLayout rlEmptyCart;
    TextView tvemptyMessage;
    DatabaseHelper databaseHelper;
    private Tracker tracker;
    ListView lscheckout;

    String cartLink;
    /**
     * Raw result of databaseHelper.getCart(). An empty array selects the empty-cart layout, and
     * biDemArrList is then not built.
     */
    String[][] cartProducts;

    /**
     * Built only when the cart has rows. The adapter treats null as zero items, so an empty cart
     * draws an empty list.
     */
    private ArrayList<ArrayList<String>> biDemArrList;

    ActionBar actionBar;

    LinearLayout llErrorlayout;
    TextView  tvError,tvErrorOK;
    /**
     * Read in onCreate. An empty value makes the checkout click skip the product hits.
     */
    private String appKeyGoogleAnalytics;
    private String appKeyFlurry = "";
    CheckoutListViewAdapter clvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        preferenceHelper= new PreferenceHelper(getActivity());
        // Both codes are read here, before onStart passes them to the tracker and to Flurry.
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        TabActivity.showTab();
    }

    @Override
    public void onStart() {
        super.onStart();
        TabActivity.flagtoback = true;
        // Any exception during analytics setup is caught and ignored, so the screen still starts.
        // If it happens before tracker is assigned, tracker stays null and the checkout click
        // sends no product hits.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            tracker = ((UIApplication) getActivity().getApplication()).getTracker(UIApplication.TrackerName.APP_TRACKER,appKeyGoogleAnalytics);
            tracker.setScreenName("Checkout Screen");
            /* Getting Currency code from SharedPrefs*/
            String currencyCode=preferenceHelper.getPreference("currency_code");
            // Sets the "&cu" field to the stored currency code on the tracker itself, so every
            // later hit carries it, including the product hits from setTracker.
            tracker.set("&cu", currencyCode);
            tracker.enableAdvertisingIdCollection(true);
            tracker.send(new HitBuilders.AppViewBuilder().build());
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Checkout Screen");

        }catch (Exception e){

        }
    }

    /**
     * Puts the checkout layout into the host's action bar, tinted with StaticConstant.tintedColor
     * and titled from the shopping_cart string, and turns off up navigation. getActivity() is cast
     * to TabActivity, so the fragment must be hosted by it.
     */
    private void setCustomActionBar() {
        actionBar = ((TabActivity)getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.crow_actionbar_checkout);
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // tintedColor must be a string Color.parseColor accepts, such as "#RRGGBB", or this throws
        // IllegalArgumentException.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
        TabActivity.showTab();
        View crowActionBar = actionBar.getCustomView();
        TextView tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
        tvAppHeader.setTypeface(FontStyle.regularFont);
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));
        String shopcartString = getString(R.string.shopping_cart);
        tvAppHeader.setText(shopcartString);
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(crowActionBar);
        actionBar.show();
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This hides the keyboard left open by the previous screen, when a view holds the focus.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),0);
        }

        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        // The application context is used later by the adapter's inflater, by Utils.getCurrency
        // and by the image loader.
        context = getActivity().getApplicationContext();
        databaseHelper = DatabaseHelper.getInstance(getActivity());

        rlEmptyCart    = (LinearLayout)view.findViewById(R.id.rlemptyCartContainer);
        rlfilledCart   = (RelativeLayout)view.findViewById(R.id.rlCartVisiblecontainer);
        tvemptyMessage = (TextView)view.findViewById(R.id.tvemptyMessage);
        tvemptyMessage.setTypeface(FontStyle.thinFont);
        llErrorlayout  = (LinearLayout)view.findViewById(R.id.llErrorMessageContainer);
        llErrorlayout.setVisibility(View.GONE);
        tvError  = (TextView)view.findViewById(R.id.tvErrorMessage);
        tvErrorOK= (TextView)view.findViewById(R.id.tvErrorOk);
        TextView tvrupeeSymbolcheckout =(TextView)view.findViewById(R.id.tvrupeeSymbolcheckout);
        String symbol = Utils.getCurrency(context);
        // The symbol text is replaced only when the currency is not INR. For INR the layout's own
        // text stays.
        if(!symbol.equalsIgnoreCase("INR")){
            tvrupeeSymbolcheckout.setText(symbol);
        }
        subtotal = (TextView) view.findViewById(R.id.subtotal);
        subtotal.setTypeface(FontStyle.lightFont);
        subtotal_price = (TextView) view.findViewById(R.id.subtotal_price);
        subtotal_price.setTypeface(FontStyle.mediumFont);
        btnCheckout = (RelativeLayout) view.findViewById(R.id.checkout_btn);
        btnCheckout.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));
        TextView tvcheckout = (TextView) view.findViewById(R.id.tvcheckout);
        tvcheckout.setTypeface(FontStyle.lightFont);
        // Runs on every view creation, so coming back to this fragment restores the checkout
        // action bar.
        setCustomActionBar();



        cartProducts = databaseHelper.getCart();
        if (cartProducts.length == 0){
            rlEmptyCart.setVisibility(View.VISIBLE);
            rlfilledCart.setVisibility(View.GONE);
        }
        else {
            rlEmptyCart.setVisibility(View.GONE);
            rlfilledCart.setVisibility(View.VISIBLE);
            String[] subtotStats = databaseHelper.getCartSubTotal();
            // Rounds the first value from getCartSubTotal to two decimals, half up: "12.345" gives
            // 12.35 and "12.5" gives 12.50. The string must be a valid decimal, or the BigDecimal
            // constructor throws NumberFormatException.
            BigDecimal subtotal = new BigDecimal(subtotStats[0]).setScale(2, RoundingMode.HALF_UP);
            CustomLogger.showLog("checkout", "Total amount : " + subtotal);
            subtotal_price.setText(subtotal + "");
            biDemArrList = new ArrayList<ArrayList<String>>();

            // Copies columns 0 to 18 of each row, so every row from getCart needs at least 19
            // columns. Positions read later are 1 product id, 2 name, 4 image URI, 16 the text
            // shown in the quantity field, and 17 variant id.
            for (int i = 0; i < cartProducts.length; i++) {
                ArrayList<String> biDemArrListinner = new ArrayList<String>();
                for (int j = 0; j <= 18; j++) {
                    biDemArrListinner.add(j, cartProducts[i][j]);
                }
                biDemArrList.add(i, biDemArrListinner);
            }
        }

        lscheckout 	= (ListView) view.findViewById(R.id.lsCheckoutProduct);
        // The adapter keeps a reference to biDemArrList, which may be null here. In that case
        // getCount returns 0.
        clvAdapter 	   = new CheckoutListViewAdapter(biDemArrList);

        // onCreateView already runs on the main thread, so runOnUiThread runs this at once rather
        // than posting it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lscheckout.setAdapter(clvAdapter);
            }
        });

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomLogger.showLog("Gama", "Checkout clicked");
                // Unlike the hide in onCreateView, this passes HIDE_NOT_ALWAYS, which leaves the
                // keyboard up if it was shown with SHOW_FORCED.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Boolean isInternetPresent;
                // Without a connection the web view is not opened, and only the notice dialog
                // appears.
                isInternetPresent = Utils.isNetworkAvailable(context);
                if (isInternetPresent) {
                    // Product hits are sent only when a Google Analytics code is configured and
                    // onStart set up the tracker. Navigation to the checkout web view happens
                    // either way.
                    if(!appKeyGoogleAnalytics.equalsIgnoreCase("") && tracker != null){
                        setTracker("checkout");
                    }
                    // Hands a new WebviewFragment, tagged "checkoutWebView" and with no arguments,
                    // to TabActivity.setIndividualProduct.
                    TabActivity.setIndividualProduct("checkoutWebView", new WebviewFragment(), null);
                }
                else {
                    // Builds a dialog with no title, a transparent background and the zoom
                    // animation, then closes it by itself after 3000 ms.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.AddCartDialogAnimationZoom;
                    dialog.setContentView(R.layout.no_internet_connection_detected);
                    dialog.show();
                    Handler handler = new Handler();
                    Runnable runnable;
                    runnable = new Runnable() {
                        public void run() {
                            // The user may have closed the dialog before the 3000 ms run out. The
                            // check skips dismissing it again.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    };
                    handler.postDelayed(runnable, 3000);
                }
            }
        });


        tvErrorOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llErrorlayout.setVisibility(View.GONE);

            }
        });


        return view;
    }

    /**
     * Draws one row per copied cart entry. On every getView call it queries the database for the
     * variant price, option names and option values.
     */
    private class CheckoutListViewAdapter extends BaseAdapter
    {
        private ArrayList<ArrayList<String>> products;
        private LayoutInflater inflater;
        /**
         * A single holder field shared across calls. Each getView points it at the holder of the
         * row being drawn before filling it.
         */
        Holder holder;
        private String symbol="";

        public CheckoutListViewAdapter(ArrayList<ArrayList<String>> biDemArrList) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.products = biDemArrList;
        }

        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = convertView;
            // A recycled row reuses the views found when it was first inflated, which were stored
            // as its tag.
            if(view == null)
            {
                view = inflater.inflate(R.layout.crow_list_checkout_single, parent, false);

                holder = new Holder();

                holder.tvProductName  = (TextView) view.findViewById(R.id.tvProductNameSingleListCart);
                holder.tvProductName.setTypeface(FontStyle.lightFont);
                holder.ivProductimage = (ImageView) view.findViewById(R.id.ivcheckoutSingleListProduct);
                holder.tvOrder        = (TextView)  view.findViewById(R.id.tvOrder);
                holder.tvOrder.setTypeface(FontStyle.thinFont);
                holder.tvPrice        = (TextView)  view.findViewById(R.id.tvProductPriceCart);
                holder.tvPrice.setTypeface(FontStyle.lightFont);
                holder.tvrupeeSymbolCart = (TextView) view.findViewById(R.id.tvrupeeSymbolCart);
                holder.tvrupeeSymbolCart.setTypeface(FontStyle.lightFont);
                holder.tvQuantity     = (TextView) view.findViewById(R.id.tvQuantityCart);
                holder.tvQuantity.setTypeface(FontStyle.thinFont);
                holder.etProductQty   = (TextView) view.findViewById(R.id.tvProductQty);
                holder.etProductQty.setTypeface(FontStyle.thinFont);
                holder.tvoptionsdetails = (TextView)view.findViewById(R.id.tvoptionsdetails);
                holder.tvoptionsdetails.setTypeface(FontStyle.thinItalicFont);
                view.setTag(holder);
            }
            else
            {
                holder = (Holder) view.getTag();
            }

            // Checked per row, the same way as in onCreateView. For INR the layout's symbol text
            // is left as it is.
            String symbol = Utils.getCurrency(context);
            if(!symbol.equalsIgnoreCase("INR")){
                holder.tvrupeeSymbolCart.setText(symbol);
            }
            String productname = products.get(position).get(2);
            // Turns each doubled single quote in the stored name into one, so "Kid''s" shows as
            // "Kid's".
            productname = productname.replace("''", "'");
            holder.tvProductName.setText(productname.trim());
            holder.etProductQty.setText(products.get(position).get(16));

            holder.variantId = products.get(position).get(17);
            String dataVariant[][] = databaseHelper.getVariantForProduct(holder.variantId);
            CustomLogger.showLog("Checkout","DataVariant Count : "+dataVariant.length);
            // The price is column 4 of the first variant row when that column is non-empty,
            // otherwise column 2. setTracker uses the same rule for the price it sends.
            if(dataVariant[0][4].length()!=0){
                holder.tvPrice.setText(dataVariant[0][4]);
            }
            else {
                holder.tvPrice.setText(dataVariant[0][2]);
            }
            holder.optiondesccart = "";
            // Option rows for the product id in column 1. Column 4 of each row is used as the
            // option name.
            String [][] data =  databaseHelper.getOptionsEntryForProduct(Integer.parseInt(products.get(position).get(1)));
            String[] firstOptionStandard = new String[dataVariant.length];
            // Splits column 3 of the variant rows on ":;" into one value per option. The array
            // kept is the one from the last variant row, and its i-th value is paired with the
            // i-th option name below.
            for (int i=0;i<dataVariant.length;i++){
                firstOptionStandard = dataVariant[i][3].split(":;");
            }

            // A product whose only option is "Title" and whose single variant value is "Default
            // Title" shows the none string instead of an option description.
            if(data.length == 1 && data[0][4].equals("Title") && dataVariant.length == 1 && firstOptionStandard[0].equals("Default Title")){
                holder.variant = getString(R.string.none);
            }else{

                // Appends " name value" for each option, adding " ," after all but the last. Names
                // Size and Color with values "M:;Red" give " Size M , Color Red", which is trimmed
                // to "Size M , Color Red" when shown. With no option rows the text stays empty.
                for (int i=0;i<data.length;i++){
                    if(data.length==1) {
                        holder.optiondesccart = holder.optiondesccart + " " + data[i][4] + " "+firstOptionStandard[i];
                    } else if (i == data.length-1){
                        holder.optiondesccart = holder.optiondesccart + " "+data[i][4]+" " +firstOptionStandard[i];
                    } else {
                        holder.optiondesccart = holder.optiondesccart + " "+data[i][4]+" " +firstOptionStandard[i]+" ,";
                    }
                }
                holder.variant = holder.optiondesccart;
                CustomLogger.showLog("bundlelog","optionsdesccart : "+holder.optiondesccart);
            }

            holder.tvoptionsdetails.setText(holder.variant.trim());

            holder.productId = Integer.parseInt(products.get(position).get(1));
            String imageUri = products.get(position).get(4);
            // Rows without an image URI load the placeholder through the same loader. This way a
            // recycled view is given a new image on every bind.
            if (!TextUtils.isEmpty(imageUri)) {
                StaticConstant.getInstance(context).load(imageUri).into(holder.ivProductimage);
            } else {
                StaticConstant.getInstance(context).load(R.drawable
                        .ic_placeholder).into(holder.ivProductimage);
            }

            // The listener is set again on each bind and reads columns 1 and 17 when clicked. It
            // passes them with the "cart" marker to a new ProductDetailsFragment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("cart", "cart");
                    b.putString("productId",products.get(position).get(1));
                    b.putString("variantId", products.get(position).get(17));
                    TabActivity.setIndividualProduct("CheckoutProductDetails", new ProductDetailsFragment(), b);
                }
            });

            return view;
        }
        /**
         * Caches a row's views together with the values derived for it. variant holds the option
         * text shown under the name.
         */
        private class Holder
        {
            TextView tvProductName,tvrupeeSymbolCart,
                    tvPrice,tvQuantity,etProductQty,tvoptionsdetails,tvOrder;
            String variant;
            ImageView ivProductimage;
            String variantId;
            int productId;
            String optiondesccart = "";
        }
    }
    /**
     * Sends one screen-view hit per cart row, each carrying one product and a ProductAction named
     * by action. The price, variant title, category names and brand are looked up in the database.
     * biDemArrList must already be built, which happens only when the cart had rows.
     */
    private void setTracker(String action){
        int lengthOfCart = biDemArrList.size();
        for (int position=0;position<lengthOfCart;position++){
            String productname = biDemArrList.get(position).get(2);
            productname = productname.replace("''", "'").trim();
            String productId = biDemArrList.get(position).get(1);
            String quantity = biDemArrList.get(position).get(16);
            String variantId = biDemArrList.get(position).get(17);
            String[][] dataVariant = databaseHelper.getVariantForProduct(variantId);
            CustomLogger.showLog("Checkout","DataVariant Count : "+dataVariant.length);
            double price;
            if(dataVariant[0][4].length()!=0){
                price = Double.parseDouble(dataVariant[0][4]);
            }
            else {
                price = Double.parseDouble(dataVariant[0][2]);
            }
            CustomLogger.showLog("india","Product Name  : "+productname);
            String variant = databaseHelper.getVariantTitle(String.valueOf(variantId));
            // The stored category string loses its first and last characters and is split on ":".
            // For a value such as "(4:9)" this gives parts 4 and 9. Each part is looked up by
            // getCategoryName, and the names are joined with commas.
            String _category = databaseHelper.getCategory(Integer.parseInt(productId));
            String substring = _category.substring(1,(_category.length()-1));
            String[] temp = substring.split(":");
            String categoryname = "";
            for(int i=0;i<temp.length;i++) {
                CustomLogger.showLog("india","Category Name "+ i + " : "  + temp[i]);
                String category = databaseHelper.getCategoryName(temp[i]);
                CustomLogger.showLog("india","Category Name   : "  + category);
                if(categoryname.length()==0){
                    categoryname = category;
                }
                else {
                    categoryname = categoryname + "," + category;
                }
            }
            // The brand is read from the first cursor row before the cursor is closed. A null
            // brand becomes an empty string. Otherwise doubled single quotes are collapsed and the
            // brand is trimmed, as with the name.
            Cursor productCursor = databaseHelper.getProductData(productId);
            productCursor.moveToPosition(0);
            String brandValue = productCursor.getString(productCursor.getColumnIndex("brand"));
            productCursor.close();
            if(brandValue!=null){
                brandValue = brandValue.replace("''","'");
                brandValue = brandValue.trim();
            }
            else {
                brandValue = "";
            }
            CustomLogger.showLog("india","Category Name  : "  + categoryname);
            ProductAction productAction = new ProductAction(action);
            Product product = new Product()
                    .setId(productId)
                    .setName(productname)
                    .setCategory(categoryname)
                    .setVariant(variant)
                    .setBrand(brandValue)
                    .setPrice(price)
                    .setQuantity(1);
            // Each cart row is sent as its own hit, with one product and the shared action.
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction);

            // The tracker is assigned in onStart; the checkout click calls this only once it is set.
            tracker.send(builder.build());
        }

    }
}
