/*
 * Pairs show and dismiss for a cancelable ProgressDialog; dismiss accepts null or an already
 * hidden dialog, so it can be called on every exit path.
 */
package com.vellalin.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

	/** Shows a cancelable progress dialog; cancelling it calls cancelListener. */
	public static ProgressDialog show(Context context, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
