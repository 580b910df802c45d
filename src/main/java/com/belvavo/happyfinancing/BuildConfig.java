package com.belvavo.happyfinancing;

public final class BuildConfig {
	/**
	 * Enables or disables debug-build related features (logs, ...)
	 */
	public final static boolean DEBUG = false;
}
