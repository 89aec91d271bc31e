/*
 * Hosts a mobile web site in one WebView and connects it to device features. Pages call methods of
 * the AndroidBridge object registered as "android"; each method does its work on the main thread
 * and usually answers by loading a javascript: URL back into the same view. onCreate builds the
 * view through init and initWebView, then either shows a permission notice or starts the
 * Wisemobile setup, and gives the launch intent to showPopup, which picks the first page and,
 * except on the notification path, starts push registration. The WebViewClient sends each
 * navigation to the dialer, an outside app, the key-crypt screen or the view itself, and
 * onActivityResult returns file, QR scan and key-crypt results to the page. The static push and
 * marketing helpers share the static wv_webview, ctx and _Mk flags; init sets ctx and onDestroy
 * sets it back to null.
 */
package kr.go.welsarex.app.findZip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.sellefen.wisemobile.common.Template28Execute;
import kr.co.sellefen.wiseportal.library.Wisemobile;
import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.go.welsarex.app.findZip.asynctask.MarketAppVersionTask;
import kr.go.welsarex.app.findZip.data.PushResultItem;
import kr.go.welsarex.app.findZip.net.Received;
import kr.go.welsarex.app.findZip.notification.PushNotificationManager;
import kr.go.welsarex.app.findZip.posttalk.CMUtil;
import kr.go.welsarex.app.findZip.posttalk.IReqAfter;
import kr.go.welsarex.app.findZip.posttalk.ReqReceiveAgree;
import kr.go.welsarex.app.findZip.receiver.PushActionReceiver;
import kr.go.welsarex.app.findZip.util.PreferencesManager;
import kr.go.welsarex.app.findZip.util.QrCodeCustom;
import kr.go.welsarex.app.findZip.util.RealPathUtil;
import kr.go.welsarex.app.findZip.util.SnsSendRunable;
import kr.go.welsarex.app.findZip.util.Util;

import m.client.push.library.PushManager;
import m.client.push.library.utils.PushUtils;

public class MainActivity extends Activity {

    /**
     * Request code for the file chooser; onActivityResult passes its result to whichever upload
     * callback is waiting.
     */
    private final static int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Extra key read by onCreate and showPopup; when true, showPopup opens the message detail page
     * and skips the other launch paths.
     */
    public static String _PARAM_FROM_NOTI = "isFromNoti"; //푸시 플래그=============

    /**
     * Request code for opening the site's main page in an outside app; on return the WebView drops
     * its history and reloads real_url.
     */
    private final static int WEB_BACK_CODE = 2;
    /**
     * Request code for the share page opened outside; on return the page saved in tempUrl is
     * reloaded.
     */
    private final static int WEB_BACK__TEMP_CODE = 3;
    /**
     * Delay in ms for both the progress timer and the reveal runnable; with 0 each runs on the
     * next pass of the main looper rather than inline.
     */
    private final static int LOADING_TIME = 0; // 웹뷰 로딩 시간=============

	/**
	 * Last scanned QR text, set in onActivityResult before it is passed to the page.
	 */
	public static String qrCodeUrl = "";
	/**
	 * URL the WebView showed when the share link left the app, reloaded when WEB_BACK__TEMP_CODE
	 * returns.
	 */
	public static String tempUrl = "";

	/**
	 * When true, the next onResume sends the app version to the page once and resets the flag.
	 */
	private static boolean versionBool;

	/**
	 * Static reference to the running activity, set by init and set to null in onDestroy; the
	 * static push and marketing methods use it as their Context.
	 */
	public static Context ctx = null;

	/**
	 * Badge number for the launcher icon; the badge bridge methods refresh it from preferences and
	 * each onResume sends it to the launcher.
	 */
	public static int badgeCount = 0;

	/**
	 * Static so that static helpers such as setPushOnAction can script the page; it holds the view
	 * of whichever instance last ran init.
	 */
	private static WebView wv_webview = null;
	/**
	 * Handler for the progress-overlay timer; a new one is made on each page start and it is set
	 * to null when the page finishes, fails or the timer fires.
	 */
	private Handler timerHandler = null;
	/**
	 * Main-thread handler: bridge calls arrive on a WebView background thread, so each one posts
	 * its view work here.
	 */
	private final Handler handler = new Handler();

	/**
	 * Push completion receiver; it is non-null only while registered, so register and unregister
	 * each return early when called twice.
	 */
	private BroadcastReceiver mMainBroadcastReceiver;

	private static final String TYPE_IMAGE = "image/*";
	/**
	 * Upload callback from the older openFileChooser path; it is answered with a single Uri.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Upload callback from onShowFileChooser; each one must be answered, with null if nothing was
	 * chosen.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * file: path of the photo the camera was asked to write; getResultUri falls back to it when
	 * the result intent carries no data.
	 */
	private String mCameraPhotoPath;

	private PushResultItem pResultItem = null;

	private RelativeLayout layout_web_progress = null;
	/**
	 * Loaded with ?isApp=true by showPopup and goMain; onBackPressed treats its /mobile/index.jsp
	 * path as the home page.
	 */
	private String live_url = "https://m.welsarex.go.kr/mobile/index.jsp";
	/**
	 * Reloaded, with history cleared, when the outside main-page visit under WEB_BACK_CODE
	 * returns.
	 */
	private String real_url = "https://m.welsarex.go.kr/mobile/index.jsp";

	private String movUri = null;
	/**
	 * ars_type query value of a VIEW intent; onPageFinished parses it to pick which login button
	 * the page presses.
	 */
	private String temp_post_id;

    /**
     * _MkSendValue holds the marketing choice, _MkButtonClick marks a choice the page has not yet
     * received, and _MkPageFinishFLag is set once getVersion has run; a choice is sent at once
     * when the page is ready, or otherwise by the next getVersion.
     */
    private static boolean _MkSendValue = false;
    private static boolean _MkButtonClick = false;
    private static boolean _MkPageFinishFLag = false;

    private final boolean isExitForPopup = false;

    /**
     * onActivityResult tests this value against the resultCode that the key-crypt screen returns,
     * not against the request code.
     */
    private final int KEY_CRYPT_RESULT_CODE = 8753;
    /**
     * Used for the CAMERA request made by onShowFileChooser; when granted, a dialog asks the user
     * to choose the file again.
     */
    private final int MY_PERMISSION_REQUEST_STORAGE = 100;
    /**
     * Location request from gpsChecker; when granted, Util.checkGps runs from
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSION_REQUEST_LOCATION = 101;
    private final int MY_PERMISSION_REQUEST_PHONE_STATE = 102;
    private final int MY_PERMISSION_REQUEST_PHONE_STATE_URL = 103;

    /*자동 로그인 화면에 따른 탭 분기*/
    int type = 1;

    /**
     * Intent that showPopup last handled; onPageFinished reads the ars_type of a VIEW intent from
     * it once and then clears it, so only the first finished page after a launch acts on it.
     */
    Intent itent_temp = null;

