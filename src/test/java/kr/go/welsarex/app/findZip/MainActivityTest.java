package kr.go.welsarex.app.findZip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.messaging.FcmHost;
import com.mcore.permission.MCorePermissionProvider;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;
import kr.go.welsarex.app.findZip.util.PreferencesManager;
import kr.go.welsarex.app.findZip.util.QrCodeCustom;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** MainActivity's jobs: launch intents, the JavaScript bridge, URL routing, dialogs, market version. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

	private static final String HOME = "https://m.welsarex.go.kr/mobile/index.jsp?isApp=true";
	private static final String[] START_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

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
		AppHosts.trust();
		// The platform creates the manifest's providers with the application; Robolectric does not.
		Robolectric.setupContentProvider(MCorePermissionProvider.class);
		app = RuntimeEnvironment.getApplication();
		// A device has an ANDROID_ID; Robolectric's has none.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		shadowOf(app).grantPermissions(START_PERMISSIONS);
		PreferencesManager.setDeviceId(app, "psid-1");
		hosts.postTalk.devices().put("psid-1", "1.0");
		// FCM's token for this device, the id the app keeps.
		FcmHost.start();
		FcmHost.newToken(app, "psid-1");
	}

	private MainActivity launch(Intent intent) {
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		web = main.findViewById(R.id.wv_webview);
		idle();
		return main;
	}

	private MainActivity launch() {
		return launch(new Intent(app, MainActivity.class));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String lastUrl() {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** Calls a method of the page's "android" bridge as the page's script does, then runs what it posts. */
	private void js(String name, Object... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				m.invoke(bridge, args);
				idle();
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private void install(String pkg, String action, String category, String type) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(action);
		f.addCategory(category);
		if (type != null) {
			try {
				f.addDataType(type);
			} catch (IntentFilter.MalformedMimeTypeException e) {
				throw new IllegalArgumentException(e);
			}
		}
		pm.addIntentFilterForActivity(c, f);
	}

	@Test
	public void launchIntentsPickWhatTheScreenShows() {
		Intent withUrl = new Intent(app, MainActivity.class).putExtra("PUSH_URL", "https://m.welsarex.go.kr/mobile/notice.jsp?no=7");
		launch(withUrl);
		assertEquals("https://m.welsarex.go.kr/mobile/notice.jsp?no=7", lastUrl());
		main.onNewIntent(new Intent(app, MainActivity.class).putExtra("PUSH_URL", "file:///android_asset/notice.html"));
		assertFalse(web.getSettings().getJavaScriptEnabled());
		// A page of another site is not the service's: the screen shows the home page, with its script.
		main.onNewIntent(new Intent(app, MainActivity.class).putExtra("PUSH_URL", "https://www.example.com/notice.html"));
		assertEquals(HOME, lastUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		main.onNewIntent(withUrl);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// An https page loads no plain-http content.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

		shadowOf(app).clearNextStartedActivities();
		launch(new Intent(app, MainActivity.class).putExtra("PUSH_TITLE", "소포 도착").putExtra("PUSH_CONTENT", "오늘 배달 예정입니다")
				.putExtra("PUSH_URL", "https://m.welsarex.go.kr/p/1"));
		assertEquals(HOME, lastUrl());
		Intent popup = nextStarted();
		while (popup != null && !ScreenOffPushActivity.class.getName().equals(popup.getComponent().getClassName())) {
			popup = nextStarted();
		}
		assertNotNull(popup);
		assertEquals("소포 도착", popup.getStringExtra("PUSH_TITLE"));
		assertEquals("https://m.welsarex.go.kr/p/1", popup.getStringExtra("PUSH_URL"));

		launch(new Intent(app, MainActivity.class).putExtra("isFromNoti", true).putExtra("msg_id", "m1").putExtra("ctx", "post"));
		assertEquals("https://posttalk.welsarex.go.kr:24933/kpic/post/mweb/view.html?deviceType=android&deviceId=psid-1&messageId=m1", lastUrl());
	}

	@Test
	public void bridgeAnswersThePage() throws Exception {
		launch();
		js("getDeviceId");
		assertEquals("javascript:setDeviceId('psid-1')", lastUrl());
		js("getVersion");
		assertEquals("javascript:setVersion('1.0')", lastUrl());
		js("value1", "주소록");
		js("getValue1");
		assertEquals("javascript:setValue1('주소록')", lastUrl());
		js("getDeviceType");
		assertEquals("javascript:setDeviceType('ANDROID')", lastUrl());
		js("badgeSetCheck", 3);
		assertEquals("javascript:badgeGetCheck('3')", lastUrl());
		js("badgeGetCheck");
		assertEquals("javascript:badgeGetCheck('3')", lastUrl());

		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("", "등기번호 6012-3456-7890 / 1234567890123"));
		js("clipboardCallWeb");
		assertEquals("javascript:clipboardGetWeb('1234567890123')", lastUrl());
		clipboard.setPrimaryClip(ClipData.newPlainText("", "no number"));
		js("clipboardCallWeb");
		assertEquals("javascript:clipboardGetWeb('N')", lastUrl());

		js("applicationPermission");
		assertEquals("javascript:applicationPermissionSet('true','true','true','false','true')", lastUrl());
	}

	@Test
	public void bridgeSwitchesPushAndRegistersTheUser() throws Exception {
		launch();
		js("setPushOn");
		assertEquals("javascript:setPush('true');", lastUrl());
		assertEquals("YES", SharedPreferenceUtil.getStringPreference(app, "SMARA_ARS_PUSH_OPTION"));
		js("setPushOff");
		assertEquals("javascript:setPush('false');", lastUrl());
		assertEquals("NO", SharedPreferenceUtil.getStringPreference(app, "SMARA_ARS_PUSH_OPTION"));
		js("setPushUserInfo", "user01", "홍길동");
		assertEquals("user01", MainActivity.USER_ID);
		assertEquals("홍길동", MainActivity.USER_NAME);
	}

	@Test
	public void bridgeCallsLaunchesAndShares() throws Exception {
		launch();
		shadowOf(app).clearNextStartedActivities();

		js("getSmartIvrCAll", "0215881300", "7001");
		assertEquals("7001", SharedPreferenceUtil.getStringPreference(app, "SMART_ARS_SSO_VALUE"));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0215881300", dial.getDataString());

		// From here an intent no installed app takes fails as on a device.
		shadowOf(app).checkActivities(true);
		ComponentName market = new ComponentName("market", "market.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, viewScheme("market"));

		js("runPostShop");
		assertEquals("market://details?id=kr.go.welsarex.mobile.app", nextStarted().getDataString());
		install("kr.go.welsarex.mobile.app", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
		js("runPostShop");
		assertEquals("kr.go.welsarex.mobile.app", nextStarted().getComponent().getPackageName());

		// The share intent's action, type and extra key are hidden strings (kr.ai.app.AppLauncher).
		shadowOf(app).checkActivities(false);
		js("sendFacebookLink", "https%3A%2F%2Fm.welsarex.go.kr%2Fp%3Fa%3D1%26b%3D2");
		Intent share = nextStarted();
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals("https://m.welsarex.go.kr/p?a=1&b=2", share.getStringExtra(""));
		shadowOf(app).checkActivities(true);

		js("sendKakaoLink", "%EC%9A%B0%ED%8E%B8%EB%B2%88%ED%98%B8");
		assertEquals("market://details?id=com.kakao.talk", nextStarted().getDataString());
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.kakao.talk", "com.kakao.talk.Main"));
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.kakao.talk", "com.kakao.talk.Main"), viewScheme("kakaolink"));
		js("sendKakaoLink", "%EC%9A%B0%ED%8E%B8%EB%B2%88%ED%98%B8");
		Intent talk = nextStarted();
		assertEquals("com.kakao.talk", talk.getPackage());
		assertEquals("우편번호", talk.getData().getQueryParameter("text"));
	}

	private static IntentFilter viewScheme(String scheme) {
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme(scheme);
		return f;
	}

	@Test
	public void qrScanResultGoesToThePage() throws Exception {
		launch();
		shadowOf(app).clearNextStartedActivities();
		js("qrCodeCallWeb");
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(QrCodeCustom.class.getName(), scan.getComponent().getClassName());
		QrCodeCustom scanner = Robolectric.buildActivity(QrCodeCustom.class, scan).setup().get();
		TextView prompt = scanner.findViewById(com.google.zxing.client.android.R.id.zxing_status_view);
		assertEquals("QR코드 인식화면입니다", prompt.getText().toString());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://m.welsarex.go.kr/qr/77"));
		assertEquals("javascript:qrCodeRead('https://m.welsarex.go.kr/qr/77')", lastUrl());
		// A code's text with a quote and a % stays one string in the script.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "O'Neil St. 5, 100%"));
		assertEquals("javascript:qrCodeRead('O\\u0027Neil St. 5, 100\\u0025')", lastUrl());
	}

	@Test
	public void urlRouting() throws Exception {
		launch();
		WebViewClient client = shadowOf(web).getWebViewClient();
		shadowOf(app).clearNextStartedActivities();

		assertTrue(client.shouldOverrideUrlLoading(web, "tel:15881300"));
		assertEquals("5010", SharedPreferenceUtil.getStringPreference(app, "SMART_ARS_SSO_VALUE"));
		assertEquals("tel:15881300", shadowOf(main).getNextStartedActivity().getDataString());

		String pc = "https://www.welsarex.go.kr/main.retrieveMainPage.comm?extweb=true";
		String before = lastUrl();
		assertTrue(client.shouldOverrideUrlLoading(web, pc));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(pc, browser.getDataString());
		assertEquals(before, lastUrl());
		shadowOf(main).receiveResult(browser, Activity.RESULT_OK, null);
		assertEquals("https://m.welsarex.go.kr/mobile/index.jsp", lastUrl());

		assertTrue(client.shouldOverrideUrlLoading(web, "http://band.us/plugin/share?body=x"));
		int opened = 0;
		for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
			opened += "http://band.us/plugin/share?body=x".equals(i.getDataString()) ? 1 : 0;
		}
		assertEquals(1, opened);

		assertFalse(client.shouldOverrideUrlLoading(web, "https://m.welsarex.go.kr/mobile/postMapSearch.jsp"));
		assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		main.onRequestPermissionsResult(101, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_GRANTED });
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS를 사용하시겠습니까?", shadowOf(gps).getMessage().toString());
		gps.dismiss();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		assertFalse(client.shouldOverrideUrlLoading(web, "https://m.welsarex.go.kr/mobile/postMapSearch.jsp"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		assertTrue(client.shouldOverrideUrlLoading(web, "toapp:setkeycrypt:1withRequestId:A1B2C3D4andServerKey:MIIBCgKCAQEA"));
		Intent keypad = shadowOf(main).getNextStartedActivity();
		assertEquals(KeyCryptActivity.class.getName(), keypad.getComponent().getClassName());
		assertEquals("1", keypad.getStringExtra("toapp:setkeycrypt:"));
		assertEquals("A1B2C3D4", keypad.getStringExtra("withRequestId:"));
		assertEquals("MIIBCgKCAQEA", keypad.getStringExtra("andServerKey:"));
		shadowOf(main).receiveResult(keypad, KeyCryptActivity.KEY_CRYPT_RESULT_CODE, new Intent()
				.putExtra("kCSEND_ENC_DATA", "ENC").putExtra("kCSEND_KEY", "KEY").putExtra("kCSEND_FAKE_DATA", "****"));
		assertEquals("javascript:passResultsToWeb('ENC','KEY', '****');", lastUrl());

		assertTrue(client.shouldOverrideUrlLoading(web, "intent://pay?order=9#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end"));
		assertEquals("ispmobile://pay?order=9", shadowOf(main).getNextStartedActivity().getDataString());
		// An intent URL that names only an app has no data.
		assertTrue(client.shouldOverrideUrlLoading(web, "intent:#Intent;package=kvp.jjy.MispAndroid320;end"));
		assertNull(shadowOf(main).getNextStartedActivity().getData());
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.epost.psf.ss"));
		assertEquals("market://details?id=com.epost.psf.ss", shadowOf(main).getNextStartedActivity().getDataString());

		assertFalse(client.shouldOverrideUrlLoading(web, "https://m.welsarex.go.kr/mobile/search.jsp"));
		assertEquals("https://m.welsarex.go.kr/mobile/search.jsp", lastUrl());
	}

	@Test
	public void backOnHomeAsksToExit() {
		launch();
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.exit), shadowOf(exit).getTitle().toString());
		assertEquals(app.getString(R.string.exit_message), shadowOf(exit).getMessage().toString());
		assertTrue(exit.isShowing());
	}

	@Test
	public void marketingPopupSetsThePushOption() {
		launch();
		MainActivity.pushPopupOpen();
		idle();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.marketing_btn1).performClick();
		assertFalse(popup.isShowing());
		assertEquals("YES", SharedPreferenceUtil.getStringPreference(app, "SMARA_ARS_PUSH_OPTION"));

		MainActivity.pushPopupOpen();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.marketing_btn2).performClick();
		assertEquals("NO", SharedPreferenceUtil.getStringPreference(app, "SMARA_ARS_PUSH_OPTION"));
		js_getVersionSendsTheChoice();
	}

	/** Once the page has asked for the version, the popup's choice is passed on as setPush. */
	private void js_getVersionSendsTheChoice() {
		try {
			js("getVersion");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertEquals("javascript:setPush('false');", lastUrl());
	}

	@Test
	public void fileChooserReturnsThePickedImage() {
		launch();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		AtomicReference<Uri[]> picked = new AtomicReference<>();
		ValueCallback<Uri[]> callback = picked::set;
		assertTrue(chrome.onShowFileChooser(web, callback, new Params(false)));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		Uri image = Uri.parse("content://media/external/images/media/42");
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
		assertArrayEquals(new Uri[] { image }, picked.get());

		// A photo input: the camera app writes the photo through a content: URI. (As on a device,
		// Pictures lies in the external storage; Robolectric keeps the two apart.)
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		install("com.example.camera", MediaStore.ACTION_IMAGE_CAPTURE, Intent.CATEGORY_DEFAULT, null);
		assertTrue(chrome.onShowFileChooser(web, callback, new Params(true)));
		Intent camera = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
	}

	private static final class Params extends WebChromeClient.FileChooserParams {
		private final boolean capture;
		Params(boolean capture) { this.capture = capture; }
		@Override public int getMode() { return MODE_OPEN; }
		@Override public String[] getAcceptTypes() { return new String[] { "image/*" }; }
		@Override public boolean isCaptureEnabled() { return capture; }
		@Override public CharSequence getTitle() { return null; }
		@Override public String getFilenameHint() { return null; }
		@Override public Intent createIntent() { return null; }
	}

	@Test
	public void marketVersionComesFromTheStorePage() throws Exception {
		launch();
		js("getMarketAppVersion");
		AppHosts.await(() -> lastUrl().startsWith("javascript:setMarketAppVersion"));
		assertEquals("javascript:setMarketAppVersion('-1')", lastUrl());

		hosts.web.publish(app.getPackageName(), "2.0.1");
		js("getMarketAppVersion");
		AppHosts.await(() -> !lastUrl().equals("javascript:setMarketAppVersion('-1')"));
		assertEquals("javascript:setMarketAppVersion('2.0.1')", lastUrl());
	}
}
