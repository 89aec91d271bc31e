/*
 * Static device helpers: root detection, keyboard hiding, a network check, MAC address lookup and
 * API level. ReportManager uses getMacAddressOverMarshmallow and getOsVersion for its setup
 * report.
 */
package com.belnelor.ixSmart.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SystemUtil {
	
	public static final int DISP_MODE_PORTRAIT = 2049;
	public static final int DISP_MODE_LANDSCAPE = 2050;
	
	/**
	 * Returns true if any evidence file exists, or else if "su" can be started. Any exception,
	 * such as the binary being absent, means false, and the started process is destroyed at once
	 * because only its launch matters.
	 */
	public static boolean checkRooting() {
		if (checkRootingEvidFile())
			return true;
		
		try {
			Process process = Runtime.getRuntime().exec("su");
			process.destroy();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
		
	private static boolean checkRootingEvidFile() {
		List<String> list = new ArrayList<String>();
		// sdcardPath holds getRootDirectory's path, not the SD card, so most entries are paths
		// under the system directory.
		String sdcardPath = Environment.getRootDirectory().getPath().trim();
		list.add(sdcardPath+"/bin/su");
		list.add(sdcardPath+"/xbin/su");
		list.add(sdcardPath+"/sbin/su");
		list.add("/system/app/superuser.apk");
		list.add("/data/data/com.noshufou.android.su");
		list.add(sdcardPath+"/tegrak/bin/su");
		list.add(sdcardPath+"/dev/kingroot/xbin_bind/su");
		list.add(sdcardPath+"/sbin/magisk");

		for (Iterator<String> i = list.iterator(); i.hasNext();) {
			if (isExistingFile((String) i.next())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isExistingFile(String path) {
		File file = new File(path);
		// A directory with one of these names does not count as evidence.
		return file.exists() && file.isFile();
	}
	
	/**
	 * 현재 단말의 Sdk가 Froyo(2.2) 이상인지 여부를 반환한다. 항상 true를 반환한다.
	 * 
	 * @return Froyo 이상 여부
	 */
	public static boolean isFroyoSDK() {
		return true;
	}
	
	
	public static void hideDefaultKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * True when Wi-Fi or mobile is connected, with Wi-Fi checked first. Any exception, such as a
	 * null NetworkInfo, yields false.
	 */
	public static boolean checkNetWorkEnable(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager )context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || mobile.isConnected();
		}
		catch (Exception e) {
			return false;
		}		
	}
	
	public static String getMacAddr(Context context) {
		WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = manager.getConnectionInfo();
		return winfo.getMacAddress();
	}
	
	/**
	 * Scans the interfaces for one named wlan0 (any case). Returns null if none is found, if it
	 * has no hardware address, or if listing fails.
	 */
	public static String getMacAddressOverMarshmallow() {
	    try {
	        List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface nif : all) {
	            if (!nif.getName().equalsIgnoreCase("wlan0")) {
	                continue;
	            }

	            byte[] macBytes = nif.getHardwareAddress();
	            if (macBytes == null) {
	                return null;
	            }

	            StringBuilder res1 = new StringBuilder();
	            for (byte b : macBytes) {
	                // Negative bytes print as their unsigned value, so -1 becomes "FF", giving a
	                // form like "AA:BB:CC:DD:EE:FF".
	                res1.append(String.format("%02X:", b));
	            }

	            // Drops the trailing colon; an empty hardware address yields an empty string.
	            if (res1.length() > 0) {
	                res1.deleteCharAt(res1.length() - 1);
	            }
	            return res1.toString();
	        }
	    } catch (SocketException e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}
	
}
