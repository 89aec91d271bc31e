package kr.co.sellefen.wiseportal.library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.go.welsarex.app.findZip.AppHosts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.site.SiteServer;

/**
 * The host of the phone-menu library in the tests: the site stand-in with the test site's files,
 * the settings file pointing at it, the trust in its certificate, the phone number, and a fresh
 * library state. AsyncTasks run on the thread that starts them.
 */
class SiteHost {

	static final String PHONE = "01012345678";
	static final String SITE = "0001";

	final Application app = RuntimeEnvironment.getApplication();
	final SiteServer server;
	private final String trustStore;

	SiteHost() throws Exception {
		File work = new File(System.getProperty("java.io.tmpdir"), "wm-site-test");
		File site = Files.createTempDirectory("wm-site").toFile();
		File source = new File(SiteHost.class.getResource("/wm/site").toURI());
		for (File f : source.listFiles()) {
			if (f.isFile()) Files.copy(f.toPath(), new File(site, f.getName()).toPath());
		}
		new File(site, "resource").mkdirs();
		server = new SiteServer(SITE, site, work);
		FileWriter w = new FileWriter(new File(app.getFilesDir(), "smartars.txt"));
		w.write(server.settings());
		w.close();
		trustStore = System.setProperty("javax.net.ssl.trustStore", server.keystore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(SiteServer.PASSWORD));
		// The JVM keeps the default TLS trust it first made (maybe in another test, from another
		// store); this one asks the store named now.
		AppHosts.trust();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Field singleton = WiseSingleton.class.getDeclaredField("mWiseSingleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	void close() {
		server.close();
		if (trustStore == null) System.clearProperty("javax.net.ssl.trustStore");
		else System.setProperty("javax.net.ssl.trustStore", trustStore);
		ShadowPausedAsyncTask.reset();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(app.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * The next service start the app asked for with this action (others are passed over, and so
	 * is one for another site port: an earlier test's update thread, still asleep at its end).
	 */
	Intent nextStartedService(String action) throws InterruptedException {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedService()) != null) {
				Object port = i.getExtras() == null ? null : i.getExtras().get("SITE_PORT");
				if ((app.getPackageName() + action).equals(i.getAction())
						&& (port == null || String.valueOf(server.sessionPort()).equals(String.valueOf(port)))) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
