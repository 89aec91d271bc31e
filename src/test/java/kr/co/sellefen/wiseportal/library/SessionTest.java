package kr.co.sellefen.wiseportal.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.address.AddressInputActivity;
import kr.co.sellefen.wiseportal.library.address.AddressMainActivity;
import kr.co.sellefen.wiseportal.library.address.AddressSearchActivity;
import kr.co.sellefen.wiseportal.library.barcode.CaptureActivity;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.service.WMCenterService;
import kr.co.sellefen.wiseportal.library.service.WMResourceCheckService;
import kr.co.sellefen.wiseportal.library.service.WMService;
import kr.co.sellefen.wiseportal.library.service.WMUpdateService;
import kr.co.sellefen.wiseportal.library.template.Template01;
import kr.co.sellefen.wiseportal.library.template.Template02;
import kr.co.sellefen.wiseportal.library.template.Template14;
import kr.co.sellefen.wiseportal.library.template.Template29;
import kr.co.sellefen.wiseportal.library.template.Template30;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * A visible-ARS session against the site stand-in, started by a push during a call: its template
 * screens, the address search, the barcode scan, the loss of the site, and the update service that fills the site
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	SiteHost host;
	ServiceController<WMService> session;

	@Before
	public void setUp() throws Exception {
		host = new SiteHost();
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		ShadowSettings.setCanDrawOverlays(true);
		new Wisemobile().setSmartArsAction(host.app, true);
		new Wisemobile().setRegistrationId(host.app, "token-1");
	}

	@After
	public void tearDown() {
		if (session != null) session.destroy();
		host.close();
	}

	private void push(String mode, String serviceCode, String template) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(host.app.getPackageName()).setPackage(host.app.getPackageName());
		push.putExtra("msg", "visible ARS");
		push.putExtra("mode", mode);
		push.putExtra("service_code", serviceCode);
		push.putExtra("template_id", template);
		push.putExtra("site", SiteHost.SITE);
		push.putExtra("mobile_port", String.valueOf(host.server.sessionPort()));
		push.putExtra("update_port", String.valueOf(host.server.updatePort()));
		push.putExtra("ssl_port", String.valueOf(host.server.sslPort()));
		host.app.sendBroadcast(push);
		shadowOf(host.app.getMainLooper()).idle();
	}

	/** WMService runs from here on, as the platform lists it. */
	private void sessionRuns() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(host.app, WMService.class);
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	/** A push through the center service and the update check; the session start that follows. */
	private Intent pushThroughTheUpdate() throws Exception {
		push("IVR", null, null);
		Robolectric.buildService(WMCenterService.class, host.nextStartedService(".WMCSERVICE")).create().startCommand(0, 1);
		Robolectric.buildService(WMUpdateService.class, host.nextStartedService(".WMUPDATESERVICE")).create().startCommand(0, 1);
		return host.nextStartedService(".WMSERVICE");
	}

	/** The session a push starts, up to the template service start WMService asks for. */
	private Intent startSession(String first) throws Exception {
		host.server.startTemplate = first;
		session = Robolectric.buildService(WMService.class, pushThroughTheUpdate()).create().startCommand(0, 1);
		sessionRuns();
		return host.nextStartedService(".TEMPLATE_SERVICE");
	}

	/** Runs the template service on a start WMService asked for; the screen it opens. */
	private Intent screenFor(Intent template) {
		Robolectric.buildService(WMResourceCheckService.class, template).create().startCommand(0, 1);
		return shadowOf(host.app).getNextStartedActivity();
	}

	private Template01 openMenu() throws Exception {
		Intent screen = screenFor(startSession("1-menu-01.xml"));
		assertEquals(Template01.class.getName(), screen.getComponent().getClassName());
		return Robolectric.buildActivity(Template01.class, screen).setup().get();
	}

	/** The view of that type (and text, if given) in the tree. */
	static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static <T extends View> T find(Activity activity, Class<T> type, String text) {
		return find(activity.getWindow().getDecorView(), type, text);
	}

	@Test
	public void pushStartsSessionAndOpensTheServedTemplate() throws Exception {
		Intent template = startSession("2-main-01.xml");
		assertEquals("2-main-01.xml", template.getStringExtra("REQUEST_FILE_NAME"));
		assertTrue(new File(WMConst.STORAGE_PAHT + "/wisemobile/" + SiteHost.SITE + "/2-main-01.xml").exists());
		assertEquals("`" + SiteHost.PHONE + "`1`A`3", host.server.received().get(0));

		Intent screen = screenFor(template);
		assertEquals(Template02.class.getName(), screen.getComponent().getClassName());
	}

	@Test
	public void tappingAnApsPushWithNothingNewStartsTheSessionWithItsServiceCode() throws Exception {
		pushThroughTheUpdate();
		host.server.startTemplate = "29-grid-01.xml";
		push("APS", "7001", "29-grid-01.xml");
		Notification aps = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5555);
		Robolectric.buildService(WMCenterService.class, shadowOf(aps.contentIntent).getSavedIntent()).create().startCommand(0, 1);
		Robolectric.buildService(WMUpdateService.class, host.nextStartedService(".WMUPDATESERVICE")).create().startCommand(0, 1);
		session = Robolectric.buildService(WMService.class, host.nextStartedService(".WMSERVICE")).create().startCommand(0, 1);
		host.waitFor(() -> host.server.received().contains("`" + SiteHost.PHONE + "`1`A`3``7001"));
	}

	@Test
	public void aServedTemplate29ShowsItsButtonGrid() throws Exception {
		Intent screen = screenFor(startSession("29-grid-01.xml"));
		assertEquals(Template29.class.getName(), screen.getComponent().getClassName());
		Template29 grid = Robolectric.buildActivity(Template29.class, screen).setup().get();
		assertTrue(find(grid, Button.class, "Branches").isShown());
		assertTrue(find(grid, Button.class, "Counselor").isShown());
	}

	@Test
	public void aServedTemplate14OpensWithItsButtonsUnderTheMap() throws Exception {
		Intent screen = screenFor(startSession("14-map-01.xml"));
		assertEquals(Template14.class.getName(), screen.getComponent().getClassName());
		shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Template14 map = Robolectric.buildActivity(Template14.class, screen).setup().get();
		assertTrue(find(map, Button.class, "Send place").isShown());
	}

	@Test
	public void aServedTemplate30ShowsATableOfThreeRowsWrittenInTheTemplate() throws Exception {
		Intent screen = screenFor(startSession("30-table-01.xml"));
		Template30 result = Robolectric.buildActivity(Template30.class, screen).setup().get();
		assertTrue(shadowOf(find(result, WebView.class, null)).getLastLoadDataWithBaseURL().data.contains("2024-05-01"));
	}

	@Test
	public void aTemplateButtonSendsItsDtmfAndTheReplyOpensTheNextTemplate() throws Exception {
		host.server.flow.put("1-menu-01.xml#1", "2-balance-01.xml");
		Template01 menu = openMenu();

		find(menu, Button.class, "Balance").performClick();
		Intent next = host.nextStartedService(".TEMPLATE_SERVICE");
		assertTrue(host.server.received().contains("`" + SiteHost.PHONE + "`1`B`1`1"));
		assertEquals("2-balance-01.xml", next.getStringExtra("REQUEST_FILE_NAME"));
		Intent screen = screenFor(next);
		assertEquals(Template02.class.getName(), screen.getComponent().getClassName());
		// In IVR the new screen closes the ones before it.
		Robolectric.buildActivity(Template02.class, screen).setup();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void addressSearchListsTheServedRowsAndSendsTheChosenAddressWithDetail() throws Exception {
		host.server.addresses.add("04524;Sejong-daero Jung-gu;110");
		host.server.addresses.add("48058;Haeundae-ro Haeundae-gu;55");
		Template01 menu = openMenu();

		find(menu, Button.class, "Address").performClick();
		Intent main = shadowOf(host.app).getNextStartedActivity();
		assertEquals(AddressMainActivity.class.getName(), main.getComponent().getClassName());
		AddressMainActivity search = Robolectric.buildActivity(AddressMainActivity.class, main).setup().get();
		Spinner state = find(search, Spinner.class, null);
		state.setSelection(9);
		shadowOf(host.app.getMainLooper()).idle();
		Spinner city = (Spinner) ((ViewGroup) state.getParent()).getChildAt(1);
		city.setSelection(1);
		shadowOf(host.app.getMainLooper()).idle();
		find(search, EditText.class, null).setText("Sejong");
		find(search, Button.class, "\uac80\uc0c9").performClick();

		Intent list = host.nextStartedService(".TEMPLATE_SERVICE");
		assertEquals("address`0", list.getStringExtra("REQUEST_FILE_NAME"));
		Intent rows = screenFor(list);
		assertEquals(AddressSearchActivity.class.getName(), rows.getComponent().getClassName());
		AddressSearchActivity results = Robolectric.buildActivity(AddressSearchActivity.class, rows).setup().get();
		ListView listView = find(results, ListView.class, null);
		assertEquals(1, listView.getAdapter().getCount());
		shadowOf(listView).performItemClick(0);

		Intent input = shadowOf(host.app).getNextStartedActivity();
		AddressInputActivity detail = Robolectric.buildActivity(AddressInputActivity.class, input).setup().get();
		find(detail, EditText.class, null).setText("101-dong");
		find(detail, Button.class, null).performClick();
		String sent = "`" + SiteHost.PHONE + "`1`C`1`ADDR`empty`ADDR!@04524#Sejong-daero Jung-gu#101-dong";
		host.waitFor(() -> host.server.received().contains(sent));
	}

	@Test
	public void aBarcodeButtonScansAndSendsTheDecodedCodeWithItsImageName() throws Exception {
		Template01 menu = openMenu();
		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);

		find(menu, Button.class, "Scan").performClick();
		ShadowActivity.IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(WMConst.REQUEST_CODE, scan.requestCode);
		assertEquals(CaptureActivity.class.getName(), host.app.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan.intent)).setup().get();
		capture.handleDecode(new Result("8801234567890", null, null, BarcodeFormat.EAN_13), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		assertTrue(capture.isFinishing());
		Intent result = shadowOf(capture).getResultIntent();
		String image = result.getStringExtra("BARCODE_PATH");
		assertTrue(new File(image).isFile());

		shadowOf(menu).receiveResult(scan.intent, shadowOf(capture).getResultCode(), result);
		String sent = "`" + SiteHost.PHONE + "`1`B`2`" + new File(image).getName() + "#8801234567890 [EAN_13]";
		host.waitFor(() -> host.server.received().contains(sent));
		Intent next = host.nextStartedService(".TEMPLATE_SERVICE");
		assertEquals("2-balance-01.xml", next.getStringExtra("REQUEST_FILE_NAME"));
		assertEquals(image, next.getStringExtra("RESULT_IMG_URL"));
	}

	@Test
	public void grantingTheCameraAskedForByTheBarcodeButtonOpensTheScanner() throws Exception {
		Template01 menu = openMenu();
		find(menu, Button.class, "Scan").performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
		assertEquals(2, asked.requestCode);

		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent scan = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), host.app.getPackageManager().resolveActivity(scan, 0).activityInfo.name);
	}

	@Test
	public void losingTheSiteShowsTheConnectErrorWhoseButtonEndsTheSession() throws Exception {
		Template01 menu = openMenu();
		host.server.close();
		host.waitFor(() -> WiseSingleton.getInstance(host.app).getWiseSocket().isClosed());

		find(menu, Button.class, "Balance").performClick();
		Intent error = shadowOf(host.app).getNextStartedActivity();
		assertEquals(ConnectErrorActivity.class.getName(), error.getComponent().getClassName());
		ConnectErrorActivity screen = Robolectric.buildActivity(ConnectErrorActivity.class, error).setup().get();
		while (shadowOf(host.app).getNextStoppedService() != null) {
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(host.app.getMainLooper()).idle();
		boolean sessionStopped = false;
		for (Intent stopped; (stopped = shadowOf(host.app).getNextStoppedService()) != null;) {
			sessionStopped |= (host.app.getPackageName() + ".WMSERVICE").equals(stopped.getAction());
		}
		assertTrue(sessionStopped);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPushRunsTheUpdateCheckThatSavesTheServedFilesBeforeTheSession() throws Exception {
		Intent session = pushThroughTheUpdate();
		assertEquals("`" + SiteHost.PHONE + "`1`A`3", session.getStringExtra("PACKET"));
		for (String name : new String[] { "1-menu-01.xml", "2-main-01.xml" }) {
			assertTrue(name, WMCommonUtil.isExistFile(name, WMCommonUtil.workPath(SiteHost.SITE)));
		}
		assertEquals("1.0#0.0#0.0", host.app.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE).getString(SiteHost.SITE, ""));
	}
}
