/*
 * Keeps a ServiceEntry for each SERVICE_TYPE whose class loads in the running app; the list is
 * filled once at construction. It also holds a one-time first-run flag in shared preferences.
 * ReportManager reads the list for service counts and calls isFirstRun for setup reports.
 */
package com.belnelor.ixSmart.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class ServiceRegistry {
	public ArrayList services;
	
	public ServiceRegistry() {
		services = new ArrayList();
		
		loadServices();
	}

	private void loadServices() {
		ReportManager.SERVICE_TYPE[] list = ReportManager.SERVICE_TYPE.values();
		for (int i = 0; i < list.length; i++) {
			final String className = list[i].getClassName();
			if (className == null) {
				continue;
			}
			try {
				// Class.forName also runs the probed class's static initialisation.
				Class.forName(className);
				/* The class exists */
				services.add(new ServiceEntry(this, list[i]));
			}
			catch (ClassNotFoundException e) {
			}
		}
	}
	
	/**
	 * Returns true once per preference store. The check and the clear happen under one lock with a
	 * synchronous commit, so two concurrent callers cannot both see true.
	 */
	public static boolean isFirstRun(Context context) {
		synchronized (ServiceRegistry.class) {
			SharedPreferences prefs = context.getSharedPreferences("zix_status_pref", Context.MODE_PRIVATE);
			boolean isFirst = prefs.getBoolean("is_first", true);
			if (isFirst) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("is_first", false);
				editor.commit();
			}
			return isFirst;
		}
	}
	
}
