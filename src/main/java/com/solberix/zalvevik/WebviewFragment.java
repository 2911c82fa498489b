/*
 * Shows the checkout page in a WebView. On creation it reads the cart rows from DatabaseHelper.
 * ServerCheckCart turns those rows into a URL-encoded JSON payload and starts GetCheckoutResponse
 * for the checkout URL. Results come back to handler as message codes: response text is parsed and
 * passed to SendProducts, retry codes request again until a limit is reached, failures return to
 * the cart, and code 999 loads the invoice URL. Leaving, by the home button or after a failure,
 * clears both cookie stores before going back through TabActivity.ProductBackPressed.
 */
package com.solberix.zalvevik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.backgroundtask.GetCheckoutResponse;
import com.solberix.zalvevik.backgroundtask.SendProducts;
import com.solberix.zalvevik.databases.DatabaseHelper;
import com.solberix.zalvevik.helper.AppSettings;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.staticconstant.URL;
import com.solberix.zalvevik.uihandler.UIHandler;
import com.solberix.zalvevik.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewFragment extends Fragment implements View.OnClickListener  {

	private WebView webView;
	ActionBar actionBar;
	private PreferenceHelper preferenceHelper;
	Context context;
	private DatabaseHelper databaseHelper;
	private String[][] cartProducts;
	private ArrayList<ArrayList<String>> biDemArrList;
	/**
	 * Cart rows keyed by integer, each row a map from column name to value, as returned by
	 * getCartFormPostForCheckout.
	 */
	Map<Integer, Map<String, String>> result;
	private CookieManager cookieManager;
	/**
	 * Set on the background thread by ServerCheckCart, then reused by handler each time the
	 * checkout request is sent again.
	 */
	private String urlToGetCheckoutData;

	private ProgressBar progress_loader;

	private int frameworkIndicator;
	public String checkoutResponse = "";
	private String invoiceUrl="";
	/**
	 * Incremented on each page start and reset to 0 when a page finishes or an SSL error arrives.
	 */
	int counter=0;

	@Override
	public void onStart() {
		super.onStart();
		TabActivity.flagtoback = true;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Closes any open soft keyboard before the checkout page is shown.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}

		
		View view = inflater.inflate(R.layout.fragment_webview, container, false);

		context=getActivity();
		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(context);
		// The handler is a field initialized with the fragment, so it already exists here and gets
		// the activity before any background task can post to it.
		handler.setapplictaionContext(getActivity());
		
		setCustomActionBar();
		webView = (WebView) view.findViewById(R.id.webviewCart);
		progress_loader = (ProgressBar) view.findViewById(R.id.progressbr);	  	
		frameworkIndicator = StaticConstant.openCartFramework;


		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setDomStorageEnabled(true);				
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.setWebChromeClient(new WebChromeClient());	
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// From KitKat on, the touch listener does nothing. On older versions it pulls focus to the
		// WebView on each down and up touch. Both return false, so the WebView still handles the
		// event itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setOnTouchListener(new View.OnTouchListener() {
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        switch (event.getAction()) {
			        
			        }
			        return false;
			    }
			});
			}
			else
			{
				webView.setOnTouchListener(new View.OnTouchListener() {
				    @Override
				    public boolean onTouch(View v, MotionEvent event) {
				        switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        case MotionEvent.ACTION_UP:
				            v.requestFocusFromTouch();
				            break;
				        }
				        return false;
				    }
				});
				}
		webView.setWebViewClient(new WebViewClient(){
			@Override	
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CustomLogger.showLog("url", "URL : " + url +super.shouldOverrideUrlLoading(view, url));
				return super.shouldOverrideUrlLoading(view, url);		     
			}


			@Override	
			public void onPageStarted(WebView view, String url, Bitmap favicon) { 
				super.onPageStarted(view, url, null);
				CustomLogger.showLog("Checkout","onPage Started url is"+url);
				// While a page loads the WebView is hidden and the progress bar is shown;
				// onPageFinished reverses this.
				webView.setVisibility(View.GONE);
				progress_loader.setVisibility(View.VISIBLE);
				counter++;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CustomLogger.showLog("Checkout", "onPage finished url is"+url);
				progress_loader.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				counter=0;

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
				// Calling super keeps the default WebViewClient handling, which cancels the load;
				// apart from that only the counter is reset.
				super.onReceivedSslError(view, handler, error);
				CustomLogger.showLog("Checkout", "SSL Error received");
				counter=0;
			}

		});

		result = new HashMap<Integer, Map<String, String>>();
		// The empty map built above is replaced at once by the database result, and
		// ServerCheckCart then reads that result off the main thread.
		result = databaseHelper.getCartFormPostForCheckout();
		new ServerCheckCart(result).execute();
		
		return view;
	}

	/**
	 * Receives the results posted by GetCheckoutResponse and SendProducts, both of which are given
	 * this handler.
	 */
	UIHandler handler = new UIHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 812:
				// Sends the request again while StaticConstant.retryCount is below 3. Once it
				// reaches 3 the count is reset to 0 and the user goes back to the cart.
				if(StaticConstant.retryCount<3){
					new GetCheckoutResponse(urlToGetCheckoutData,handler).execute();
				}else{
					StaticConstant.retryCount=0;		
					backToCart();
				}
				break;
				
			case 813:
				try{
					// msg.obj is read as the JSON text of the checkout response. If it does not
					// parse, the error is only logged and nothing else happens.
					checkoutResponse=String.valueOf(msg.obj);
					JSONObject jsonObject=new JSONObject(checkoutResponse);
					new SendProducts(jsonObject , handler , context).execute();
				}catch(JSONException e){
					CustomLogger.showLog("Checkout","Exception in Ui handler of checkout"+e.toString());
				}
				break;
				
			case 814:
				// Code 814 goes through the same path as 812, so it is held to the same retry
				// limit.
				handler.sendEmptyMessage(812);
				break;
				
			case 815:
				backToCart();
				break;
				
			case 999:
				// invoiceUrl is stored before syncCookies runs, because the cookies are set
				// against that URL. msg.arg1 then picks whether the sync happens at all.
				invoiceUrl=msg.obj.toString();
				CustomLogger.showLog("Checkout", "loading invoice url"+invoiceUrl);
				frameworkIndicator=msg.arg1;
				if(frameworkIndicator==StaticConstant.shopifyFrameWork){
					webView.loadUrl(invoiceUrl);
				}
				else{
					syncCookies();
					webView.loadUrl(invoiceUrl);
				}
				break;  

			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items other than home return true without calling super. Home returns super's result
		// after backToCart has started leaving.
		boolean res=true;
		switch ((item.getItemId())) {
		case android.R.id.home:
			backToCart();
			res= super.onOptionsItemSelected(item);
			break;
			default:
				break;
		}
		return res;
	}

	private void setCustomActionBar()
	{
		actionBar =  ((TabActivity)getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.crow_actionbar_web);

		View crowActionBar = actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.tintedColor));

		TextView tvAppHeader = (TextView)crowActionBar.findViewById(R.id.tvAppName);
		tvAppHeader.setTypeface(FontStyle.regularFont);

		TabActivity.hideTab();
		String shCart=getString(R.string.checkoutString);
		tvAppHeader.setText(shCart);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDefaultDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Clears the WebView cookies and the shared HTTP client's cookie store, then goes back. The
	 * navigation call sits outside the try, so it runs even if clearing throws.
	 */
	private void backToCart()
	{
		try 
		{
			DefaultHttpClient mClient = AppSettings.getClient();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			mClient.getCookieStore().clear(); 
			webView.setVisibility(View.GONE);
            progress_loader.setVisibility(View.VISIBLE);
		}
		catch (Exception e) 
		{
			
		}
		
		TabActivity.ProductBackPressed(null);
	}

	// Copies the HTTP client's session cookies into the WebView for the invoice page
	private void syncCookies()
	{
		try 
		{
			DefaultHttpClient mClient = AppSettings.getClient();
			List<Cookie> cookies = mClient.getCookieStore().getCookies();

			if (!cookies.isEmpty()) 
			{
				// CookieSyncManager must be created before getInstance is used inside the loop,
				// and syncing after each cookie writes it to storage at once.
				CookieSyncManager.createInstance(getActivity());

				for (Cookie sessionInfo : cookies) 
				{
					// Each cookie becomes a header-style string set against invoiceUrl, e.g. name
					// sid, value abc and domain d give "sid=abc; domain=d".
					String cookieString = sessionInfo.getName() + "=" + sessionInfo.getValue() + "; domain=" + sessionInfo.getDomain();
					CustomLogger.showLog("Checkout", "cookie set for "+sessionInfo.getName());
					cookieManager.setCookie(invoiceUrl, cookieString);

					CookieSyncManager.getInstance().sync();
				}
			}
			else
			{
				CustomLogger.showLog("Checkout", "No cookies");
			}
		} 
		catch (Exception e) 
		{
			CustomLogger.showLog("Checkout", "No cookies error "+e.getMessage());
		} 
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){

		}  
	}
	
	/**
	 * Does the cart-to-URL work off the main thread. It returns nothing and reports only through
	 * handler, once it has started GetCheckoutResponse.
	 */
	public class ServerCheckCart extends AsyncTask<Void, Void, Void> {
		Map<Integer, Map<String, String>> productEntries;
		String response = "";

		public ServerCheckCart(Map<Integer, Map<String, String>> result) {
			this.productEntries = result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {
			JSONArray payloadArray = new JSONArray();
			try {
				
				// Uses a raw iterator and casts, so every value must be a map of String to String
				// holding product_id, quantity, variant_id and options. If any is missing,
				// toString throws, the catch below logs it and no request is made.
				Iterator iterator = productEntries.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry pairs = (Map.Entry) iterator.next();
					Map<String, String> indivisualEntryMap = (Map<String, String>) pairs.getValue();
					JSONObject payloadEachProduct = new JSONObject();
					payloadEachProduct.put("product_id", indivisualEntryMap.get("product_id").toString());
					payloadEachProduct.put("quantity", indivisualEntryMap.get("quantity").toString());
					payloadEachProduct.put("variant_id", indivisualEntryMap.get("variant_id").toString());
					String options = indivisualEntryMap.get("options").toString();
					CustomLogger.showLog("Gama", "Options is"+options);
					// An empty options list is sent as an empty string, e.g. product_id 12,
					// quantity 2, variant_id 5, options [] becomes
					// {"product_id":"12","quantity":"2","variant_id":"5","options":""}.
					if(options.equals("[]")||options.equals("")){
						options = "";
					}
					payloadEachProduct.put("options",options);
					payloadArray.put(payloadEachProduct);
				}
				// The whole array is URL-encoded as a single value so Utils.buildUrl can place it
				// in the checkout URL.
				String payloadString = URLEncoder.encode(payloadArray.toString(), "UTF-8");
				CustomLogger.showLog("Gama", "Payload array is"+payloadString);

				 urlToGetCheckoutData = Utils.buildUrl(URL.getCheckout(), payloadString , getActivity());

				CustomLogger.showLog("Gama",  "url is"+urlToGetCheckoutData);
				// With an empty cart the payload is an encoded "[]", and the request is still
				// made.
				new GetCheckoutResponse(urlToGetCheckoutData,handler).execute();
				
			} catch (Exception e) {
				CustomLogger.showLog("Gama", "Exception in doInBack of Server check cart"+e.toString());
				e.printStackTrace();
			}
			
			return null;
		}
		
	}

}
