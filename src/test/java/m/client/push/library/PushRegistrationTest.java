package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.google.firebase.messaging.FcmHost;

import kr.go.welsarex.app.findZip.AppTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.push.PushReceiverServer;

/** Device and user registration through PushManager, against the push receiver stand-in. */
@RunWith(AppTestRunner.class)
public class PushRegistrationTest {
	private static PushReceiverServer server;

	private Context context;
	private PushTestSupport.Completed completed;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PushReceiverServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		PushTestSupport.resetLibrary();
		context = RuntimeEnvironment.getApplication();
		// A device has an ANDROID_ID; Robolectric's has none.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		completed = new PushTestSupport.Completed(context);
		PushManager.getInstance().initPushServer(context,
				new JSONObject().put("CUSTOM_RECEIVER_SERVER_URL", server.url()));
	}

	/** FCM issues a token; the device registers as the app does, under that token as its PSID. */
	private String registerDevice() throws Exception {
		FcmHost.newToken(context, "fcm-token-1");
		PushManager.getInstance().registerPushService(context);
		String result = completed.await(".REG_PUSHSERVICE");
		assertTrue(result, result.contains("RESULT_CODE=200"));
		// The app's receiver of the registration registers a user for the device too, at once.
		completed.await(".REG_USER");
		return PushManager.getInstance().getPushPsid(context);
	}

	@Test
	public void registerDeviceStoresItsToken() throws Exception {
		String psid = registerDevice();

		assertEquals("fcm-token-1", psid);
		PushReceiverServer.Device device = server.device(psid);
		assertNotNull(psid, device);
		assertEquals("GCM", device.pnsid);
		assertEquals(context.getPackageName(), device.appId);
	}

	@Test
	public void registerAndUnregisterUser() throws Exception {
		String psid = registerDevice();

		PushManager.getInstance().registerPushUser(context, "user01", "홍길동");
		assertTrue(completed.await(".REG_USER").contains("RESULT_CODE=200"));
		assertEquals("user01", server.device(psid).cuid);
		assertEquals("홍길동", server.device(psid).cname);
		assertEquals("user01", PushManager.getInstance().getPushCuid(context));

		PushManager.getInstance().unregisterPushUser(context, "user01", "홍길동");
		assertTrue(completed.await(".UNREG_USER").contains("RESULT_CODE=200"));
		assertEquals("GUEST", server.device(psid).cuid);
	}

	@Test
	public void registerServiceAndUserAtOnce() throws Exception {
		FcmHost.newToken(context, "fcm-token-2");
		PushManager.getInstance().registerServiceAndUser(context, "user02", "kim");

		assertTrue(completed.await(".REG_SERVICE_AND_USER").contains("RESULT_CODE=200"));
		PushReceiverServer.Device device = server.device(PushManager.getInstance().getPushPsid(context));
		assertEquals("user02", device.cuid);
		assertEquals("kim", device.cname);
	}

	@Test
	public void userGroupsAndBadgeNumber() throws Exception {
		String psid = registerDevice();
		// The badge number is kept for a registered user.
		PushManager.getInstance().registerPushUser(context, "user01", "홍길동");
		assertTrue(completed.await(".REG_USER").contains("RESULT_CODE=200"));

		PushManager.getInstance().registerUserGroup(context, "17");
		assertTrue(completed.await(".REG_GROUP").contains("RESULT_CODE=200"));
		assertTrue(server.device(psid).groups.contains("17"));

		PushManager.getInstance().unregisterUserGroup(context, "17");
		assertTrue(completed.await(".UNREG_GROUP").contains("RESULT_CODE=200"));
		assertFalse(server.device(psid).groups.contains("17"));

		PushManager.getInstance().initBadgeNo(context, "5");
		assertTrue(completed.await(".INITBADGENO").contains("RESULT_CODE=200"));
		assertEquals("5", server.device(psid).badgeNo);
	}

	@Test
	public void refusalReachesTheAppAsItsCode() throws Exception {
		registerDevice();

		// The server does not hold this group for the device.
		PushManager.getInstance().unregisterUserGroup(context, "99");

		assertTrue(completed.await(".UNREG_GROUP").contains("RESULT_CODE=2003"));
	}

	@Test
	public void unregisterDeviceForgetsIt() throws Exception {
		String psid = registerDevice();

		PushManager.getInstance().unregisterPushService(context);

		assertTrue(completed.await(".UNREG_PUSHSERVICE").contains("RESULT_CODE=200"));
		assertNull(server.device(psid));
		assertEquals("", PushManager.getInstance().getPushPsid(context));
	}
}
