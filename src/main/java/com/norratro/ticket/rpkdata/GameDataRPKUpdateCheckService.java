/*
 * Checks in a service whether a newer app or newer RPK data is published; checkUpdate loads a
 * properties file from an address and compares it with the installed version and the local RPK
 * file.
 */
package com.norratro.ticket.rpkdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/** Service that runs the update detection */
public final class GameDataRPKUpdateCheckService extends Service {

	/** Context */
	final Context context = this;

	/** Run the update detection on a new thread */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new UpdateCheckTask(this, intent.getStringExtra("updateUrl"), intent.getStringExtra("apkUrl"), intent.getStringExtra("userId"),
				intent.getStringExtra("rpkUrl"), intent.getStringExtra("dateKey"))).start();
		return START_NOT_STICKY;
	}

	/** No binding */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Compare the update information with the app and its RPK data */
	UpdateCheckResult checkUpdate(String url) throws Exception {
		Properties info = new Properties();
		try (InputStream in = new URL(url).openStream()) {
			info.load(in);
		}
		UpdateCheckResult result = new UpdateCheckResult();
		result.latestVersion = info.getProperty("version");
		// Any difference counts, not only a higher one: 1.0 published against 1.1 installed also
		// marks an APK update.
		result.apkUpdate = !result.latestVersion.equals(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		// lastModified gives 0 for an absent file, so any positive published timestamp marks an
		// RPK update before the first download.
		result.rpkUpdate = Long.parseLong(info.getProperty("rpk")) > RpkDataManager.rpkFile(this).lastModified();
		return result;
	}
}
