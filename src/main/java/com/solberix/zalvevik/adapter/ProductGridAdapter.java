/*
 * Binds product rows from a database cursor into grid cells and opens a product's detail screen on
 * tap. Column positions are fixed: 1 holds the product id, 2 the name, 4 the image URL, 6 the
 * regular price and 7 the special price. The cell layout is chosen by the integer stored under the
 * "DisplayTypeValue" preference, read once in the cursor constructor. getView moves the shared
 * cursor to the row before reading, and the click listener moves it again, since other binds may
 * have moved it in between. The detail screen opens through TabActivity with a Bundle describing
 * the product and, when present, the current category.
 */
package com.solberix.zalvevik.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.IndividualProductFragment;
import com.solberix.zalvevik.TabActivity;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

/**
 * adapter to show all the products through cursor
 */
public class ProductGridAdapter extends BaseAdapter {


    Context context;
    Holder holder;
    PreferenceHelper preferenceHelper;
    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    private String symbol = "", currencyCode;

    private Cursor products;
    int displayType;


    /**
     * Leaves the cursor, preference helper and display type unset; setCursorData must supply a
     * cursor before getCount is called.
     */
    public ProductGridAdapter(Context context) {
        CustomLogger.showLog("india", " inside progridadapter(onlycontext) ");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public ProductGridAdapter(Context context, Cursor pro) {
        CustomLogger.showLog("india", " inside progridadapter(cursor context) ");
        inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        products = pro;
        preferenceHelper = new PreferenceHelper(context);
        // Parsed only here, so a later change to the preference takes effect only in a new
        // adapter; a non-numeric value makes parseInt throw NumberFormatException.
        displayType = Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));


        CustomLogger.showLog("beta", "data 1 : countjoljol " + products.getCount());

    }

    /**
     * Replaces the cursor that getCount, getView and the click listeners read from.
     */
    public void setCursorData(Cursor cursor) {
        products = cursor;
    }

    @Override
    public int getCount() {

        CustomLogger.showLog("Alpha ", "Count : " + products.getCount());

        return products.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CustomLogger.showLog("Alpha ", "getView() + position : " + position);

        if (convertView == null) {
            holder = new Holder();

            // Values 15, 16 and 17 each inflate their own row layout; only 17 needs extra sizing.
            switch (displayType) {
                case 15:
                    convertView = inflater.inflate(R.layout.crow_grid_product_single, parent, false);
                    break;
                case 16:
                    convertView = inflater.inflate(R.layout.crow_grid_listview_single_home_, parent, false);
                    break;
                case 17:
                    convertView = inflater.inflate(R.layout.crow_grid_product_single_picture, parent, false);

                    holder.customrelative = (RelativeLayout) convertView.findViewById(R.id.customrelativelayoutiner);

                    // Sets the inner container's height to the screen width in pixels, e.g. 1080
                    // on a screen 1080 pixels wide, so its height equals the full screen width.
                    DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
                    int screen = displaymetrics.widthPixels;
                    ViewGroup.LayoutParams layoutParams = holder.customrelative.getLayoutParams();

                    layoutParams.height = screen;
                    holder.customrelative.setLayoutParams(layoutParams);

                    break;
            }


            // These views are looked up and styled only when the cell is created, then kept in the
            // holder for every later bind of a recycled cell.
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
            holder.tvProductName.setTypeface(FontStyle.lightFont);
            holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);
            holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
            holder.tvProductPrice.setTypeface(FontStyle.lightFont);
            holder.tvProductSpecialPrice = (TextView) convertView.findViewById(R.id.tvProductSpecialPrice);
            holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
            holder.tvProductSpecialPrice.setTextColor(Color.parseColor(StaticConstant.tintedColor));
            holder.tvProductid = (TextView) convertView.findViewById(R.id.tvProductId);
            holder.tvCurrency = (TextView) convertView.findViewById(R.id.tvCurrencySymbolProduct);
            holder.tvCurrency.setTypeface(FontStyle.lightFont);
            holder.tvCurrencySpecial = (TextView) convertView.findViewById(R.id.tvCurrencySymbolProduct2);
            holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
            holder.tvCurrencySpecial.setTextColor(Color.parseColor(StaticConstant.tintedColor));
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbr);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        products.moveToPosition(position);

        holder.tvProductName.setText(products.getString(2));

        String currency = Utils.getCurrency(context);

        // The currency label is written only when the currency is not INR; for INR the views keep
        // the text they already had.
        if (!currency.equalsIgnoreCase("INR")) {

            holder.tvCurrency.setText(currency);
            holder.tvCurrencySpecial.setText(currency);
        }


        // A non-empty special price in column 7 marks a discount: the regular price is struck
        // through and the special price and its currency are shown. Otherwise the strike flag is
        // cleared and those views are hidden, which a recycled cell needs because it may still
        // carry the discounted state.
        if (products.getString(7).length() != 0) {


            holder.tvProductPrice.setText("" + products.getString(6));
            holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
            holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
            holder.tvProductSpecialPrice.setText("" + products.getString(7));
        } else {
            holder.tvProductPrice.setText("" + products.getString(6));
            holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.tvCurrencySpecial.setVisibility(View.GONE);
            holder.tvProductSpecialPrice.setVisibility(View.GONE);
        }


        String url = products.getString(4);


        CustomLogger.showLog("produts", "url for pgadapter : " + url);

        CustomLogger.showLog("SQL", "url to load data  : " + url);
        // An empty or null URL loads the placeholder drawable instead; in both cases the progress
        // bar is hidden as soon as the load is started.
        if (!TextUtils.isEmpty(url)) {

            StaticConstant.getInstance(context)
                    .load(url)
                    .into(holder.ivProduct);
            holder.progressBar.setVisibility(View.INVISIBLE);

        } else {


            StaticConstant.getInstance(context)
                    .load(R.drawable.ic_placeholder)
                    .into(holder.ivProduct);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }


        holder.tvProductid.setText(products.getString(1));

        // A new listener is attached on every bind so that it captures this position, replacing
        // the one left from the cell's previous row.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                // The shared cursor may point at another row by the time of the click; e.g. after
                // rows 0 to 5 are bound, a tap on row 2 must read row 2, not row 5.
                products.moveToPosition(position);

                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("product_Id", products.getString(1));

                // Category details are forwarded only when TabActivity holds a bundle with a
                // "category" key; otherwise the bundle carries just position and product_Id.
                if (TabActivity.getBundle() != null) {
                    if (TabActivity.getBundle().containsKey("category")) {
                        bundle.putString("category", "category");
                        bundle.putInt("category_id", TabActivity.bundle.getInt("category_id"));
                        bundle.putString("name", TabActivity.bundle.getString("name"));
                    }
                }
                TabActivity.setIndividualProduct("home_product_individual", new IndividualProductFragment(), bundle);
            }
        });


        return convertView;
    }

    private class Holder {
        TextView tvProductName;
        TextView tvProductPrice;
        ImageView ivProduct;
        TextView tvProductid;
        TextView tvProductSpecialPrice;
        TextView tvCurrency,tvCurrencySpecial;
        ProgressBar progressBar;
        RelativeLayout customrelative;
    }

}
