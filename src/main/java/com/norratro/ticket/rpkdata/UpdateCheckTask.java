/*
 * Asks the service whether a newer APK or RPK is available, stores the findings in per-user
 * preferences, and broadcasts a single update notice. It then records today's date under dateKey,
 * stops the service and ends its own process, so it should run last in that process.
 */
package com.norratro.ticket.rpkdata;

import android.content.Intent;
import android.os.Process;

import com.norratro.utils.android.Logger;
import com.norratro.utils.android.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Task that performs update detection
 * 
 */
final class UpdateCheckTask implements Runnable {

	final GameDataRPKUpdateCheckService service;

	final String apkUrl;
	final String rpkUrl;
	final String updateUrl;

	final String userId;
	final String dateKey;

	UpdateCheckTask(GameDataRPKUpdateCheckService service, String updateUrl, String apkUrl, String userId, String rpkUrl, String dateKey) {
		this.service = service;
		this.updateUrl = updateUrl;
		this.apkUrl = apkUrl;
		this.userId = userId;
		this.rpkUrl = rpkUrl;
		this.dateKey = dateKey;
	}

	@Override
	public final void run() {
		String today = "";
		try {
			Logger.debug("TicketLoaderUpdateCheckService isUpdateCheck");
			UpdateCheckResult updatecheckresult = service.checkUpdate(updateUrl);
			if (updatecheckresult.apkUpdate) {
				Logger.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
				PreferenceUtil.save(service.context, apkUrl, updatecheckresult.latestVersion, userId);
				// When both flags are set, this broadcast is skipped so the RPK branch below sends
				// exactly one notice.
				if (!updatecheckresult.rpkUpdate)
					service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.903"));
			}
			if (updatecheckresult.rpkUpdate) {
				Logger.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
				PreferenceUtil.save(service.context, rpkUrl, "true", userId);
				service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.903"));
			}
		} catch (Exception exception) { }
		// Runs even if the check threw, because that exception is swallowed, so the check date is
		// still saved.
		try {
			Date date = new Date();
			SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd");
			today = simpledateformat.format(date);
		} catch (Exception exception1) { }
		PreferenceUtil.save(service.context, dateKey, today, userId);
		Logger.debug("TicketLoaderUpdateCheckService stopSelf");
		service.stopSelf();
		// Kills the current process right after stopSelf, so nothing else queued in it gets to
		// run.
		Process.killProcess(Process.myPid());
	}
}
