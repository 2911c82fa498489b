/*
 * Builds a home screen of up to four stacked sections: a swipeable top banner pager, a single
 * middle banner image, a product grid and a list of links. Each section is shown only when its
 * preference flag parses to 1, and is filled from local database cursors during onCreateView.
 * onCreate reads the analytics keys and sets up the action bar, while onStart and onStop open and
 * close the analytics sessions. Taps on the pager pages and on the middle image both go through
 * linkTypeClickEvent, which routes by link type to a product or category fragment through
 * TabActivity, or to an external viewer. The grid adapter keeps one open cursor per product, and
 * onDestroyView closes them.
 */
package com.solberix.zalvevik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.zalvevik.adapter.BannerListAdapter;
import com.solberix.zalvevik.customcomponents.CirclePageIndicator;
import com.solberix.zalvevik.customcomponents.ExpandableHeightGridView;
import com.solberix.zalvevik.customcomponents.ScrollDisabledListView;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.jsonclass.SectionDatum;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class registers itself as the page-change listener of the top banner indicator. All three
 * page callbacks are empty, so swiping triggers no extra work here.
 */
@SuppressLint("NewApi")
public class BannerFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private DatabaseHelper databaseHelper;
    private PreferenceHelper preferenceHelper;
    private ViewPager pager;
    /**
     * Set to the host activity in onCreate and used later for database access, image loading and
     * inflating in the grid adapter. It is null until onCreate has run.
     */
    Context context;
    ProgressBar progressBar, pbSection2;
    RelativeLayout rlProgBar;
    ImageView ivLowerBanner, ivSection2;
    ScrollDisabledListView lvproductlinks;
    LinearLayout llcontainer;
    ActionBar actionBar;
    ExpandableHeightGridView gvProduct;
    BannerGridAdapter adapter;
    /**
     * width is the display width in pixels from getWindowWidthForImage. height is 39 percent of it
     * by integer division, so 1080 gives 1080*39/100 = 421.
     */
    int width, height;
    /**
     * Store configuration read in onCreateView. Only config_app_name is taken from it, for the
     * header text.
     */
    private Map<String, String> infoDetails;
    String appName;
    ScrollView svBanner;
    /**
     * Holds the last row read from the middle banner cursor. The tap listener on the middle image
     * reads it at click time.
     */
    SectionDatum midBannerData;
    private CirclePageIndicator circlePageIndicator;
    /**
     * The Flurry key starts as an empty string so onStart's equals check cannot hit null before
     * onCreate overwrites it with the stored preference.
     */
    private String appKeyFlurry = "", appFlurryStatus;
    private String appKeyGoogleAnalytics = "",appKeyGoogleAnalyticsStatus;
    /**
     * Rebuilt on each onCreateView with one SectionDatum per top banner row, in cursor order. It
     * backs the pager adapter, and its positions match the pager pages.
     */
    List<SectionDatum> topBannerList;
    /**
     * listLink and listtitle are parallel lists. Row i of section 4 shows listtitle[i] and opens
     * listLink[i] when tapped. Both are cleared before refilling, so a recreated view does not
     * append to old entries.
     */
    ArrayList<String> listLink = new ArrayList<String>();
    ArrayList<String> listtitle = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The analytics status values and keys are read here, so onStart, which runs after
        // onCreate, already has them for the tracker and the Flurry session.
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalyticsStatus = preferenceHelper.getPreference("android_ga_status");
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appFlurryStatus = preferenceHelper.getPreference("android_flurry_status");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        context = getActivity();
        // appName has not been read yet on this first call. onCreateView calls setCustomActionBar
        // again after loading the name from the store details.
        setCustomActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomLogger.showLog("Application", "On Start of Home Page");

        // Reporting the start with the host activity pairs with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
        // Get tracker.
        Tracker t = ((UIApplication)getActivity().getApplication()).getTracker(UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics);
        // Set screen name.
        t.setScreenName("Home Screen ");
        // Advertising id collection is switched on for this tracker before the screen view hit is
        // sent.
        t.enableAdvertisingIdCollection(true);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        // A Flurry session starts only when a key is stored. onStop calls onEndSession whether or
        // not a session was started.
        if (!appKeyFlurry.equals("")) {
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Home Screen Android");
        }
        // Sets the shared static flag on TabActivity each time this screen starts.
        TabActivity.flagtoback = true;
    }

    /**
     * Replaces the action bar content with a custom layout showing the app name, with the up arrow
     * disabled. The cast needs the host to be a TabActivity, or it throws ClassCastException.
     * Color.parseColor throws IllegalArgumentException when tintedColor is not a parseable color
     * string.
     */
    public void setCustomActionBar() {
        actionBar = ((TabActivity)getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.crow_actionbar_banner);
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // The bar background and the custom view background get the same tint, so the whole bar
        // shows one color.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.tintedColor)));
        View crowActionBar = actionBar.getCustomView();
        TextView tvAppHeader = (TextView)crowActionBar.findViewById(R.id.tvAppName);
        tvAppHeader.setTypeface(FontStyle.regularFont);
        tvAppHeader.setText(appName);
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));
         tvAppHeader.setVisibility(View.VISIBLE);
        actionBar.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the Google Analytics activity report started in onStart and ends the Flurry
        // session.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onDestroyView() {
        // The grid adapter reads its product cursors in getView, so they can only be closed once
        // the grid is gone, which is when the view is destroyed. adapter stays null when section 3
        // is off, hence the check. A cursor that getProductData returned as null would make this
        // loop throw.
        super.onDestroyView();
        if (adapter != null)
            for (Cursor product : adapter.curProducts)
                product.close();
    }

    /**
     * Fills the four sections in order. Each one is shown only when the preference "sectionN"
     * parses to 1. Integer.parseInt throws NumberFormatException when the stored value is missing
     * or not a number.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_banner, container, false);
        // Uses the context captured in onCreate, which runs before onCreateView.
        databaseHelper = DatabaseHelper.getInstance(context);
        infoDetails = databaseHelper.getStoreDetails();
        appName = infoDetails.get("config_app_name");
        TabActivity.showTab();
        width = getWindowWidthForImage();
        // The banner height keeps a fixed 100:39 ratio to the screen width, for example 720 wide
        // gives 280 high.
        height = (width * 39) / 100;
            // This second call fills the header now that appName has been read just above.
            setCustomActionBar();
        progressBar = (ProgressBar)view.findViewById(R.id.pbHomePageWithBanner);
        llcontainer = (LinearLayout)view.findViewById(R.id.llbannerContainer);
        svBanner = (ScrollView)view.findViewById(R.id.svBanner);
        RelativeLayout rlSection1 = (RelativeLayout)view.findViewById(R.id.rlSection1);
        if (Integer.parseInt(preferenceHelper.getPreference("section1")) == 1) {
            CustomLogger.showLog("Banner", "inside section 1");
            rlSection1.setVisibility(View.VISIBLE);
            Cursor curSection1 = databaseHelper.getAllTopBannerData();
            topBannerList = new ArrayList<SectionDatum>();
            CustomLogger.showLog("Banner", "cursor count : " + curSection1.getCount());
            // moveToFirst on an empty cursor leaves it after the last row. The loop then never
            // runs and the pager gets an empty list, so it shows no pages.
            curSection1.moveToFirst();
            while (!curSection1.isAfterLast()) {

                String Link_type = curSection1.getString(curSection1.getColumnIndex("link_type"));
                String Linked_to = curSection1.getString(curSection1.getColumnIndex("linked_to"));
                String banner_url = curSection1.getString(curSection1.getColumnIndex("banner_url"));
                topBannerList.add(new SectionDatum(banner_url, Link_type, Linked_to));
                curSection1.moveToNext();
            }
            curSection1.close();
            pager = (ViewPager)view.findViewById(R.id.pagerHomePageBanner);
            // Both the pager and its container take the computed height before layout, so the
            // banner area has the same aspect on every screen width.
            pager.getLayoutParams().height = height;
            rlSection1.getLayoutParams().height = height;
            PagerAdapterTopBanner pagerAdapter = new PagerAdapterTopBanner(inflater, topBannerList);
            pager.setAdapter(pagerAdapter);
            circlePageIndicator = (CirclePageIndicator)view.findViewById(R.id.indicatorHomePageTop);
            // The indicator is bound to the pager after the adapter is set. This fragment's page
            // callbacks are attached through the indicator.
            circlePageIndicator.setViewPager(pager);
            circlePageIndicator.setOnPageChangeListener(this);
        } else {
            rlSection1.setVisibility(View.GONE);
        }
        LinearLayout llsection2 = (LinearLayout)view.findViewById(R.id.llSection2);
        pbSection2 = (ProgressBar)view.findViewById(R.id.pbsection2);
        CustomLogger.showLog("Banner", "inside section 2 pref : " + preferenceHelper.getPreference("section2"));
        ivSection2 = (ImageView)view.findViewById(R.id.ivSection2);
        // Shows the section with its spinner and image visible. The spinner stays up until the
        // bitmap arrives in mtarget.
        if (Integer.parseInt(preferenceHelper.getPreference("section2")) == 1) {
            CustomLogger.showLog("Banner", "inside section 2");
            llsection2.setVisibility(View.VISIBLE);
            pbSection2.setVisibility(View.VISIBLE);
            ivSection2.setVisibility(View.VISIBLE);
            Cursor curSection2 = databaseHelper.getAllMiddleBannerData();
            CustomLogger.showLog("Banner", "inside section 2 cursor : " + curSection2.getCount());
            curSection2.moveToFirst();
            // Each pass overwrites midBannerData, so only the last row of the middle banner table
            // survives the loop.
            while (!curSection2.isAfterLast()) {
                String Link_type = curSection2.getString(curSection2.getColumnIndex("link_type"));
                String Linked_to = curSection2.getString(curSection2.getColumnIndex("linked_to"));
                String banner_url = curSection2.getString(curSection2.getColumnIndex("banner_url"));
                CustomLogger.showLog("Banner", "inside section 2 URL : " + banner_url);
                midBannerData = new SectionDatum(banner_url, Link_type, Linked_to);
                curSection2.moveToNext();
            }
            curSection2.close();
            // midBannerData holds the last row of the middle banner cursor, so only one middle
            // banner is shown; with no row there is no image to load and nothing to open.
            String imageUri = midBannerData == null ? null : midBannerData.getBannerUrl();
            if (!TextUtils.isEmpty(imageUri)) {
                // Loads through the shared Picasso instance from StaticConstant into the mtarget
                // field rather than straight into the view. Keeping the target in a field keeps it
                // reachable for as long as the load runs.
                StaticConstant.getInstance(context).load(imageUri).into(mtarget);
            }
            ivSection2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no middle banner row there is nothing to route, so the tap is ignored.
                    if (midBannerData != null)
                        linkTypeClickEvent(midBannerData);
                }
            });
        } else {
            llsection2.setVisibility(View.GONE);
            ivSection2.setVisibility(View.GONE);
        }
        CustomLogger.showLog("Banner", "inside section 3 pref : " + preferenceHelper.getPreference("section3"));
        LinearLayout llSection3 = (LinearLayout)view.findViewById(R.id.llSection3);
        if (Integer.parseInt(preferenceHelper.getPreference("section3")) == 1) {
            CustomLogger.showLog("Banner", "inside section 3");
            llSection3.setVisibility(View.VISIBLE);
            // setExpanded(true) is called before the adapter is attached, so the grid, which sits
            // inside the scroll view, is sized for all its items.
            gvProduct = (ExpandableHeightGridView)view.findViewById(R.id.gvBannerProduct);
            gvProduct.setExpanded(true);
            TextView tvTitle = (TextView)view.findViewById(R.id.tvBannerTitle);
            tvTitle.setTypeface(FontStyle.regularFont);
            Cursor curSection3 = databaseHelper.getAllBottomBannerData();
            CustomLogger.showLog("Banner", "inside section 3 cursor count : " + curSection3.getCount());
            String title = "";
            List<Integer> product_id = new ArrayList<Integer>();
            curSection3.moveToFirst();
            int tempindi;
            while (!curSection3.isAfterLast()) {
                // The title is overwritten on every row, so the header shows the last row's title.
                // An empty cursor leaves it as "".
                title = curSection3.getString(curSection3.getColumnIndex("title"));
                tempindi = curSection3.getInt(curSection3.getColumnIndex("product_ids"));
                // Only ids that isProductAvailable accepts are kept. For rows with ids 5, 9 and 12
                // where 9 is missing, the grid shows two items.
                if (databaseHelper.isProductAvailable(tempindi)) {
                    product_id.add(tempindi);
                }
                curSection3.moveToNext();
            }
            curSection3.close();
            tvTitle.setText(title);
            CustomLogger.showLog("Banner", "inside section 3 product count : " + product_id.size());
            // One cursor per product, index-aligned with product_id; these cursors stay open for
            // the life of the adapter, which re-reads them in getView, and close with the view.
            Cursor[] curIndiProduct = new Cursor[product_id.size()];
            // Fills each slot i with the cursor for product_id[i], so grid position i shows the
            // i-th available product.
            int j = 0;
            for (int i = 0; i < product_id.size(); i++) {
                j = product_id.get(i);
                curIndiProduct[i] = databaseHelper.getProductData(String.valueOf(j));
            }
            adapter = new BannerGridAdapter(context, curIndiProduct);
            // onCreateView already runs on the main thread, and runOnUiThread then runs the action
            // at once. The adapter is therefore set before the view is returned.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gvProduct.setAdapter(adapter);
                }
            });
        } else {
            llSection3.setVisibility(View.GONE);
        }

        LinearLayout llSection4 = (LinearLayout)view.findViewById(R.id.llSection4);
        if (Integer.parseInt(preferenceHelper.getPreference("section4")) == 1) {
            CustomLogger.showLog("Banner", "inside section 4");
            llSection4.setVisibility(View.VISIBLE);
            listtitle.clear();
            listLink.clear();
            lvproductlinks = (ScrollDisabledListView)view.findViewById(R.id.lvSection4);
            Cursor curSection4 = databaseHelper.getAllListBannerData();
            curSection4.moveToFirst();
            while (!curSection4.isAfterLast()) {
                listtitle.add(curSection4.getString(curSection4.getColumnIndex("link_title")));
                listLink.add(curSection4.getString(curSection4.getColumnIndex("url")));
                curSection4.moveToNext();
            }
            curSection4.close();
            // The adapter gets the title list only. Taps are resolved by position through the
            // parallel listLink list.
            final BannerListAdapter bannerListAdapter = new BannerListAdapter(context, listtitle);
            lvproductlinks.removeViewInLayout(lvproductlinks);
            CustomLogger.showLog("Banner", "inside section 4");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lvproductlinks.setAdapter(bannerListAdapter);
                    // The height helper runs right after setAdapter, so it sees the list's rows
                    // when it sets the height of this non-scrolling list inside the scroll view.
                    Utils.setListViewHeightBasedOnChildren(lvproductlinks);
                }
            });

            lvproductlinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // A row whose url column is null is shown but does nothing when tapped.
                    if (listLink.get(position) != null) {
                        openBrowser(listLink.get(position));
                    }
                }
            });
        } else {
            llSection4.setVisibility(View.GONE);
        }
        // post runs the scroll after this method returns and the view has been laid out, so the
        // screen opens at its top section.
        svBanner.post(new Runnable() {
            @Override
            public void run() {
                svBanner.scrollTo(0, 0);
            }
        });
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    private void openBrowser(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW for it. startActivity throws
        // ActivityNotFoundException when no app accepts the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Receives the middle banner bitmap. onPrepareLoad shows the spinner and image, onBitmapLoaded
     * swaps the spinner for the bitmap, and on failure nothing changes, so the spinner stays
     * visible.
     */
    Target mtarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            pbSection2.setVisibility(View.VISIBLE);
            ivSection2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom from) {
            CustomLogger.showLog("Banner", "reaching here");
            pbSection2.setVisibility(View.GONE);
            ivSection2.setImageBitmap(loadedImage);
            ivSection2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }
    };

    /**
     * The four link types are checked case-insensitively as separate ifs, and at most one can
     * match a given string. For product and category, linkedTo must parse as an int or
     * Integer.parseInt throws. A "static" link does nothing.
     */
    public void linkTypeClickEvent(SectionDatum data) {
        String linkType = data.getLinkType();
        String linkedTo = data.getLinkedTo();
        if (linkType.equalsIgnoreCase("product")) {
            Bundle b = new Bundle();
            // The product screen opens only when the product exists locally. Otherwise the tap has
            // no effect.
            boolean flag = databaseHelper.isProductAvailable(Integer.parseInt(linkedTo));
            if (flag) {
                b.putString("product_Id", linkedTo);
                TabActivity.setIndividualProduct("banner_product_individual", new IndividualProductFragment(), b);
            }
        }
        if (linkType.equalsIgnoreCase("category")) {
            boolean flag = databaseHelper.isCategoryAvailable(Integer.parseInt(linkedTo));
            if (flag) {
                // The count picks the target screen. With linkedTo "12" and a count of 0,
                // HomeFragment opens with category_id 12 and the "category" marker. With a count
                // above 0, CategoryFragment opens instead.
                int count = databaseHelper.getCategoryCount(Integer.parseInt(linkedTo));
                String categoryName = databaseHelper.getCategoryName(linkedTo);
                if (count == 0) {
                    Bundle b = new Bundle();
                    b.putInt("category_id", Integer.parseInt(linkedTo));
                    b.putString("category", "category");
                    b.putString("name", categoryName);
                    TabActivity.setIndividualProduct(categoryName, new HomeFragment(), b);
                } else {
                    Bundle bun = new Bundle();
                    bun.putInt("category_id", Integer.parseInt(linkedTo));
                    bun.putString("name", categoryName);
                    TabActivity.setIndividualProduct(categoryName, new CategoryFragment(), bun);
                }
            }
        }
        if (linkType.equalsIgnoreCase("external")) {
            // External links open linkedTo with ACTION_VIEW, the same way openBrowser does.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedTo));
            startActivity(intent);
        }
        if (linkType.equalsIgnoreCase("static")) {
        }
    }

    /**
     * Backs the product grid with one single-row cursor per position. Only the two-argument
     * constructor sets curProducts, which getCount and getView read. getItem and getItemId both
     * return the position itself.
     */
    public class BannerGridAdapter extends BaseAdapter {

        Context context;
        private Cursor[] curProducts;
        LayoutInflater inflater;
        /**
         * The holder is kept as an adapter field and reassigned on every getView, from a new
         * inflation or from the recycled view's tag.
         */
        Holder holder;

        public BannerGridAdapter(Context context) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        public BannerGridAdapter(Context context, Cursor[] product) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            curProducts = product;
        }

        @Override
        public int getCount() {
            CustomLogger.showLog("Banner", " banner fragment adapter Count : " + curProducts.length);
            return curProducts.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each cursor holds one product row. moveToFirst positions it before any column is
            // read, since a cursor read earlier may have been moved.
            final Cursor products = curProducts[position];
            CustomLogger.showLog("Banner", " banner fragment cursor is null : " + (products == null));
            products.moveToFirst();
            View view = convertView;
            CustomLogger.showLog("Banner ", "getView()");
            if (view == null) {
                view = inflater.inflate(R.layout.crow_grid_product_single, parent, false);
                holder = new Holder();
                holder.tvProductName = (TextView)view.findViewById(R.id.tvProductName);
                holder.tvProductName.setTypeface(FontStyle.lightFont);
                holder.ivProduct = (ImageView)view.findViewById(R.id.ivProduct);
                holder.tvProductPrice = (TextView)view.findViewById(R.id.tvProductPrice);
                holder.tvProductPrice.setTypeface(FontStyle.lightFont);
                holder.tvProductSpecialPrice = (TextView)view.findViewById(R.id.tvProductSpecialPrice);
                holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
                holder.tvProductid = (TextView)view.findViewById(R.id.tvProductId);
                holder.tvCurrencySymbol = (TextView)view.findViewById(R.id.tvCurrencySymbolProduct);
                holder.tvCurrencySymbol.setTypeface(FontStyle.lightFont);
                holder.tvCurrencySpecial = (TextView)view.findViewById(R.id.tvCurrencySymbolProduct2);
                holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
                holder.progressBar = (ProgressBar)view.findViewById(R.id.progressbr);
                view.setTag(holder);
            } else {
                holder = (Holder)view.getTag();
            }
            // Column 2 is the display name, with doubled single quotes collapsed, so "Tom''s"
            // shows as "Tom's".
            String productname = products.getString(2).replace("''", "'").trim();
            holder.tvProductName.setText(productname);
            String symbol = Utils.getCurrency(context);
            // Symbol text is set only when the currency is not INR. Otherwise the views keep the
            // text they already have.
            if (!symbol.equalsIgnoreCase("INR")) {
                holder.tvCurrencySymbol.setText(symbol);
                holder.tvCurrencySpecial.setText(symbol);
            }
            // The listener is rebuilt on each bind, so a recycled view opens the product of its
            // current position. It moves to the first row again before reading the id from column
            // 1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    products.moveToFirst();
                    Bundle b = new Bundle();
                    b.putString("product_Id", products.getString(1));
                    TabActivity.setIndividualProduct("banner_product_individual", new IndividualProductFragment(), b);
                }
            });
            // A non-empty column 7 means a special price. The regular price from column 6 is then
            // struck through and the special price is shown.
            if (products.getString(7).length() != 0) {
                holder.tvProductPrice.setText("" + products.getString(6));
                holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
                holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
                holder.tvProductSpecialPrice.setText("" + products.getString(7));
            } else {
                holder.tvProductPrice.setText("" + products.getString(6));
                // The strike-through flag is cleared explicitly because a recycled view may still
                // carry it from a row that had a special price.
                holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.tvCurrencySpecial.setVisibility(View.GONE);
                holder.tvProductSpecialPrice.setVisibility(View.GONE);
            }

            String imageUri = products.getString(4);
            if (!TextUtils.isEmpty(imageUri)) {
                // The image is decoded at a fixed 300 by 420, and the spinner is hidden as soon as
                // the load is requested. With no image URL, the spinner stays visible in place of
                // the image.
                StaticConstant.getInstance(context).load(imageUri).resize(300, 420).into(holder.ivProduct);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            holder.tvProductid.setText(products.getString(1));
            return view;
        }

        private class Holder {
            TextView tvProductName, tvProductPrice, tvProductSpecialPrice, tvProductid, tvCurrencySymbol, tvCurrencySpecial;
            ImageView ivProduct;
            ProgressBar progressBar;
        }
    }

    /**
     * Serves one page per SectionDatum. instantiateItem returns the inflated view itself as the
     * page key, which is why isViewFromObject compares by identity and destroyItem removes that
     * same view.
     */
    private class PagerAdapterTopBanner extends PagerAdapter {
        private List<SectionDatum> dataList;
        private LayoutInflater inflater;

        public PagerAdapterTopBanner(LayoutInflater inflater, List<SectionDatum> imageList) {
            this.inflater = inflater;
            dataList = imageList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View)object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d("Alpha", "instantiate item called");
            // Inflated with attachToRoot false because the view is added to the container at the
            // end of instantiateItem.
            View view = inflater.inflate(R.layout.crow_image_banner, container, false);
            ImageView imageView = (ImageView)view.findViewById(R.id.ivCurrentImagePagerBanner);
            ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pbPager);
            SectionDatum datum = dataList.get(position);
            String imageUri = datum.getBannerUrl();
            CustomLogger.showLog("Banner", "URL : " + imageUri);
            // Pages with an empty banner URL show only their spinner.
            if (!TextUtils.isEmpty(imageUri)) {
                StaticConstant.getInstance(context).load(imageUri).into(imageView);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomLogger.showLog("banner", "clicked");
                    // The datum is looked up at tap time using the captured position, then routed
                    // through the fragment's linkTypeClickEvent.
                    SectionDatum dataTo = dataList.get(position);
                    linkTypeClickEvent(dataTo);
                }
            });
            ((ViewPager)container).addView(view, 0);
            return view;
        }
    }

    /**
     * @return window width on which the activity is running
     */
    public int getWindowWidthForImage() {
        // Starts from DisplayMetrics, which excludes window decorations. On API levels 14 to 16 it
        // uses getRawWidth through reflection, and from 17 it uses getRealSize. The reflective
        // calls give the full physical width.
        WindowManager w = getActivity().getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // includes window decorations
        // (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            // Any reflection failure is swallowed, so the DisplayMetrics width from above remains
            // the result.
            try {
                widthPixels = (Integer)Display.class.getMethod("getRawWidth").invoke(d);
            } catch (Exception ignored) {
            }
        }
        // includes window decorations
        // (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 17) {
            // getRealSize fills the given Point in place, and its x becomes the width. If the call
            // fails, the earlier width stays.
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                widthPixels = realSize.x;
            } catch (Exception ignored) {
            }
        }
        return widthPixels;
    }

    /**
     * Reads the window size on which the activity is running; the result is not used.
     */
    public void getWindowSizeForImage() {
        // Follows the same steps as getWindowWidthForImage but tracks the height too, starting
        // from DisplayMetrics and replacing both values with the raw or real size on matching API
        // levels.
        WindowManager w = getActivity().getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // includes window decorations
        // (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            // Width and height are read one after the other. If getRawHeight throws, the raw width
            // is kept and the height stays at its DisplayMetrics value.
            try {
                widthPixels = (Integer)Display.class.getMethod("getRawWidth").invoke(d);
                heightPixels = (Integer)Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }
        }
        // includes window decorations
        // (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                // A single getRealSize call fills both coordinates. On failure, whatever values
                // were set before remain.
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }
    }
}
