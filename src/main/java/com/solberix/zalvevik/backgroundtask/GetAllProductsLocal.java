/*
 * Runs a product query against the local database off the main thread and then fills a grid with
 * the result. The first string parameter names the query, such as "sort", "search", "category" or
 * a combination of them, and the following parameters are its arguments; with no parameters all
 * products are loaded. The cursor is kept in data1 between doInBackground and onPostExecute, where
 * an empty result shows the no-products text and any rows go to a new ProductGridAdapter.
 */
package com.solberix.zalvevik.backgroundtask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solberix.zalvevik.adapter.ProductGridAdapter;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;

public class GetAllProductsLocal extends AsyncTask<String, String, String> {
    ProductGridAdapter productsAdapter;
    Context context;
    GridView gridView;
    TextView tvNoProducts;
    Activity activity;


    /**
     * Set by doInBackground and read in onPostExecute; stays null if no query ran.
     */
    Cursor data1;


    public GetAllProductsLocal(Activity activity, GridView gridView, TextView tvNoProducts) {


        this.activity = activity;
        this.gridView = gridView;
        this.tvNoProducts = tvNoProducts;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);

        CustomLogger.showLog("Alpha","length of parameter : "+params.length);
        try {
            // The keyword checks below are independent, and since the keywords differ at most one
            // of them assigns data1. sort, search and category take one argument, sortcategory,
            // sortsearch and searchcategory take two, and sortsearchcategory takes three.
            if (params.length != 0) {
                if (params[0] == "sort") {

                    CustomLogger.showLog("hotel", "getallprod sort");
                    // Each query runs only while the database is open; a closed database leaves
                    // data1 null, which onPostExecute then shows as no products.
                    if (databaseHelper.isOpen()) {

                        data1 = databaseHelper.getAllHomeData(params[1]);
                    }
                }
                if (params[0] == "search") {
                    if (databaseHelper.isOpen()) {
                        CustomLogger.showLog("hotel", "getallprod  search ");
                        data1 = databaseHelper.getAllDataSearch(params[1]);



                    }
                }


                if (params[0] == "category") {

                    CustomLogger.showLog("hotel", "getallprod category : "+params[1] );

                    if (databaseHelper.isOpen()) {

                        data1 = databaseHelper.getAllCategoryData(params[1]);


                    }

                }

                if (params[0] == "sortcategory") {


                    CustomLogger.showLog("hotel", "getallprod  sortcategory ");
                    if (databaseHelper.isOpen()) {

                        data1 = databaseHelper.getAllCategoryDataSort(params[1], params[2]);
                    }

                }


                if (params[0] == "sortsearch") {


                    CustomLogger.showLog("hotel", "getallprod  sortsearch ");
                    if (databaseHelper.isOpen()) {
                        data1 = databaseHelper.getAllDataSortSearch(params[1], params[2]);
                    }

                }

                if (params[0] == "searchcategory") {

                    CustomLogger.showLog("hotel", "getallprod  searchcategory : "+params[2]);
                    if (databaseHelper.isOpen()) {
                        data1 = databaseHelper.getAllCategoryDataSearch(params[1], params[2]);
                    }
                }

                if (params[0] == "sortsearchcategory") {

                    CustomLogger.showLog("hotel", "getallprod  searchcategory : "+params[2]);

                    if (databaseHelper.isOpen()) {
                        data1 = databaseHelper.getAllCategoryDataSortSearch(params[1], params[2], params[3]);
                    }

                }


            } else {

                CustomLogger.showLog("hotel", "alldata " );


                if (databaseHelper.isOpen()) {
                    data1 = databaseHelper.getAllProductsData();
                }
            }
        } catch (Exception e) {
            CustomLogger.showLog("hotel", "Exception in getallprod " + e.toString());
        }
        // The returned string is not used; onPostExecute reads data1 instead.
        return "";
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        // A null data1 (no query ran, or it threw) is shown as no products.
        CustomLogger.showLog("beta", "data 1 : count " + (data1 == null ? 0 : data1.getCount()));


        // An empty result hides the grid and shows the "no products" text; no adapter takes the
        // cursor, so it is closed here.
        if (data1 == null || data1.getCount()==0) {
            if (data1 != null) {
                data1.close();
            }

            gridView.setVisibility(View.GONE);
            tvNoProducts.setVisibility(View.VISIBLE);


        } else {
            CustomLogger.showLog("beta", "data 1 : count " + data1.getCount());

            if (data1 == null) {
                CustomLogger.showLog("india", " data1 is null ");
            }
            if (activity == null) {
                CustomLogger.showLog("india", " activity is null ");
            }
            // The adapter takes over the cursor and reads from it while the grid is shown, so the
            // cursor is not closed on this path.
            productsAdapter = new ProductGridAdapter(activity.getApplicationContext(), data1);

            tvNoProducts.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // Attaching the adapter makes the grid start reading data1 for its visible cells.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridView.setAdapter(productsAdapter);

                }
            });
        }


    }

}
