package kr.go.welsarex.app.findZip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.intro.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start: launches the launcher activity under Robolectric, lets its 1 s timer run, lands
 * in MainActivity, prints the URL its WebView was given and the dialog it shows, saves the
 * screen as target/start-screen.png, then confirms the permission notice, grants the permissions
 * and prints how the phone menu starts. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// A device has an ANDROID_ID; Robolectric's has none.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");

		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		System.out.println("Splash: " + intro.getResources().getResourceEntryName(
				shadowOf(((android.widget.ImageView) intro.findViewById(R.id.image_view_intro)).getDrawable()).getCreatedFromResId()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(intro).getNextStartedActivity();
		System.out.println("After 1 s: " + next.getComponent().getClassName() + (intro.isFinishing() ? " (splash finished)" : ""));

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = main.findViewById(R.id.wv_webview);
		System.out.println("WebView URL: " + shadowOf(web).getLastLoadedUrl());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder texts = new StringBuilder();
			collectTexts(dialog.getWindow().getDecorView(), texts);
			System.out.println("Dialog:" + texts);
		}

		saveScreen(main, dialog);

		// The notice's 확인, then the user grants what the app asks; the platform grants what the manifest declares.
		dialog.findViewById(R.id.fileOkBtn).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		int[] results = StartTest.grantAsThePlatformDoes(RuntimeEnvironment.getApplication(), request.requestedPermissions);
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		System.out.println("Permissions " + Arrays.toString(request.requestedPermissions) + ": " + Arrays.toString(results)
				+ (main.isFinishing() ? " (the app closed)" : ""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Intent phoneMenu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		System.out.println("Phone menu: " + (phoneMenu == null ? "not started" : phoneMenu.getAction() + ", registration id '"
				+ main.getSharedPreferences(SharedPreferenceUtil.PREFERENCE_NAME, Context.MODE_PRIVATE).getString("REGISTRATION_ID", null) + "'"));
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
