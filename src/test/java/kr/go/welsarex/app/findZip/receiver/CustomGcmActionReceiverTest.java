package kr.go.welsarex.app.findZip.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.messaging.FcmHost;

import java.lang.reflect.Method;
import java.time.Duration;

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
		app = AppHosts.freshApp();
		PushManager.getInstance().initPushServer(app, new JSONObject().put("CUSTOM_RECEIVER_SERVER_URL", push.url()));
	}

	@After
	public void tearDown() throws Exception {
		PushTestSupport.quiesceMqtt();
	}

	@Test
	public void aNewTokenIsRegisteredEverywhereAndAChangedOneIsMoved() throws Exception {
		// Each registration's reply is awaited: one arriving after the test would reach the next.
		PushTestSupport.Completed completed = new PushTestSupport.Completed(app);
		PushRegistration.tokenArrived(app, "fcm-token-1");
		completed.await(".REG_PUSHSERVICE");
		AppHosts.await(() -> PreferencesManager.getPostTalkRegFlag(app) && hosts.web.devices().containsKey("fcm-token-1"));
		assertEquals("fcm-token-1", SharedPreferenceUtil.getStringPreference(app, "SMARTARS_REGID"));
		assertEquals("fcm-token-1", PreferencesManager.getDeviceId(app));
		assertEquals("ANDROID", hosts.web.devices().get("fcm-token-1"));
		assertEquals(Util.getPostTalkAppVersion(app), hosts.postTalk.devices().get("fcm-token-1"));

		PushRegistration.tokenArrived(app, "fcm-token-2");
		completed.await(".REG_PUSHSERVICE");
		AppHosts.await(() -> hosts.postTalk.devices().containsKey("fcm-token-2"));
		assertFalse(hosts.postTalk.devices().containsKey("fcm-token-1"));
		assertEquals("fcm-token-2", PreferencesManager.getDeviceId(app));
		assertTrue(PreferencesManager.getPostTalkRegFlag(app));
	}

	private MainActivity start() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Calls a method of the page's "android" bridge as the page's script does, then runs what it posts. */
	private static void js(MainActivity main, String name) throws Exception {
		Object bridge = shadowOf((WebView) main.findViewById(R.id.wv_webview)).getJavascriptInterface("android");
		Method m = bridge.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		m.invoke(bridge);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fromTheStartFcmsTokenReachesEveryServerAndThePhoneMenuAndPushOffUnregistersTheUser() throws Exception {
		FcmHost.newToken(app, "fcm-token-start");
		MainActivity main = start();

		AppHosts.await(() -> !PreferencesManager.getFirstAppStart(app) && PreferencesManager.getPostTalkRegFlag(app)
				&& push.device("fcm-token-start") != null && Util.getAppUUID(app).equals(push.device("fcm-token-start").cuid));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(popup.findViewById(R.id.marketing_btn1) != null);
		assertEquals("ANDROID", hosts.web.devices().get("fcm-token-start"));
		assertTrue(hosts.postTalk.devices().containsKey("fcm-token-start"));
		// The phone menu, started once the permissions are held, polls for the device id every 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("fcm-token-start", app.getSharedPreferences(SharedPreferenceUtil.PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getString("REGISTRATION_ID", null));
		js(main, "getDeviceId");
		assertEquals("javascript:setDeviceId('fcm-token-start')", shadowOf((WebView) main.findViewById(R.id.wv_webview)).getLastLoadedUrl());

		js(main, "setPushOff");
		AppHosts.await(() -> "GUEST".equals(push.device("fcm-token-start").cuid));
	}

	@Test
	public void aRefusedRegistrationNeitherRegistersTheUserNorAsksForConsent() {
		start();
		app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION_COMPLETED").putExtra("API_TYPE", "GCM")
				.putExtra("BUNDLE", ".REG_PUSHSERVICE").putExtra("RESULT", "{RESULT_CODE=2002, RESULT_MSG=refused}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferencesManager.getFirstAppStart(app));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
