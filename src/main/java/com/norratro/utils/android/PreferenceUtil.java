/*
 * Stores strings in a per-user preferences file whose name is the user ID with a prefix.
 */
package com.norratro.utils.android;

import android.content.Context;

/** Saved values, in one file per user ID, read anew in each process */
public final class PreferenceUtil {

	/** Save a value at once: the update check kills its process right after */
	public static void save(Context context, String key, String value, String userId) {
		// A null user ID gives the file user_null, which the tests use; commit writes before it
		// returns.
		context.getSharedPreferences("user_" + userId, Context.MODE_MULTI_PROCESS).edit().putString(key, value).commit();
	}

	/** Load a value, null when nothing is saved */
	public static String load(Context context, String key, String userId) {
		return context.getSharedPreferences("user_" + userId, Context.MODE_MULTI_PROCESS).getString(key, null);
	}
}
