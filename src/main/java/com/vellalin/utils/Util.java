/*
 * Static helpers that share one private preferences file named by PREFS_NAME: strings saved by
 * sharedPreferencesSave are read back key by key with getValueFromSharedPreferencesSave. The class
 * also holds an alert with only an OK button and a lookup of the app label.
 */
package com.vellalin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class Util {

	private static final String PREFS_NAME = "vellalin";

	/** Returns the saved value, or null when nothing was saved under key. */
	public static String getValueFromSharedPreferencesSave(String key, Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	/** Saves every string of bundle under its own key. */
	public static void sharedPreferencesSave(Bundle bundle, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		for (String key : bundle.keySet()) {
			// Bundle.getString gives null for a non-string value, and putString with null removes
			// that key.
			editor.putString(key, bundle.getString(key));
		}
		// commit writes to storage on the calling thread before returning.
		editor.commit();
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
