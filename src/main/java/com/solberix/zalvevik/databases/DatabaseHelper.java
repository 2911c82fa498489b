/*
 * Keeps the shop app's local SQLite copy of the catalogue, categories, cart, favourites, store
 * details and banners behind one shared helper. Parsed server objects come in through the add
 * methods and updateProductDetails, and screens read them back as open Cursors or as String[][]
 * copies with fixed column positions. Every method works on the static db handle, which the
 * private constructor opens through getdbInstance, so the instance from getInstance must exist
 * before any query runs. Products first get a light row from addProducts; updateProductDetails
 * later fills their detail columns and writes variants, options and option values. Cart and
 * favourite rows reach products and variants only through joins on product_id and variant_id.
 */
package com.solberix.zalvevik.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.jsonclass.Category;
import com.solberix.zalvevik.jsonclass.Contact;
import com.solberix.zalvevik.jsonclass.IndividualProductReponse;
import com.solberix.zalvevik.jsonclass.Option;
import com.solberix.zalvevik.jsonclass.Product;
import com.solberix.zalvevik.jsonclass.Productdata;
import com.solberix.zalvevik.jsonclass.SectionData;
import com.solberix.zalvevik.jsonclass.SectionDatum;
import com.solberix.zalvevik.jsonclass.SectionDatum4;
import com.solberix.zalvevik.jsonclass.SectionDatum_;
import com.solberix.zalvevik.jsonclass.Social;
import com.solberix.zalvevik.jsonclass.Variant;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper for zalvevik.db at schema version 2. The public KEY_* constants are the column
 * names used both in the SQL strings here and by callers that read the returned Cursors by column
 * name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Process-wide instance, created by the first getInstance call and reused after that.
     */
    private static DatabaseHelper mDatabaseHelper = null;
    /**
     * Returns the single helper, building it on the first call from the application context, so
     * the long-lived static instance does not hold the caller's Activity or Service. On later
     * calls ctx is ignored.
     */
    public static DatabaseHelper getInstance(Context ctx) {

        if (mDatabaseHelper == null){
            mDatabaseHelper = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mDatabaseHelper;
    }
    /**
     * Name of the database file that SQLiteOpenHelper opens in the app's private database
     * directory.
     */
    private static final String DATABASE_NAME = "zalvevik.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * tables listed there and rebuilds the schema.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Kept for onUpgrade, which builds a PreferenceHelper from it.
     */
    private Context mContext;
    private static final String PRODUCTS_TABLE = "products";

    public static final String KEY_PRODUCT_COUNT_ID = "_id";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_NAME = "name";
    public static final String KEY_PRODUCT_DESC = "description";
    public static final String KEY_PRODUCT_IMAGE = "image";
    /**
     * Holds the image list text that updateProductDetails builds with
     * Utils.convertListToSTringImages; addProducts writes it as empty.
     */
    public static final String KEY_PRODUCT_IMAGE_URL_LIST = "other_images";
    public static final String KEY_PRODUCT_PRICE = "price";
    public static final String KEY_PRODUCT_SPECIAL_PRICE = "special_price";
    /**
     * The only REAL column in products, so the price sorts work on numbers, while price and
     * special_price are stored as TEXT.
     */
    public static final String KEY_PRODUCT_BEST_PRICE = "best_price";
    public static final String KEY_PRODUCT_QUANTITY = "quantity";
    public static final String KEY_PRODUCT_OPTIONS_COUNT = "optionscount";
    public static final String KEY_PRODUCT_VARIANTS_COUNT = "variantscount";
    /**
     * Category filters match this text with LIKE '%:<id>:%', so an id is found only when the
     * stored text has a colon directly on each side of it.
     */
    public static final String KEY_PRODUCT_CATEGORY= "category";
    public static final String KEY_PRODUCT_SHARE_URL = "shareurl";
    public static final String KEY_PRODUCT_DATE_ADDED = "date_added";
    public static final String KEY_PRODUCT_DATE_MODIFIED = "date_modified";
    /**
     * addProducts writes an empty value here, updateProductDetails writes Utils.getCurrentTime(),
     * and getProductUpdateStatus reads it back.
     */
    public static final String KEY_PRODUCT_LOCAL_UPDATE_AT = "local_update_at";
    public static final String KEY_PRODUCT_ATTRIBUTE = "attribute_group";
    public static final String KEY_PRODUCT_BRAND = "brand";
    public static final String KEY_PRODUCT_CODE = "product_code";

    private static final String VARIANTS_TABLE = "variants";

    public static final String KEY_VARIANT_COUNT_ID = "_id";
    /**
     * Links a variant to its product; it is declared INTEGER, so product ids bound as text are
     * stored as numbers.
     */
    public static final String KEY_VARIANT_ASSOCIATED_PRODUCT_ID = "product_id";
    public static final String KEY_VARIANT_ID = "variant_id";
    /**
     * Holds the variant's option values as one string built by Utils.convertListToSTring;
     * getVariantForProductFromOptionParam compares it for exact equality.
     */
    public static final String KEY_VARIANT_OPTIONS= "options";
    public static final String KEY_VARIANT_TITLE = "title";
    public static final String KEY_VARIANT_PRICE = "price";
    private static final String KEY_VARIANT_SPECIAL = "special";
    private static final String KEY_VARIANT_QUANTITY = "quantity";
    private static final String KEY_VARIANT_OTHER_VALUES = "other_values";
    /**
     * getFirstVariantForProduct selects the rows where this equals 1.
     */
    private static final String KEY_VARIANT_POSITION = "position";

    private static final String OPTIONS_TABLE = "options";

    private static final String KEY_OPTIONS_COUNT_ID = "_id";
    private static final String KEY_OPTIONS_ID = "id";
    private static final String KEY_OPTIONS_ASSOCIATED_PRODUCT_ID = "product_id";
    private static final String KEY_OPTIONS_POSITION = "position";
    private static final String KEY_OPTIONS_NAME = "name";

    private static final String OPTION_VALUES_TABLE = "options_value";

    private static final String KEY_OPTION_VALUES_COUNT_ID = "_id";
    /**
     * Holds the id of the owning option, which getOptionValues filters on.
     */
    private static final String KEY_OPTION_ASSOCIATED_ID = "id";
    private static final String KEY_OPTION_VALUES_PRODUCT_ID = "product_id";
    private static final String KEY_OPTION_VALUES_OPTIONS_NAME = "name";
    private static final String KEY_OPTION_VALUES_NAME = "option_value";

    private static final String FAVORITE_TABLE = "favorite";

    private static final String KEY_FAV_ID = "fav_id";
    /**
     * Set to 1 by addFav; lookups go by product_id and do not read this flag.
     */
    private static final String KEY_FAV_FLAG = "fav_flag";
    private static final String KEY_FAV_VARIANT_ID = "variant_id";
    private static final String KEY_FAV_VARIANT_ACTUAL_PRICE = "actual_price";

    private static final String CART_TABLE = "cart";

    /**
     * Cart lines are told apart by the pair of product_id (the shared KEY_PRODUCT_ID column name)
     * and variant_id, not by this autoincrement id.
     */
    public static final String KEY_CART_ID = "cart_id";
    public static final String KEY_CART_FLAG = "cart_flag";
    public static final String KEY_CART_QUANTITY = "cart_quantity";
    public static final String KEY_CART_VARIANT_ID = "variant_id";
    /**
     * Unit price stored when the line was first added; getCartSubTotal multiplies it by
     * cart_quantity.
     */
    public static final String KEY_CART_VARIANT_ACTUAL_PRICE = "actual_price";

    public static final String CATEGORY_TABLE = "categories";

    public static final String KEY_CAT_ID = "cat_id";
    public static final String KEY_CATEGORY_ID = "category_id";
    /**
     * getCategoryCount and getSubCategories select child categories by comparing this column with
     * a parent's category_id.
     */
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_CAT_NAME = "name";

    private static final String ABOUT_DETAILS_TABLE = "about_details";

    private static final String KEY_ABOUT_COUNT_ID = "_id";
    private static final String KEY_ABOUT_ID = "information_id";
    private static final String KEY_ABOUT_TITLE = "title";
    private static final String KEY_ABOUT_DESC = "description";

    private static final String STORE_DETAILS_TABLE = "store_details";

    private static final String KEY_STORE_COUNT_ID = "_id";
    /**
     * Declared UNIQUE, which is the conflict that lets addStoreDetails overwrite the value of a
     * key that is already stored.
     */
    private static final String KEY_STORE_KEYPAIR_UNIT = "key";
    private static final String KEY_STORE_VALUEPAIR_UNIT = "value";

    private static final String BANNER_TOP_TABLE = "banner_top";
    public static final String KEY_BANNERS_TOP_ID = "banner_id";
    public static final String KEY_BANNERS_TOP_URL = "banner_url";
    public static final String KEY_BANNERS_TOP_LINK_TYPE = "link_type";
    public static final String KEY_BANNERS_TOP_LINKED_TO = "linked_to";

    private static final String BANNER_MIDDLE_TABLE = "banner_middle";
    public static final String KEY_BANNERS_MIDDLE_ID = "banner_id";
    public static final String KEY_BANNERS_MIDDLE_URL = "banner_url";
    public static final String KEY_BANNERS_MIDDLE_LINK_TYPE = "link_type";
    public static final String KEY_BANNERS_MIDDLE_LINKED_TO = "linked_to";

    private static final String BANNER_BOTTOM_TABLE = "banner_product";
    public static final String KEY_BANNERS_BOTTOM_ID = "banner_id";
    public static final String KEY_BANNERS_BOTTOM_Title = "title";
    /**
     * Each row holds a single product id; addBannerBottomDetails writes one row per id and repeats
     * the section title on each.
     */
    public static final String KEY_BANNERS_BOTTOM_PRODUCTS_ID = "product_ids";

    private static final String BANNER_LIST_TABLE = "banner_list";
    public static final String KEY_BANNERS_LIST_ID = "banner_id";
    public static final String KEY_BANNERS_LIST_LINK_TITLE = "link_title";
    public static final String KEY_BANNERS_LIST_URL = "url";
    // Database Object
    private static SQLiteDatabase db;

    /**
     * Opens the writable database on first use and caches it in the static field; that first open
     * is what makes SQLiteOpenHelper run onCreate or onUpgrade. Each method reassigns db from here
     * and gets the same cached handle back.
     */
    public SQLiteDatabase getdbInstance() {
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * Returns false when the database has not been opened yet, otherwise the handle's own open
     * state.
     */
    public boolean isOpen(){
        return (db == null) ? false : db.isOpen();
    }

    /**
     * Private, so instances come only from getInstance. mContext is assigned before getdbInstance
     * because opening the database can run onUpgrade, which builds a PreferenceHelper from
     * mContext; with the two lines swapped it would receive null.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        db = getdbInstance();
    }

    /**
     * Counts the categories whose parent_id equals cateid by loading the matching rows and reading
     * the cursor's row count, and gives 0 when there are none. parent_id is a TEXT column, so
     * SQLite compares the integer literal as text: 5 matches a stored '5'.
     */
    public int getCategoryCount(int cateid){
        db = getdbInstance();
        String query = " select * from "+CATEGORY_TABLE+" where "+KEY_PARENT_ID+" ="+cateid;
        Cursor cursor = db.rawQuery(query,null);
        int count = cursor.getCount();
        cursor.close();
        if(count != 0)
            return count;
        else
            return 0;
    }
    /**
     * Returns the category text of the first product row with this product_id, which is the same
     * text the category LIKE filters run against, or null when no product matches.
     */
    public String getCategory(int p_id) {
        db = getdbInstance();
        String query = " select "+KEY_PRODUCT_CATEGORY+" from "+PRODUCTS_TABLE+" where "+KEY_PRODUCT_ID+" = "+p_id;
        Cursor c = db.rawQuery(query, null);
        CustomLogger.showLog("Banner", "Cursor Count : " + c.getCount());
        if (c.getCount() != 0) {
            c.moveToFirst();
            String category_id = c.getString(c.getColumnIndex(KEY_PRODUCT_CATEGORY));
            return category_id;
        } else
            return null;
    }
    /**
     * True when at least one products row carries this product_id; duplicate rows from repeated
     * addProducts calls still give true.
     */
    public boolean isProductAvailable(int product_id) {
        db = getdbInstance();
        String query = " select * from "+PRODUCTS_TABLE+" where "+KEY_PRODUCT_ID+" = "+product_id;
        Cursor c = db.rawQuery(query, null);
        CustomLogger.showLog("Banner", "Cursor Count : " + c.getCount());
        if (c.getCount() != 0) {
            return true;
        } else
            return false;
    }
    /**
     * True when at least one categories row has this category_id.
     */
    public boolean isCategoryAvailable(int category_id) {
        db = getdbInstance();
        String query = " select * from "+ CATEGORY_TABLE +" where "+KEY_CATEGORY_ID + " = "+category_id;
        Cursor c = db.rawQuery(query, null);
        CustomLogger.showLog("Banner", "Cursor Count : " + c.getCount());
        if (c.getCount() != 0) {
            return true;
        } else
            return false;
    }
    /**
     * Looks up a category's name by its category_id and returns the first row's name, or null when
     * nothing matches. The id is placed into the SQL without quotes, so it has to be numeric text.
     */
    public String getCategoryName(String category_id) {
        db = getdbInstance();
        String query = " select "+KEY_CAT_NAME+" from "+ CATEGORY_TABLE +" where "+KEY_CATEGORY_ID + " = "+category_id;
        Cursor c = db.rawQuery(query, null);
        CustomLogger.showLog("Banner", "Cursor Count : " + c.getCount());
        if (c.getCount() != 0) {
            c.moveToFirst();
            String category_name = c.getString(c.getColumnIndex(KEY_CAT_NAME));
            return category_name;
        } else
            return null;
    }

    /**
     * Builds the twelve tables with CREATE TABLE IF NOT EXISTS, so running it on a database that
     * already has some of them only adds the missing ones; onCreate and onUpgrade both use it.
     * store_details.key is the only unique column apart from the autoincrement ids, so the INSERT
     * OR REPLACE statements elsewhere find a conflict to replace only in store_details.
     */
    private void create( SQLiteDatabase db) {
        CustomLogger.showLog("SQL", "on Create of DBHelper");
        String CREATE_PRODUCTS_TABLE =  "CREATE TABLE IF NOT EXISTS " + PRODUCTS_TABLE + " ( "
                + KEY_PRODUCT_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_PRODUCT_ID + " TEXT,"+ KEY_PRODUCT_NAME + " TEXT, "+ KEY_PRODUCT_DESC + " TEXT, "+ KEY_PRODUCT_IMAGE + " TEXT, "
                + KEY_PRODUCT_IMAGE_URL_LIST + " TEXT, "+ KEY_PRODUCT_PRICE + " TEXT,"+ KEY_PRODUCT_SPECIAL_PRICE + " TEXT, "+ KEY_PRODUCT_BEST_PRICE + " REAL, "
                + KEY_PRODUCT_QUANTITY + " TEXT , "+ KEY_PRODUCT_OPTIONS_COUNT + " TEXT, "+ KEY_PRODUCT_VARIANTS_COUNT + " TEXT, "
                + KEY_PRODUCT_CATEGORY + " TEXT, "+ KEY_PRODUCT_SHARE_URL + " TEXT, "+ KEY_PRODUCT_DATE_ADDED + " TEXT, "+ KEY_PRODUCT_DATE_MODIFIED + " TEXT ,"
                + KEY_PRODUCT_LOCAL_UPDATE_AT + " TEXT, " + KEY_PRODUCT_ATTRIBUTE + " TEXT , "+
                KEY_PRODUCT_BRAND + " TEXT ,"+KEY_PRODUCT_CODE+" TEXT );";
        db.execSQL(CREATE_PRODUCTS_TABLE);
        String CREATE_VARIANTS_TABLE =  "CREATE TABLE IF NOT EXISTS " + VARIANTS_TABLE + " ( "
                + KEY_VARIANT_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " INTEGER,"+ KEY_VARIANT_ID + " TEXT,"+ KEY_VARIANT_OPTIONS + " TEXT, "+ KEY_VARIANT_TITLE + " TEXT, "
                + KEY_VARIANT_PRICE + " TEXT, "+ KEY_VARIANT_SPECIAL + " TEXT, "+ KEY_VARIANT_QUANTITY + " INTEGER, "+ KEY_VARIANT_OTHER_VALUES + " TEXT, "+ KEY_VARIANT_POSITION + " INTEGER"+");";
        db.execSQL(CREATE_VARIANTS_TABLE);
        String CREATE_OPTIONS_TABLE =  "CREATE TABLE IF NOT EXISTS " + OPTIONS_TABLE + " ( "
                + KEY_OPTIONS_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +KEY_OPTIONS_ID + " INTEGER,"+ KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " INTEGER,"+ KEY_OPTIONS_POSITION + " INTEGER,"+ KEY_OPTIONS_NAME + " TEXT"+");";
        db.execSQL(CREATE_OPTIONS_TABLE);
        String CREATE_OPTION_VALUE_TABLE =  "CREATE TABLE IF NOT EXISTS " + OPTION_VALUES_TABLE + " ( "
                + KEY_OPTION_VALUES_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +KEY_OPTION_ASSOCIATED_ID + " INTEGER,"+ KEY_OPTION_VALUES_PRODUCT_ID + " INTEGER,"+ KEY_OPTION_VALUES_OPTIONS_NAME + " TEXT, "+ KEY_OPTION_VALUES_NAME + " TEXT"+");";
        db.execSQL(CREATE_OPTION_VALUE_TABLE);
        String CREATE_FAVORITE_TABLE =  "CREATE TABLE IF NOT EXISTS " + FAVORITE_TABLE + " ( "
                + KEY_FAV_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                +KEY_PRODUCT_ID + " INTEGER,"+ KEY_FAV_FLAG + " INTEGER,"+ KEY_FAV_VARIANT_ID + " TEXT,"
                +KEY_FAV_VARIANT_ACTUAL_PRICE + " DOUBLE"+");";
        db.execSQL(CREATE_FAVORITE_TABLE);
        String CREATE_CART_TABLE =  "CREATE TABLE IF NOT EXISTS " + CART_TABLE + " ( "
                + KEY_CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PRODUCT_ID + " INTEGER,"+ KEY_CART_FLAG + " INTEGER,"
                + KEY_CART_QUANTITY + " INTEGER,"+ KEY_CART_VARIANT_ID + " TEXT,"
                + KEY_CART_VARIANT_ACTUAL_PRICE + " DOUBLE"+");";
        db.execSQL(CREATE_CART_TABLE);
        String CREATE_CATEGORY_TABLE =  "CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + " ( "
                + KEY_CAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_CATEGORY_ID + " TEXT,"+ KEY_PARENT_ID + " TEXT, "+ KEY_CAT_NAME + " TEXT"+");";
        db.execSQL(CREATE_CATEGORY_TABLE);
        // Key/value rows for contact and social details, read back as a map by getStoreDetails.
        String CREATE_STORE_DETAILS_TABLE = "CREATE TABLE IF NOT EXISTS " + STORE_DETAILS_TABLE + " ( "
                + KEY_STORE_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_STORE_KEYPAIR_UNIT + " TEXT UNIQUE,"
                + KEY_STORE_VALUEPAIR_UNIT + " TEXT" +");";
        db.execSQL(CREATE_STORE_DETAILS_TABLE);
        String CREATE_BANNER_TOP_TABLE = "CREATE  TABLE  IF NOT EXISTS " + BANNER_TOP_TABLE + " ( "
                + KEY_BANNERS_TOP_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT "+ ", "
                + KEY_BANNERS_TOP_URL + " VARCHAR "+ ", "
                + KEY_BANNERS_TOP_LINK_TYPE + " VARCHAR "+ ", "
                + KEY_BANNERS_TOP_LINKED_TO + " VARCHAR"+" );";
        db.execSQL(CREATE_BANNER_TOP_TABLE);
        String CREATE_BANNER_MIDDLE_TABLE = "CREATE  TABLE  IF NOT EXISTS " + BANNER_MIDDLE_TABLE + " ( "
                + KEY_BANNERS_MIDDLE_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT "+", "
                + KEY_BANNERS_MIDDLE_URL + " VARCHAR "+", "
                + KEY_BANNERS_MIDDLE_LINK_TYPE + " VARCHAR "+", "
                + KEY_BANNERS_MIDDLE_LINKED_TO + " VARCHAR"+" );";
        db.execSQL(CREATE_BANNER_MIDDLE_TABLE);
        // product_ids is declared INTEGER and holds one id per row.
        String CREATE_BANNER_BOTTOM_TABLE = "CREATE  TABLE  IF NOT EXISTS " + BANNER_BOTTOM_TABLE + " ( "
                + KEY_BANNERS_BOTTOM_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT "+", "
                + KEY_BANNERS_BOTTOM_Title + " VARCHAR "+", "
                + KEY_BANNERS_BOTTOM_PRODUCTS_ID + " INTEGER "
                + " );";
        db.execSQL(CREATE_BANNER_BOTTOM_TABLE);
        String CREATE_BANNER_LIST_TABLE = "CREATE  TABLE  IF NOT EXISTS " + BANNER_LIST_TABLE + " ( "
                + KEY_BANNERS_LIST_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT "+", "
                + KEY_BANNERS_LIST_LINK_TITLE + " VARCHAR "+", "
                + KEY_BANNERS_LIST_URL + " VARCHAR"
                +" );";
        db.execSQL(CREATE_BANNER_LIST_TABLE);
    }

    /**
     * SQLiteOpenHelper calls this the first time the database file is created; it delegates to the
     * shared schema builder.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db);
    }


    /**
     * Returns the local_update_at text of the first product row matching id, or an empty string
     * when the product is missing. addProducts stores an empty value and updateProductDetails a
     * timestamp, so an empty result also covers a product whose details have not been fetched yet.
     * The id is quoted as text to match the TEXT product_id column.
     */
    public String getProductUpdateStatus(String id){

        db = getdbInstance();
        String query = " select "+KEY_PRODUCT_LOCAL_UPDATE_AT +" from "+PRODUCTS_TABLE+" where "+ KEY_PRODUCT_ID+"='"+id+"'";
        Cursor cursor = db.rawQuery(query, null);
        String update_status= "";
        // moveToNext on a fresh cursor lands on the first row, so the moveToFirst that follows
        // stays on that same row.
        if(cursor.moveToNext()){
            cursor.moveToFirst();
            update_status = cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_LOCAL_UPDATE_AT));
        }

        cursor.close();
        return update_status ;
    }

    /**
     * True when the favorite table holds any row for the product, whichever variant it was saved
     * with.
     */
    public boolean getFav_stat(int product_id)
    {
        db=getdbInstance();
        Cursor c = db.rawQuery("SELECT * FROM " + FAVORITE_TABLE + " WHERE " + KEY_PRODUCT_ID + " = " + product_id, null);
        int count = c.getCount();
        c.close();
        if(count==0)
            return false;
        else
            return true;

    }

    /**
     * Open cursor over the url, link type and target of every top banner; the caller closes it. No
     * ORDER BY is given, so SQLite chooses the row order.
     */
    public Cursor getAllTopBannerData() {
        db = getdbInstance();
        String[] columns = {KEY_BANNERS_TOP_URL, KEY_BANNERS_TOP_LINK_TYPE, KEY_BANNERS_TOP_LINKED_TO};
        Cursor c = db.query(BANNER_TOP_TABLE, columns, null, null, null, null, null);
        return c;
    }
    /**
     * Open cursor over every middle banner's url, link type and target, for the caller to close.
     */
    public Cursor getAllMiddleBannerData() {
        db = getdbInstance();
        String[] columns = {KEY_BANNERS_MIDDLE_URL, KEY_BANNERS_MIDDLE_LINK_TYPE, KEY_BANNERS_MIDDLE_LINKED_TO};
        Cursor c = db.query(BANNER_MIDDLE_TABLE, columns, null, null, null, null, null);
        return c;
    }
    /**
     * Open cursor over the bottom banner rows, one per product id, each with the section title.
     */
    public Cursor getAllBottomBannerData() {
        db = getdbInstance();
        String[] columns = {KEY_BANNERS_BOTTOM_Title, KEY_BANNERS_BOTTOM_PRODUCTS_ID};
        Cursor c = db.query(BANNER_BOTTOM_TABLE, columns, null, null, null, null, null);
        return c;
    }
    /**
     * Open cursor over every list banner's link title and url.
     */
    public Cursor getAllListBannerData() {
        db = getdbInstance();
        String[] columns = {KEY_BANNERS_LIST_LINK_TITLE, KEY_BANNERS_LIST_URL};
        Cursor c = db.query(BANNER_LIST_TABLE, columns, null, null, null, null, null);
        return c;
    }

    /**
     * Open cursor over the sixteen catalogue columns of every product row, leaving out
     * attribute_group, brand, product_code and local_update_at; the caller closes it.
     */
    public Cursor getAllData() {
        db = getdbInstance();
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED};
        Cursor c = db.query(PRODUCTS_TABLE, columns, null, null, null, null, null);
        return c;
    }

    /**
     * Returns every column of the product rows matching id, including the brand, product_code and
     * attribute_group columns that the list queries skip. The id goes into the SQL unquoted, so it
     * should be numeric text.
     */
    public Cursor getProductData(String id) {
        db = getdbInstance();
        String query = " select * from "+PRODUCTS_TABLE+" where "+KEY_PRODUCT_ID+" ="+id;
        Cursor c = db.rawQuery(query, null);
        CustomLogger.showLog("Category", "inside getalldata() cursor count : "+c.getCount());
        return c;
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
     * .SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the listed tables with their data and then rebuilds them with create(). favorite
        // is not in this list, so its rows survive an upgrade and create() leaves that table as it
        // is.
        db.execSQL("DROP TABLE IF EXISTS " + PRODUCTS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + VARIANTS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + OPTIONS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_TOP_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_MIDDLE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_BOTTOM_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_LIST_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + OPTION_VALUES_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ABOUT_DETAILS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + STORE_DETAILS_TABLE);
        // This runs inside the upgrade call, so it relies on the constructor having set mContext
        // before the database was opened.
        PreferenceHelper preferenceHelper=new PreferenceHelper(mContext);
        preferenceHelper.savePrefernce(StaticConstant.HASH_KEY,"");
        preferenceHelper.savePrefernce("social_hash","");
        preferenceHelper.savePrefernce("contact_hash","");
        preferenceHelper.savePrefernce("plugins_hash","");
        preferenceHelper.savePrefernce("customs_hash","");
        create(db);
    }

    /**
     * Deletes every cart row and leaves favourites and catalogue untouched.
     */
    public void EmptyCart() {
        db = getdbInstance();
        db.delete(CART_TABLE, null, null);
    }

    /**
     * Open cursor over the products whose category text contains the id wrapped in colons, with
     * the same sixteen columns as getAllData.
     */
    public Cursor getAllCategoryData(String category_id) {
        db = getdbInstance();
        CustomLogger.showLog("Category", "Category id is to be searched is" + category_id);
        // Example: with category_id 7, a stored ':3:7:' matches and ':17:' does not, because the
        // colons must sit directly around the id. The id is placed into the pattern as is, so % or
        // _ in it would act as LIKE wildcards.
        String associated_category_products = KEY_PRODUCT_CATEGORY + " LIKE '%:" + category_id + ":%'";
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED};
        Cursor c = db.query(PRODUCTS_TABLE, columns, associated_category_products, null, null, null, null);
        CustomLogger.showLog("Beta", "cursor length inside getAllcategoryData : "+c.getCount());
        return c;
    }

    /**
     * Reads every store_details row into a key-to-value map. Because the key column is UNIQUE, no
     * key can occur twice, and an empty table gives an empty map.
     */
    public Map<String, String> getStoreDetails() {
        db = getdbInstance();
        String[] columns = {KEY_STORE_COUNT_ID, KEY_STORE_KEYPAIR_UNIT, KEY_STORE_VALUEPAIR_UNIT};
        Cursor c = db.query(STORE_DETAILS_TABLE, columns, null, null, null, null, null);
        Map<String, String> result = new HashMap<String, String>();
        final int iStoreKey = c.getColumnIndex(DatabaseHelper.KEY_STORE_KEYPAIR_UNIT);
        final int iStoreValue = c.getColumnIndex(DatabaseHelper.KEY_STORE_VALUEPAIR_UNIT);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result.put(c.getString(iStoreKey), c.getString(iStoreValue));
        }
        c.close();
        return result;
    }

    /**
     * Returns all products as an open cursor over the usual sixteen columns, ordered by the given
     * sort code.
     */
    public Cursor getAllHomeData(String OrderBy) {
        db = getdbInstance();
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED};
        String SortOrderBy = null;
        // Codes: '1' name A to Z, '2' name Z to A, '3' best_price low to high, '4' high to low.
        // Any other code leaves SQLite's default order, and a null code throws
        // NullPointerException from equals. Because best_price is REAL, '3' puts 9.5 before 10.0,
        // the reverse of a text sort.
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            CustomLogger.showLog("SQL", "key desc");
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        }
        Cursor c = db.query(PRODUCTS_TABLE, columns, null, null, null, null, SortOrderBy);
        // The loop copies each row into this local array, and walking the cursor leaves it past
        // its last row; the cursor is what the method returns, so readers must move it back, for
        // example with moveToFirst, before reading.
        String result[][] = new String[c.getCount()][16];
        final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
        final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
        final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
        final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
        final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
        final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
        final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
        final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
        final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
        final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
        final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
        final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
        final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
        final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            i++;
        }
        return c;
    }


    /**
     * Works out each option's distinct values from the variants and stores them as option-value
     * rows. Position k in a variant's options list belongs to the k-th entry of optionList.
     * Example: options [Size, Color] with variants [S, Red], [M, Red] and [S, Blue] give Size: S,
     * M and Color: Red, Blue, in first-seen order, so four rows are written.
     */
    public void addOptionValues( List<Option> optionList,List<Variant> varientList) {
        db = getdbInstance();
        ArrayList <ArrayList<String>>  OptionsCollection = new ArrayList<ArrayList<String>>();
        ArrayList<String> indivisualOption;
        int i =0;
        int optionCount = optionList.size();
        // One empty value list per option, at the same index as its option in optionList.
        for(i=0;i<optionCount;i++){
            indivisualOption= new ArrayList<String>();
            OptionsCollection.add(indivisualOption);
        }
        int j;
        int varientsSize = varientList.size();
        for (j = 0;j<varientsSize;j++){
            Variant variant = varientList.get(j);
            List<String> varientOptions;
            varientOptions = variant.getOptions();
            // A variant whose options list is shorter than optionList throws
            // IndexOutOfBoundsException here. This loop is outside any try, so the exception
            // reaches the caller before anything is inserted. contains skips values already
            // collected, which drops duplicates.
            for(int k = 0;k<optionCount;k++){
                if(!OptionsCollection.get(k).contains(varientOptions.get(k))){
                    OptionsCollection.get(k).add(varientOptions.get(k));
                }
            }
        }

        // Now Entering those Options
        for (i=0;i<optionCount;i++) {
            int indivisualOptionListSize = OptionsCollection.get(i).size();
            for(j= 0;j<indivisualOptionListSize;j++){
                // Each value gets its own transaction and its own compiled statement, so a failing
                // value is logged and rolled back while the others are still written.
                // options_value has no unique column besides _id, so OR REPLACE finds no conflict
                // and repeated calls for the same product add more copies.
                try {
                    db.beginTransaction();
                    String sql = "Insert or Replace into " + OPTION_VALUES_TABLE + " ( "+ KEY_OPTION_ASSOCIATED_ID +","+ KEY_OPTION_VALUES_PRODUCT_ID+","+ KEY_OPTION_VALUES_OPTIONS_NAME + "," + KEY_OPTION_VALUES_NAME + ") values(?,?,?,?)";
                    SQLiteStatement insert = db.compileStatement(sql);
                    insert.bindString(1,""+optionList.get(i).getId());
                    insert.bindString(2, ""+optionList.get(i).getProductId());
                    insert.bindString(3, ""+optionList.get(i).getName());
                    insert.bindString(4, ""+OptionsCollection.get(i).get(j));
                    insert.execute();
                    CustomLogger.showLog("SQL", "DOne insering Options");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
                } finally {
                    db.endTransaction();
                }
            }

        }

    }
    /**
     * Returns the product's option rows as [_id, id, product_id, position, name], or an empty
     * array rather than null when it has none. Rows come in table order and are not sorted by
     * position.
     */
    public String[][] getOptionsEntryForProduct(int productId){
        db = getdbInstance();
        Cursor c = db.rawQuery("SELECT * FROM "+ OPTIONS_TABLE+" WHERE "+ KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " = " + String.valueOf(productId),null);
        String result[][] = new String[c.getCount()][5];
        int count = c.getCount();
        CustomLogger.showLog("Options", "product id is"+productId+"count is"+count);
        if(count != 0) {
            final int iRow = c.getColumnIndex(DatabaseHelper.KEY_OPTIONS_COUNT_ID);
            final int iOptionid = c.getColumnIndex(DatabaseHelper.KEY_OPTIONS_ID);
            final int iOptionProductid = c.getColumnIndex(DatabaseHelper.KEY_OPTIONS_ASSOCIATED_PRODUCT_ID);
            final int iOptionPosition = c.getColumnIndex(DatabaseHelper.KEY_OPTIONS_POSITION);
            final int iOptionname = c.getColumnIndex(DatabaseHelper.KEY_OPTIONS_NAME);
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iOptionid);
                result[i][2] = c.getString(iOptionProductid);
                result[i][3] = c.getString(iOptionPosition);
                result[i][4] = c.getString(iOptionname);
                i++;
            }
        }
        return result;
    }

    /**
     * Returns the product's variants whose position equals 1, as [_id, variant_id, price, options,
     * special], or an empty array when none match. addVarient binds position as text, but the
     * INTEGER column stores '1' as 1, so the numeric test still matches.
     */
    public String[][] getFirstVariantForProduct(int productId) {
        db = getdbInstance();
        CustomLogger.showLog("Category", "Product id in getFirstVariantForProduct is"+productId);
        Cursor c = db.rawQuery("SELECT * FROM "+VARIANTS_TABLE+" WHERE "+KEY_VARIANT_ASSOCIATED_PRODUCT_ID+" = "+String.valueOf(productId)+" AND "+KEY_VARIANT_POSITION +" = 1",null);
        String result[][] = new String[c.getCount()][5];
        if(c.getCount() != 0) {
            final int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
            final int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
            final int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
            final int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
            final int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iVariantid);
                result[i][2] = c.getString(iVarianPrice);
                result[i][3] = c.getString(iVariantOptions);
                result[i][4] = c.getString(iVariantSpecialPrice);
                i++;
            }
        }
        return result;
    }

    /**
     * Finds the variant whose stored options text equals the given values joined with ':;'.
     * Example: {"S", "Red"} becomes "S:;Red", and {"S"} stays "S". The match is exact, so order
     * and spelling must be the same as the text addVarient stored. Unlike the sibling lookups,
     * this returns null instead of an empty array when no variant matches.
     */
    public String[][] getVariantForProductFromOptionParam(int product_id, String option[] ) {
        db = getdbInstance();
        String joinedOptions = new String();
        // The separator is added after every element except the last.
        for(int j=0;j<option.length;j++)
        {
            if(j==option.length - 1)
                joinedOptions = joinedOptions+ option[j];
            else
                joinedOptions = joinedOptions+ option[j]+":;";
        }
        Log.d("option params", ":"+ joinedOptions);
        String sql = "SELECT * FROM "+VARIANTS_TABLE+" WHERE "+KEY_VARIANT_ASSOCIATED_PRODUCT_ID+" = ?  AND "+KEY_VARIANT_OPTIONS + " = ?";
        Log.d("option params", ":"+sql);
        // Both values are bound as text; the product_id column has INTEGER affinity, so a bound
        // '42' is compared as the number 42.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(product_id), joinedOptions});
        String result[][] = new String[c.getCount()][5];

        final int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
        final int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
        final int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
        final int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
        final int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
        if(c.getCount() != 0) {
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iVariantid);
                result[i][2] = c.getString(iVarianPrice);
                result[i][3] = c.getString(iVariantOptions);
                result[i][4] = c.getString(iVariantSpecialPrice);
                i++;
            }

            return result;
        }
        else
            return null;
    }

    /**
     * Returns the stock quantity stored for the variant, or 0 when no variant row exists. With
     * several matching rows the loop keeps the value of the last one.
     */
    public int getVariantQuantityForCartProductUpdateCheck(long var_id) {
        db = getdbInstance();
        String variant = Long.toString(var_id);
        CustomLogger.showLog("Varient", "Varient id is"+variant);
        int inventoryquantity = 0;
        // The numeric id is compared with the TEXT variant_id column, which turns it into text, so
        // 123 matches a stored '123'.
        Cursor c = db.rawQuery("SELECT "+KEY_VARIANT_QUANTITY +" FROM "+VARIANTS_TABLE+" WHERE "+KEY_VARIANT_ID+" = "+variant,null);
        if(c.getCount() == 0){
            inventoryquantity = 0 ;
        } else {
            final int iInventoryQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                // Integer.parseInt on the stored text: a non-numeric quantity, such as the text
                // null written for a missing value, throws NumberFormatException.
                inventoryquantity = Integer.parseInt(c.getString(iInventoryQuantity));
                i++;
            }
        }
        return inventoryquantity;
    }
    /**
     * Returns the option-value rows whose id column equals optionId, as [_id, id, product_id,
     * name, option_value], or an empty array. It uses the db field without fetching it first; the
     * constructor has already set that field.
     */
    public String[][] getOptionValues(int optionId){

        String query = "SELECT * FROM "+ OPTION_VALUES_TABLE +" WHERE "+ KEY_OPTION_ASSOCIATED_ID + " = " + String.valueOf(optionId);
        Cursor c = db.rawQuery(query,null);
        String result[][] = new String[c.getCount()][5];
        if(c.getCount() != 0) {
            final int iRow = c.getColumnIndex(DatabaseHelper.KEY_OPTION_VALUES_COUNT_ID);
            final int iOptionAssociatedid = c.getColumnIndex(DatabaseHelper.KEY_OPTION_ASSOCIATED_ID);
            final int iOptionValueProductid = c.getColumnIndex(DatabaseHelper.KEY_OPTION_VALUES_PRODUCT_ID);
            final int iOptionValueOptionName = c.getColumnIndex(DatabaseHelper.KEY_OPTION_VALUES_OPTIONS_NAME);
            final int iOptionValuename = c.getColumnIndex(DatabaseHelper.KEY_OPTION_VALUES_NAME);
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iOptionAssociatedid);
                result[i][2] = c.getString(iOptionValueProductid);
                result[i][3] = c.getString(iOptionValueOptionName);
                result[i][4] = c.getString(iOptionValuename);
                i++;
            }
        }
        return result;
    }

    /**
     * Writes every option in one transaction with one compiled statement reused for each row. If
     * any row fails, endTransaction runs without setTransactionSuccessful, so the whole batch is
     * rolled back and the error is only logged. With no unique key, repeated calls add copies.
     */
    public void addOption(List<Option> optionList){
        db =  getdbInstance();
        try{
            db.beginTransaction();
            String sql = "Insert or Replace into "+ OPTIONS_TABLE +" ( "+ KEY_OPTIONS_ID +","+ KEY_OPTIONS_ASSOCIATED_PRODUCT_ID+","+ KEY_OPTIONS_NAME + "," + KEY_OPTIONS_POSITION + ") values(?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            int optionsLength = optionList.size();
            for(int i =0;i<optionsLength;i++){
                Option option = optionList.get(i);
                // Each value is bound through ""+, so a null field is stored as the text null
                // instead of throwing.
                insert.bindString(1,""+option.getId());
                insert.bindString(2, ""+option.getProductId());
                insert.bindString(3, ""+option.getName());
                insert.bindString(4, ""+option.getPosition());
                insert.execute();
            }
            CustomLogger.showLog("SQL", "DOne insering Options");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the given variants in one transaction; a failure rolls all of them back and is only
     * logged. The options and other-values lists become single strings through Utils, and a null
     * list is stored as an empty string. The remaining fields go through ""+, so a null becomes
     * the text null.
     */
    public void addVarient(List<Variant> variantsList){
        db =  getdbInstance();
        try{
            db.beginTransaction();
            String sql = "Insert or Replace into "+ VARIANTS_TABLE +" ( "+ KEY_VARIANT_ASSOCIATED_PRODUCT_ID +","+ KEY_VARIANT_ID+","+ KEY_VARIANT_OPTIONS + "," + KEY_VARIANT_TITLE + "," + KEY_VARIANT_PRICE + "," +
                    KEY_VARIANT_SPECIAL + "," + KEY_VARIANT_QUANTITY + "," + KEY_VARIANT_OTHER_VALUES + "," + KEY_VARIANT_POSITION + ") values(?,?,?,?,?,?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            int varientsSize = variantsList.size();
            for(int i =0;i<varientsSize;i++){
                Variant variant = variantsList.get(i);
                String options = "";
                String otherValues = "";

                List<String> optionsList = variant.getOptions();
                if(optionsList != null) {
                    options = Utils.convertListToSTring(optionsList);
                }

                List<String> otherValuesList = variant.getOtherValues();
                if(otherValuesList != null){
                    otherValues = Utils.convertListToSTringImages(otherValuesList);
                }
                insert.bindString(1,""+variant.getProductId());
                insert.bindString(2, ""+variant.getVariantId());
                insert.bindString(3, ""+options);
                insert.bindString(4, ""+variant.getTitle());
                insert.bindString(5, ""+variant.getPrice());
                insert.bindString(6, ""+variant.getSpecial());
                insert.bindString(7, ""+variant.getQuantity());
                insert.bindString(8, ""+otherValues);
                insert.bindString(9, ""+variant.getPosition());
                insert.execute();
            }
            CustomLogger.showLog("SQL", "DOne insering varients");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
        } finally {
            db.endTransaction();
        }
    }
    //count of cart items

    public int getCartCount(){
        // Total units in the cart, summed over cart_quantity: lines with quantities 2 and 3 give
        // 5, not 2.
        db=getdbInstance();
        int count;
        Cursor c = db.rawQuery("SELECT SUM(" + KEY_CART_QUANTITY + ") AS ItemTotal FROM " + CART_TABLE, null);
        if (c != null) {
            c.moveToFirst();
        }
        if(c.getCount() == 0)
            count=0;
        else {
            count = c.getInt(c.getColumnIndex("ItemTotal"));
            CustomLogger.showLog("Beta", "Count of cart is "+count);
            c.close();
        }
        return count;
    }

    /**
     * Returns the variant's title, or an empty string when the variant is unknown or its title is
     * exactly 'Default Title'.
     */
    public String getVariantTitle(String variantId){
        db=getdbInstance();
        String title;
        CustomLogger.showLog("Beta", "getVariantTitle variantID is "+variantId);
        Cursor c = db.rawQuery("SELECT "+ KEY_VARIANT_TITLE +" FROM " + VARIANTS_TABLE + " WHERE " + KEY_VARIANT_ID + " = ?", new String[]{String.valueOf(variantId)});
        if (c != null) {
            c.moveToFirst();
        }
        if(c.getCount() == 0)
            title="";
        else {
            title = c.getString(c.getColumnIndex(DatabaseHelper.KEY_VARIANT_TITLE));
            CustomLogger.showLog("Beta", "Count of cart is "+title);
            // equals is exact and case-sensitive, so 'default title' is returned as it is stored.
            if(title.equals("Default Title"))
                title = "";
            c.close();
        }
        return title;
    }


    //Favorite Items
    //Picking up of favorite Items
    public String[][] getFavourite(){
        // Joins each favourite to its product by product_id and returns 18 columns per row: the 16
        // product columns, then the favourite's variant_id and actual_price. A favourite whose
        // product row is missing is dropped by the inner join, and a product stored twice gives
        // two rows for one favourite.
        db = getdbInstance();
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED,KEY_FAV_VARIANT_ID,KEY_FAV_VARIANT_ACTUAL_PRICE};
        Cursor c = db.rawQuery("SELECT _id,p.product_id,name,description,image,other_images,price,special_price,best_price,quantity,optionscount,variantscount,category,shareurl,date_added,date_modified,ft.variant_id,ft.actual_price FROM favorite ft INNER JOIN products p ON ft.product_id = p.product_id", null);
        String result[][] = new String[c.getCount()][18];
        if(c.getCount() != 0) {
            final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
            final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
            final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
            final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
            final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
            final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
            final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
            final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
            final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
            final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
            final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
            final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
            final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
            final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
            final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
            final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
            final int iVariantId = c.getColumnIndex(KEY_FAV_VARIANT_ID);
            final int iActualPrice = c.getColumnIndex(KEY_FAV_VARIANT_ACTUAL_PRICE);
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iProdid);
                result[i][2] = c.getString(iName);
                result[i][3] = c.getString(iDesc);
                result[i][4] = c.getString(iProductImage);
                result[i][5] = c.getString(iProductImageUrlList);
                result[i][6] = c.getString(iPrice);
                result[i][7] = c.getString(iSpecialPrice);
                result[i][8] = c.getString(iBestPrice);
                result[i][9] = c.getString(iQuantity);
                result[i][10] = c.getString(iOptionsCount);
                result[i][11] = c.getString(iVariantsCount);
                result[i][12] = c.getString(iCategory);
                result[i][13] = c.getString(iShareUrl);
                result[i][14] = c.getString(iDateAdded);
                result[i][15] = c.getString(iDateModified);
                result[i][16] = c.getString(iVariantId);
                result[i][17] = c.getString(iActualPrice);
                i++;


            }
        }
        return result;
    }
    //Adding to Fav table
    public void addFav(int productid, String variantId, double actual_price) {
        // Inserts a new favourite row on every call with fav_flag 1. Nothing checks for an
        // existing row, so adding the same product twice stores two rows, and removeFav later
        // deletes both.
        db=getdbInstance();
        ContentValues cv = new ContentValues();
        cv.put(KEY_PRODUCT_ID,productid);
        cv.put(KEY_FAV_FLAG,1);
        cv.put(KEY_FAV_VARIANT_ID , variantId);
        cv.put(KEY_FAV_VARIANT_ACTUAL_PRICE, actual_price);
        db.insert(FAVORITE_TABLE, null, cv);
    }
    //Remove Favorite Items
    public void removeFav(Context ctx, int productid) {
        // Deletes every favourite row for the product, across all the variants it was saved with.
        db=getdbInstance();
        db.delete(FAVORITE_TABLE, KEY_PRODUCT_ID + "=" + productid, null);
    }

    //For cart
    public void addToCart(Context ctx, int prod_id,String variant_id, double actual_price) {
        // Adds one unit of the product and variant pair. If the pair already has a cart line its
        // quantity goes up by one, for example 2 to 3; otherwise a new line is inserted with
        // quantity 1 and the given actual_price. An existing line keeps the price it was first
        // stored with.
        db=getdbInstance();
        CustomLogger.showLog("Options", "pr id is"+prod_id + "Varient id is "+variant_id + "Actual price is " + actual_price);
        Cursor c = db.rawQuery("SELECT * FROM " + CART_TABLE + " WHERE " + KEY_PRODUCT_ID + " = " + prod_id + " AND "+KEY_CART_VARIANT_ID + " = ?", new String[]{String.valueOf(variant_id)});
        if(c.getCount() != 0) {
            int iCartQuantity = c.getColumnIndex(KEY_CART_QUANTITY);
            int specific_product_cart_quantity = 0;
            // With more than one matching line, the last line's quantity is used, and the UPDATE
            // below writes that value plus one to all of them.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                specific_product_cart_quantity = Integer.parseInt(c.getString(iCartQuantity));
            }
            specific_product_cart_quantity = specific_product_cart_quantity + 1;
            db.execSQL("UPDATE " + "`" + CART_TABLE + "`" + " SET " + "`" + KEY_CART_QUANTITY + "`" + " = " + specific_product_cart_quantity + " WHERE " + "`" + KEY_PRODUCT_ID + "`" + " = " + prod_id + " AND "+KEY_CART_VARIANT_ID + " = ?", new Object[]{String.valueOf(variant_id)});
        } else {
            ContentValues cv = new ContentValues();
            cv.put(KEY_PRODUCT_ID,prod_id);
            cv.put(KEY_CART_FLAG,1);
            cv.put(KEY_CART_QUANTITY,1);
            cv.put(KEY_CART_VARIANT_ID , variant_id);
            cv.put(KEY_CART_VARIANT_ACTUAL_PRICE,actual_price);
            db.insert(CART_TABLE, null, cv);
        }
        c.close();
    }

    /**
     * Overwrites the quantity of an existing cart line for the pair. It does nothing when the pair
     * is not in the cart, and stores 0 or negative values as given instead of removing the line.
     */
    public void updateProductCartQuantity(int prod_id,String variant_id,int quantity){
        db=getdbInstance();
        Cursor c = db.rawQuery("SELECT * FROM " + CART_TABLE + " WHERE " + KEY_PRODUCT_ID + " = " + prod_id+ " AND "+KEY_CART_VARIANT_ID + " = ?", new String[]{String.valueOf(variant_id)});
        if(c.getCount() != 0) {
            db.execSQL("UPDATE "+"`"+CART_TABLE+"`"+" SET "+"`"+KEY_CART_QUANTITY+"`"+" = "+ quantity +" WHERE "+"`"+KEY_PRODUCT_ID+"`"+" = "+prod_id+ " AND "+KEY_CART_VARIANT_ID + " = ?", new Object[]{String.valueOf(variant_id)});

        }
    }
    /**
     * Finds cart lines that ask for more than the variant has in stock, reports each as [product
     * name, variant title, stock], and lowers the cart quantity to that stock. Example: cart 5
     * with stock 3 gives one row ending in '3' and leaves the cart at 3. Lines whose variant or
     * product is not stored are left out by the inner joins, and an empty result means every line
     * fits.
     */
    public String[][] checkoutProductCartQuantityCheck() {
        //Checking cart quantity with Variant quantity
        db=getdbInstance();
        // Both quantity columns are INTEGER, so the comparison is numeric: 10 > 9 holds, whereas
        // as text '10' sorts before '9'.
        Cursor c = db.rawQuery("SELECT ct."+KEY_CART_VARIANT_ID+",ct."+KEY_CART_QUANTITY+",vt."+KEY_VARIANT_QUANTITY+",vt."+KEY_VARIANT_ASSOCIATED_PRODUCT_ID+",vt."+ KEY_VARIANT_TITLE+",p."+KEY_PRODUCT_NAME + ",p."+KEY_PRODUCT_ID+" FROM "+CART_TABLE+" ct INNER JOIN "+VARIANTS_TABLE+" vt ON ct."+KEY_CART_VARIANT_ID+" = vt."+ KEY_VARIANT_ID + " INNER JOIN "+PRODUCTS_TABLE+" p ON vt."+KEY_VARIANT_ASSOCIATED_PRODUCT_ID+" = p."+KEY_PRODUCT_ID+" WHERE ct."+KEY_CART_QUANTITY+" > vt."+KEY_VARIANT_QUANTITY, null);
        String result[][] = new String[c.getCount()][3];
        if(c != null) {
            c.moveToFirst();
            if (c.getCount() != 0) {
                final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_VARIANT_QUANTITY);
                final int iProductTitle = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
                final int iVariantTitle = c.getColumnIndex(DatabaseHelper.KEY_VARIANT_TITLE);
                int i = 0;
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    result[i][0] = c.getString(iProductTitle);
                    result[i][1] = c.getString(iVariantTitle);
                    result[i][2] = c.getString(iQuantity);
                    i++;

                    db.execSQL("UPDATE "+"`"+CART_TABLE+"`"+" SET "+"`"+KEY_CART_QUANTITY+"`"+" = "+ c.getInt(c.getColumnIndex(KEY_VARIANT_QUANTITY)) +" WHERE "+"`"+KEY_PRODUCT_ID+"`"+" = "+c.getInt(c.getColumnIndex(KEY_VARIANT_ASSOCIATED_PRODUCT_ID))+ " AND "+KEY_CART_VARIANT_ID + " = "+ c.getInt(c.getColumnIndex(KEY_CART_VARIANT_ID)));
                }
            }
        }
        return result;
    }

    /**
     * Deletes only the cart line for this product and variant; other variants of the same product
     * stay in the cart.
     */
    public void removeFromCart(int prod_id,String variant_id) {
        db=getdbInstance();
        db.delete(CART_TABLE, KEY_PRODUCT_ID + "=" + prod_id + " AND "+KEY_CART_VARIANT_ID + " = ?", new String[]{String.valueOf(variant_id)});
    }

    /**
     * Open cursor over all products with the same sixteen columns as getAllData. The copy loop
     * below leaves the returned cursor past its last row, so callers move it back before reading.
     */
    public Cursor getAllProductsData() {
        db = getdbInstance();
        String query = "SELECT "+KEY_PRODUCT_COUNT_ID+" , "+KEY_PRODUCT_ID+" , "+KEY_PRODUCT_NAME+" , "+KEY_PRODUCT_DESC+" , "+KEY_PRODUCT_IMAGE+" , "
                +KEY_PRODUCT_IMAGE_URL_LIST+" , "+KEY_PRODUCT_PRICE+" , "+KEY_PRODUCT_SPECIAL_PRICE+" , "+KEY_PRODUCT_BEST_PRICE+" , "+KEY_PRODUCT_QUANTITY+" , "
                +KEY_PRODUCT_OPTIONS_COUNT+" , "+KEY_PRODUCT_VARIANTS_COUNT+" , "+KEY_PRODUCT_CATEGORY+" , "+KEY_PRODUCT_SHARE_URL+" , "+KEY_PRODUCT_DATE_ADDED+" , "
                +KEY_PRODUCT_DATE_MODIFIED +" "+ " FROM  "+PRODUCTS_TABLE;
        Cursor c = db.rawQuery(query, null);

        String result[][] = new String[c.getCount()][19];
        final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
        final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
        final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
        final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
        final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
        final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
        final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
        final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
        final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
        final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
        final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
        final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
        final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
        final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            i++;
        }
        return c;
    }

    /**
     * Stores the light product rows from a listing in one transaction. Only id, name, image,
     * price, special, best price, quantity and category come from the Product; the other columns
     * are written empty for updateProductDetails to fill. If any product fails, for example on a
     * best price Double.parseDouble cannot read or a null passed to bindString, the whole batch is
     * rolled back and only logged.
     */
    public void addProducts(List<Product> productList){
        db = getdbInstance();
        try{
            db.beginTransaction();
            String sql = "Insert or Replace into "+ PRODUCTS_TABLE +" ( "+ KEY_PRODUCT_ID +","+KEY_PRODUCT_NAME+","+KEY_PRODUCT_DESC+","+KEY_PRODUCT_IMAGE+","
                    +KEY_PRODUCT_IMAGE_URL_LIST+","+KEY_PRODUCT_PRICE+","+KEY_PRODUCT_SPECIAL_PRICE+","+KEY_PRODUCT_BEST_PRICE+","+KEY_PRODUCT_QUANTITY+","
                    +KEY_PRODUCT_OPTIONS_COUNT+","+KEY_PRODUCT_VARIANTS_COUNT+","+KEY_PRODUCT_CATEGORY+","+KEY_PRODUCT_SHARE_URL+","+KEY_PRODUCT_DATE_ADDED
                    +","+KEY_PRODUCT_DATE_MODIFIED+","+KEY_PRODUCT_LOCAL_UPDATE_AT+") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            // products has no unique key on product_id, so OR REPLACE finds no conflict: running
            // this twice with the same list stores each product twice until truncateDatabase
            // clears the table.
            for(int i =0;i<productList.size();i++){
                Product product = productList.get(i);
                insert.bindString(1,""+product.getProductId());
                // product name with "&amp;" turned back into "&"
                String productName = product.getName().replaceAll("'","'").replaceAll("&amp;","&");
                insert.bindString(2, productName);
                insert.bindString(3, "");
                insert.bindString(4, product.getImage());
                insert.bindString(5, "");
                insert.bindString(6, product.getPrice());
                insert.bindString(7, product.getSpecial());
                // best_price is the value the price sorts use; bindDouble keeps it a REAL.
                insert.bindDouble(8,Double.parseDouble(product.getBestPrice()));
                insert.bindString(9, ""+product.getQuantity());
                insert.bindString(10, "");
                insert.bindString(11, "");
                insert.bindString(12, product.getCategory());
                insert.bindString(13, "");
                insert.bindString(14, "");
                insert.bindString(15, "");
                insert.bindString(16, "");
                insert.execute();
            }
            CustomLogger.showLog("SQL", "DOne insering prodcuts");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addProducts " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes all categories in one transaction. A null name throws at replaceAll and rolls back
     * the whole batch. As with products, there is no unique key, so repeated calls add copies.
     */
    public void addCategory(List<Category> categoryList){
        db = getdbInstance();
        try{
            db.beginTransaction();
            String sql = "Insert or Replace into "+ CATEGORY_TABLE +" ( "+ KEY_CATEGORY_ID +","+KEY_PARENT_ID+","+KEY_CAT_NAME + ") values(?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            for(int i =0;i<categoryList.size();i++){
                Category category = categoryList.get(i);
                insert.bindString(1,""+category.getCategoryId());
                insert.bindString(2, ""+category.getParentId());
                CustomLogger.showLog("SQL",category.getName());
                // '&amp;' in a category name is turned into '&' before it is stored, so searches
                // and screens see the plain character.
                String categoryName = category.getName().replaceAll("&amp;","&");
                insert.bindString(3, ""+categoryName);
                insert.execute();
            }
            CustomLogger.showLog("SQL", "DOne insering categories");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Open cursor over the categories whose parent_id equals category_id, the same rows
     * getCategoryCount counts. The id is placed unquoted, and the caller closes the cursor.
     */
    public Cursor getSubCategories(String category_id){
        db = getdbInstance();
        String query = " select * from "+CATEGORY_TABLE+" where "+KEY_PARENT_ID+" ="+category_id;
        Cursor cursor = db.rawQuery(query,null);
        return cursor;
    }

    // To add social and contact values
    public void addStoreDetails(List<Contact> contactList, List<Social> socialList) {
        // Writes contact entries, then social entries, into the key/value table in one
        // transaction. Because key is UNIQUE, OR REPLACE swaps out an existing row, so a stored
        // key is overwritten, and a social entry that shares a key with a contact entry wins
        // because it is written later. Either list may be null and is then skipped.
        db = getdbInstance();
        CustomLogger.showLog("SQL", "inside addStoreDetails");
        int i;
        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + STORE_DETAILS_TABLE + " ( " + KEY_STORE_KEYPAIR_UNIT + "," + KEY_STORE_VALUEPAIR_UNIT + ") values(?,?)";

            // Compiled once and reused for both lists; each execute uses the two values bound just
            // before it.
            SQLiteStatement insert = db.compileStatement(sql);

            if (contactList != null) {
                for (i = 0; i < contactList.size(); i++) {
                    Contact contact = contactList.get(i);
                    insert.bindString(1, "" + contact.getKey());
                    insert.bindString(2, "" + contact.getValue());
                    insert.execute();
                }
                CustomLogger.showLog("SQL", "Done inserting store data of contacts");
            }
            if (socialList != null) {
                for (i = 0; i < socialList.size(); i++) {
                    Social social = socialList.get(i);
                    insert.bindString(1, "" + social.getKey());
                    insert.bindString(2, "" + social.getValue());
                    insert.execute();
                }
                CustomLogger.showLog("SQL", "Done inserting store data social");
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addStoreDetails " + e.toString());
        } finally {
            db.endTransaction();
        }
    }
    // to add banner details
    public void addBannerTopDetails(List<SectionDatum> datalist){
        // Replaces the top banners: the table is emptied first, then each entry is inserted. There
        // is no transaction, so an exception part-way is logged and keeps the rows inserted up to
        // that point, and a null list leaves the table empty. Null fields become the text null
        // through the ""+ binding.
        db = getdbInstance();
        truncateTopBannerData();
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        if (datalist!=null) {
            int i;
            try {
                for (i = 0; i < datalist.size(); i++) {
                    SectionDatum data = datalist.get(i);
                    String banner_url = data.getBannerUrl();
                    String linked_type = data.getLinkType();
                    String linked_to = data.getLinkedTo();
                    // banner_id is left out so AUTOINCREMENT gives each row a new id, which means
                    // OR REPLACE has nothing to conflict with and only appends; the truncate above
                    // stops rows from piling up across calls.
                    String sql = "INSERT  or REPLACE INTO " + BANNER_TOP_TABLE + " ( " + KEY_BANNERS_TOP_URL + " , " + KEY_BANNERS_TOP_LINK_TYPE + " , " + KEY_BANNERS_TOP_LINKED_TO + " ) VALUES( ? , ? , ?);";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    db.execSQL(sql, new Object[]{"" + banner_url, "" + linked_type, "" + linked_to});
                }
                CustomLogger.showLog("SQL", "Done inserting store data of banner top");
            } catch (Exception e) {
                CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
            }
        }

    }
    /**
     * Same empty-then-insert steps as the top banner method, for the middle banner table, with the
     * same partial result on failure.
     */
    public void addBannerMiddleDetails(List<SectionDatum_> datalist){
        db = getdbInstance();
        truncateMiddleBannerData();
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        if (datalist!=null) {
            int i;
            try {
                for (i = 0; i < datalist.size(); i++) {
                    SectionDatum_ data = datalist.get(i);
                    String banner_url = data.getBannerUrl();
                    String linked_type = data.getLinkType();
                    String linked_to = data.getLinkedTo();
                    String sql = "INSERT  or REPLACE INTO " + BANNER_MIDDLE_TABLE + " ( " + KEY_BANNERS_MIDDLE_URL + " , " + KEY_BANNERS_MIDDLE_LINK_TYPE + " , " + KEY_BANNERS_MIDDLE_LINKED_TO + " ) VALUES( ? , ? , ?);";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    db.execSQL(sql, new Object[]{"" + banner_url, "" + linked_type, "" + linked_to});
                }
                CustomLogger.showLog("SQL", "Done inserting store data of banner middle");
            } catch (Exception e) {
                CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
            }
        }
    }
    /**
     * Empties the bottom banner table, then writes one row per product id in data, each carrying
     * the section title. A null data object leaves the table empty. It uses the db field as
     * already opened by the constructor.
     */
    public void addBannerBottomDetails(SectionData data){
        truncateBottomBannerData();
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        try {
            if (data!=null) {
                String title = data.getTitle();
                List<String> product_ids = data.getProductIds();
                for(int i = 0; i<product_ids.size();i++){
                    // Integer.parseInt stops the loop at the first non-numeric id, and the rows
                    // written before it remain.
                    int product_id = Integer.parseInt(product_ids.get(i));
                    // The parsed id is written into the SQL text directly; only the title is
                    // passed as a bound argument.
                    String sql = "INSERT  or REPLACE INTO " + BANNER_BOTTOM_TABLE + " ( " + KEY_BANNERS_BOTTOM_Title + " , " + KEY_BANNERS_BOTTOM_PRODUCTS_ID + " ) VALUES( ? , " + product_id + ");";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    db.execSQL(sql, new Object[]{"" + title});
                }
                CustomLogger.showLog("SQL", "Done inserting store data of banner bottom");
            }
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
        }
    }
    /**
     * Empties the list banner table, then stores each link title and url pair in list order, with
     * the same partial result on failure as the other banner methods.
     */
    public void addBannerListDetails(List<SectionDatum4> datalist){
        db = getdbInstance();
        truncateListBannerData();
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        if (datalist!=null) {
            int i;
            try {
                for (i = 0; i < datalist.size(); i++) {
                    SectionDatum4 data = datalist.get(i);
                    String banner_url = data.getUrl();
                    String linked_title = data.getLinkTitle();
                    String sql = "INSERT  or REPLACE INTO " + BANNER_LIST_TABLE + " ( " + KEY_BANNERS_LIST_LINK_TITLE + " , " + KEY_BANNERS_LIST_URL + " ) VALUES( ? , ?);";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    db.execSQL(sql, new Object[]{"" + linked_title, "" + banner_url});
                }
                CustomLogger.showLog("SQL", "Done inserting store data of banner list");
            } catch (Exception e) {
                CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
            }
        }
    }

    //Truncate Tables
    public void truncateDatabase(){
        // Clears the catalogue, option, cart, favourite and category tables, but not store_details
        // or the banner tables, which have their own truncate methods.
        db = getdbInstance();
        db.delete(PRODUCTS_TABLE,null,null);
        db.delete(VARIANTS_TABLE,null,null);
        db.delete(OPTIONS_TABLE,null,null);
        db.delete(OPTION_VALUES_TABLE,null,null);
        db.delete(FAVORITE_TABLE,null,null);
        db.delete(CART_TABLE,null,null);
        db.delete(CATEGORY_TABLE,null,null);
    }

    /**
     * addBannerTopDetails calls this before refilling the table.
     */
    public void truncateTopBannerData() {
        db = getdbInstance();
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_TOP_TABLE, null, null);
    }
    public void truncateMiddleBannerData(){
        db = getdbInstance();
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_MIDDLE_TABLE, null, null);
    }
    public void truncateBottomBannerData(){
        db = getdbInstance();
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_BOTTOM_TABLE, null, null);
    }
    /**
     * Uses the db field as the constructor opened it, without fetching it first.
     */
    public void truncateListBannerData(){
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_LIST_TABLE, null, null);
    }


    /**
     * Applies a single-product response. It updates the matching product row's detail columns,
     * stamps local_update_at with the current time, then stores the product's variants, options
     * and option values. A null productdata does nothing.
     */
    public void updateProductDetails(IndividualProductReponse individualProductReponse) {

        Productdata productdata = individualProductReponse.getProductdata();

        CustomLogger.showLog("Options","inside updateProdDetails data is null  :  "+ productdata);
        if(productdata != null) {
            int prodctId = productdata.getProductId();
            String attributeGroups = productdata.getAttribute_groups();
            String des = productdata.getDescription();
            List<String> otherImagesList = productdata.getOtherImages();
            String otherImagesStr = "";
            if(otherImagesList != null)
                otherImagesStr = Utils.convertListToSTringImages(otherImagesList);
            CustomLogger.showLog("Beta", "Other images is" +otherImagesStr);
            int optionsCount = productdata.getOptionscount();
            CustomLogger.showLog("Options","inside updateProdDetails  optionsCount  :  "+ optionsCount );
            int varientsCount = productdata.getVariantscount();
            CustomLogger.showLog("Options","inside updateProdDetails varientsCount  :  "+ varientsCount);
            String shareUrl = productdata.getShareurl();
            String dateAdded = productdata.getDateAdded();
            String dateModified = productdata.getDateModified();
            String price = productdata.getPrice();
            String bestPrice = productdata.getBestPrice();
            String specialPrice = productdata.getSpecial();
            // Read once here, so the stored value records when this update was applied on the
            // device, separate from the server's date_modified.
            String currentTime = Utils.getCurrentTime();
            String productCode = productdata.getProduct_code();
            String brand = productdata.getBrand();
            // Every products row with this product_id is updated, so duplicate rows stay in step.
            // Each argument is passed as ""+value, so a null field is stored as the text null;
            // best_price is bound as text here, but the REAL column turns numeric text back into a
            // number.
            String query = " UPDATE  "+PRODUCTS_TABLE+" SET "+KEY_PRODUCT_DESC+"=? ,"+KEY_PRODUCT_IMAGE_URL_LIST+"=?"
                    +" ,"+KEY_PRODUCT_OPTIONS_COUNT+"=?,"+KEY_PRODUCT_VARIANTS_COUNT+"=?,"+KEY_PRODUCT_PRICE+"=?,"
                    +KEY_PRODUCT_SPECIAL_PRICE+"=?,"+KEY_PRODUCT_BEST_PRICE+"=?,"+KEY_PRODUCT_SHARE_URL+"=?,"
                    +KEY_PRODUCT_DATE_ADDED+"=?,"+KEY_PRODUCT_DATE_MODIFIED + "=?,"+KEY_PRODUCT_LOCAL_UPDATE_AT+"=? , "
                    +KEY_PRODUCT_ATTRIBUTE+" = ? , "+KEY_PRODUCT_BRAND+" = ? , "+KEY_PRODUCT_CODE+" = ?  where "+KEY_PRODUCT_ID+"=?";
            Object[] queryArgs = new Object[]{"" + des, "" + otherImagesStr, "" + optionsCount, "" + varientsCount, "" + price,
                    "" + specialPrice, "" + bestPrice, "" + shareUrl, "" + dateAdded, "" + dateModified, "" + currentTime,
                    "" + attributeGroups, "" + brand, "" + productCode, "" + prodctId};
            CustomLogger.showLog("Beta", "Query is\t" + query);
            db = getdbInstance();
            db.execSQL(query, queryArgs);
            CustomLogger.showLog("Beta", "product updated successfully for "+prodctId);
            // Order: variants first, then options, then option values, which need both lists and
            // are skipped when either is null. Each step runs its own transaction, so a failure in
            // one does not undo the product update or the steps before it.
            List<Variant> variantsList = productdata.getVariants();
            if (variantsList != null) {
                addVarient(variantsList);
            }
            List<Option> optionList = productdata.getOptions();
            if (optionList != null) {
                addOption(optionList);
                if (variantsList != null) {
                    addOptionValues(optionList, variantsList);
                }
            }
        }
    }

    /**
     * Open cursor over the products whose name or description contains key. key is bound as an
     * argument, but % and _ in it still act as wildcards, and SQLite's default LIKE ignores ASCII
     * case, so 'red' also finds 'Red Shirt'. Descriptions stay empty until updateProductDetails
     * fills them, so only then can the description side match.
     */
    public Cursor getAllDataSearch(String key) {
        db = getdbInstance();
        String search_pattern = KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ?";
        String[] search_args = {"%" + key + "%", "%" + key + "%"};
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED };
        Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, search_args, null, null, null);
        String result[][] = new String[c.getCount()][16];
        final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
        final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
        final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
        final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
        final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
        final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
        final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
        final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
        final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
        final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
        final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
        final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
        final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
        final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            i++;
        }
        return c;
    }

    /**
     * Combines the colon-wrapped category filter of getAllCategoryData with the same four sort
     * codes as getAllHomeData; an unknown code leaves the default order.
     */
    public Cursor getAllCategoryDataSort(String category_id,String OrderBy) {
        db = getdbInstance();
        // category_id is placed into the LIKE pattern as text, unlike the search keys, which are
        // bound.
        String associated_category_products = KEY_PRODUCT_CATEGORY + " LIKE '%:" + category_id + ":%'";
        String SortOrderBy = null;
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        }
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED };
        Cursor c = db.query(PRODUCTS_TABLE, columns, associated_category_products, null, null, null, SortOrderBy);
        String result[][] = new String[c.getCount()][16];
        final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
        final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
        final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
        final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
        final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
        final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
        final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
        final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
        final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
        final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
        final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
        final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
        final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
        final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            i++;
        }
        return c;
    }

    /**
     * Looks up a variant by its variant_id alone and returns [_id, variant_id, price, options,
     * special] rows, or an empty array when the id is unknown.
     */
    public String[][] getVariantForProduct(String variantId) {
        db = getdbInstance();
        Cursor c = db.rawQuery("SELECT * FROM "+VARIANTS_TABLE+" WHERE "+KEY_VARIANT_ID+" = ?", new String[]{String.valueOf(variantId)});
        String result[][] = new String[c.getCount()][5];
        if(c.getCount() != 0) {
            final int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
            final int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
            final int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
            final int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
            final int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iVariantid);
                result[i][2] = c.getString(iVarianPrice);
                result[i][3] = c.getString(iVariantOptions);
                result[i][4] = c.getString(iVariantSpecialPrice);
                i++;
            }
        }
        return result;
    }

    /**
     * Same delete as the two-argument overload, but it uses the db field directly without fetching
     * it first.
     */
    public void removeFav(int prodid) {
         db.delete(FAVORITE_TABLE, KEY_PRODUCT_ID + "=" + prodid, null);
    }

    /**
     * Joins cart lines to products by product_id and returns 19 columns: the 16 product columns,
     * then cart_quantity, variant_id and actual_price. quantity at index 9 is the product's own
     * column, and the line's amount is at index 16. Lines with no product row are dropped.
     */
    public String[][] getCart(){
        db = getdbInstance();
        Cursor c = db.rawQuery("SELECT _id,p.product_id,name,description,image,other_images,price,special_price,best_price,quantity,optionscount,variantscount,category,shareurl,date_added,date_modified,cart_quantity,variant_id,actual_price FROM cart ct INNER JOIN products p ON ct.product_id = p.product_id", null);
        String result[][] = new String[c.getCount()][19];
        if(c.getCount() != 0) {
            final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
            final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
            final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
            final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
            final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
            final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
            final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
            final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
            final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
            final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
            final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
            final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
            final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
            final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
            final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
            final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
            final int iCartQuantity = c.getColumnIndex(DatabaseHelper.KEY_CART_QUANTITY);
            final int iVariantId = c.getColumnIndex(DatabaseHelper.KEY_CART_VARIANT_ID);
            final int iActualPrice = c.getColumnIndex(DatabaseHelper.KEY_CART_VARIANT_ACTUAL_PRICE);
            int i = 0;
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iProdid);
                result[i][2] = c.getString(iName);
                result[i][3] = c.getString(iDesc);
                result[i][4] = c.getString(iProductImage);
                result[i][5] = c.getString(iProductImageUrlList);
                result[i][6] = c.getString(iPrice);
                result[i][7] = c.getString(iSpecialPrice);
                result[i][8] = c.getString(iBestPrice);
                result[i][9] = c.getString(iQuantity);
                result[i][10] = c.getString(iOptionsCount);
                result[i][11] = c.getString(iVariantsCount);
                result[i][12] = c.getString(iCategory);
                result[i][13] = c.getString(iShareUrl);
                result[i][14] = c.getString(iDateAdded);
                result[i][15] = c.getString(iDateModified);
                result[i][16] = c.getString(iCartQuantity);
                result[i][17] = c.getString(iVariantId);
                result[i][18] = c.getString(iActualPrice);

                i++;
            }
        }
        return result;
    }
    public String[] getCartSubTotal(){
        db = getdbInstance();
        double total;
        int count;
        Cursor c = db.rawQuery("SELECT SUM("+KEY_CART_VARIANT_ACTUAL_PRICE+" * "+KEY_CART_QUANTITY+")AS mysubtotal,SUM("+KEY_CART_QUANTITY+") AS ItemTotal FROM " + CART_TABLE, null);
        if (c != null) {
            c.moveToFirst();
        }
        if(c.getCount() == 0)
            return new String [] {"0.00","0"};
        else{

            total = c.getDouble(c.getColumnIndex("mysubtotal"));
            count = c.getInt(c.getColumnIndex("ItemTotal"));
            c.close();
            Log.d("Cart", "yes");
            return new String [] {""+total,""+count};

        }
    }

    /**
     * Category filter AND (name or description LIKE key), with the usual four sort codes. The
     * parentheses keep the OR inside the category filter; without them, a name match from another
     * category would also pass.
     */
    public Cursor getAllCategoryDataSortSearch(String category_id, String key, String OrderBy) {
        db = getdbInstance();
        String search_pattern = KEY_PRODUCT_CATEGORY + " LIKE '%:" + category_id + ":%' AND ("+KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ?)";
        String[] search_args = {"%" + key + "%", "%" + key + "%"};
        String SortOrderBy = null;
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        }
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED };
        Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, search_args, null, null, SortOrderBy);
        String result[][] = new String[c.getCount()][16];
        final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
        final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
        final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
        final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
        final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
        final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
        final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
        final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
        final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
        final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
        final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
        final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
        final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
        final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            i++;
        }
        return c;
    }

    /**
     * Same category-plus-keyword filter without a sort order, so rows come in SQLite's default
     * order.
     */
    public Cursor getAllCategoryDataSearch(String category_id, String key) {
        db = getdbInstance();
        String search_pattern = KEY_PRODUCT_CATEGORY + " LIKE '%:" + category_id + ":%' AND ("+KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ?)";
        String[] search_args = {"%" + key + "%", "%" + key + "%"};
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED };
        Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, search_args, null, null, null);
        String result[][] = new String[c.getCount()][16];
        final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
        final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
        final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
        final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
        final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
        final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
        final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
        final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
        final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
        final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
        final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
        final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
        final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
        final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            i++;
        }
        return c;
    }


    /**
     * Keyword search over every product's name and description, ordered by the same four sort
     * codes as getAllHomeData.
     */
    public Cursor getAllDataSortSearch(String key, String OrderBy) {
        db = getdbInstance();
        String search_pattern = KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ?";
        String[] search_args = {"%" + key + "%", "%" + key + "%"};
        String SortOrderBy = null;
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        }
        String[] columns = {KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE
                , KEY_PRODUCT_SPECIAL_PRICE,KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT
                , KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED };
        Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, search_args, null, null, SortOrderBy);
        String result[][] = new String[c.getCount()][16];
        final int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        final int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        final int iName = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME);
        final int iDesc = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DESC);
        final int iProductImage = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE);
        final int iProductImageUrlList = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE_URL_LIST);
        final int iPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE);
        final int iSpecialPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SPECIAL_PRICE);
        final int iBestPrice = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_BEST_PRICE);
        final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_QUANTITY);
        final int iOptionsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_OPTIONS_COUNT);
        final int iVariantsCount = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_VARIANTS_COUNT);
        final int iCategory = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_CATEGORY);
        final int iShareUrl = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_SHARE_URL);
        final int iDateAdded = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_ADDED);
        final int iDateModified = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_DATE_MODIFIED);
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            i++;
        }
        return c;
    }

    /**
     * Builds one map per cart line with product_id, quantity, variant_id and options, where
     * options is the variant's other_values text. Keys are 0, 1, 2 and so on in cursor order.
     * Lines whose variant is not stored are dropped by the inner join, so the keys stay
     * consecutive but can cover fewer lines than the cart holds.
     */
    public Map<Integer, Map<String, String>> getCartFormPostForCheckout() {
        db=getdbInstance();
        Cursor c = db.rawQuery("SELECT ct."+ KEY_PRODUCT_ID +" ,ct."+KEY_CART_QUANTITY+" ,ct."+KEY_CART_VARIANT_ID+" ,vt."+KEY_VARIANT_OTHER_VALUES+" FROM "+ CART_TABLE +" ct INNER JOIN "+VARIANTS_TABLE+" vt ON ct."+KEY_CART_VARIANT_ID+" = vt."+KEY_VARIANT_ID, null);
        Map<Integer, Map<String, String>> result = new HashMap<Integer, Map<String, String>>();
        if(c.getCount() != 0) {
                final int iProdid = c.getColumnIndex(DatabaseHelper.KEY_PRODUCT_ID);
                final int iQuantity = c.getColumnIndex(DatabaseHelper.KEY_CART_QUANTITY);
                final int iVariantId = c.getColumnIndex(DatabaseHelper.KEY_CART_VARIANT_ID);
                final int iOptionParams = c.getColumnIndex(DatabaseHelper.KEY_VARIANT_OTHER_VALUES);
                int i = 0;
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    Map<String, String> resultoptions = new HashMap<String, String>();
                    resultoptions.put("product_id", c.getString(iProdid));
                    resultoptions.put("quantity", c.getString(iQuantity));
                    resultoptions.put("variant_id", c.getString(iVariantId));
                    resultoptions.put("options", c.getString(iOptionParams));
                    result.put(i,resultoptions);
                    i++;
                }
        }
        return result;
    }

    public Cursor getCartQuantity() {
        db = getdbInstance();
        // The comma join goes through variants, so only lines whose variant and product are both
        // stored appear; each row gives the cart quantity, the variant's stock and the product
        // name, and the caller closes the cursor.
        Cursor c = db.rawQuery("SELECT c.cart_quantity , v.quantity , p.name FROM cart c , products p , variants v where v.variant_id=c.variant_id and p.product_id=v.product_id",null);
        return c;
    }

    /**
     * Open cursor over the cart line for this product and variant, joined to its product for name,
     * image and category. The product id is written into the SQL, and the variant id is bound.
     */
    public Cursor getCartIndividualProduct(int p_id,String var_id){
        db = getdbInstance();
        String query = "SELECT _id,p.product_id,name,image,category,cart_quantity,variant_id,actual_price FROM cart ct INNER JOIN products p ON ct.product_id = p.product_id AND ct.product_id = " + p_id + " And ct.variant_id = ?";
        CustomLogger.showLog("sql", query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(var_id)});
        return c;
    }

    /**
     * Returns the name of the first matching product, or an empty string when the product is
     * unknown.
     */
    public String getProductName(int product_id) {
        db=getdbInstance();
        String query = " select "+KEY_PRODUCT_NAME +" from "+ PRODUCTS_TABLE +" where "+ KEY_PRODUCT_ID+"='"+product_id+"'";
        Cursor cursor = db.rawQuery(query, null);
        String productname= "";
        if(cursor.moveToNext()){
            cursor.moveToFirst();
            productname = cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME));
        }
        cursor.close();
        return productname;
    }
}
