package com.norratro.ticket.rpkdata;

/** Result of the update detection */
final class UpdateCheckResult {

	/** Whether a newer APK is published */
	boolean apkUpdate;

	/** Whether newer RPK data is published */
	boolean rpkUpdate;

	/** Latest APK version */
	String latestVersion;
}
