/*
 * A ProgressDialog subclass built from a context, which the test tells apart from message alerts
 * by its type.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Context;

/** Wait screen that the handler shows and dismisses */
final class WaitProgressDialog extends ProgressDialog {

	/** Constructor */
	WaitProgressDialog(LoaderMessageHandler handler, Context context) {
		super(context);
	}
}
