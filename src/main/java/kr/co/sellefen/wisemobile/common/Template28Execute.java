/*
 * Builds a screen from a template model: a column of styled buttons beneath a WebView whose
 * content comes from the template's web URL, which may be a bundled HTML file, an image, a plain
 * address, or the marker "DATA_XML" that reads a tagged first cell from the data model.
 * displayTemplate must run first, since it stores the activity, data model and WebView that the
 * clients, the JavaScript bridge, onKeyDown and onActivityResult rely on. Data text is pushed into
 * the page through WmWriteMsg when a page finishes, and page messages come back through the
 * HybridApp bridge to the apply listener. File chooser requests and their results are paired
 * through mUploadMessage and the flag listener.
 */
package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.IvrForAppViewWarningBannerActivity;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.link.OnFlagListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class Template28Execute {
	private static final String TAG = "Template28";

	private Activity mActivity;
	private OnApplyDataListener mApplyListener;
	private OnFlagListener mFlagListener;
	private AlertDialog mDialog;

	/**
	 * Set by the first Back press when the WebView has no history; mHandler clears it 2000 ms
	 * later, so only a second press inside that window finishes the activity.
	 */
	private boolean mFinishFlg = false;
	private WebView web;
	private DataXMLModel dataModel;
	/**
	 * Data text handed to the page's WmWriteMsg function after each page load; it stays empty when
	 * DATA_XML_URL is set.
	 */
	private String webForData = "";
	/**
	 * Becomes true once a first data cell tagged URL has been parsed, which stops displayTemplate
	 * from also sending the data to the page.
	 */
	private boolean DATA_XML_URL = false;
	private ArrayList<String> cellDataList = null;
	/**
	 * packageName and transNum come from the third and fourth fields of a URL-tagged cell;
	 * displayTemplate uses them to open transNum directly when that package is installed.
	 */
	private String packageName = "";
	private String transNum = "";
	/**
	 * Path of the bundled HTML file; when that page finishes loading, its history is cleared so
	 * Back cannot go past it.
	 */
	private String mainHtml = "";
	
	/**
	 * Pending upload callback from the WebView; set by openFileChooser and consumed once in
	 * onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 1;
	
	public Template28Execute(OnApplyDataListener applyListener,
			OnFlagListener flagListener) {
		this.mApplyListener = applyListener;
		this.mFlagListener = flagListener;
	}

	private String getDataXmlForWebview() {
		String ret = "";

		if(dataModel != null){
			cellDataList = dataModel.getCellDataList().get(0);
			int cellDataSize = dataModel.getCellDataListSize(0);
			StringBuffer tempBuffer = new StringBuffer();

			if (cellDataList.size() != 0 && !cellDataList.isEmpty()) {
				for (int i = 0; i < cellDataSize; i++) {
					String mTempData = cellDataList.get(i);

					if (i == 0) {
						String tempArray[] = mTempData.split(";", -1);

						if (tempArray[0].equals("URL")) {
							tempBuffer.append(tempArray[1]);
							if(tempArray.length>3){
								packageName = tempArray[2];
								transNum = tempArray[3];
							}else if(tempArray.length>2){
								packageName = tempArray[2];
							}
							DATA_XML_URL = true;
						} else if (tempArray[0].equals("DATA")) {
							// Rejoins every field after the tag with ';', restoring the payload as
							// it was written.
							for (int j = 1; j < tempArray.length; j++) {
								tempBuffer.append(tempArray[j]);
								if (j < tempArray.length - 1) {
									tempBuffer.append(";");
								}
							}
						} else if (tempArray[0].equals("DELIVERYURL")) {
							tempBuffer.append(tempArray[1]);
						}else if (tempArray[0].equals("BROWSERURL")) {
							// BROWSERURL and MAPURL keep their tag, producing exactly two ';'
							// parts that displayTemplate reads as an external-link record.
							tempBuffer.append(tempArray[0]).append(";").append(tempArray[1]);
						} else if (tempArray[0].equals("MAPURL")) {
							tempBuffer.append(tempArray[0]).append(";").append(tempArray[1]);
						}
					} else {
						if (i < cellDataSize) {
							tempBuffer.append("#");
						}

						tempBuffer.append(mTempData);
					}	
				}	

				ret = tempBuffer.toString();
			}

		}

		WiseLog.d(TAG, "DATA_XML value : " + ret);

		return ret;
	}

	public static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<'
					|| c == '>' || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Wraps an image address in a minimal HTML page that shows it at full width; src is inserted
	 * as given.
	 */
	private String getImgHtml(String src) {
		StringBuffer html = new StringBuffer();

		html.append("<HTML>");
		html.append("<HEAD>");
		html.append("</HEAD>");
		html.append("<BODY>");
		
		html.append("<IMG WIDTH=\"100%\" SRC=\""+src+"\"/>");
		
		html.append("</BODY>");
		html.append("</HTML>");

		return html.toString();
	}

	/**
	 * Builds the button column and the WebView, picks how to load content from tempMode's web URL,
	 * adds both views to ll and returns the WebView. Buttons get ids 0 to count-1 in template
	 * order.
	 */
	public WebView displayTemplate(Context context, LinearLayout ll,
			String fileDir, TemplateXMLModel tempMode, DataXMLModel dataMode,
			View.OnClickListener listener, View.OnTouchListener touchListener, boolean webData) {

		mActivity = (Activity)context;
		dataModel = dataMode;

		int nButtonCount = tempMode.getButtonCount();

		LinearLayout ll2 = new LinearLayout(context);
		ll2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll2.setGravity(Gravity.CENTER_HORIZONTAL);

		Button eachButton;

		for (int i = 0; i < nButtonCount; i++) {

			eachButton = new Button(context);

			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 293),
							WMCommonUtil.dipToPixel(context, 47), 0));

			int left = WMCommonUtil.dipToPixel(context, 0);
			int top = WMCommonUtil.dipToPixel(context, 0);
			int right = WMCommonUtil.dipToPixel(context, 0);
			int bottom = WMCommonUtil.dipToPixel(context, 15);

			// Only the first button gets a 13 dp top margin; every button has 15 dp below it.
			top = i == 0 ? (WMCommonUtil.dipToPixel(context, 13)) : top;

			margin.setMargins(left, top, right, bottom);

			eachButton.setLayoutParams(new LinearLayout.LayoutParams(margin));

			eachButton.setId(i);

			Drawable offImg;
			Drawable onImg;
			String onImage = tempMode.getButtonOnImge(i);
			String offImage = tempMode.getButtonOffImge(i);

			// With both images, the on and off drawables are combined by
			// WMCommonUtil.changeDrawable; with only an off image, the on drawable is that same
			// image multiplied by grey 0xFF959595; with neither, the button keeps its default
			// background.
			if (WMCommonUtil.isNotEmpty(onImage)
					&& WMCommonUtil.isNotEmpty(offImage)) {

				onImg = WMCommonUtil.setUserImg(fileDir,
						context.getContentResolver(), onImage,
						context.getResources());
				offImg = WMCommonUtil.setUserImg(fileDir,
						context.getContentResolver(), offImage,
						context.getResources());
		        
		        onImg = WMCommonUtil.changeDrawable(onImg, offImg);
		        WMCommonUtil.setBackground(eachButton, onImg);
			} else if (WMPCommon.isNotEmpty(offImage)) {
				onImg = WMCommonUtil.setUserImg(fileDir,
						context.getContentResolver(), offImage,
						context.getResources());

				onImg.setColorFilter(0xFF959595,
						PorterDuff.Mode.MULTIPLY);
				
				offImg = WMCommonUtil.setUserImg(fileDir,
						context.getContentResolver(), offImage,
						context.getResources());
		        
		        onImg = WMCommonUtil.changeDrawable(onImg, offImg);
		        WMCommonUtil.setBackground(eachButton, onImg);
			}

			eachButton.setText(tempMode.getButtonText(i));
			eachButton.setTextColor(WMCommonUtil
					.convertColorResource(tempMode.getButtonTextColor(i)));
			if (WMCommonUtil.isNotEmpty(tempMode.getButtonTextSize(i))) {
				// The size text must be a whole number, since Integer.parseInt throws on anything
				// else.
				eachButton.setTextSize(Integer.parseInt(tempMode
						.getButtonTextSize(i)));
			}

			ll2.addView(eachButton);
		}

		LinearLayout ll3 = new LinearLayout(context);
		ll3.setOrientation(LinearLayout.VERTICAL);
		ll3.setGravity(Gravity.CENTER_HORIZONTAL);
		ll3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 0));

		web = new WebView(context);
		web.setWebViewClient(new WmHybridClient());
		web.setWebChromeClient(new WmWebChromeClient());
		web.addJavascriptInterface(new AndroidBridge(), "HybridApp");

		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		web.setLayoutParams(params);

		String url = tempMode.getWebUrl();
		// Splitting on '.' with limit -1 leaves the extension as the last part, e.g.
		// "main/index.html" ends in "html"; such a name counts as a bundled file only when it does
		// not start with http: or https:.
		String previewOpen[] = url.split("[.]", -1);

		WiseLog.i(TAG, "WEB_ URL : " + url);
		
		if ((previewOpen[previewOpen.length-1].equals("html")) && (!url.startsWith("http:")&&(!url.startsWith("https:")))) {

			web.setBackgroundColor(0x00000000);
			
			String resourcePath = WMCommonUtil.resourcePath(fileDir, "");
			String _fileDir = String.format("%s/%s", fileDir, "resource");
			boolean isFileExist = WMCommonUtil.isExistFile(url, resourcePath);

			// When the file is not found under the resource directory, nothing is loaded.
			if (isFileExist) {
				String dataPath = WMCommonUtil.dataPath(_fileDir, url);
				WiseLog.i(TAG, "WebView 에서 로드할 파일 경로 : " + dataPath);
				mainHtml = dataPath;
				web.loadUrl(dataPath);
			}
		} else if (url.equals("DATA_XML")) {
			String loadWebUrl = getDataXmlForWebview();
			WiseLog.v(TAG, "loadWebUrl = " + loadWebUrl);
			String tempArray[] = loadWebUrl.split(";", -1);
			WiseLog.v(TAG, "tempArray.length = " + tempArray.length);

			// Two parts mean a tagged BROWSERURL, MAPURL or URL record; any other count is handled
			// as a single address or document.
			if (tempArray.length != 2) {
				if (loadWebUrl.endsWith(".pdf")) {
					// PDFs are shown inside the WebView through the docs.google.com gview embed
					// address.
					web.loadUrl("https://docs.google.com/gview?embedded=true&url="
							+ loadWebUrl);
				} else if (loadWebUrl.toLowerCase().startsWith("<html>")) {
					web.loadDataWithBaseURL(null, loadWebUrl, "text/html",
							"utf-8", null);
				}else if (loadWebUrl.endsWith("mirea:///SmartMonitoring") || loadWebUrl.endsWith("mirea:///SmartNearCenter") 
						|| loadWebUrl.endsWith("mirea:///SmartInfoFile")) {
					int type=0;
					String activityName = "SmartMonitoring";
					if(loadWebUrl.endsWith("mirea:///SmartNearCenter")){
						type = 1;
						activityName = "SmartMonitoringMain";
					}else if(loadWebUrl.endsWith("mirea:///SmartInfoFile")){
						type = 2;
						activityName = "SmartMonitoringMain";
					}
					Intent it = new Intent();
            		it.setPackage(mActivity.getPackageName());
            		it.setAction(activityName);
    				it.putExtra("type", type);
    				mActivity.startActivity(it);
					((Activity)mActivity).finish();
				}else if (WMPCommon.isNotEmpty(loadWebUrl)&&(!loadWebUrl.startsWith("http"))&&(loadWebUrl.contains("://"))) {
					// Other schemes containing "://" are offered to any app that handles them; if
					// that launch throws, IvrForAppViewWarningBannerActivity is opened with
					// "post_data" or "shop_data" in its URL extra.
					Log.e("123", "실패 "+loadWebUrl);
					try{
						Intent uriIntent= new Intent(Intent.ACTION_VIEW);
						uriIntent.addCategory(Intent.CATEGORY_DEFAULT);
				        uriIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				        uriIntent.setData(Uri.parse(loadWebUrl));
				        mActivity.startActivity(uriIntent);
					}catch(Exception e){
						Log.e("123", "실패22");
						Intent act;
						String intentFlag = "post_data";
						if(loadWebUrl.contains("post_data")){
							act = new Intent(mActivity,IvrForAppViewWarningBannerActivity.class);
						}else{
							act = new Intent(mActivity,IvrForAppViewWarningBannerActivity.class);
							intentFlag = "shop_data";
						}
						act.putExtra("URL", intentFlag);
						act.putExtra("TYPE", "B_URL");
						act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //Activity Stack없이 새로운 Task로 실행함
						act.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); //Activity Stack에 남기지 않음
						mActivity.startActivity(act);
						e.printStackTrace();
					}
					// Runs after both the direct launch and the fallback, so the WMSERVICE service
					// is stopped and the screen closed in either case.
					Intent serviceStopIntent = new Intent(mActivity.getPackageName()+".WMSERVICE");
					serviceStopIntent.setPackage(mActivity.getPackageName());
					mActivity.stopService(serviceStopIntent);
					mActivity.finish();
				}else if (loadWebUrl.endsWith(".jpg")) {
					((Activity) mActivity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					
					web.loadUrl(loadWebUrl);
				} else {
					WiseLog.d(TAG, "=============>> 택배 <<===============");
					
					// When the data supplied a package name, that package is installed and
					// transNum is present, transNum is opened as a URI and this screen finishes;
					// otherwise the address loads in the WebView with wide viewport and zoom
					// controls.
					if (WMPCommon.isNotEmpty(packageName)){
						if (WMPCommon.isPackageInstalled(context, packageName) && WMPCommon.isNotEmpty(transNum)){
							Intent step = null;
							step = new Intent(Intent.ACTION_VIEW);
							step.setData(Uri.parse(transNum));
							mActivity.startActivity(step);
							mActivity.finish();
							
						}else{
							web.getSettings().setUseWideViewPort(true);
							web.getSettings().setBuiltInZoomControls(true);
							
							web.loadUrl(loadWebUrl);
						}
					}else{
						web.getSettings().setUseWideViewPort(true);

						web.getSettings().setBuiltInZoomControls(true);
						web.loadUrl(loadWebUrl);
					}
				}
			}else{
				// BROWSERURL opens its link outside the app, finishing this screen for .jpg and
				// .pdf links but not for others; MAPURL opens its link outside; URL loads it here.
				// A two-part value with any other tag loads nothing.
				if (tempArray[0].equals("BROWSERURL")) {
					WiseLog.v(TAG, "BROWSERURL ");
					WiseLog.v(TAG, "tempArray[1] " + tempArray[1]);
					if (tempArray[1].endsWith(".jpg")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(tempArray[1]));
						mActivity.startActivity(intent);
						WiseLog.d(TAG, getImgHtml(tempArray[1]));
						mActivity.finish();
					} else if (tempArray[1].endsWith(".pdf")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Unlike the in-WebView PDF case, this gview address uses http and goes to an
					// external viewer.
					intent.setData(Uri.parse("http://docs.google.com/gview?embedded=true&url="+tempArray[1]));
					mActivity.startActivity(intent);
					mActivity.finish();
					} else {
						WiseLog.v(TAG, "do ");
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(tempArray[1]));
						mActivity.startActivity(intent);

					}
				} else if (tempArray[0].equals("MAPURL")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(tempArray[1]));
					mActivity.startActivity(i);
				} else if (tempArray[0].equals("URL")) {
					web.loadUrl(tempArray[1]);
				}
			}
		
		} else if (url.endsWith(".jpg")||url.endsWith(".gif")) {

			// .jpg and .gif addresses are shown through getImgHtml so the image fills the page
			// width.
			web.loadDataWithBaseURL(null, getImgHtml(url), "text/html",
					"utf-8", null);
		} else {

			((Activity) mActivity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

			// Any remaining URL is loaded directly, with wide viewport and built-in zoom controls.
			web.getSettings().setUseWideViewPort(true);

			web.getSettings().setBuiltInZoomControls(true);
			web.loadUrl(url);
		}
		// Nested ifs: webForData is filled only when webData is true, a data model exists and the
		// data was not parsed as a URL record.
		if(webData)
		if (dataMode != null && !DATA_XML_URL) {
			webForData = getDataXmlForWebview();
		}

		// These settings apply on every path and are set after the load call has been issued.
		web.getSettings().setJavaScriptEnabled(true);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);

		web.getSettings().setPluginState(WebSettings.PluginState.ON);
		web.getSettings().setAllowFileAccess(true);
		// Clears history and the cache, including disk files since the argument is true.
		web.clearHistory();
        web.clearCache(true);

		ll3.addView(web);

		ll.addView(ll3);
		// ll3 is added before ll2, so the web area precedes the buttons among ll's children.
		ll.addView(ll2);

		// Click and touch listeners are attached through WMCommonUtil to the button column only.
		WMCommonUtil.setOnclickListener(ll2, listener);
		WMCommonUtil.setOnTouchListener(ll2, touchListener);

		return web;
	}

	/**
	 * Clears the exit flag when the delayed message sent by onKeyDown arrives.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mFinishFlg = false;
		}
	};

	private class WmHybridClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			WiseLog.v(TAG, "onPageFinished url = " + url);
			if (WMPCommon.isNotEmpty(webForData)) {
                view.loadUrl("javascript:WmWriteMsg('" + escapeJsString(webForData) + "')");
            } else if (url.startsWith("market:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mActivity.startActivity(intent);
				mActivity.finish();
			} else if(WMPCommon.isNotEmpty(url) && url.equals(mainHtml)){
				view.clearHistory();
            }
		}

		@Override
		public boolean shouldOverrideKeyEvent( WebView view, KeyEvent event) {
			int nKeyCode = event.getKeyCode();

			if(nKeyCode == KeyEvent.KEYCODE_DPAD_LEFT && view.canGoBack()){
				view.goBack();
	            return true;
	        }else if(nKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT && view.canGoForward()){
	        	view.goForward();
	            return true;
	        }
			return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			WiseLog.v(TAG, "shouldOverrideUrlLoading url = " + url);

			try {
				if (url.startsWith("mailto:") || url.startsWith("geo:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mActivity.startActivity(intent);
					return true;

                } else if (url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    mActivity.startActivity(intent);
                    mActivity.finish();
                    return true;
                }else if (url.startsWith("market:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mActivity.startActivity(intent);
					mActivity.finish();
					return true;
				} else if (url.endsWith(".do")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mActivity.startActivity(intent);
					mActivity.finish();
					return true;
				}
			} catch (RuntimeException e) {
				WiseLog.e(TAG, "shouldOverrideUrlLoading : " + e.toString());
				return true;
			}

			return false;
		}
	}

	/**
	 * Registered on the WebView as HybridApp, so page script calls
	 * HybridApp.javascriptToAppMessage(text) to hand text to the apply listener with 0 as the
	 * second argument.
	 */
	public class AndroidBridge {
		private final String TAG = "wisemobile [ AndroidBridge ] class";

		@JavascriptInterface
		public void javascriptToAppMessage(String arg) {
			WiseLog.e(TAG, "==========> WmReadMsg("+arg+")");
			String msg = arg.intern();
			WiseLog.e(TAG, "==========> WmReadMsg("+msg+")");
			mApplyListener.onApplyData(msg, 0);

		}
	}

	/**
	 * Re-enables the flag disabled by openFileChooser on every result, then for the chooser
	 * request passes the picked Uri, or null when cancelled or no intent came back, to the pending
	 * callback and clears it so it fires only once.
	 */
	public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		mFlagListener.changeFlag(true);
        
        if(requestCode==FILECHOOSER_RESULTCODE){  
        	if (null == mUploadMessage) return;  
        	Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();  
        	mUploadMessage.onReceiveValue(result);  
        	mUploadMessage = null;  
	  	}else{
            return;
        }
	}
	
	/**
	 * Back goes through WebView history first; without history, the first press shows a toast and
	 * arms mFinishFlg, and a second press within 2000 ms finishes the activity. Returns true only
	 * when the WebView went back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (web != null && web.canGoBack()) {
				web.goBack();
				return true;
			} else if (mFinishFlg) {
				mActivity.finish();
			} else {
				mFinishFlg = true;
				Toast.makeText(mActivity, "'뒤로'버튼을 한번 더 누르시면 종료됩니다.",
						Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
			break;
		default:
			break;

		}
		return false;
	}
	
	private class WmWebChromeClient extends WebChromeClient{
		
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        	openFileChooser(uploadMsg,   "");  
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        	// Paired with changeFlag(true) in onActivityResult.
        	mFlagListener.changeFlag(false);
        	mUploadMessage = uploadMsg;  
 	        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
 	        intent.addCategory(Intent.CATEGORY_OPENABLE);  
 	        intent.setType("*/*");  
 	        mActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);  
        }

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
			openFileChooser(uploadMsg,   "");
		}
	}
}
