package kr.co.sellefen.wiseportal.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import kr.co.sellefen.wiseportal.library.service.WMCenterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WisemobileTest {

	SiteHost host;

	@Before
	public void setUp() throws Exception {
		host = new SiteHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void initRegistersThePhoneOnce() throws Exception {
		Wisemobile wisemobile = new Wisemobile();
		wisemobile.setRegistrationId(host.app, "token-1");
		wisemobile.setSmartArsAction(host.app, true);
		wisemobile.init(host.app);
		Robolectric.buildService(WMCenterService.class, host.nextStartedService(".WMCSERVICE")).create().startCommand(0, 1);

		assertEquals(1, host.server.phoneInfo().size());
		Map<String, String> sent = host.server.phoneInfo().get(0);
		assertEquals(SiteHost.PHONE, sent.get("phonekey"));
		assertEquals("token-1", sent.get("device_token"));
		assertEquals(host.app.getPackageName(), sent.get("package_name"));
		assertTrue(host.app.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE)
				.getBoolean("personal_infomation_send_flag2.1.0", false));

		wisemobile.init(host.app);
		Robolectric.buildService(WMCenterService.class, host.nextStartedService(".WMCSERVICE")).create().startCommand(0, 1);
		assertEquals(1, host.server.phoneInfo().size());
	}

	@Test
	public void ssoCodeGoesWithTheNextSessionStart() {
		new Wisemobile().sendSSOData(host.app, "5010");

		Intent start = new Intent(host.app.getPackageName() + ".WMCSERVICE").setPackage(host.app.getPackageName());
		start.putExtra("SITE_CODE", SiteHost.SITE);
		start.putExtra("APP_STATE", "IVR");
		Robolectric.buildService(WMCenterService.class, start).create().startCommand(0, 1);

		Intent update = shadowOf(host.app).getNextStartedService();
		assertEquals(host.app.getPackageName() + ".WMUPDATESERVICE", update.getAction());
		assertEquals("5010", update.getStringExtra("SSO_DATA"));
		assertEquals("", host.app.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE).getString("SMART_ARS_SSO_VALUE", null));

		// A caller that hands the code with the start has it sent as given.
		start.putExtra("SSO_DATA", "7070");
		Robolectric.buildService(WMCenterService.class, start).create().startCommand(0, 1);
		assertEquals("7070", shadowOf(host.app).getNextStartedService().getStringExtra("SSO_DATA"));
	}
}
