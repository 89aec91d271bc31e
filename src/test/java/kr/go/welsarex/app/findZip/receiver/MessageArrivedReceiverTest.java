package kr.go.welsarex.app.findZip.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FcmHost;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.AppHosts;
import kr.go.welsarex.app.findZip.AppTestRunner;
import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;

import m.client.push.library.PushManager;
import m.client.push.library.PushTestSupport;
import m.client.push.library.utils.PushUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.push.PushReceiverServer;

/** A push message as the library delivers it reaches the app's receiver and its notification manager. */
@RunWith(AppTestRunner.class)
public class MessageArrivedReceiverTest {

	private static PushReceiverServer server;
	private static AppHosts hosts;

	private Application app;
	private NotificationManager notifications;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PushReceiverServer();
		hosts = new AppHosts();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		hosts.close();
	}

	@Before
	public void setUp() throws Exception {
		app = AppHosts.freshApp();
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PushManager.getInstance().initPushServer(app, new JSONObject().put("CUSTOM_RECEIVER_SERVER_URL", server.url()));
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				arrived.incrementAndGet();
			}
		}, new IntentFilter(app.getPackageName() + ".GCM_MESSAGE_ARRIVED"));
		// FCM's token, registered as the app's first start does.
		FcmHost.newToken(app, "fcm-token-9");
		PushManager.getInstance().registerPushService(app);
		AppHosts.await(() -> "fcm-token-9".equals(PushManager.getInstance().getPushPsid(app)));
	}

	/** Which app's activity is on top, as the activity manager tells it. */
	private void onTop(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** An FCM message, handed to the app's messaging service as Firebase does. */
	private void push(String seqNo, String alert, String ext) throws Exception {
		String message = new JSONObject()
				.put("aps", new JSONObject().put("alert", alert).put("badge", "1"))
				.put("mps", new JSONObject().put("appid", app.getPackageName()).put("seqno", seqNo)
						.put("sender", "stub").put("ext", ext).put("enc", "").put("batch", "0"))
				.toString();
		FcmHost.message(app, new RemoteMessage.Builder("123@fcm.googleapis.com").addData("message", message).setCollapseKey(seqNo).build());
		int before = arrived.get();
		AppHosts.await(() -> arrived.get() > before);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Counts the library's message broadcasts, which reach the app's receiver in the same pass. */
	private final AtomicInteger arrived = new AtomicInteger();

	private List<Notification> shown() {
		return shadowOf(notifications).getAllNotifications();
	}

	@After
	public void tearDown() throws Exception {
		PushTestSupport.quiesceMqtt();
	}

	@Test
	public void aPushIsShownOnceWhenTheUserAgreed() throws Exception {
		// The pushes find the app with no task (the activity manager lists none) until it is on top.
		SharedPreferenceUtil.putStringPreference(app, "SMARA_ARS_PUSH_OPTION", "NO");
		push("5001", "refused", "1|not shown");
		assertEquals(0, shown().size());

		SharedPreferenceUtil.putStringPreference(app, "SMARA_ARS_PUSH_OPTION", "YES");
		push("5002", "우체국 알림", "2|소포가 도착했습니다|https://m.welsarex.go.kr/p/5002");
		AppHosts.await(() -> server.acks.stream().anyMatch(a -> "5002".equals(a.get("SEQNO"))));
		assertEquals(1, shown().size());
		Notification n = shown().get(0);
		assertEquals("우체국 알림", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("소포가 도착했습니다", n.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("https://m.welsarex.go.kr/p/5002", tap.getStringExtra("PUSH_URL"));
		assertEquals(1, server.acks.stream().filter(a -> "5002".equals(a.get("SEQNO")) && "fcm-token-9".equals(a.get("PSID"))).count());

		shadowOf(app).clearNextStartedActivities();
		onTop(app.getPackageName());
		push("5003", "앱 사용 중", "3|사진이 있습니다|https://m.welsarex.go.kr/img/1.png");
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenOffPushActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("앱 사용 중", popup.getStringExtra("PUSH_TITLE"));
		assertEquals("사진이 있습니다", popup.getStringExtra("PUSH_CONTENT"));
		assertEquals("https://m.welsarex.go.kr/img/1.png", popup.getStringExtra("PUSH_IMAGE_URL"));
		// The popup opens (its own extra keys are hidden strings, blank here, so it shows no dialog).
		assertFalse(Robolectric.buildActivity(ScreenOffPushActivity.class, popup).setup().get().isFinishing());
		assertEquals(1, shown().size());

		// The same message again (the library drops a repeated FCM seqno itself; here it comes
		// through the library's broadcast, as on its other channel).
		shadowOf(app).clearNextStartedActivities();
		int before = arrived.get();
		PushUtils.registerAndBroadCastForAndroidManifest(app, ".GCM_MESSAGE_ARRIVED",
				new Intent(app.getPackageName() + ".GCM_MESSAGE_ARRIVED").putExtra("JSON", popup.getStringExtra("JSON")));
		AppHosts.await(() -> arrived.get() > before);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
