package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmHost;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import m.client.push.library.service.GCMIntentService;
import m.client.push.library.utils.PushUtils;

import kr.go.welsarex.app.findZip.AppTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.push.PushBroker;
import stub.push.PushReceiverServer;

/** Push messages over MQTT (Moquette) and FCM to the app, and their confirms, through PushManager. */
@RunWith(AppTestRunner.class)
public class PushMessagingTest {
	private static PushReceiverServer server;
	private static PushBroker broker;

	private Context context;

	/** A receiver the app declares in its manifest for the library's message actions. */
	public static class AppReceiver extends BroadcastReceiver {
		static final List<Intent> intents = new CopyOnWriteArrayList<Intent>();

		@Override
		public void onReceive(Context context, Intent intent) {
			intents.add(intent);
		}
	}

	@BeforeClass
	public static void startServers() throws Exception {
		server = new PushReceiverServer();
		broker = new PushBroker();
		server.setBroker(broker);
	}

	@AfterClass
	public static void stopServers() {
		broker.stop();
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		PushTestSupport.resetLibrary();
		context = RuntimeEnvironment.getApplication();
		// A device of its own (and so a PSID of its own) for each test.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
				Long.toHexString(System.nanoTime()));
		// The user allowed notifications.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		AppReceiver.intents.clear();
	}

	@After
	public void tearDown() throws Exception {
		PushTestSupport.quiesceMqtt();
	}

	/** Declares AppReceiver for these action suffixes, then loads the push config. */
	private void init(String... declaredActions) throws Exception {
		ComponentName component = new ComponentName(context, AppReceiver.class);
		for (String action : declaredActions) {
			shadowOf(context.getPackageManager()).addReceiverIfNotPresent(component);
			shadowOf(context.getPackageManager()).addIntentFilterForReceiver(component,
					new IntentFilter(context.getPackageName() + action));
		}
		PushManager.getInstance().initPushServer(context,
				new JSONObject().put("CUSTOM_RECEIVER_SERVER_URL", server.url()));
	}

	/**
	 * Selects UPNS (the app's config says GCM), which registers the device as user01, and waits
	 * until its MQTT client has subscribed; returns the PSID.
	 */
	private String registerAndConnect() throws Exception {
		return registerAndConnect(false);
	}

	private String registerAndConnect(boolean manualAck) throws Exception {
		PushTestSupport.Completed completed = new PushTestSupport.Completed(context);
		PushManager.getInstance().changePushService(context, new JSONObject().put("EDIT_PUSH_TYPE", "UPNS").put("CUID", "user01"));
		if (manualAck) {
			// As if the app's config said agent-receive-confirm "manual".
			PushManager.getInstance().getPushConfigInfo(context).setReceiveConfirmType("manual");
			m.client.push.library.utils.PushUtils.setStringToStorage("KEY_RECEIVE_CONFIRM_TYPE", "manual", context);
		}
		assertTrue(completed.await(".REG_SERVICE_AND_USER_FOR_CHANGE").contains("RESULT_CODE=200"));
		String psid = PushManager.getInstance().getPushPsid(context);
		PushTestSupport.await(() -> broker.subscriptions.contains(psid + " " + psid));
		return psid;
	}

	private Intent awaitArrived(String action) throws InterruptedException {
		String full = context.getPackageName() + action;
		PushTestSupport.await(() -> AppReceiver.intents.stream().anyMatch(i -> full.equals(i.getAction())));
		return AppReceiver.intents.stream().filter(i -> full.equals(i.getAction())).findFirst().get();
	}

	private int arrived(String action) {
		String full = context.getPackageName() + action;
		return (int) AppReceiver.intents.stream().filter(i -> full.equals(i.getAction())).count();
	}

	@Test
	public void mqttConnectsAsThePsidAndFollowsStartAndStop() throws Exception {
		init();
		String psid = registerAndConnect();
		assertEquals(psid, broker.userNames.get(psid));

		PushManager.getInstance().stopPushService(context);
		PushTestSupport.await(() -> !broker.isConnected(psid));

		// A reconnect within 3 s of the last one is ignored (UPNSJobService.actionReconnect).
		Thread.sleep(3000);
		broker.subscriptions.clear();
		PushManager.getInstance().startPushService(context);
		PushTestSupport.await(() -> broker.subscriptions.contains(psid + " " + psid));
	}

	@Test
	public void changingFromFcmToUpnsAndBackLeavesOneDeviceOfTheNewType() throws Exception {
		init();
		PushTestSupport.Completed completed = new PushTestSupport.Completed(context);
		FcmHost.newToken(context, "fcm-token-3");
		PushManager.getInstance().registerPushService(context);
		assertTrue(completed.await(".REG_PUSHSERVICE").contains("RESULT_CODE=200"));
		String deviceId = PushUtils.getDeviceId(context);

		String psid = registerAndConnect();

		PushTestSupport.await(() -> server.device("fcm-token-3") == null);
		assertEquals(Collections.singletonList(server.device(psid)), server.devicesOf(deviceId));
		assertEquals("UPNS", server.device(psid).pnsid);

		// Back to FCM: the deleted token is gone, so FCM issues a new one.
		completed = new PushTestSupport.Completed(context);
		PushManager.getInstance().changePushService(context, new JSONObject().put("EDIT_PUSH_TYPE", "GCM").put("CUID", "user01"));
		assertTrue(completed.await(".REG_SERVICE_AND_USER_FOR_CHANGE").contains("RESULT_CODE=200"));
		String token = PushManager.getInstance().getPushPsid(context);
		assertNotEquals("fcm-token-3", token);
		Task<String> kept = FirebaseMessaging.getInstance().getToken();
		PushTestSupport.await(kept::isComplete);
		assertEquals(token, kept.getResult());
		PushTestSupport.await(() -> server.device(psid) == null);
		assertEquals(Collections.singletonList(server.device(token)), server.devicesOf(deviceId));
		assertEquals("GCM", server.device(token).pnsid);
	}

	@Test
	public void messageReachesTheDeclaredReceiverOncePerSeqNo() throws Exception {
		init(".UPNS_MESSAGE_ARRIVED");
		String psid = registerAndConnect();

		server.sendMessage(psid, "1001", "안녕하세요", "", "stub", "1");
		server.sendMessage(psid, "1001", "안녕하세요", "", "stub", "1");
		server.sendMessage(psid, "1002", "second", "", "stub", "1");
		PushTestSupport.await(() -> arrived(".UPNS_MESSAGE_ARRIVED") == 2);

		JSONObject body = new JSONObject(AppReceiver.intents.get(0).getStringExtra("JSON"));
		assertEquals("1001", body.getString("SEQNO"));
		assertEquals("안녕하세요", body.getString("MESSAGE"));
		assertEquals(psid, AppReceiver.intents.get(0).getStringExtra("PSID"));
	}

	@Test
	public void withoutAReceiverTheLibraryPostsItsNotification() throws Exception {
		// The app's manifest declares its own receiver for messages; here it is left out.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context,
				"kr.go.welsarex.app.findZip.receiver.MessageArrivedReceiver"),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		init();
		String psid = registerAndConnect();

		server.sendMessage(psid, "2001", "default notice", "", "stub", "1");

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PushTestSupport.await(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("default notice", notification.extras.getString(Notification.EXTRA_TEXT));
		// The default notification confirms the receipt.
		PushTestSupport.await(() -> server.acks.stream().anyMatch(a -> "2001".equals(a.get("SEQNO"))));
	}

	@Test
	public void fcmMessageReachesTheDeclaredReceiver() throws Exception {
		init(".GCM_MESSAGE_ARRIVED");
		String message = new JSONObject()
				.put("aps", new JSONObject().put("alert", "fcm hello").put("badge", "1"))
				.put("mps", new JSONObject().put("appid", context.getPackageName()).put("seqno", "3001")
						.put("sender", "stub").put("ext", "").put("enc", "").put("batch", "0"))
				.toString();
		RemoteMessage remoteMessage = new RemoteMessage.Builder("123@fcm.googleapis.com")
				.addData("message", message).setCollapseKey("3001").build();

		Robolectric.setupService(GCMIntentService.class).onMessageReceived(remoteMessage);

		Intent intent = awaitArrived(".GCM_MESSAGE_ARRIVED");
		JSONObject json = new JSONObject(intent.getStringExtra("JSON"));
		assertEquals("fcm hello", json.getJSONObject("aps").getString("alert"));
	}

	@Test
	public void receiveAndReadConfirmsAreRecorded() throws Exception {
		init(".UPNS_MESSAGE_ARRIVED");
		String psid = registerAndConnect();
		server.sendMessage(psid, "4001", "confirm me", "", "stub", "1");
		String json = awaitArrived(".UPNS_MESSAGE_ARRIVED").getStringExtra("JSON");

		PushManager.getInstance().pushMessageReceiveConfirm(context, json);
		PushManager.getInstance().pushMessageReadConfirm(context, json);

		PushTestSupport.await(() -> server.acks.stream().filter(a -> psid.equals(a.get("PSID"))).count() == 2);
		List<Map<String, String>> acks = new ArrayList<Map<String, String>>();
		server.acks.stream().filter(a -> psid.equals(a.get("PSID"))).forEach(acks::add);
		for (Map<String, String> ack : acks) {
			assertEquals("4001", ack.get("SEQNO"));
		}
		assertTrue(acks.stream().anyMatch(a -> "2".equals(a.get("STATUS_KIND"))));
		assertTrue(acks.stream().anyMatch(a -> "3".equals(a.get("STATUS_KIND"))));
	}

	@Test
	public void aSentMessageReachesTheTargetUsersDevice() throws Exception {
		init(".UPNS_MESSAGE_ARRIVED");
		String psid = registerAndConnect();
		PushTestSupport.Completed completed = new PushTestSupport.Completed(context);

		PushManager.getInstance().sendPushMessage(context, "보낸 메시지", "알림 제목", "user01", "0001");

		assertTrue(completed.await(".SEND_MESSAGE").contains("RESULT_CODE=200"));
		JSONObject body = new JSONObject(awaitArrived(".UPNS_MESSAGE_ARRIVED").getStringExtra("JSON"));
		assertEquals("보낸 메시지", body.getString("MESSAGE"));
		assertEquals("알림 제목", body.getString("EXT"));
		assertEquals("device-android", body.getString("SENDERCODE"));
		assertEquals(psid, body.getString("PSID"));
	}

	@Test
	public void manualAckModeAcksThroughPubAck() throws Exception {
		init(".UPNS_MESSAGE_ARRIVED");
		String psid = registerAndConnect(true);

		server.sendMessage(psid, "5001", "ack by hand", "", "stub", "1");
		String messageId = awaitArrived(".UPNS_MESSAGE_ARRIVED").getStringExtra("UPNSMESSAGEID");
		assertTrue(broker.hasUnacked(psid));

		PushManager.getInstance().upnsMessageReceiveConfirm(context, messageId);

		PushTestSupport.await(() -> {
			try {
				return !broker.hasUnacked(psid);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void systemMessageMovesTheClientToTheNamedBroker() throws Exception {
		init();
		String psid = registerAndConnect();
		PushBroker other = new PushBroker();
		try {
			broker.publish(psid, "#SYSMSG_04|127.0.0.1|" + other.port() + "|Y");

			PushTestSupport.await(() -> other.subscriptions.contains(psid + " " + psid));
			assertEquals("ROLLBACK_CON", other.userNames.get(psid));
		} finally {
			other.stop();
		}
	}
}
