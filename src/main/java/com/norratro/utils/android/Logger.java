/*
 * Writes debug and error lines to the Android log under one fixed tag.
 */
package com.norratro.utils.android;

import android.util.Log;

/** Log output */
public final class Logger {

	/** Output a debug log */
	public static void debug(String message) {
		Log.d("norratro", message);
	}

	/** Output an error log */
	public static void error(String message) {
		Log.e("norratro", message);
	}
}
