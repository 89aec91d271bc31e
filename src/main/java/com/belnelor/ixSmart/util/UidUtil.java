/*
 * Returns a random UUID install id, storing it the first time and reusing it afterwards; the class
 * lock stops concurrent first calls from making two ids.
 */
package com.belnelor.ixSmart.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UidUtil {
	
	/**
	 * Same preference file that holds ServiceRegistry's first-run flag.
	 */
	private static final String PREFERENCE = "zix_status_pref";
	private static final String PROPERTY_INSTALL_ID = "install_id";
	
	public static String getInstallId(Context context) {
		synchronized(UidUtil.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			String id = prefs.getString(PROPERTY_INSTALL_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(PROPERTY_INSTALL_ID, id);
				editor.commit();
			}
			return id;
		}
	}
	
}