    /**
     * init must run before the rest of onCreate, because it sets ctx and wv_webview, which
     * showProviderPopup and showPopup both use.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();

	    // Before API 22 cookies are stored through CookieSyncManager, which has to be created here
	    // before onResume, onPause and onPageFinished call getInstance.
	    if (Build.VERSION.SDK_INT <= 21) {
		    CookieSyncManager.createInstance(this);
	    }

		//마쉬멜로이슈
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    // If any of these five permissions is missing, a notice dialog comes first and its
		    // button leads to checkPermission; otherwise setInitSmartArs starts at once.
		    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				    || ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				    || ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
				    || ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				    || ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				    ) {
			    showProviderPopup();
		    } else {
			    setInitSmartArs();
		    }
	    }else{
		    setInitSmartArs();
	    }

        if (Build.VERSION.SDK_INT > 9) {
            // Lets network and disk work run on the main thread for the rest of the process.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // 푸시호출=================================================================
        Log.e("LG_PushJson===============", "isFromNoti :"+getIntent().getBooleanExtra(_PARAM_FROM_NOTI, false));
        // The launch intent picks the first page; on its non-notification paths showPopup also
        // starts push registration.
        showPopup(getIntent());
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is required because showPopup reads the notification flag and the message ids
		// from getIntent(), not from its argument.
		setIntent(intent);

		// 푸시호출=================================================================
		showPopup(getIntent());
	}

    @Override
    protected void onResume() {
        super.onResume();

		// Only sends the version after something has set versionBool, then resets it, so the page
		// gets one call per set.
		if(versionBool)
		{
			versionBool = false;
            wv_webview.loadUrl("javascript:setVersion('" + Util.getDeviceAppVersion(MainActivity.this) + "')");
		}

	    if (Build.VERSION.SDK_INT <= 21) {
		    CookieSyncManager.getInstance().startSync();
	    }
	    // Sends the stored badge count to the launcher each time the screen comes back.
	    updateIconBadgeCount(this, badgeCount);
    }

	@Override
	protected void onPause() {
		super.onPause();

		// On old versions cookie syncing stops while the screen is paused; onResume starts it
		// again.
		if (Build.VERSION.SDK_INT <= 21) {
			CookieSyncManager.getInstance().stopSync();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.e("requestCode : ",String.valueOf(requestCode));
		Log.e("resultCode : ",String.valueOf(resultCode));
		// Every result goes through the scanner parser first; any exception from that block is
		// caught, so the request-code switch below still runs.
		IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

		try {
			if(!scanResult.equals("") || !scanResult.equals(null)){
				qrCodeUrl = scanResult.getContents();
				Log.e("qrCodeUrl : ",String.valueOf(qrCodeUrl));
				if(!qrCodeUrl.equals("") && !qrCodeUrl.equals(null)){
					// The scanned text goes into the script as one string literal.
					wv_webview.loadUrl("javascript:qrCodeRead('"+ Template28Execute.escapeJsString(qrCodeUrl) + "')");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	    Log.e("requestCode", String.valueOf(requestCode));
	    Log.e("resultCode", String.valueOf(resultCode));
	    Log.e("data", String.valueOf(data));

	    // Each request code has one follow-up: answer the upload callback, reload the home page
	    // after an outside visit, or reload the saved share page.
	    switch(requestCode) {
		    case INPUT_FILE_REQUEST_CODE:
			    // A successful pick or photo answers the callback for the device's API level; a
			    // cancel answers both with null so neither stays open.
			    if (resultCode == RESULT_OK) {
				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					    if (mFilePathCallback == null) {
						    super.onActivityResult(requestCode, resultCode, data);
						    return;
					    }

					    // getResultUri gives the picked Uri, or the camera file path when the
					    // intent is empty; WebView expects the answer as an array, here of one
					    // element.
					    Uri[] results = new Uri[]{getResultUri(data)};

					    mFilePathCallback.onReceiveValue(results);
					    // Cleared after use so that the next onShowFileChooser does not answer a
					    // callback that has already been answered.
					    mFilePathCallback = null;
				    } else {
					    if (mUploadMessage == null) {
						    super.onActivityResult(requestCode, resultCode, data);
						    return;
					    }

					    Uri result = getResultUri(data);

					    mUploadMessage.onReceiveValue(result);
					    mUploadMessage.onReceiveValue(result);
					    mUploadMessage = null;
				    }
			    } else {
				    if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
				    if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
				    mFilePathCallback = null;
				    mUploadMessage = null;
				    super.onActivityResult(requestCode, resultCode, data);
			    }
			    break;

		    case WEB_BACK_CODE:
			    Log.e("test", "url test");
			    // History is dropped first, so Back from the reloaded home page cannot step into
			    // pages seen before the outside visit.
			    wv_webview.clearHistory();
			    wv_webview.loadUrl(real_url);
			    break;

		    case WEB_BACK__TEMP_CODE:
			    Log.e("test", "url test2");
			    wv_webview.loadUrl(tempUrl);
			    break;

		    default:
			    break;
	    }

	    // The key-crypt answer is recognised by its result code; its three extras go to the page's
	    // passResultsToWeb in the order data, key, fake data, and only when the data extra is
	    // non-empty.
	    if (resultCode == KEY_CRYPT_RESULT_CODE) {
		    String kcsend_enc_data = data.getStringExtra("kCSEND_ENC_DATA");
		    if (kcsend_enc_data != null && kcsend_enc_data.length() > 0) {
			    String kcsend_key = data.getStringExtra("kCSEND_KEY");
			    String kcsend_fake_data = data.getStringExtra("kCSEND_FAKE_DATA");
			    wv_webview.loadUrl("javascript:passResultsToWeb('" + kcsend_enc_data + "','" + kcsend_key + "', '" + kcsend_fake_data + "');");
		    }
	    }
    }

	@Override
	protected void onStop() {
		super.onStop();

		if (Build.VERSION.SDK_INT <= 21) {
			CookieSyncManager.getInstance().stopSync();
		}
	}

	@Override
	public void onBackPressed() {
		// Back has three outcomes: an exit prompt on the home page with history, an exit prompt
		// when there is no history at all, and one step back anywhere else. The home test needs
		// indexOf to be above 0, which an absolute URL always gives if it contains the path.
		if (wv_webview.canGoBack()) {
			if(wv_webview.getUrl().indexOf("/mobile/index.jsp") > 0)
			{
				new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(getString(R.string.exit))
						.setMessage(getString(R.string.exit_message))
						.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
							// Yes ends the whole process, not only this activity.
							public void onClick(DialogInterface dialog, int which) { System.exit(0); }
						})
						.setNegativeButton(getString(R.string.no), null)
						.show();
			}
			else
			{
				wv_webview.goBack();
			}
		} else {
			if (!isFinishing()) {
				new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(getString(R.string.exit))
						.setMessage(getString(R.string.exit_message))
						.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) { System.exit(0); }
						})
						.setNegativeButton(getString(R.string.no), null)
						.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pending reveal and progress callbacks are removed so that they do not run against the
		// views after destruction.
		if(handler != null)
			handler.removeCallbacks(runnable);

		if(timerHandler != null)
			timerHandler.removeCallbacks(timerRunnable);

		unPushResultRegisterReceiver();

		// From here on the static push helpers have no activity to work with.
		ctx = null;

		super.onDestroy();

		// Runs after super.onDestroy; removes session cookies and deletes every file under the
		// cache directory, going into subfolders but leaving the folders themselves.
		clearApplicationCache(null);
	}

	/**
	 * Runs before a location page opens: if fine location is not granted it is requested, and
	 * Util.checkGps then runs from onRequestPermissionsResult; if it is granted, or the API is
	 * below 23, checkGps runs here. Both rationale branches make the same request.
	 */
	private void gpsChecker() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_REQUEST_LOCATION);
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_REQUEST_LOCATION);
				}

			} else {
				Util.checkGps(this);
			}
		}else{
			Util.checkGps(this);
		}
	}

	/**
	 * Sets the static activity and view references, then configures the WebView; this must come
	 * before anything that uses wv_webview or ctx.
	 */
	@SuppressLint("NewApi")
	private void init() {
		ctx = this;

		wv_webview = (WebView)findViewById(R.id.wv_webview);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page follows the debuggable flag of the installed build.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

		// Taking focus on touch lets the page's text fields get the soft keyboard; returning false
		// leaves the touch itself to the WebView.
		wv_webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
			}
		});
		initWebView(wv_webview);
		// sendKakaoLink uses this object, which exists before showPopup loads any page.
		kakaoTalkLink = new KakaoTalkLink(this);
		layout_web_progress = (RelativeLayout)findViewById(R.id.layout_web_progress);
	}

	/**
	 * Alternative setup with single-window mode, saved passwords and software rendering from
	 * KitKat; like initWebView it registers the bridge and wipes history, form data and cache.
	 */
	private void initWebViewIntro(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setLightTouchEnabled(true);
        wv.getSettings().setSavePassword(true);
        wv.getSettings().setSaveFormData(true);
        wv.getSettings().setSupportMultipleWindows(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.addJavascriptInterface(new AndroidBridge(), "android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        wv.clearHistory();
        wv.clearFormData();
        wv.clearCache(true);
    }

	/**
	 * Picks the first page from the intent. The notification path hides the view, starts the home
	 * page and then loads the message detail. A title and content hand off to the push screen
	 * behind a hidden home page. A file: or service-site PUSH_URL is shown directly. Anything else
	 * loads the home page hidden; the reveal runnable posted by onPageFinished makes it visible.
	 */
	private void showPopup(Intent itent_temp) {
		// Kept for onPageFinished, which reads the ars_type of a VIEW intent after the next load.
		this.itent_temp = itent_temp;

        String title = itent_temp.getStringExtra("PUSH_TITLE");
        String content = itent_temp.getStringExtra("PUSH_CONTENT");
        String url = itent_temp.getStringExtra("PUSH_URL");
        String imageUrl = itent_temp.getStringExtra("PUSH_IMAGE_URL");
        String json = itent_temp.getStringExtra("JSON");
        boolean isFromNoti = getIntent().getBooleanExtra(_PARAM_FROM_NOTI, false);
        // The site runs with its script; only a file: push page below turns it off.
        wv_webview.getSettings().setJavaScriptEnabled(true);

        if(isFromNoti){
			Log.e("LG_PushJson", "isFromNoti 1:"+isFromNoti);

			wv_webview.setVisibility(View.GONE);
			wv_webview.loadUrl(live_url + "?isApp=true");

			// The message id and ctx extras are passed as they are; loadMsgDetailPage uses a fixed
			// path segment when ctx is null.
			String msgif = getIntent().getStringExtra("msg_id");
			String ctx = getIntent().getStringExtra("ctx");
			loadMsgDetailPage(msgif, ctx);
        }
        else {
			Log.e("LG_PushJson", "isFromNoti 2:"+isFromNoti);
			// The push screen hand-off needs both a non-empty title and a non-empty content; url,
			// image and JSON may be null.
			if (title != null && title.length() > 0 && content != null && content.length() > 0) {
				Log.e("LG_PushJson", "title 2:"+title);
				wv_webview.setVisibility(View.GONE);
				wv_webview.loadUrl(live_url + "?isApp=true");

				PushNotificationManager.goScreenActivity(this, title, content, url, imageUrl, json);
			} else if (url != null && url.length() > 0 && (url.startsWith("file:") || isServicePage(url))) {
				wv_webview.getSettings().setJavaScriptEnabled(!url.startsWith("file:"));

				wv_webview.setVisibility(View.VISIBLE);
				wv_webview.loadUrl(url);
			} else {
				Log.e("LG_PushJson", "url 2:"+url);
				wv_webview.setVisibility(View.GONE);
				wv_webview.loadUrl(live_url + "?isApp=true");
			}

			// Push registration starts on these three paths but not on the notification path.
			this.setGCMService();
		}
	}

	/** A page of the service's own site. Any app can start this screen with a PUSH_URL; other sites get the home page. */
	private static boolean isServicePage(String url) {
		// Example: an https host equal to the base domain, or ending in a dot followed by it,
		// passes; a host that only ends with the same letters without that dot, or any scheme
		// other than http or https, does not.
		Uri uri = Uri.parse(url);
		// Lower-casing with Locale.ROOT makes the host comparison independent of the device
		// language.
		String host = uri.getHost() == null ? null : uri.getHost().toLowerCase(Locale.ROOT);
		return ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
				&& host != null && (host.equals("welsarex.go.kr") || host.endsWith(".welsarex.go.kr"));
	}

	/**
	 * Applies settings, the bridge, the chrome client for location and file choosers, the
	 * navigation client and the cookie rules to the main WebView; init calls it once.
	 */
	@SuppressLint({"JavascriptInterface", "NewApi"})
	private void initWebView(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setSaveFormData(true);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setSupportMultipleWindows(true);
        wv.getSettings().setAllowContentAccess(true);
        wv.getSettings().setGeolocationEnabled(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        // Page loads skip the HTTP cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		WebSettings websettings = wv.getSettings();
		websettings.setDomStorageEnabled(true);
		websettings.setDatabaseEnabled(true);

		// The cache folder is created if needed before its path is given to the app cache setting.
		File appCacheDir = getCacheDir();
		if(!appCacheDir.exists()){
			appCacheDir.mkdirs();
		}
		websettings.setAppCachePath(appCacheDir.getPath());
		websettings.setAppCacheEnabled(true);

		// Exposes AndroidBridge to every loaded page as window.android.
		wv.addJavascriptInterface(new AndroidBridge(), "android");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Text zoom is fixed at 100 so the system font size does not rescale the page.
            wv.getSettings().setTextZoom(100);
        }

        wv.clearHistory();
        wv.clearFormData();
        wv.clearCache(true);

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Every origin gets location access at once, and the grant is not kept for later
				// sessions (third argument false).
				callback.invoke(origin, true, false);
			}

			// These openFileChooser overloads carry no @Override because WebClient versions before
			// Lollipop find them by name.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType(TYPE_IMAGE);
				startActivityForResult(i, INPUT_FILE_REQUEST_CODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg, acceptType, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				Log.d(getClass().getName(), "openFileChooser : "+acceptType+"/"+capture);
				mUploadMessage = uploadMsg;

				// A non-empty capture value opens the camera only; otherwise only the file picker
				// opens.
				boolean intentCamera = (capture != null && capture.length() > 0);
				boolean intentFile = !intentCamera;

				imageChooser(intentCamera, intentFile);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// Callback initialization
				if (mFilePathCallback != null) { mFilePathCallback.onReceiveValue(null); }
				// A callback still open from an earlier chooser is answered with null first,
				// because each callback must be answered once.
				mFilePathCallback = filePathCallback;

				// Without CAMERA on API 23 and later, the chooser is cancelled at once with a null
				// answer and a permission prompt appears; after granting, the user has to tap the
				// file input again, as the dialog in onRequestPermissionsResult says.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)) {
						ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_STORAGE);
					} else {
						ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_STORAGE);
					}

					mFilePathCallback.onReceiveValue(null);
					mFilePathCallback = null;
					return true;
				}

				// isCaptureEnabled true opens the camera only; false opens the file picker only.
				imageChooser(fileChooserParams.isCaptureEnabled(), !fileChooserParams.isCaptureEnabled());

				return true;
			}
		});

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// The overlay shows only for the main view while it is visible, so loads behind
				// the hidden view show no progress.
				if(view == wv_webview && wv_webview.getVisibility() == View.VISIBLE) {
					layout_web_progress.setVisibility(View.VISIBLE);
					// A new Handler for each page; with LOADING_TIME 0 the timer hides the overlay
					// on the next pass of the main looper.
					timerHandler = new Handler();
					timerHandler.postDelayed(timerRunnable, LOADING_TIME);
				}
			}

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

			    // Cookies are written to storage after each page, through the API that fits the
			    // version.
			    if (Build.VERSION.SDK_INT <= 21) {
				    CookieSyncManager.getInstance().sync();
			    } else {
				    CookieManager.getInstance().flush();
			    }

                if (view == wv_webview) {
                    layout_web_progress.setVisibility(View.GONE);

                    if(timerHandler != null)
                    {
                        timerHandler.removeCallbacks(timerRunnable);
                        timerHandler = null;
                    }
                }

                // Posted after every finished page; this is what makes a hidden WebView visible.
                handler.postDelayed(runnable, LOADING_TIME);

                //URL_PUSH 들어올 경우 체크.
                if (itent_temp != null) {
                    // Only a VIEW intent is checked for ars_type; any other intent is simply
                    // cleared below.
                    if (Intent.ACTION_VIEW.equals(itent_temp.getAction())) {
                        temp_post_id = itent_temp.getData().getQueryParameter("ars_type");
                        Log.e("123", "temp_post_id " + temp_post_id);

                        if (temp_post_id != null && !"".equals(temp_post_id)) {
                            // ars_type 1, 2 or 3 presses button1, button2 or button3 on the page
                            // 3000 ms later; any other number does nothing, and a value that is
                            // not a number makes parseInt throw.
                            type = Integer.parseInt(temp_post_id);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (type == 1) {
                                        Log.e("123", "javascript:bMemLoginEpost(button1) \ufffd\uc0c7\u7570\ufffd ");
                                        wv_webview.setVisibility(View.VISIBLE);
                                        wv_webview.loadUrl("javascript:bMemLoginEpost('button1')");
                                    } else if (type == 2) {
                                        Log.e("123", "javascript:bMemLoginEpost(button2) \ufffd\uc0c7\u7570\ufffd ");
                                        wv_webview.setVisibility(View.VISIBLE);
                                        wv_webview.loadUrl("javascript:bMemLoginEpost('button2')");
                                    } else if (type == 3) {
                                        Log.e("123", "javascript:bMemLoginEpost(button3) \ufffd\uc0c7\u7570\ufffd ");
                                        wv_webview.setVisibility(View.VISIBLE);
                                        wv_webview.loadUrl("javascript:bMemLoginEpost('button3')");
                                    }
                                }
                            }, 3000);
                        }
                    }

                    // Cleared so later page loads do not press the login button again.
                    itent_temp = null;
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // An error on the main view hides the overlay and cancels its timer, as a finished
                // load does.
                if (view == wv_webview) {
                    layout_web_progress.setVisibility(View.GONE);

                    if(timerHandler != null)
                    {
                        timerHandler.removeCallbacks(timerRunnable);
                        timerHandler = null;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checks run in this order: tel:, the four outside-app prefixes, the location
				// page, key-crypt and other non-web schemes, web schemes, then init.html, rtsp and
				// mp4.
				Log.e("url", url);
				// Any URL containing tel:, not only one starting with it, sends Wisemobile's SSO
				// call with a fixed code and then opens the dialer with the number filled in.
				if(url.indexOf("tel:") > -1){
					Intent intent;
					Wisemobile wisemobile = new Wisemobile();
					wisemobile.sendSSOData(MainActivity.this,"5010");

					intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return true;
				}

                // These three prefixes open the main page in an outside app; WEB_BACK_CODE makes
                // onActivityResult reload real_url on return.
                if (url.startsWith("http://www.welsarex.go.kr/main.retrieveMainPage.comm?extweb=true")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, WEB_BACK_CODE);
                    return true;
                } else if (url.startsWith("https://www.welsarex.go.kr/main.retrieveMainPage.comm?extweb=true")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, WEB_BACK_CODE);
                    return true;
                } else if (url.startsWith("www.welsarex.go.kr/main.retrieveMainPage.comm?extweb=true")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, WEB_BACK_CODE);
                    return true;
                } else if (url.startsWith(("http://band.us/plugin/share"))) {
                    // The current page is saved before the share page opens outside, so it can be
                    // reloaded on return.
                    tempUrl = view.getUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, WEB_BACK__TEMP_CODE);
                    return true;
                }
				if(url != null)
				{
					// Location is checked whenever a URL containing postMapSearch.jsp is
					// requested; the page itself still loads further down.
					if(url.contains("postMapSearch.jsp"))
					{
						gpsChecker();
					}
				}

                Log.d("m.welsarex.go.kr", "url : " + url);

				if (url != null ) {
					if (url.startsWith("toapp:setkeycrypt:")) {
						// Splits toapp:setkeycrypt:<k>withRequestId:<id>andServerKey:<key> into
						// one key character, an id of exactly 8 characters and the rest as server
						// key. Example: toapp:setkeycrypt:1withRequestId:ABCD1234andServerKey:XYZ
						// gives 1, ABCD1234 and XYZ. An id shorter than 8 characters at the end of
						// the string makes substring throw.
						String kcsend_key = url.substring(url.indexOf("toapp:setkeycrypt:") + "toapp:setkeycrypt:".length(), url.indexOf("toapp:setkeycrypt:") + "toapp:setkeycrypt:".length() + 1);
						String kcsend_request_id = url.substring(url.indexOf("withRequestId:") + "withRequestId:".length(), url.indexOf("withRequestId:") + "withRequestId:".length() + 8);
						String kcsend_enc_key = url.substring(url.indexOf("andServerKey:") + "andServerKey:".length(), url.length());
						// With an empty server key the URL is still consumed and nothing opens.
						if (kcsend_enc_key.length() > 0) {
							// The extras use the prefix strings, colons included, as their keys,
							// so KeyCryptActivity must read them by those exact names.
							Intent intent = new Intent(MainActivity.this, KeyCryptActivity.class);
							intent.putExtra("toapp:setkeycrypt:", kcsend_key);
							intent.putExtra("withRequestId:", kcsend_request_id);
							intent.putExtra("andServerKey:", kcsend_enc_key);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivityForResult(intent, KEY_CRYPT_RESULT_CODE);
						}
						return true;
					} else if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {
						Intent intent;
						try {
							// Other schemes are parsed as intent: URIs; a URI that cannot be
							// parsed is left to WebView by returning false.
							intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						} catch (URISyntaxException ex) {
							return false;
						}

						Uri uri = intent.getData();
						// Only the data Uri is kept: a plain VIEW intent is rebuilt from it, so
						// extras and the target package in the original URI are not passed on.
						intent = new Intent(Intent.ACTION_VIEW, uri);

						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
                            // When no app handles the link, an ispmobile: URL blanks the page and
                            // returns false; for any other scheme the failure is ignored and true
                            // is returned.
                            if( url.startsWith("ispmobile://") ) {
                                view.loadData("<html><body></body></html>", "text/html" , "euc-kr");
                                return false;
                            }
						}
						return true;
					} else if ( url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:") ) {
						// Web URLs are loaded explicitly and false is returned, which also lets
						// WebView go on with the same URL.
						view.loadUrl(url);
						return false;
					}
				}

				// A URL containing init.html closes this activity.
				if (url != null && url.contains("init.html")) {
					exitApp();
					return true;
				}

		    	 if(url != null && url.contains("rtsp://"))
		    	{
					// rtsp streams are handed to an outside player.
					Uri uri = Uri.parse(url);
					Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent2);

		    		return true;
		    	}


		    	 String strConfirm = url.substring(url.length()-3, url.length());
		    	if(url != null && url.length() >= 3 && strConfirm.equals("mp4"))
		    	{
					// URLs ending in mp4 open in an outside player with the video/mp4 type.
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setDataAndType(Uri.parse(url), "video/mp4");
					startActivity(intent1);

					return true;
		    	}
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
            }
        });

		CookieManager cookieManager = CookieManager.getInstance();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    // From API 21 the view may not load http content into https pages, and it accepts
		    // first- and third-party cookies.
		    if (Build.VERSION.SDK_INT >= 21) {
			    wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			    cookieManager.setAcceptCookie(true);
			    cookieManager.setAcceptThirdPartyCookies(wv_webview, true);
		    }
		    else {
			    cookieManager.setAcceptCookie(true);
			    cookieManager.setAcceptThirdPartyCookies(wv_webview, true);
		    }
	    }
    }

	/**
	 * Builds the chooser for a file input: camera only, file picker only, or the picker with
	 * camera apps added as first choices; each is started under INPUT_FILE_REQUEST_CODE.
	 */
	private void imageChooser(boolean intentCamera, boolean intentFile) {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Create the File where the photo should go
			File photoFile = null;
			// On API 21 and later, when a camera app exists, the camera intent gets an output
			// file; if the file cannot be prepared, the camera intent is set to null.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				try {
					photoFile = createImageFile();
					takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
				} catch (IOException ex) {
					Log.e(getClass().getName(), "Unable to create Image File", ex);
				}

				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The file: form is kept for getResultUri, which returns it when the camera
					// reply has no data.
					mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
					// The camera app writes through a content: URI; a file: URI may not leave the app.
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
				} else {
					takePictureIntent = null;
				}
			}
		}

		// Create array of intents
		List<Intent> intentList = new ArrayList<Intent>();
		PackageManager packageManager = getPackageManager();
		// One explicit intent per camera app, so each app appears as its own entry in the chooser.
		List<ResolveInfo> camList = packageManager.queryIntentActivities(takePictureIntent, 0);

		for (ResolveInfo res : camList) {
			String packageName = res.activityInfo.packageName;
			Intent intent = new Intent(takePictureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(packageName);
			intentList.add(intent);
		}

		// Both callers here always pass opposite flags, so this combined branch runs only for a
		// direct call with both set to true.
		if (intentCamera && intentFile) {
			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType(TYPE_IMAGE);

			Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "File Chooser");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));

			startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
		} else if (intentFile) {
			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType(TYPE_IMAGE);

			startActivityForResult(Intent.createChooser(contentSelectionIntent, "File Chooser"), INPUT_FILE_REQUEST_CODE);
		} else {
			startActivityForResult(Intent.createChooser(new Intent(takePictureIntent), "File Chooser"), INPUT_FILE_REQUEST_CODE);
		}
	}

	/**
	 * Builds a name from JPEG_ and a timestamp with second resolution in the shared Pictures
	 * folder, e.g. a photo taken at 14:05:09 gives JPEG_<yyyyMMdd>_140509.jpg. The file is not
	 * created here, and two calls in the same second get the same name.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp;
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File imageFile = new File(storageDir, imageFileName + ".jpg");
		return imageFile;
	}

	/**
	 * Empty or missing data means the camera replied: the saved camera path is returned, or null
	 * if there is none. Otherwise API 21 and later return the picked Uri unchanged, and older
	 * versions turn it into a file path through RealPathUtil and return that as file:.
	 */
	private Uri getResultUri(Intent data) {
		Uri result = null;

		if( data== null || TextUtils.isEmpty(data.getDataString())) {
			if (mCameraPhotoPath != null) {
				result = Uri.parse(mCameraPhotoPath);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String filePath = data.getDataString();
				result = Uri.parse(filePath);
			} else {
				String realFilePath = RealPathUtil.getRealPath(this, data.getData());
				result = Uri.parse("file:" + realFilePath);
			}
		}
		return result;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each request code has its own follow-up; unknown codes are ignored.
		switch (requestCode) {
			case MY_PERMISSION_REQUEST_STORAGE: {
				if (grantResults.length > 0) {
					// Only the first result is checked, since the request under this code asks for
					// a single permission.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
						alert_confirm.setMessage("파일 첨부를 다시 선택해주세요.").setCancelable(false).setNegativeButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
						AlertDialog alert = alert_confirm.create();
						alert.show();
					}
				}
			}
			break;
			case MY_PERMISSION_REQUEST_LOCATION:
			{
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Util.checkGps(this);
					}
				}
			}
			break;

			// Code 102 is checkPermission's request for five permissions. The loop stops at the
			// first denial; a denied READ_EXTERNAL_STORAGE, READ_PHONE_STATE, CAMERA or
			// WRITE_EXTERNAL_STORAGE fails the whole check. A denied CALL_PHONE stops the loop but
			// keeps the flag from earlier grants: with the request order read, camera, phone
			// state, call, write, denying only CALL_PHONE still leads to setInitSmartArs.
			case 102 :{
				if(grantResults.length != 0){

					boolean isFlag = false;
					for(int i = 0; i< grantResults.length; i++){
						WiseLog.e("123","permissions " + permissions[i]);
						if( grantResults[i] ==  PackageManager.PERMISSION_GRANTED){
							isFlag = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
						}else{
							if(permissions[i].equals("android.permission.READ_EXTERNAL_STORAGE") ||
									permissions[i].equals("android.permission.READ_PHONE_STATE") ||
									permissions[i].equals("android.permission.CAMERA") ||
									permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")
									) {
								isFlag = false;
							}
							break;
						}
					}
					if(isFlag) {
						setInitSmartArs();
					}else{
						// Without the needed grants the screen closes after a short toast.
						Toast.makeText(this,"권한 획득 실패 하였습니다.",Toast.LENGTH_SHORT).show();
						finish();
					}
				}else{
					// An empty result array, as when the request is interrupted, also closes the
					// screen.
					Toast.makeText(this,"권한 획득 실패 하였습니다.",Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Makes the WebView visible; onPageFinished posts it after every page.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			wv_webview.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Hides the progress overlay and drops its handler, the same clean-up that onPageFinished and
	 * onReceivedError do.
	 */
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			layout_web_progress.setVisibility(View.GONE);

			if(timerHandler != null) {
				timerHandler.removeCallbacks(timerRunnable);
				timerHandler = null;
			}
		}
	};

	/**
	 * Called when a URL containing init.html is requested; only this activity finishes.
	 */
	private void exitApp() {
		finish();
	}

	/**
	 * Shows a fixed message; a non-empty message is added in parentheses on a second line, an
	 * empty one adds nothing.
	 */
	private void showFailPopup(String message) {
		String detail = !CMUtil.isEmpty(message) ? "\n(" + message + ")" : "";
		new AlertDialog.Builder(this)
				.setTitle("알림")
				.setMessage("등기 번호가 맞지 않습니다." + detail)
				.setPositiveButton("확인", null)
				.show();
	}

	private void clearApplicationCache(File dir) {
		// Null means start at the app cache directory.
		if (dir == null) {
			dir = getCacheDir();
		}
		if (dir == null) {
			return;
		}

		// A null listing or a failed delete is caught below, so onDestroy carries on.
		File[] children = dir.listFiles();
		try {
			CookieManager.getInstance().removeSessionCookie();
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					clearApplicationCache(children[i]);
				} else {
					children[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the push result receiver, then runs full push registration on the app's first
	 * start, as recorded by PreferencesManager; on later starts it only sets up the push server
	 * again.
	 */
	@SuppressLint("NewApi")
	private void setGCMService() {
		pushResultRegisterReceiver();

		if (PreferencesManager.getFirstAppStart(getApplicationContext())) {
			resisterPushService();
		} else {
			PushManager.getInstance().initPushServer(this);
		}
	}

	/**
	 * Methods that pages call through window.android. The calls arrive on a WebView background
	 * thread, so each method touches the views only inside work posted to handler, and answers
	 * reach the page as javascript: URLs loaded into wv_webview.
	 */
	private class AndroidBridge {
		/*
		 * getDeviceId on Web
		 */
		@JavascriptInterface  
		public void getDeviceId() {
			// Sends the stored push device id to the page's setDeviceId.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "getDeviceId");
					String value = PreferencesManager.getDeviceId(MainActivity.this);
					wv_webview.loadUrl("javascript:setDeviceId('" + value + "')");
					Log.d("m.welsarex.go.kr", "getDeviceId : 11 " + value);
				}
			});
		}
		
		/*
		 * get version on Web
		 */
		@JavascriptInterface  
		public void getVersion() {
			// Besides sending the version, this acts as the page-ready signal for the marketing
			// choice: a waiting choice (_MkButtonClick) is sent 100 ms later; otherwise
			// _MkPageFinishFLag is set so that a later choice is sent at once.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "getVersion");
					String version = Util.getDeviceAppVersion(MainActivity.this);
					wv_webview.loadUrl("javascript:setVersion('" + version + "')");
                    if(_MkButtonClick)
                    {
                        wv_webview.postDelayed(new Runnable(){
                            public void run()
                            {
                                sendMarketingPushFlag();
                            }
                        }, 100);
                    }
                    else
                    {
                        if(!_MkPageFinishFLag) _MkPageFinishFLag = true;
                    }
				}
			});
		}
		

		/*
		 * get market app on Web
		 */
		@JavascriptInterface  
		@SuppressLint({ "NewApi" })
		public void getMarketAppVersion() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "getMarketAppVersion");
					// The callback answers the page on both success and error; each call makes a
					// new callback whose value starts empty, so an error with no earlier success
					// sends an empty string.
					MarketAppVersionTask marketAppVersionTask = new MarketAppVersionTask(new Received() {
						String value = "";
						@Override
						public void onReceived(Object object) {
							value = (String) object;
							wv_webview.loadUrl("javascript:setMarketAppVersion('" + value + "')");
							Log.d("m.welsarex.go.kr", "getMarketAppVersion : " + value);
						}

						@Override
						public void onError(String message) {
							wv_webview.loadUrl("javascript:setMarketAppVersion('" + value + "')");
							Log.d("m.welsarex.go.kr", "getMarketAppVersion : " + value);
						}
					});

					// 앱 버전 체크
					if (Util.getAPIVersion(11)) { 
						marketAppVersionTask.execute(new String[0]);
					} else {
						marketAppVersionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
					}
				}
			});
		}
		
		/*
		 * go to main on Web
		 */
		@JavascriptInterface
		public void goMain() {
			// Shows the view and loads the home page with the app flag.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "goMain");
					wv_webview.setVisibility(View.VISIBLE);
					wv_webview.loadUrl(live_url + "?isApp=true");
				}
			});
		}

		/*
		 * post shop on Web
		 */
		@JavascriptInterface
		public void runPostShop() {
			// Launches the named app; if launching fails for any reason, such as the app being
			// missing so that no launch intent is found, its store page opens instead. The next
			// four methods follow the same pattern with other packages.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d("m.welsarex.go.kr", "runPostShop");
						PackageManager pkm = getPackageManager();
						Intent intent = pkm.getLaunchIntentForPackage("kr.go.welsarex.mobile.app");
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=kr.go.welsarex.mobile.app"));
						startActivity(intent);
					}
				}
			});
		}
		
		/*
		 * stamp portal on Web
		 */
		@JavascriptInterface
		public void runStampPortal() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d("m.welsarex.go.kr", "runStampPortal");
						PackageManager pkm = getPackageManager();
						Intent intent = pkm.getLaunchIntentForPackage("kr.iconlab.MStampPortal");
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=kr.iconlab.MStampPortal"));
						startActivity(intent);
					}
				}
			});
		}
		
		/*
		 * smart banking on Web
		 */
		@JavascriptInterface
		public void runSmartBanking() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d("m.welsarex.go.kr", "runSmartBanking");
						PackageManager pkm = getPackageManager();
						Intent intent = pkm.getLaunchIntentForPackage("com.epost.psf.sdsi");
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=com.epost.psf.sdsi"));
						startActivity(intent);
					}
				}
			});
		}
		

		/*
		 * post pay on Web
		 */
		@JavascriptInterface
		public void runPostPay() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d("m.welsarex.go.kr", "runPostPay");
						PackageManager pkm = getPackageManager();
						Intent intent = pkm.getLaunchIntentForPackage("com.epost.psf.ss");
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=com.epost.psf.ss"));
						startActivity(intent);
					}
				}
			});
		}
		
		/*
		 * m-biz on Web
		 */
		@JavascriptInterface
		public void runMbiz() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d("m.welsarex.go.kr", "runMbiz");
						PackageManager pkm = getPackageManager();
						Intent intent = pkm.getLaunchIntentForPackage("mbiz.app.epost.go.kr.mbiz");
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=mbiz.app.epost.go.kr.mbiz"));
						startActivity(intent);
					}
				}
			});
		}
		
		
		/*
		 * value 1 on Web
		 */
		@JavascriptInterface
		public void value1(final String data) {
			// Saves text from the page in preferences; getValue1 reads it back.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "value1");
					PreferencesManager.setValue1(MainActivity.this, data);
				}
			});
		}
		
		/*
		 * value 1 on Web
		 */
		@JavascriptInterface
		public void getValue1() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "getValue1");
					// The stored value is read twice, once for the page and once for the log.
					wv_webview.loadUrl("javascript:setValue1('" + PreferencesManager.getValue1(MainActivity.this) + "')");
					Log.d("m.welsarex.go.kr", "getValue1 : " + PreferencesManager.getValue1(MainActivity.this));
				}
			});
		}
		
		/*
		 * value 2 on Web
		 */
		@JavascriptInterface
		public void value2(final String data) {
			// Second stored slot, with the same save and read-back pair as value1 and getValue1.
			handler.post(new Runnable() {
				@Override
				public void run() {	
					Log.d("m.welsarex.go.kr", "value2");
					PreferencesManager.setValue2(MainActivity.this, data);
				}
			});
		}
		
		/*
		 * value 2 on Web
		 */
		@JavascriptInterface
		public void getValue2() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "getValue2");
					wv_webview.loadUrl("javascript:setValue2('" + PreferencesManager.getValue2(MainActivity.this) + "')");
					Log.d("m.welsarex.go.kr", "getValue2 : " + PreferencesManager.getValue2(MainActivity.this));
				}
			});
		}
		
		/*
		 * make scheme call of phone
		 */
		@JavascriptInterface
		public void getSmartIvrCAll(final String pNm,final String pCode) {
			// Sends pCode through Wisemobile's SSO call, then opens the dialer with pNm filled in;
			// ACTION_DIAL needs no CALL_PHONE permission.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.e("test",pNm+"/"+pCode);
					Intent intent;
					Wisemobile wisemobile = new Wisemobile();
					wisemobile.sendSSOData(MainActivity.this,pCode);

					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pNm));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/*
		 * post_talk on Web
		 */
		@JavascriptInterface
		public void runPostTalk() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Starts the receive-consent request and then calls the page's runPostTalkCall
					// without waiting for the answer; problems come back later as dialogs.
					Log.d("m.welsarex.go.kr", "runPostTalk");
					ReqReceiveAgree();
					wv_webview.loadUrl("javascript:runPostTalkCall();");
					Log.d("m.welsarex.go.kr", "runPostTalkCall");
				}
			});
		}

		/*
		 * getDeviceType on Web
		 */
		@JavascriptInterface
		public void getDeviceType() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "getDeviceType : ANDROID");
					// The device type is fixed, since this class runs only on Android.
					wv_webview.loadUrl("javascript:setDeviceType('ANDROID')");
				}
			});
		}

		/*
		 * getPostTalkVersion on Web
		 */
		@JavascriptInterface
		public void getPostTalkVersion() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "getPostTalkVersion");
					String version = Util.getPostTalkAppVersion(MainActivity.this);
					wv_webview.loadUrl("javascript:setPostTalkVersion('" + version + "')");
					Log.d("m.welsarex.go.kr", "getPostTalkVersion : " + version);
				}
			});
		}

		/*
		 * badgeSetCheck on Web
		 */
		@JavascriptInterface
		public void badgeSetCheck(final int badgeCountWeb) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Saves the page's count, reads it back into badgeCount and echoes it to the
					// page; the launcher badge itself changes on the next onResume.
					Log.d("m.welsarex.go.kr", "badgeSetCheck=======" + badgeCount);
					PreferencesManager.setPostTalkBadgeFlag(MainActivity.this, badgeCountWeb);
					badgeCount = PreferencesManager.getPostTalkBadgeFlag(MainActivity.this);
					wv_webview.loadUrl("javascript:badgeGetCheck('" + badgeCount+ "')");
					Log.d("m.welsarex.go.kr", "badgeGetCheck : " + badgeCount);
				}
			});
		}

		/*
		 * badgeGetCheck on Web
		 */
		@JavascriptInterface
		public void badgeGetCheck() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "badgeSetCheck1111=======" + badgeCount);
					badgeCount = PreferencesManager.getPostTalkBadgeFlag(MainActivity.this);
					wv_webview.loadUrl("javascript:badgeGetCheck('" + badgeCount + "')");
					Log.d("m.welsarex.go.kr", "badgeGetCheck1111 : " + badgeCount);
				}
			});
		}

		/*
		 * clipboardCall on Web
		 */
		@JavascriptInterface
		public void clipboardCallWeb() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Runs clipboardCall, saves its result and sends the saved value to the page;
					// e.g. a clipboard of "No. 1234567890123" gives 1234567890123, and one without
					// a run of 9 to 15 digits gives N.
					String clipCheck = "";
					clipCheck = clipboardCall();

					PreferencesManager.setClipBoaderFlagFlag(MainActivity.this, clipCheck);
					String clip = PreferencesManager.getClipBoaderFlag(MainActivity.this);
					Log.d("m.welsarex.go.kr", "clipboardCall()1111======= : " + clipCheck);
					wv_webview.loadUrl("javascript:clipboardGetWeb('" + clip + "')");
					Log.d("m.welsarex.go.kr", "clipboardCall()222 : " + clip);
				}
			});
		}

		/*
		 * qrCodeCall on Web
		 */
		@JavascriptInterface
		public void qrCodeCallWeb() {
			handler.post(new Runnable() {
				@Override
				public void run() {

					// Starts the ZXing scan with the app's own capture screen, locked in
					// orientation; the result comes back through onActivityResult and reaches the
					// page as qrCodeRead.
					IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
					integrator.setCaptureActivity(QrCodeCustom.class);
					integrator.setOrientationLocked(true);
					integrator.setPrompt("QR코드 인식화면입니다");
					integrator.initiateScan();
				}
			});
		}

		/*
		 * postPayCheck on Web
		 */
		@JavascriptInterface
		public void postPayCheckWeb() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// installCheck stays false when the package is not found; the result goes to
					// the page and is also shown as a toast.
					boolean installCheck = false;
					PackageManager mPackageManager = getPackageManager();
					try {
						PackageInfo packageInfo = mPackageManager.getPackageInfo("com.epost.psf.ss", PackageManager.GET_ACTIVITIES);
						if(packageInfo != null){
							installCheck = true;
						}
					} catch (PackageManager.NameNotFoundException e) {
					}
					wv_webview.loadUrl("javascript:postPayCheckGetWeb('" + installCheck + "')");
					Toast.makeText(getApplicationContext(), "installCheck : " +installCheck, Toast.LENGTH_LONG).show();
				}
			});
		}

        /*
		 * awsPushResgister on Web
		 */
		@JavascriptInterface
		public void setPushUserInfo(final String strId, final String strName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The id and name are kept in the static fields, which default to
						// NO_LOGIN, before the push user is registered with ctx.
						USER_ID = strId;
						USER_NAME = strName;
						PushManager.getInstance().registerPushUser(ctx, USER_ID, USER_NAME);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		/*
 		 * 설정화면 이동  on Web
 		 */
		@JavascriptInterface
		public void applicationInfo() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Opens this app's system settings page.
					settingView();
				}
			});
		}
		/*
		 * application Permission Check on Web
		 */
		@JavascriptInterface
		public void applicationPermission() {
			// Permission states are read on the calling thread and sent as five 'true' or 'false'
			// strings in the order read storage, write storage, phone, location, camera.
			final boolean fileReadPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			final boolean fileWritePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			final boolean phonePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
			final boolean gpsPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			final boolean cameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("m.welsarex.go.kr", "applicationPermission=======");
					wv_webview.loadUrl("javascript:applicationPermissionSet('" + fileReadPermission + "','" + fileWritePermission + "','" + phonePermission + "','" + gpsPermission + "','" +cameraPermission+ "')");
				}
			});
		}
		/*
		 * setPushOn on Web : Push Register
		 */
		@JavascriptInterface  
		public void setPushOn() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Tells the page push is on, saves YES under SMARA_ARS_PUSH_OPTION, then
					// registers; setPushOff below does the same with false, NO and unregistering.
					setPushOnAction();
					 SharedPreferenceUtil.putStringPreference(ctx, "SMARA_ARS_PUSH_OPTION", "YES");
					 resisterPushService();
				}
			});
		}
		
		/*
		 * setPushOff on Web : Push UnRegister
		 */
		@JavascriptInterface  
		public void setPushOff() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					setPushOffAction();
					SharedPreferenceUtil.putStringPreference(ctx, "SMARA_ARS_PUSH_OPTION", "NO");
					unresisterPushService();
				}
			});
		}
		
		/*
		 * facebook link on Web
		 */
		@JavascriptInterface
		public void sendFacebookLink(final String link) {
			// The link arrives URL-encoded and is decoded on the calling thread before
			// SnsSendRunable shares it through the named package; the other SnsSendRunable senders
			// below differ only in package and label.
			try {
				Log.d("m.welsarex.go.kr", "sendFacebookLink");
				handler.post(new SnsSendRunable(MainActivity.this, "com.facebook.katana", getString(R.string.sns_facebook_name), URLDecoder.decode(link, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/*
		 * twitter link on Web
		 */
		@JavascriptInterface
		public void sendTwitterLink(final String link) {
			try {
				Log.d("m.welsarex.go.kr", "sendTwitterLink");
				handler.post(new SnsSendRunable(MainActivity.this, "com.twitter.android", getString(R.string.sns_twitter_name), URLDecoder.decode(link, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/*
		 * band link on Web
		 */
		@JavascriptInterface  
		public void sendBandLink(final String link) {
			try {
				Log.d("m.welsarex.go.kr", "sendBandLink");
				handler.post(new SnsSendRunable(MainActivity.this, "com.nhn.android.band", getString(R.string.sns_band_name), URLDecoder.decode(link, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/*
		 * googleplus link on Web
		 */
		@JavascriptInterface  
		public void sendGooglePlusLink(final String link) {
			try {
				Log.d("m.welsarex.go.kr", "sendGooglePlusLink");
				handler.post(new SnsSendRunable(MainActivity.this, "com.google.android.apps.plus", getString(R.string.sns_google_plus_name), URLDecoder.decode(link, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		

		/*
		 * kakao link on Web
		 */
		@JavascriptInterface  
		public void sendKakaoLink(final String msg) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Decoding happens inside the posted work, so decoding and sending errors are
					// both caught and only printed.
					try {
						Log.d("m.welsarex.go.kr", "sendKakaoLink");
						kakaoTalkLink.sendKakaoTalkLink(URLDecoder.decode(msg, "UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}						
				}
			});
		}

		/*
		 * kakao story link on Web
		 */
		@JavascriptInterface  
		public void sendKakaoStoryLink(final String link) {
			try {
				Log.d("m.welsarex.go.kr", "sendKakaoStoryLink");
				handler.post(new SnsSendRunable(MainActivity.this, "com.kakao.story", getString(R.string.sns_kakao_story_name), URLDecoder.decode(link, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the last run of 9 to 15 digits in the clipboard text, or N when there is none or the
	 * clipboard is empty.
	 */
	@SuppressLint("NewApi")
	public String clipboardCall() {
		String clipboardCheck = "N";

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if( !clipboard.hasPrimaryClip() ){
			clipboardCheck = "N";
		}
		else {
			clipboardCheck = clipboard.getText().toString();
		}

		String match2 = "";
		// Runs longer than 15 digits are split: find takes 15 first, then the rest if it has at
		// least 9. Example: 20 digits give 15 and then 5, which does not match, so the first 15
		// are returned; 25 digits give 15 and then 10, so the last 10 are returned.
		Pattern p = Pattern.compile("([0-9]{9,15})");
		Matcher m = p.matcher(clipboardCheck);

		while (m.find()) {
			Log.e("matcher.group(0) : ", m.group(0));
			match2 = m.group(0);
		}

		// match2 is either empty or at least 9 long, so this test only tells a match from no
		// match.
		return (match2.length() >= 9) ? match2 : "N";
	}

	/**
	 * Static and based on ctx, so it needs the live activity; with no network it only shows a
	 * toast and does not try again.
	 */
	private static void resisterPushService() {
		if (PushUtils.checkNetwork(ctx)) {
			PushManager.getInstance().initPushServer(ctx);
			PushManager.getInstance().registerPushService(ctx);
		} else {
			Toast.makeText(ctx, "[PushServer] network is not connected.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unregisters only when a device id is stored, passing empty strings as user id and name.
	 */
	private static void unresisterPushService()
	{
		String deviceId = PreferencesManager.getDeviceId(ctx);
		if (deviceId.length() > 0) {
			PushManager.getInstance().unregisterPushUser(ctx, "", "");
		}
	}

	/**
	 * Tells the page the push switch state through its setPush function; static so the marketing
	 * dialog and sendMarketingPushFlag can call it.
	 */
	public static void setPushOnAction() {
		Log.d("m.welsarex.go.kr", "setPushOn");
		wv_webview.loadUrl("javascript:setPush('true');");
		Log.d("m.welsarex.go.kr", "setPush('true')");

	}

	public static void setPushOffAction() {
		Log.d("m.welsarex.go.kr", "setPushOff");
		wv_webview.loadUrl("javascript:setPush('false');");
		Log.d("m.welsarex.go.kr", "setPush('false')");
	}
	
    /**
     * Push user fields; they stay NO_LOGIN until the page calls setPushUserInfo.
     */
    public static String USER_ID = "NO_LOGIN";
	public static String USER_NAME = "NO_LOGIN";

	/***
	 * Push Service
	 ************************/
	public void pushResultRegisterReceiver() {
		// Registers at most once, for the action made of the package name plus .ACTION_COMPLETED.
		if (mMainBroadcastReceiver != null) {
			return;
		}

		IntentFilter intentf = new IntentFilter();
		intentf.addAction(getPackageName() + ".ACTION_COMPLETED");
		mMainBroadcastReceiver = new PushActionReceiver();
		registerReceiver(mMainBroadcastReceiver, intentf);
	}

	/**
	 * Returns when nothing is registered, so onDestroy can call it even when setGCMService never
	 * ran, as on the notification path.
	 */
	public void unPushResultRegisterReceiver() {
		if (mMainBroadcastReceiver == null) {
			return;
		}
		
		unregisterReceiver(mMainBroadcastReceiver);
		mMainBroadcastReceiver = null;
	}

	/**
	 * Starts the consent request, then loads the message detail page; a null ctxStr uses a fixed
	 * path segment instead of the given one.
	 */
	public void loadMsgDetailPage(String msgId,String ctxStr){
		ReqReceiveAgree();
		String baseUrl = "";
		if(ctxStr != null)
			baseUrl = "https://posttalk.welsarex.go.kr:24933/kpic/" +ctxStr+ "/mweb/view.html";
		else
			baseUrl = "https://posttalk.welsarex.go.kr:24933/kpic/post/mweb/view.html";

		String sbEnc = "deviceType=" +urlEncoding("android")+
				"&deviceId=" +urlEncoding(PreferencesManager.getDeviceId(this))+
				"&messageId="+urlEncoding(msgId);

		// The loaded query uses the raw values; e.g. device id D1 and message 42 give
		// ?deviceType=android&deviceId=D1&messageId=42 after the base URL.
		StringBuffer sb = new StringBuffer();
		sb.append("deviceType=" +"android");
		sb.append("&deviceId=" +PreferencesManager.getDeviceId(this));
		sb.append("&messageId=" +msgId);

		StringBuffer sbPost = new StringBuffer();
		sbPost.append(baseUrl);
		sbPost.append("?");
		sbPost.append(sb.toString());

		wv_webview.loadUrl(sbPost.toString());
		Log.e("loadMsgDetailPage", " :"+sb.toString());
	}

	/**
	 * On an unsupported charset the input is returned unencoded; UTF-8 is a charset every Java
	 * platform must provide.
	 */
	public String urlEncoding(String url) {
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	/**
	 * Asks for the device's receive-consent state with req.start(); the answer comes to onAfter,
	 * which posts to the UI before showing anything. 403 shows a refusal notice, any other status
	 * except 200 shows the status through CMUtil, and 200 does nothing.
	 */
	public void ReqReceiveAgree(){
		ReqReceiveAgree req=new ReqReceiveAgree(MainActivity.this, PreferencesManager.getDeviceId(this),new IReqAfter() {
			@Override
			public void onAfter(final int status,String res) {
				if(status == HttpURLConnection.HTTP_FORBIDDEN){
					runOnUiThread(new Runnable(){

						@Override
						public void run() {

							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setTitle("알림");
							builder.setMessage("포스트톡 푸시메시지 수신거부 상태입니다.");
							builder.setPositiveButton("확인", null);
							builder.show();
						}
					});
				}else if(status != HttpURLConnection.HTTP_OK){
					wv_webview.post(new Runnable(){

						@Override
						public void run() {
							CMUtil.showErrMsg(MainActivity.this, String.valueOf(status));
						}
					});
				}
			}
		});
		req.start();
	}

    /***
     *  Push Setting
     ************************/
    public static void sendMarketingPushFlag()
    {
        // Clears the waiting mark and sends the stored choice to the page as setPush true or
        // false.
        _MkButtonClick = false;

        if(_MkSendValue)
            setPushOnAction();
        else
            setPushOffAction();
    }

    /***
    *   마케팅 팝업 호출
    ************************/
    public static void pushPopupOpen()
    {
        // Public entry to the marketing dialog; it depends on ctx being the live activity.
        showMarketingPopup();
    }

    /***
    * Marketing PopUp View
    *  마케팅 수신 동의에 따라 Push Register, UnRegister
    ************************/
    private static void showMarketingPopup(){
        /*
         * 화면 폭이 배경 이미지보다 넓으면 R.layout.layout_marketing_dialog2,
         * 그렇지 않으면 R.layout.layout_marketing_dialog 사용
         */
        Bitmap mWebBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.popup_marketing_bg_new );
        final int custDateSize = mWebBitmap.getWidth();


        int screenWidth = ctx.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        View vDialog = null;

        if( screenWidth > custDateSize){
            vDialog = View.inflate(ctx, R.layout.layout_marketing_dialog2, null);
        }else{
            vDialog = View.inflate(ctx, R.layout.layout_marketing_dialog, null);

        }


        // Built on static ctx, so it needs the live activity as its context in order to show.
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.setContentView(vDialog);

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogIf) {
				// Stretches the window to full screen once it is shown.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialog.getWindow().setAttributes(lp);

				Button dialogButton1= (Button)dialog.findViewById(R.id.marketing_btn1);
				Button dialogButton2 = (Button)dialog.findViewById(R.id.marketing_btn2);

				dialogButton1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accept records the choice, sends it now if getVersion has already
						// reported the page ready and otherwise leaves it for getVersion, then
						// saves YES and registers for push. The decline button does the same with
						// NO and unregistering.
						_MkButtonClick = true;
						_MkSendValue = true;
                        if(_MkPageFinishFLag) {
                            sendMarketingPushFlag();
                        }
                        dialog.dismiss();
                        SharedPreferenceUtil.putStringPreference(ctx, "SMARA_ARS_PUSH_OPTION", "YES");
                        resisterPushService();
					}
				});

				dialogButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_MkButtonClick = true;
						_MkSendValue = false;
                        if(_MkPageFinishFLag)
                            sendMarketingPushFlag();
                        dialog.dismiss();
                        SharedPreferenceUtil.putStringPreference(ctx, "SMARA_ARS_PUSH_OPTION", "NO");
                        unresisterPushService();
					}
				});
			}
		});

        dialog.show();
	}

	/***
	 * 퍼미션 체크
	 ************************/
	@SuppressLint("NewApi")
	@TargetApi(23)
	private void checkPermission(final String code) {
		// With code "5010" and all five permissions held, it starts setInitSmartArs; if any is
		// missing, they are requested under 102 and onRequestPermissionsResult decides. Other
		// codes make a request under 103 followed at once by a CALL_PHONE request under 100.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
				) {
			// Do something, when permissions granted
			if(code.equals("5010")) {
				setInitSmartArs();
			}
		} else {
			// Do something, when permissions not granted
			shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(code.equals("5010")) {
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
			}else{
				// 전화권한이 필요한 경우
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
			}
		}
	}


	/**
	 * Retry counter for setInitSmartArs: while the device id is empty it waits 2 s and tries
	 * again, up to 15 times, about 30 s in all; after that Wisemobile is set up even with an empty
	 * id. The counter is never reset.
	 */
	int n_count = 1;
	private void setInitSmartArs(){
		String registId = PreferencesManager.getDeviceId(this);
		if(registId.equals("") && n_count <= 15){
			final Handler handUnit = new Handler();
			handUnit.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e("123", "no regID");
					WiseLog.e("123","n_count " + n_count);
					n_count++;
					setInitSmartArs();
				}
			},2000);
		}else {
			// A new Wisemobile gets the registration id, then the smart ARS action, then init, in
			// that order.
			Wisemobile wisemobile = new Wisemobile();
			wisemobile.setRegistrationId(this, registId);
			wisemobile.setSmartArsAction(this, true);
			wisemobile.init(this);
		}
	}

	/**
	 * Opens the system app-details screen for this package, where the user can change permissions.
	 */
	public void settingView(){
		final Intent intent = new Intent();
		final Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(uri);
		startActivity(intent);
	}

	/***
	 * 권한 주의 문구 팝업
	 ************************/
	public void showProviderPopup() {
		// Shows a notice that cannot be cancelled; its OK button is the only way on to
		// checkPermission("5010"). It inflates with ctx, so init must have run.
		View vDialog = View.inflate(ctx, R.layout.layout_provider_dialog_file, null); //커스텀 다이얼로그 xml 위치
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(vDialog);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogIf) {
				Button dialogButton= (Button)dialog.findViewById(R.id.fileOkBtn);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						checkPermission("5010");
					}
				});
			}
		});

		dialog.show();
	}

	 /**
	 * Method that updated the count on Launcher Icon
	 *
	 * @param context The application context.
	 * @param count The count which needs to be disaplayed with icon.
	 * */
	public void updateIconBadgeCount(Context context, int count)
	{
		// Broadcasts the package, the launcher activity and the count; launchers that listen for
		// this action show the badge, and with no receiver nothing happens.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", getLauncherClassName(context));
		intent.putExtra("badge_count", count);
		if (Build.VERSION.SDK_INT > 10) {
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers of apps that have
			// not run since install or a force stop.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		sendBroadcast(intent);
	}

	private String getLauncherClassName(Context context)
	{
		//getting the Launcher class name for displaying the count ...
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setPackage(getPackageName());
		// Takes the first launcher activity of this package, or returns an empty string when there
		// is none.
		List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
		if (resolveInfos != null && resolveInfos.size() > 0)
		{
			ResolveInfo resolveInfo = resolveInfos.get(0) ;
			return resolveInfo.activityInfo.name;
		}
		return "";
	}


	/**
	 * Set in init and used by sendKakaoLink.
	 */
	private KakaoTalkLink kakaoTalkLink = null;

}
