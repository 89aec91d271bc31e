package com.belnelor;

/**
 * Identity of the secure-keypad product for its usage report. The app registers no app id or user
 * id, so those are null (the report writes "NULL").
 */
public final class IxSecureManager {
	private static final String MAJOR_VERSION = "2";
	private static final String VERSION = "2.0";

	private IxSecureManager() {
	}

	public static String getMajorVersion() {
		return MAJOR_VERSION;
	}

	public static String getVersionString() {
		return VERSION;
	}

	public static String getAppId() {
		return null;
	}

	public static String getUserId() {
		return null;
	}
}
