package kr.go.welsarex.app.findZip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.FcmHost;
import com.mcore.permission.MCorePermissionProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.intro.IntroActivity;
import kr.go.welsarex.app.findZip.util.PreferencesManager;

import m.client.push.library.PushManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.push.PushReceiverServer;

/**
 * README's start: launches the launcher activity under Robolectric, lets its 1 s timer run, lands
 * in MainActivity, prints the URL its WebView was given and the dialog it shows, saves the
 * screen as target/start-screen.png, then confirms the permission notice, grants the permissions
 * and prints how the phone menu starts. The stand-in servers run on 127.0.0.1; FCM (which needs
 * Play services) is played by FcmHost: it issues a token during the splash, which the push
 * registration hands to the servers and the phone menu. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A device has an ANDROID_ID; Robolectric's has none.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// The stand-ins of the push receiver, web and PostTalk servers; the push config names the first.
		PushReceiverServer push = new PushReceiverServer();
		try (AppHosts hosts = new AppHosts()) {
			AppHosts.trust();
			PushManager.getInstance().initPushServer(app, new JSONObject().put("CUSTOM_RECEIVER_SERVER_URL", push.url()));
			// The platform creates the manifest's providers with the application; Robolectric does not.
			Robolectric.setupContentProvider(MCorePermissionProvider.class);
			FcmHost.start();
			start(app, push, hosts);
		} finally {
			push.stop();
		}
	}

	private void start(Application app, PushReceiverServer push, AppHosts hosts) throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		System.out.println("Splash: " + intro.getResources().getResourceEntryName(
				shadowOf(((android.widget.ImageView) intro.findViewById(R.id.image_view_intro)).getDrawable()).getCreatedFromResId()));
		// FCM's part, as FCM plays it (this machine has no Play services): it issues the device's token.
		FcmHost.newToken(app, "fcm-token-0001");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(intro).getNextStartedActivity();
		System.out.println("After 1 s: " + next.getComponent().getClassName() + (intro.isFinishing() ? " (splash finished)" : ""));

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = main.findViewById(R.id.wv_webview);
		System.out.println("WebView URL: " + shadowOf(web).getLastLoadedUrl());
		if (dialog != null && dialog.isShowing()) {
			StringBuilder texts = new StringBuilder();
			collectTexts(dialog.getWindow().getDecorView(), texts);
			System.out.println("Dialog:" + texts);
		}

		saveScreen(main, dialog);

		// The notice's 확인, then the user grants what the app asks; the platform grants what the manifest declares.
		dialog.findViewById(R.id.fileOkBtn).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		int[] results = StartTest.grantAsThePlatformDoes(app, request.requestedPermissions);
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		System.out.println("Permissions " + Arrays.toString(request.requestedPermissions) + ": " + Arrays.toString(results)
				+ (main.isFinishing() ? " (the app closed)" : ""));
		// The phone menu waits (2 s a try, 15 tries) for the device id that the push registration stores.
		AppHosts.await(() -> !PreferencesManager.getFirstAppStart(app) && PreferencesManager.getPostTalkRegFlag(app));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Intent phoneMenu = shadowOf(app).getNextStartedService();
		System.out.println("Phone menu: " + (phoneMenu == null ? "not started" : phoneMenu.getAction() + ", registration id '"
				+ main.getSharedPreferences(SharedPreferenceUtil.PREFERENCE_NAME, Context.MODE_PRIVATE).getString("REGISTRATION_ID", null) + "'"));
		System.out.println("Device id " + PreferencesManager.getDeviceId(app) + " at the push receiver: "
				+ (push.device(PreferencesManager.getDeviceId(app)) != null) + ", the web site: " + hosts.web.devices().keySet()
				+ ", PostTalk: " + hosts.postTalk.devices().keySet());
	}

	private static void saveScreen(Activity main, Dialog dialog) throws Exception {
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View panel = dialog.getWindow().getDecorView();
			panel.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
			panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
			canvas.drawARGB(0x80, 0, 0, 0);
			canvas.translate((screen.getWidth() - panel.getWidth()) / 2f, (screen.getHeight() - panel.getHeight()) / 2f);
			panel.draw(canvas);
		}
		File png = new File("target/start-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
