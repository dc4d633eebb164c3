/*
 * Supplies the app-store details address that callers complete by appending a package name.
 */
package com.norratro.config;

/** Configuration of the application */
public final class AppConfig {

	/** Get an instance */
	public static AppConfig getInstance() {
		return new AppConfig();
	}

	/** Get the market address to which a package name is appended */
	public String getMarketUrl() {
		return "market://details?id=";
	}
}
