package kr.go.welsarex.app.findZip.posttalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.messaging.FcmHost;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.Collections;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.AppHosts;
import kr.go.welsarex.app.findZip.AppTestRunner;
import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.util.PreferencesManager;

import m.client.push.library.PushTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The PostTalk channel: a message, its receipt, notification, popup and page; the consent check. */
@RunWith(AppTestRunner.class)
public class PostTalkTest {

	private static AppHosts hosts;

	private Application app;
	private MainActivity main;
	private WebView web;

	@BeforeClass
	public static void startHosts() throws Exception {
		hosts = new AppHosts();
	}

	@AfterClass
	public static void stopHosts() {
		hosts.close();
	}

	@Before
	public void setUp() throws Exception {
		app = AppHosts.freshApp();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.POST_NOTIFICATIONS);
		hosts.postTalk.devices().put("psid-1", "1.0");
		// FCM's token for this device: the first start registers it as the device id.
		FcmHost.newToken(app, "psid-1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = main.findViewById(R.id.wv_webview);
		AppHosts.await(() -> "psid-1".equals(SharedPreferenceUtil.getStringPreference(app, "SMARTARS_REGID")));
	}

	@After
	public void tearDown() throws Exception {
		PushTestSupport.quiesceMqtt();
	}

	@Test
	public void aMessageIsReceiptedNotifiedAndOpensItsPage() throws Exception {
		hosts.postTalk.message("post", "m77", "새 소식이 있습니다");
		// The push finds the app with no task (the activity manager lists none).
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		shadowOf(app).clearNextStartedActivities();

		FcmHost.message(app, new RemoteMessage.Builder("123@fcm.googleapis.com")
				.addData("msg_id", "m77").addData("msg_body", "새 소식이 있습니다").addData("ctx", "post").build());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHosts.await(() -> shadowOf(manager).getNotification(3333) != null);
		assertEquals(Collections.singletonList("post/psid-1/m77"), hosts.postTalk.receipts());
		Notification n = shadowOf(manager).getNotification(3333);
		assertEquals("새 소식이 있습니다", n.extras.getString(Notification.EXTRA_TEXT));

		// The push thread opens the popup just after the notification.
		AppHosts.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent popupIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationPopup.class.getName(), popupIntent.getComponent().getClassName());
		NotificationPopup popup = Robolectric.buildActivity(NotificationPopup.class, popupIntent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("새 소식이 있습니다", shadowOf(dialog).getMessage().toString());
		// The unread badge stays until the message is opened.
		assertEquals(1, PreferencesManager.getPostTalkBadgeFlag(app));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, PreferencesManager.getPostTalkBadgeFlag(app));

		Intent click = shadowOf(popup).getNextStartedActivity();
		assertEquals(NotificationClick.class.getName(), click.getComponent().getClassName());
		Robolectric.buildActivity(NotificationClick.class, click).setup();
		assertEquals("https://posttalk.welsarex.go.kr:24933/kpic/post/mweb/view.html?deviceType=android&deviceId=psid-1&messageId=m77",
				shadowOf(web).getLastLoadedUrl());
	}

	private void runPostTalk() throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		Method m = bridge.getClass().getDeclaredMethod("runPostTalk");
		m.setAccessible(true);
		m.invoke(bridge);
	}

	@Test
	public void aRefusedDeviceIsToldSoAndOtherFailuresShowTheCode() throws Exception {
		hosts.postTalk.refuse("psid-1");
		runPostTalk();
		AppHosts.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("포스트톡 푸시메시지 수신거부 상태입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		PreferencesManager.setDeviceId(app, "psid-unknown");
		runPostTalk();
		AppHosts.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals("서버 또는 네트워크 연결상태가 좋지않습니다.\n확인 후 다시 시도해주십시오.(code:404)", ShadowToast.getTextOfLatestToast());
	}
}
