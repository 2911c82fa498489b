/*
 * Shows the user's favourite products as a list read from the local database, under a custom
 * action bar, and opens and closes Google Analytics and Flurry sessions. onCreate reads the
 * analytics keys from preferences, and onStart uses them. onCreateView loads the favourite rows
 * and picks the empty or the filled layout. It copies each row into nested lists and hands them to
 * the inner adapter. For each row, the adapter looks up the variant price, loads the image and, on
 * a tap, opens the product detail screen through TabActivity.
 */
package com.solberix.zalvevik;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment {
    DatabaseHelper databaseHelper;
    FavoriteListViewAdapter flvAdapter;
    /**
     * Raw favourite rows as returned by DatabaseHelper.getFavourite, one String array per product.
     */
    String[][] fav_products;
    /**
     * Row data backing the adapter; it is only built when there is at least one favourite, so with
     * none it stays null and the adapter reports zero rows.
     */
    ArrayList<ArrayList<String>> biDemArrList;
    ListView lsFavourite;
    LinearLayout rlEmptyFav;
    RelativeLayout rlfilledFav;
    TextView tvEmptyfavdetails;
    Context context;
    private ActionBar actionBar;
    private String appKeyGoogleAnalytics;
    /**
     * Starts empty and is replaced in onCreate by the stored Flurry key.
     */
    private String appKeyFlurry = "";
    private PreferenceHelper preferenceHelper;

    /** Initializes the custom action bar. */
    private void setCustomActionBar() {
        // The host activity must be a TabActivity, or this cast throws ClassCastException.
        actionBar = ((TabActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.crow_actionbar_fav);
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
        View crowActionBar = actionBar.getCustomView();
        TextView tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
        tvAppHeader.setTypeface(FontStyle.regularFont);
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));
        String favString = getString(R.string.favourite);
        tvAppHeader.setText(favString);
        // Both calls are needed to keep the up arrow hidden on this top-level tab screen.
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Puts back the custom view after its title, font and colour were changed.
        actionBar.setCustomView(crowActionBar);
        actionBar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceHelper = new PreferenceHelper(getActivity());
        // The keys are read here because the fragment lifecycle runs onCreate before onStart,
        // where they are used.
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");

    }

    @Override
    public void onStart() {
        super.onStart();
        TabActivity.flagtoback = true;
        // Tracks an Analytics "App View" on Activity Start.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

            // The tracker comes from the application object, which must be a UIApplication, and is
            // keyed by the code read in onCreate.
            Tracker t = ((UIApplication) getActivity().getApplication()).getTracker(UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics);

            t.setScreenName("favourite Screen");
            t.enableAdvertisingIdCollection(true);
            t.send(new HitBuilders.AppViewBuilder().build());

            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("favourite Screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops an Analytics "App View" on Activity Stop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        // Stored before the adapter is built at the end of this method, because the adapter's
        // inflater field is initialised from this context when the adapter is constructed.
        context = getActivity().getApplicationContext();
        rlEmptyFav = (LinearLayout) view.findViewById(R.id.rlEmptyFavorite);
        rlfilledFav = (RelativeLayout) view.findViewById(R.id.rlFilledFavorite);
        tvEmptyfavdetails = (TextView) view.findViewById(R.id.tvEmptyfavdetails);
        tvEmptyfavdetails.setTypeface(FontStyle.thinFont);

        databaseHelper = DatabaseHelper.getInstance(getActivity());
        setCustomActionBar();
        TabActivity.showTab();
        fav_products = databaseHelper.getFavourite();
        // With no favourites, only the empty-state layout is shown and no row lists are built.
        if (fav_products.length == 0) {

            rlEmptyFav.setVisibility(View.VISIBLE);
            rlfilledFav.setVisibility(View.GONE);
        } else {

            rlEmptyFav.setVisibility(View.GONE);
            rlfilledFav.setVisibility(View.VISIBLE);
            biDemArrList = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < fav_products.length; i++) {
                ArrayList<String> biDemArrListinner = new ArrayList<String>();
                // Copies columns 0 to 17 of each row, so every row must have at least 18 columns
                // or an ArrayIndexOutOfBoundsException is thrown. The adapter reads column 1 as
                // the product id, 2 as the name, 4 as the image URI and 16 as the variant id.
                for (int j = 0; j < 18; j++) {
                    biDemArrListinner.add(j, fav_products[i][j]);

                }
                biDemArrList.add(i, biDemArrListinner);
            }

        }

        lsFavourite = (ListView) view.findViewById(R.id.lvfavorite);
        flvAdapter = new FavoriteListViewAdapter(biDemArrList);
        // onCreateView already runs on the main thread, so runOnUiThread runs this at once rather
        // than later.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                lsFavourite.setAdapter(flvAdapter);

            }
        });

        return view;
    }

    /*** Custom ListView Adapter */

    public class FavoriteListViewAdapter extends BaseAdapter {
        private String variantId;
        /**
         * Initialised when the adapter is constructed, using the fragment's context field, which
         * must already be set.
         */
        private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * Holds the same list object the fragment passed in; it is not a copy.
         */
        ArrayList<ArrayList<String>> products;       
        /**
         * One holder field shared by all rows; each getView call overwrites it with the holder of
         * the row being bound.
         */
        Holder holder;
        public FavoriteListViewAdapter(ArrayList<ArrayList<String>> biDemArrList) {
            products = biDemArrList;
        }

        @Override
        public int getCount() {
            // A null list, as in the no-favourites case, gives an empty list view.
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new row view is inflated and its child views are looked up once, then cached in a
            // Holder stored as the view's tag. A recycled view only needs its tag read back.
            if (view == null) {
                view = inflater.inflate(R.layout.crow_list_favorite_single, parent, false);
                holder = new Holder();

                holder.tvProductName = (TextView) view.findViewById(R.id.tvProductNameSingleListFav);
                holder.tvProductName.setTypeface(FontStyle.lightFont);
                holder.ivProductimage= (ImageView) view.findViewById(R.id.ivfavProductImage);
                holder.tvPrice = (TextView) view.findViewById(R.id.tvProductPriceFavorite);
                holder.tvPrice.setTypeface(FontStyle.thinFont);
                holder.tvSpecial = (TextView) view.findViewById(R.id.tvProductSpecialPriceFavorite);
                holder.tvSpecial.setTypeface(FontStyle.regularFont);
                holder.tvSpecial.setTextColor(Color.parseColor(StaticConstant.tintedColor));
                holder.tvrupeeSymbol = (TextView) view.findViewById(R.id.tvrupeeSymbolfavorite);
                holder.tvrupeeSymbol.setTypeface(FontStyle.thinFont);
                holder.tvrupeeSymbolSpl = (TextView) view.findViewById(R.id.tvrupeeSymbolfavorite2);
                holder.tvrupeeSymbolSpl.setTypeface(FontStyle.regularFont);
                holder.tvrupeeSymbolSpl.setTextColor(Color.parseColor(StaticConstant.tintedColor));
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Doubled single quotes stored in the name are collapsed, so "Kid''s Shoe" is shown as
            // "Kid's Shoe".
            String span_header_text = products.get(position).get(2).replace("''", "'").trim();
            holder.tvProductName.setText(span_header_text);

            variantId = products.get(position).get(16);

            // Runs a database query each time a row is bound, on the UI thread.
            final String[][] dataVariant = databaseHelper.getVariantForProduct(variantId);
            String symbol = Utils.getCurrency(context);
            // For INR the symbol views keep their text from the layout; any other currency code
            // replaces it.
            if(!symbol.equalsIgnoreCase("INR")) {
                holder.tvrupeeSymbol.setText(symbol);
                holder.tvrupeeSymbolSpl.setText(symbol);
            }

            // With no variant row the price views are cleared, so a recycled view keeps nothing
            // of the row it last showed.
            if (dataVariant.length != 0) {

                // Column 4 of the variant row holds the special price. When it is present, the
                // regular price in column 2 is struck through and the special price is shown. For
                // example, "500" with a special of "450" shows "500" crossed out beside "450".
                if (dataVariant[0][4].length() != 0) {

                    holder.tvPrice.setText(dataVariant[0][2]);
                    holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvrupeeSymbolSpl.setVisibility(View.VISIBLE);
                    holder.tvSpecial.setVisibility(View.VISIBLE);
                    holder.tvSpecial.setText(dataVariant[0][4]);

                } else {

                    holder.tvPrice.setText(dataVariant[0][2]);
                    // Clearing the strike-through flag matters because a recycled view may still
                    // carry it from a discounted row.
                    holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.tvSpecial.setVisibility(View.GONE);
                    holder.tvrupeeSymbolSpl.setVisibility(View.GONE);
                }

            } else {
                holder.tvPrice.setText("");
                holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.tvSpecial.setVisibility(View.GONE);
                holder.tvrupeeSymbolSpl.setVisibility(View.GONE);
            }
            final String imageUri = products.get(position).get(4) ;
           // An empty URI loads the placeholder, which also replaces any image left on a recycled
           // view.
           if(!TextUtils.isEmpty(imageUri)) {
               StaticConstant.getInstance(context).load(imageUri).into(holder.ivProductimage);
           }
           else {
               StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProductimage);
           }
               
               // The listener is set again on every bind so that it captures this row's position
               // and not the one the recycled view last showed.
               view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The "fav" entry marks that the detail screen was opened from favourites; the
                    // product id comes from column 1 of the row.
                    b.putString("fav", "fav");
                    b.putString("product_Id",products.get(position).get(1));
                    TabActivity.setIndividualProduct("favProductIndividual", new IndividualProductFragment(), b);

                }
            });
            
            return view;
        }
        /**
         * Caches the child views of one row so that binding does not repeat findViewById.
         */
        private class Holder {
                  ProgressBar progressbar;
                  TextView tvProductName;
                  TextView tvPrice,tvrupeeSymbol;
                  TextView tvSpecial,tvrupeeSymbolSpl;
                  ImageView ivProductimage ;


              }

    }
}
