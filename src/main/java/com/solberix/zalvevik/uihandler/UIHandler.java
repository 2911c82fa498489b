package com.solberix.zalvevik.uihandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/* Handler on the main thread that background tasks post their results to */
public class UIHandler extends Handler {

	private Context applicationContext;

	/**
	 * Main looper: posts run on the UI thread, whatever thread constructs it.
	 */
	public UIHandler() {
		super(Looper.getMainLooper());
	}

	public void setapplictaionContext(Context context) {
		applicationContext = context;
	}
}
