/*
 * Downloads the full shop catalogue in the background and, when the server reports an update,
 * replaces the local product and category tables with it. doInBackground builds the URL, reads a
 * gzip stream and parses it with Gson into an AllProductResponse, retrying until success is true.
 * Results reach the caller's Handler as message codes: 777 when every attempt fails or an
 * exception escapes, 710 once storeProductsData has run. Both messages are sent from the
 * background thread, so onPostExecute does nothing.
 */
package com.solberix.zalvevik.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.jsonclass.AllProductResponse;
import com.solberix.zalvevik.jsonclass.Category;
import com.solberix.zalvevik.jsonclass.Data;
import com.solberix.zalvevik.jsonclass.Product;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.staticconstant.URL;
import com.solberix.zalvevik.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/* AsyncTask to getting the all the products data from server and storing it within the database */
public class GetAllProducts extends AsyncTask<Void, Void, Void> {

    InputStream is = null;
    StringBuilder sb = null;
    private String url;
    private Handler handler;
    private Context context;
    Boolean requireAllOptionStatus;
    PreferenceHelper preferenceHelper;

    public GetAllProducts(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        preferenceHelper = new PreferenceHelper(context);
    }

    @Override
    protected Void doInBackground(Void... params) {

        url = Utils.buildUrl(URL.getShopData(),"",context);

        boolean success = false;
        AllProductResponse response = null;
        int retryCount = 0;

        try {
            do {
                CustomLogger.showLog("Alpha","inside getAll Products "+url);

                // A null stream counts as a failed attempt and, like success being false, leads to
                // another try.
                InputStream inputStream = Utils.getGZipDataStream(context, url);

                if(inputStream!=null) {
                    Reader reader = new InputStreamReader(inputStream);
                    Gson gson = new Gson();
                    response = gson.fromJson(reader, AllProductResponse.class);
                    reader.close();
                    // A stream that parses to null JSON makes response null, and the
                    // NullPointerException lands in the outer catch, which sends 777 as well.
                    success = response.getSuccess();
                    CustomLogger.showLog("Alpha","inside getAll Products success is"+success);

                }
                ++retryCount;

            } while (retryCount<=2 & !success);

            if (!success) {
                Message msg = handler.obtainMessage();
                msg.what = 777;
                handler.sendMessage(msg);
            } else {

                storeProductsData(response);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            CustomLogger.showLog("Alpha","Exception in getAll doIn "+exception.toString());
            handler.sendEmptyMessage(777);
        }


        return null;
    }

    private void storeProductsData(AllProductResponse response) {

        CustomLogger.showLog("Alpha","Inside store Product data");

        try {
            final Data data = response.getData();


            // Only a response that carries data and is marked updated gets stored; otherwise the
            // existing tables and the saved hash stay as they are.
            if (data != null & response.getUpdated()) {


                // The hash and currency code are saved before the tables are rebuilt.
                preferenceHelper.savePrefernce(StaticConstant.HASH_KEY, response.getHash());
                preferenceHelper.savePrefernce("currency_code", data.getCurrency());

                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
                // Tables and cart are emptied before inserting, so the new lists replace the old
                // rows rather than adding to them.
                databaseHelper.truncateDatabase();
                databaseHelper.EmptyCart();

                List<Product> productList = data.getProducts();
                databaseHelper.addProducts(productList);

                List<Category> categoryList = data.getCategory();
                databaseHelper.addCategory(categoryList);

                CustomLogger.showLog("Alpha","Products list size is "+productList.size());
                CustomLogger.showLog("Alpha","Category list size is "+categoryList.size());

            }else
            {
                CustomLogger.showLog("Alpha","data is null "+response.getUpdated());
            }

        } catch (Exception e) {
            e.printStackTrace();
            CustomLogger.showLog("Alpha","Products list is null "+e.toString());
        }

        // 710 is sent whether the data was stored, skipped or hit a caught exception, so the
        // caller learns that this step finished, not whether it stored anything.
        Message msg = handler.obtainMessage();
        msg.what = 710;
        handler.sendMessage(msg);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }
}
