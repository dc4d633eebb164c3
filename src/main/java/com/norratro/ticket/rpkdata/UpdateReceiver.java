package com.norratro.ticket.rpkdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norratro.utils.android.Logger;

/**
 * Receiver of the update notification broadcast
 * 
 */
final class UpdateReceiver extends BroadcastReceiver {

	/**
	 * RPK Data Manager
	 */
	final RpkDataManager loader;

	/**
	 * Constructor
	 * 
	 * @param loader RPK Data Manager
	 */
	UpdateReceiver(RpkDataManager loader) {
		this.loader = loader;
	}

	/**
	 * Start receiving notification of update
	 * 
	 */
	public final void register() {

		try {
			// Register the update receiver dynamically
			IntentFilter packageFilter = new IntentFilter("android.intent.action.ggee.ticketloader.update.903");
			// Only the ticket loader update action is delivered here; if registration fails, the
			// error is logged and no updates are received.
			RpkDataManager.getActivity(this.loader).registerReceiver(this.loader.updateReceiver, packageFilter);
		} catch (Exception e) {
			Logger.error("ApplicationsIntentReceiver init e:" + e.toString());
		}
	}

	/**
	 * Stop receiving notification of update
	 * 
	 */
	public final void unregister() {
		try {
			// Unregister the update receiver
			RpkDataManager.getActivity(this.loader).unregisterReceiver(this.loader.updateReceiver);
		} catch (Exception e) {
			// Unregistering a receiver that is not registered throws, and that exception is only
			// logged here.
			Logger.error("ApplicationsIntentReceiver destroy e:" + e.toString());
		}
	}

	/**
	 * Called when receiving broadcast
	 * 
	 * @param context Context
	 * @param intent Received Intent
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.debug("ApplicationsIntentReceiver:" + intent);

		// Check if it is business data update notification
		String action = intent.getAction();
		// The update work is posted to the loader's handler so that it runs on that handler's
		// thread rather than inside onReceive.
		if (action.equals("android.intent.action.ggee.ticketloader.update.903")) {

			// Post the update task to the handler
			this.loader.handler.post(new UpdateBroadcastTask(this));
		}
	}
}
