package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norratro.config.AppConfig;
import com.norratro.utils.android.DialogUtil;
import com.norratro.utils.android.Logger;
import com.norratro.vividruntime.gg_903.R;

/**
 * Descendant class of the handler
 * 
 */
final class LoaderMessageHandler extends Handler {

	/**
	 * RPK Data Manager
	 */
	final RpkDataManager loader;

	/**
	 * Constructor
	 * 
	 * @param loader RPK Data Manager
	 */
	LoaderMessageHandler(RpkDataManager loader) {
		this.loader = loader;
	}

	/**
	 * Process the obtained message
	 * 
	 * @param msg Message to process
	 */
	@Override
	public final void handleMessage(Message msg) {
		Logger.debug("handleMessage what:" + msg.what);

		// Terminate wait screen if it is displayed
		try {
			// Every message first dismisses an open wait dialog, so each new message ends the
			// spinner; any failure while dismissing is ignored so the message is still handled.
			if (this.loader.progressDialog != null) {
				this.loader.progressDialog.dismiss();
				this.loader.progressDialog = null;
			}
		} catch (Exception e2) {
			// do nothing
		}

		// Display dialog
		try {

			// Unknown message codes do nothing beyond dismissing the wait dialog.
			switch (msg.what) {

			// Show Wait Screen
			case 1:
				// The dialog is kept in the loader's progressDialog field so that the next message
				// to arrive here can dismiss it.
				this.loader.progressDialog = new WaitProgressDialog(this, RpkDataManager.getActivity(this.loader));
				this.loader.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.loader.progressDialog.setMessage(RpkDataManager.getActivity(this.loader).getString(R.string.ggee_ticket_wait_message));
				// Not cancelable by the user: the spinner stays until another message reaches this
				// handler.
				this.loader.progressDialog.setCancelable(false);
				this.loader.progressDialog.show();
				break;

			case 50:
				RpkDataManager.downloadRpk(this.loader);
				break;

			// Show Deletion Complete Dialog
			case 53:

				String message = "";
				if (this.loader.uninstallAll) {
					message = RpkDataManager.getActivity(this.loader).getString(R.string.ggee_ticket_rpk_all_uninstall_complete);
				} else {
					message = RpkDataManager.getActivity(this.loader).getString(R.string.ggee_ticket_rpk_uninstall_complete);
				}
				DialogUtil.showAlert(RpkDataManager.getActivity(this.loader), RpkDataManager.getActivity(this.loader), message, true, null);
				break;

			case 56:
				RpkDataManager.deleteRpk(this.loader);
				break;

			// Show Alert Dialog (No Update)
			case 43:
				DialogUtil.showAlert(null, RpkDataManager.getActivity(this.loader), RpkDataManager.getActivity(this.loader).getString(R.string.ggee_ticket_noupdate), false, null);
				break;

			// Show Alert Dialog (Communication Failed)
			case 42:
				DialogUtil.showAlert(null, RpkDataManager.getActivity(this.loader), RpkDataManager.getActivity(this.loader).getString(R.string.ggee_ticket_network_error), false, null);
				break;

			// Show APK Error Dialog that opens the package's market page
			case 41:
				// The market page address is the configured market URL with this package name
				// appended.
				DialogUtil.showAlert(RpkDataManager.getActivity(this.loader), RpkDataManager.getActivity(this.loader), RpkDataManager.getActivity(this.loader).getString(R.string.ggee_ticket_apk_error), true,
						new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getMarketUrl() + RpkDataManager.getActivity(this.loader).getPackageName())));
				break;

			case 70:
				this.loader.startRpkCheck();
				break;

			default:
			}
		} catch (Exception e) {
			// Exceptions from any case are logged and swallowed, so one failed dialog does not
			// stop later messages.
			Logger.error("handler error e:" + e.toString());
		}
	}
}
