package kr.go.welsarex.app.findZip;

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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import com.google.firebase.messaging.FcmHost;
import com.mcore.permission.MCorePermissionProvider;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.intro.IntroActivity;
import kr.go.welsarex.app.findZip.util.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, then the main screen, its permission notice and the phone-menu start. */
@RunWith(AppTestRunner.class)
public class StartTest {

	private static final String[] START_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PreferencesManager.setDeviceId(app, "psid-1");
		// A device has an ANDROID_ID; Robolectric's has none.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// The platform creates the manifest's providers with the application; Robolectric does not.
		Robolectric.setupContentProvider(MCorePermissionProvider.class);
		// FCM's token for this device, the id the app keeps.
		FcmHost.start();
		FcmHost.newToken(app, "psid-1");
	}

	private String phoneMenuStarted() {
		Intent service = shadowOf(app).getNextStartedService();
		return service == null ? null : service.getAction();
	}

	@Test
	public void splashOpensMainWhoseNoticeRequestsPermissionsThenStartsThePhoneMenu() throws Exception {

		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
		int month = LocalDate.now().getMonthValue();
		int season = month >= 3 && month <= 5 ? R.drawable.android_intro_spring
				: month >= 6 && month <= 8 ? R.drawable.android_intro_summer
				: month >= 9 && month <= 11 ? R.drawable.android_intro_automn : R.drawable.android_intro_winter;
		ImageView image = intro.get().findViewById(R.id.image_view_intro);
		assertEquals(season, shadowOf(image.getDrawable()).getCreatedFromResId());

		assertNull(shadowOf(intro.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(intro.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.get().isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		WebView web = main.findViewById(R.id.wv_webview);
		assertEquals("https://m.welsarex.go.kr/mobile/index.jsp?isApp=true", shadowOf(web).getLastLoadedUrl());

		Dialog notice = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		notice.findViewById(R.id.fileOkBtn).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertEquals(102, request.requestCode);
		assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.CAMERA"));
		assertNull(shadowOf(app).getNextStartedService());

		main.onRequestPermissionsResult(102, request.requestedPermissions, grantAsThePlatformDoes(app, request.requestedPermissions));

		assertEquals("psid-1", app.getSharedPreferences(SharedPreferenceUtil.PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getString("REGISTRATION_ID", null));
		assertEquals(app.getPackageName() + ".WMCSERVICE", phoneMenuStarted());
	}

	/** The user grants all; the platform grants only what the manifest declares at this SDK. */
	static int[] grantAsThePlatformDoes(Application app, String[] asked) throws Exception {
		List<String> declared = Arrays.asList(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		int[] results = new int[asked.length];
		for (int i = 0; i < asked.length; i++) {
			if (declared.contains(asked[i])) {
				shadowOf(app).grantPermissions(asked[i]);
			} else {
				results[i] = PackageManager.PERMISSION_DENIED;
			}
		}
		return results;
	}

	@Test
	public void withThePermissionsAlreadyGrantedThePhoneMenuStartsAtOnce() {
		shadowOf(app).grantPermissions(START_PERMISSIONS);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(app.getPackageName() + ".WMCSERVICE", phoneMenuStarted());
	}

	@Test
	public void aRefusedPermissionClosesTheScreenUnlessItIsOnlyTheCallPermission() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] asked = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		int g = PackageManager.PERMISSION_GRANTED;
		int d = PackageManager.PERMISSION_DENIED;
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		main.onRequestPermissionsResult(102, asked, new int[] { g, g, d, g, g });
		assertTrue(main.isFinishing());
		assertEquals("권한 획득 실패 하였습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(phoneMenuStarted());

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onRequestPermissionsResult(102, asked, new int[] { g, g, g, d, g });
		assertFalse(main.isFinishing());
		assertEquals(app.getPackageName() + ".WMCSERVICE", phoneMenuStarted());
	}
}
