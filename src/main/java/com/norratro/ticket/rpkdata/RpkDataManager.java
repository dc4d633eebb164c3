/*
 * Handles the RPK data for one activity and user. The constructor starts the update check service.
 * startRpkCheck turns the values that check saved into a handler message, and downloadRpk and
 * deleteRpk change files in the private rpk folder and then post their own messages. Results reach
 * the screen only as numbered messages to the shared handler. Saved values are keyed by the app's
 * store address and the RPK address in the user's preferences file.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.norratro.config.AppConfig;
import com.norratro.utils.android.Logger;
import com.norratro.utils.android.PreferenceUtil;
import com.norratro.vividruntime.gg_903.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** RPK Data Manager: checks, downloads and uninstalls the RPK data */
public final class RpkDataManager {

	/** Handler of the loader messages */
	final Handler handler = new LoaderMessageHandler(this);

	/** Wait screen, or null */
	ProgressDialog progressDialog;

	/** Whether the whole RPK folder is uninstalled */
	boolean uninstallAll;

	/** Receiver of the update notification */
	final UpdateReceiver updateReceiver = new UpdateReceiver(this);

	/** Activity served */
	private final Activity activity;

	/** User ID */
	private final String userId;

	/** Key of the latest APK version: the app's market page address */
	private final String apkKey;

	/** Key of the RPK update: the RPK data's address */
	private final String rpkKey;

	/** Constructor: receives update notifications and starts the update detection */
	public RpkDataManager(Activity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
		this.apkKey = AppConfig.getInstance().getMarketUrl() + activity.getPackageName();
		this.rpkKey = activity.getString(R.string.ggee_ticket_rpk_url);
		// The receiver is registered before the service starts and stays registered until destroy
		// is called.
		this.updateReceiver.register();
		activity.startService(new Intent(activity, GameDataRPKUpdateCheckService.class).putExtra("updateUrl", activity.getString(R.string.ggee_ticket_update_url))
				.putExtra("apkUrl", this.apkKey).putExtra("userId", userId).putExtra("rpkUrl", this.rpkKey).putExtra("dateKey", "updateCheckDate"));
	}

	/** Get the activity served */
	static Activity getActivity(RpkDataManager loader) {
		return loader.activity;
	}

	/** Get the RPK data file, named after its address, in the private folder rpk */
	static File rpkFile(Context context) {
		// The file name is the address's last path segment, so an address ending in /data.rpk
		// gives rpk/data.rpk; the service's timestamp check uses this same path.
		return new File(context.getDir("rpk", Context.MODE_PRIVATE), Uri.parse(context.getString(R.string.ggee_ticket_rpk_url)).getLastPathSegment());
	}

	/** Act on what the last update detection saved */
	public void startRpkCheck() {
		try {
			String latestVersion = PreferenceUtil.load(this.activity, this.apkKey, this.userId);
			// A null saved version means no check has saved one yet, so control falls through to
			// the RPK flag.
			if (latestVersion != null && !latestVersion.equals(this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName)) {
				this.handler.sendEmptyMessage(41);
			} else if ("true".equals(PreferenceUtil.load(this.activity, this.rpkKey, this.userId))) {
				this.handler.sendEmptyMessage(50);
			} else {
				this.handler.sendEmptyMessage(43);
			}
		} catch (Exception e) {
			// A failed package lookup or preference read is only logged, so no message is sent and
			// nothing is shown.
			Logger.error("startRpkCheck e:" + e.toString());
		}
	}

	/** Download the RPK data behind the wait screen, then check again */
	static void downloadRpk(RpkDataManager loader) {
		loader.handler.sendEmptyMessage(1);
		new Thread(() -> {
			try (InputStream in = new URL(loader.rpkKey).openStream()) {
				Files.copy(in, rpkFile(loader.activity).toPath(), StandardCopyOption.REPLACE_EXISTING);
				// The flag is cleared only after a full copy, so the next startRpkCheck does not
				// download again; on failure the flag stays as it was.
				PreferenceUtil.save(loader.activity, loader.rpkKey, "false", loader.userId);
				loader.handler.sendEmptyMessage(70);
			} catch (Exception e) {
				loader.handler.sendEmptyMessage(42);
			}
		}).start();
	}

	/** Uninstall the RPK data */
	public void uninstallRpk(boolean all) {
		// Kept in a field because deleteRpk takes only the manager.
		this.uninstallAll = all;
		this.handler.sendEmptyMessage(56);
	}

	/** Delete the RPK data file, or all files in its folder */
	static void deleteRpk(RpkDataManager loader) {
		File file = rpkFile(loader.activity);
		// With uninstallAll every file in the rpk folder is deleted, including files not named
		// after the address; delete results are ignored.
		for (File each : loader.uninstallAll ? file.getParentFile().listFiles() : new File[] { file }) {
			each.delete();
		}
		loader.handler.sendEmptyMessage(53);
	}

	/** Stop receiving update notifications */
	public void destroy() {
		this.updateReceiver.unregister();
	}
}
