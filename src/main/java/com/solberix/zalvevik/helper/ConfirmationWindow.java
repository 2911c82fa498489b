package com.solberix.zalvevik.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Shows a dialog as soon as it is constructed. Subclasses override setPositiveResponse and
 * setNegativeResponse; an empty negative label leaves out the negative button.
 */
public class ConfirmationWindow {

	/**
	 * Shows the dialog from the constructor, so the context must be able to show a window, such as
	 * an Activity.
	 */
	public ConfirmationWindow(Context context, String title, String message, String positive, String negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so only a button closes it and one of the responses always runs.
		builder.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setPositiveResponse();
					}
				});
		// A null or empty label gives a dialog with the positive button only.
		if (!TextUtils.isEmpty(negative)) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setNegativeResponse();
				}
			});
		}
		builder.create().show();
	}

	protected void setPositiveResponse() {
	}

	protected void setNegativeResponse() {
	}
}
