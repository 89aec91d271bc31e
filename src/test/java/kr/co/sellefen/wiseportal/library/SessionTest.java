package kr.co.sellefen.wiseportal.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Collections;

import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.service.WMCenterService;
import kr.co.sellefen.wiseportal.library.service.WMResourceCheckService;
import kr.co.sellefen.wiseportal.library.service.WMService;
import kr.co.sellefen.wiseportal.library.template.Template02;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** A visible-ARS session against the site stand-in, started by a push during a call. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	SiteHost host;
	ServiceController<WMService> session;

	@Before
	public void setUp() throws Exception {
		host = new SiteHost();
		host.server.startTemplate = "2-main-01.xml";
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		ShadowSettings.setCanDrawOverlays(true);
		new Wisemobile().setSmartArsAction(host.app, true);
		new Wisemobile().setRegistrationId(host.app, "token-1");
	}

	@After
	public void tearDown() {
		if (session != null) session.destroy();
		host.close();
	}

	private void push() {
		Intent push = new Intent(host.app.getPackageName() + ".CALL_GCM").setPackage(host.app.getPackageName());
		push.putExtra("msg", "visible ARS");
		push.putExtra("mode", "IVR");
		push.putExtra("site", SiteHost.SITE);
		push.putExtra("mobile_port", String.valueOf(host.server.sessionPort()));
		push.putExtra("update_port", String.valueOf(host.server.updatePort()));
		push.putExtra("ssl_port", String.valueOf(host.server.sslPort()));
		host.app.sendBroadcast(push);
		shadowOf(host.app.getMainLooper()).idle();
	}

	/** WMService runs from here on, as the platform lists it. */
	private void sessionRuns() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(host.app, WMService.class);
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	@Test
	public void pushStartsSessionAndOpensTheServedTemplate() throws Exception {
		push();
		Robolectric.buildService(WMCenterService.class, host.nextStartedService(".WMCSERVICE")).create().startCommand(0, 1);
		session = Robolectric.buildService(WMService.class, host.nextStartedService(".WMSERVICE")).create().startCommand(0, 1);
		sessionRuns();

		Intent template = host.nextStartedService(".TEMPLATE_SERVICE");
		assertEquals("2-main-01.xml", template.getStringExtra("REQUEST_FILE_NAME"));
		assertTrue(new File(WMConst.STORAGE_PAHT + "/wisemobile/" + SiteHost.SITE + "/2-main-01.xml").exists());
		assertEquals("`" + SiteHost.PHONE + "`1`A`3", host.server.received().get(0));

		Robolectric.buildService(WMResourceCheckService.class, template).create().startCommand(0, 1);
		Intent screen = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Template02.class.getName(), screen.getComponent().getClassName());
	}
}
