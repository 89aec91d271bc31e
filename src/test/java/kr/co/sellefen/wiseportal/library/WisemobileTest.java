package kr.co.sellefen.wiseportal.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;


import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.service.WMCenterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class WisemobileTest {

	static final String PHONE = "01012345678";

	Application app;
	SiteServer server;
	String trustStore;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		File work = new File(System.getProperty("java.io.tmpdir"), "wm-site-test");
		File site = new File(work, "site");
		site.mkdirs();
		server = new SiteServer("0001", site, work);
		FileWriter w = new FileWriter(new File(app.getFilesDir(), "smartars.txt"));
		w.write(server.settings());
		w.close();
		trustStore = System.setProperty("javax.net.ssl.trustStore", server.keystore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(SiteServer.PASSWORD));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
		Field singleton = WiseSingleton.class.getDeclaredField("mWiseSingleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.close();
		if (trustStore == null) System.clearProperty("javax.net.ssl.trustStore");
		else System.setProperty("javax.net.ssl.trustStore", trustStore);
		ShadowPausedAsyncTask.reset();
	}

	/** Runs the service the app started last, as the system would. */
	private Intent runStartedService(String action) {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(app.getPackageName() + action, started.getAction());
		Robolectric.buildService(WMCenterService.class, started).create().startCommand(0, 1);
		shadowOf(app.getMainLooper()).idle();
		return started;
	}

	@Test
	public void initRegistersThePhoneOnce() {
		Wisemobile wisemobile = new Wisemobile();
		wisemobile.setRegistrationId(app, "token-1");
		wisemobile.setSmartArsAction(app, true);
		wisemobile.init(app);
		runStartedService(".WMCSERVICE");

		assertEquals(1, server.phoneInfo().size());
		Map<String, String> sent = server.phoneInfo().get(0);
		assertEquals(PHONE, sent.get("phonekey"));
		assertEquals("token-1", sent.get("device_token"));
		assertEquals(app.getPackageName(), sent.get("package_name"));
		assertTrue(app.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE)
				.getBoolean("personal_infomation_send_flag2.1.0", false));

		wisemobile.init(app);
		runStartedService(".WMCSERVICE");
		assertEquals(1, server.phoneInfo().size());
	}

	@Test
	public void ssoCodeGoesWithTheNextSessionStart() {
		new Wisemobile().sendSSOData(app, "5010");

		Intent start = new Intent(app.getPackageName() + ".WMCSERVICE").setPackage(app.getPackageName());
		start.putExtra("SITE_CODE", "0001");
		start.putExtra("APP_STATE", "IVR");
		Robolectric.buildService(WMCenterService.class, start).create().startCommand(0, 1);

		Intent session = shadowOf(app).getNextStartedService();
		assertEquals(app.getPackageName() + ".WMSERVICE", session.getAction());
		assertEquals("5010", session.getStringExtra("SSO_DATA"));
		assertEquals("", app.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE).getString("SMART_ARS_SSO_VALUE", null));
	}
}
