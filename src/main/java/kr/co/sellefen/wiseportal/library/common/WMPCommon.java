package kr.co.sellefen.wiseportal.library.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.Wisemobile;
import kr.co.sellefen.wiseportal.library.parser.ResourceVersionXMLParsing;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoParsing;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * The library's common helpers. Most of them are the same as in WMCommonUtil and hand on to it;
 * the site server settings, the AES session key, reports to the site server and version
 * bookkeeping are its own.
 */
public class WMPCommon {

	private static final String TAG = "WMPCommon";

	/** Name of the site server settings file (assets, or the app's files folder, which wins). */
	public static final String SITE_SERVER_FILE = "smartars.txt";

	/** Setting keys, in the order of the WMConst.SECRET_DATA_* indexes. */
	private static final String[] SITE_SERVER_KEYS = { WMConst.SITE_IP, WMConst.WISE_PORT, WMConst.UPDATE_PORT,
			"ssl_port", "site_code", "dex_version" };

	/** AES key of the session, downloaded from the site server (/cipher/key) by WMService. */
	public static byte[] AES_KEY;

	public static boolean isEmpty(String msg) {
		return WMCommonUtil.isEmpty(msg);
	}

	public static boolean isNotEmpty(String msg) {
		return WMCommonUtil.isNotEmpty(msg);
	}

	public static boolean isNull(String msg) {
		return WMCommonUtil.isNull(msg);
	}

	public static boolean isNotNull(String msg) {
		return WMCommonUtil.isNotNull(msg);
	}

	public static String toUpperCase(String var) {
		return WMCommonUtil.toUpperCase(var);
	}

	public static String getPhoneInfo(Context context) {
		return WMCommonUtil.getPhoneInfo(context);
	}

	public static int getResourseIdByName(String packageName, String className, String name) {
		return WMCommonUtil.getResourseIdByName(packageName, className, name);
	}

	public static boolean isConnectNetwork(Context context) {
		return WMCommonUtil.isConnectNetwork(context);
	}

	public static boolean isWifeNetwork(Context context) {
		return WMCommonUtil.isWifeNetwork(context);
	}

	public static boolean mediaMount() {
		return WMCommonUtil.mediaMount();
	}

	public static String getVersionXmlUrl(String ip, String port, String site) {
		return WMCommonUtil.getVersionXmlUrl(ip, port, site);
	}

	public static String getAppVersionName(Context context) {
		return WMCommonUtil.getAppVersionName(context);
	}

	public static String getLibraryVersion() {
		return WMConst.VERSION;
	}

	/**
	 * The site server settings: ip, port, update port, SSL port, site code, dex version (see
	 * WMConst.SECRET_DATA_*). Read from smartars.txt in the app's files folder if there is one,
	 * else from the one shipped in the assets. Null when neither can be read.
	 */
	public static String[] getSiteServerInfo(Context context) {
		Properties settings = new Properties();
		InputStream in = null;
		try {
			File local = new File(context.getFilesDir(), SITE_SERVER_FILE);
			in = local.exists() ? new FileInputStream(local) : context.getAssets().open(SITE_SERVER_FILE);
			settings.load(in);
		} catch (Exception e) {
			WiseLog.e(TAG, "site server info : " + e.getMessage());
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
		String[] info = new String[SITE_SERVER_KEYS.length];
		for (int i = 0; i < info.length; i++) {
			info[i] = settings.getProperty(SITE_SERVER_KEYS[i], "").trim();
		}
		return info;
	}

	/** One value of getSiteServerInfo(Context), "" when it is not set. */
	public static String getSiteServerInfo(Context context, int index) {
		String[] info = getSiteServerInfo(context);
		if (info == null || index < 0 || index >= info.length) {
			return "";
		}
		return info[index];
	}

	/** The current site's entry of its downloaded m_site_info.xml, or null. */
	public static Object getSiteInfo(Context context) {
		String siteCode = getSiteServerInfo(context, WMConst.SECRET_DATA_SITE_CODE);
		if (isEmpty(siteCode)) {
			return null;
		}
		String path = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + WMConst.SITE_INFO_DIR
				+ File.separator + siteCode + File.separator + "m_site_info.xml";
		if (!new File(path).exists()) {
			return null;
		}
		try {
			SiteInfoParsing parsing = new SiteInfoParsing();
			parsing.xmlPullParsingResponseBody(path);
			for (SiteInfoXMLModel model : parsing.getSiteList()) {
				if (siteCode.equals(model.getSiteCode())) {
					return model;
				}
			}
		} catch (Exception e) {
			WiseLog.e(TAG, "site info parsing error = " + e.getMessage());
		}
		return null;
	}

	/**
	 * Stores the version triple of a site in app_version.xml (unless it would replace a known
	 * version with "0.0#0.0#0.0") and returns the triple now stored.
	 */
	public static String checkDownloadVersion(Context context, String site, String version) throws Exception {
		ResourceVersionXMLParsing parsing = new ResourceVersionXMLParsing(context);
		parsing.versionXMLCreator(site, version);
		ResourceVersionXMLParsing stored = new ResourceVersionXMLParsing(context);
		stored.xmlPullParsingResponseBody(WMConst.STORAGE_PAHT + "/wisemobile/app_version.xml");
		String result = stored.getXmlModel().getVersionMap(site);
		return isEmpty(result) ? version : result;
	}

	/** Crash report: kept in the library's log file. */
	public static void sendReport(Context context, String errorLog) {
		WiseLog.appendLog(errorLog);
	}

	public static boolean sendReport(Context context, String url, List<NameValuePair> params) {
		return sendReport(context, url, params, null);
	}

	/**
	 * Posts the form to the site server; true on HTTP 200. The listener, if any, gets the outcome
	 * with the HTTP status (0 when nothing came back) and the answer's body.
	 */
	public static boolean sendReport(Context context, String url, List<NameValuePair> params, Wisemobile.ResultListener listener) {
		int status = 0;
		String body = "";
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 7000);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schemeRegistry), httpParams);

			HttpPost post = new HttpPost(url);
			post.setHeader("User-Agent", "SMART IVR Client");
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			status = response.getStatusLine().getStatusCode();
			body = EntityUtils.toString(response.getEntity());
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			WiseLog.e(TAG, "sendReport : " + e.getMessage());
		}
		WiseLog.d(TAG, "sendReport " + url + " = " + status);
		boolean ok = status == 200;
		if (listener != null) {
			listener.onResult(ok, status, body);
		}
		return ok;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children != null) {
				for (File child : children) {
					DeleteRecursive(child);
				}
			}
		}
		fileOrDirectory.delete();
	}
}
