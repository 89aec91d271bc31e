package kr.go.welsarex.app.findZip.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;


import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.AppHosts;
import kr.go.welsarex.app.findZip.AppTestRunner;
import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.util.PreferencesManager;
import kr.go.welsarex.app.findZip.util.Util;

import m.client.push.library.PushManager;
import m.client.push.library.PushTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.push.PushReceiverServer;

/** Registration done: the app's receivers store the id and register it with each server. */
@RunWith(AppTestRunner.class)
public class CustomGcmActionReceiverTest {

	private static PushReceiverServer push;
	private static AppHosts hosts;

	private Application app;

	@BeforeClass
	public static void startServers() throws Exception {
		push = new PushReceiverServer();
		hosts = new AppHosts();
	}

	@AfterClass
	public static void stopServers() {
		push.stop();
		hosts.close();
	}

	@Before
	public void setUp() throws Exception {
		AppHosts.trust();
		PushTestSupport.resetLibrary();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		PushManager.getInstance().initPushServer(app, new JSONObject().put("CUSTOM_RECEIVER_SERVER_URL", push.url()));
	}

	@After
	public void tearDown() throws Exception {
		PushTestSupport.quiesceMqtt();
	}

	@Test
	public void aNewTokenIsRegisteredEverywhereAndAChangedOneIsMoved() throws Exception {
		PushRegistration.tokenArrived(app, "fcm-token-1");
		AppHosts.await(() -> PreferencesManager.getPostTalkRegFlag(app) && hosts.web.devices().containsKey("fcm-token-1"));
		assertEquals("fcm-token-1", SharedPreferenceUtil.getStringPreference(app, "SMARTARS_REGID"));
		assertEquals("fcm-token-1", PreferencesManager.getDeviceId(app));
		assertEquals("ANDROID", hosts.web.devices().get("fcm-token-1"));
		assertEquals(Util.getPostTalkAppVersion(app), hosts.postTalk.devices().get("fcm-token-1"));

		PushRegistration.tokenArrived(app, "fcm-token-2");
		AppHosts.await(() -> hosts.postTalk.devices().containsKey("fcm-token-2"));
		assertFalse(hosts.postTalk.devices().containsKey("fcm-token-1"));
		assertEquals("fcm-token-2", PreferencesManager.getDeviceId(app));
		assertTrue(PreferencesManager.getPostTalkRegFlag(app));
	}

	@Test
	public void theFirstRegistrationOfTheDeviceRegistersTheUserAndAsksForMarketingConsent() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		PreferencesManager.setDeviceId(app, "psid-1");
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHosts.await(() -> !PreferencesManager.getFirstAppStart(app));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(popup.findViewById(R.id.marketing_btn1) != null);
		String psid = PushManager.getInstance().getPushPsid(app);
		AppHosts.await(() -> Util.getAppUUID(app).equals(push.device(psid).cuid));
	}
}
