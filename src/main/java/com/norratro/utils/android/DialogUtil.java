/*
 * Shows a one-button alert whose OK may open another screen and close the calling activity.
 */
package com.norratro.utils.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/** Dialogs */
public final class DialogUtil {

	/** Show the message; OK starts the intent, if any, and finishes the activity if finish */
	public static void showAlert(Activity activity, Context context, String message, boolean finish, Intent intent) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			// The intent is started before the activity finishes; with no intent and finish false,
			// OK only closes the dialog.
			if (intent != null) {
				context.startActivity(intent);
			}
			if (finish) {
				activity.finish();
			}
		}).show();
	}
}
