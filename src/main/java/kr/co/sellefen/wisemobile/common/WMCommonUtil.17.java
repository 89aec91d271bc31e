package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import kr.co.sellefen.wiseportal.library.service.WMService;

/**
 * 공용 클래스로 여러 Layout 에서 필요한 자주 쓰는 method(drawable 생성)만 모아 놓은 class
 */
public class WMCommonUtil {

	private static final String TAG;

	/**
	 * XML 을 이용 LIST 제작 할 때 사용하는 ADAPTER - 외부 template.xml, data.xml 파일 형식으로 구성
	 */
	public static class Template10XMLAdapter extends ArrayAdapter<String[]> {
		ArrayList<String[]> mListResult;
		TemplateXMLModel mXmlModel;
		Context baseContext;
		String siteDir;

		public Template10XMLAdapter(Context baseContext, int resource, String siteDir,
				ArrayList<String[]> mListResult, TemplateXMLModel mXmlModel) {
			super(baseContext, resource, mListResult);
			this.mListResult = mListResult;
			this.mXmlModel = mXmlModel;
			this.baseContext = baseContext;
			this.siteDir = siteDir;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean isDefault = mXmlModel.getListItem(0).equals("item_default.xml");
			View itemView = convertView;
			boolean useDefault = false;
			boolean useText = false;
			boolean useImage = false;

			// 리스트 아이템 종류에 따라 레이아웃 생성 (재사용 뷰가 있으면 그대로 사용)
			if (isDefault) {
				if (itemView == null) {
					itemView = new ItemDefaultLayout(baseContext);
				}
				useDefault = true;
			} else if (mXmlModel.getListItem(0).equals("item_image.xml")) {
				if (itemView == null) {
					itemView = new ItemImageLayout(baseContext);
				}
				useImage = true;
			} else if (mXmlModel.getListItem(0).equals("item_image_text.xml")) {
				if (itemView == null) {
					itemView = new ItemImageTextLayout(baseContext);
				}
				useText = true;
				useImage = true;
			} else {
				if (itemView == null) {
					itemView = new ItemTextLayout(baseContext);
				}
				useText = true;
			}

			LinearLayout itemLayout = (LinearLayout) itemView.findViewById(0);
			if (useDefault) {
				itemLayout.setBackgroundColor(Color.WHITE);
			} else {
				String bgOffImg = mXmlModel.getListItemBgOffImg(0);
				if (WMCommonUtil.isNotEmpty(bgOffImg)) {
					WMCommonUtil.setBackground(itemLayout,
							WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgOffImg,
									baseContext.getResources()));
				}
			}

			String[] rowData = mListResult.get(position);
			String text = rowData[1];

			if (useDefault) {
				// ';' 로 구분된 컬럼을 가로로 나열
				LinearLayout textRow = new LinearLayout(baseContext);
				textRow.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0));
				textRow.setOrientation(LinearLayout.HORIZONTAL);
				textRow.setGravity(Gravity.CENTER);
				String[] columns = text.split(";", -1);
				int columnCount = columns.length;
				for (int col = 0; col < columnCount; col++) {
					TextView columnView = new TextView(baseContext);
					ViewGroup.MarginLayoutParams lm = new ViewGroup.MarginLayoutParams(
							new LinearLayout.LayoutParams(
									WMCommonUtil.dipToPixel(baseContext, (320 - columnCount * 20) / columnCount),
									LinearLayout.LayoutParams.WRAP_CONTENT, 0));
					lm.setMargins(WMCommonUtil.dipToPixel(baseContext, 7), 0,
							WMCommonUtil.dipToPixel(baseContext, 7), 0);
					columnView.setLayoutParams(new LinearLayout.LayoutParams(lm));
					columnView.setGravity(Gravity.CENTER_VERTICAL);
					columnView.setText(columns[col]);
					columnView.setTextColor(WMCommonUtil.convertColorResource(rowData[2]));
					columnView.setTextSize(WMCommonUtil.isNotEmpty(rowData[3]) ? Integer.parseInt(rowData[3]) : 12.0F);
					textRow.addView(columnView);
				}
				itemLayout.addView(textRow);
			}

			if (useText) {
				TextView textView = (TextView) itemView.findViewById(2);
				if (WMCommonUtil.isNotEmpty(rowData[0])) {
					File bgFile = new File(WMCommonUtil.resourcePath(siteDir, mXmlModel.getImageViewSrc(0)));
					if (bgFile.exists()) {
						Uri uri = Uri.fromFile(bgFile);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(baseContext.getContentResolver(), uri);
							WMCommonUtil.setBackground(textView,
									new BitmapDrawable(baseContext.getResources(), bitmap));
						} catch (FileNotFoundException e) {
							WiseLog.e(TAG, "Background File Not Found : " + e);
						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e);
						}
					}
				}
				textView.setText(text);
				textView.setTextColor(WMCommonUtil.convertColorResource(rowData[2]));
				textView.setTextSize(WMCommonUtil.isNotEmpty(rowData[3]) ? Integer.parseInt(rowData[3]) : 16.0F);
			}

			if (useImage) {
				ImageView imageView = (ImageView) itemView.findViewById(1);
				if (WMCommonUtil.isNotEmpty(rowData[4])) {
					imageView.setAdjustViewBounds(false);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					imageView.setPadding(2, 2, 2, 2);
					Uri uri = Uri.fromFile(new File(WMCommonUtil.resourcePath(siteDir, rowData[4])));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					try {
						imageView.setImageBitmap(MediaStore.Images.Media.getBitmap(baseContext.getContentResolver(), uri));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						WiseLog.i(TAG,
								"\ub2e4\uc6b4\ub85c\ub4dc \uc774\ubbf8\uc9c0 \ud30c\uc77c \uc874\uc7ac \uc548\ud568");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return itemView;
		}
	}

	/**
	 * Template18Display 모바일 웹 디스플레이
	 */
	private static class Template18Display {

		private final Context baseContext;

		private final TemplateXMLModel xmlModel;

		private final DataXMLModel dataModel;

		private final View view;

		private final String siteDir;

		private final OnClickListener baseListener;

		private final OnTouchListener touchListener;

		private final OnApplyDataListener applyListener;

		private final boolean dataXmlFlg;


		private Activity act;
		private final String webForData = "";
		private boolean DATA_XML_URL = false;
		ArrayList<String> cellDataList = null;
		private String packageName = "";
		private String transNum = "";

		public Template18Display(final Context context,
				final TemplateXMLModel templateModel,
				final DataXMLModel dataXmlModel, final View dlayout,
				final String resDir, final OnClickListener listener,
				final OnTouchListener tmpListener,
				final OnApplyDataListener dataListener, boolean flag) {
			this.baseContext = context;
			this.xmlModel = templateModel;
			this.dataModel = dataXmlModel;
			this.view = dlayout;
			this.siteDir = resDir;
			baseListener = listener;
			touchListener = tmpListener;
			applyListener = dataListener;
			dataXmlFlg = flag;
		}

		/**
		 * Template18 data.xml 의 DATA_XML 설정에서 webview에서 실행할 url을 가져오는 곳
		 *
		 * @return 스크린 webview 영역의 URL
		 */
		private String getDataXmlForWebview() {

			String item = "";
			if(dataModel != null) {
				cellDataList = dataModel.getCellDataList().get(0);
				int webRowCount = dataModel.getCellDataListSize(0);
				StringBuffer strbuf = new StringBuffer();
				if(cellDataList.size() != 0 && !cellDataList.isEmpty()) {
					for(int i=0;i<webRowCount;i++) {
						item = cellDataList.get(i);
						if(i == 0) {
							String url[] = item.split(";",-1);
							if(url[0].equals("URL")) {
								strbuf.append(url[1]);
								if(url.length > 3) {
									packageName = url[2];
									transNum = url[3];
								} else if(url.length > 2)
									packageName = url[2];
								
								DATA_XML_URL = true;
								continue;
							} else if(url[0].equals("DATA")) {
								 for ( int cnt = 1; cnt < url.length; cnt++ ) {
									strbuf.append(url[cnt]);
									if(cnt < url.length - 1) strbuf.append(";");
								}
								continue;
							} else if(url[0].equals("DELIVERYURL")) {
								item = url[1];
							} else {
								continue;
							}
						} else if(i<webRowCount) {
							strbuf.append("#");
						}
						
						strbuf.append(item);
					}
					item = strbuf.toString();
				} else item = "";
			} else {
				item = "";
			}
			WiseLog.d(TAG, "DATA_XML value : "+item );
			return item;
		}

		/**
		 * template18 이미지 jpg 경로도 html에 img src로 만들기
		 *
		 * @return img 태그를 담은 html
		 */
		private String getImgHtml(String imgsrc) {
			String webdata = null;
			webdata = "<HTML><HEAD></HEAD><BODY><IMG WIDTH=\"100%\" SRC=\""+imgsrc+"\"/></BODY></HTML>";
			return webdata;
		}

		/**
		 * 브라우저의 실행 및 화면 보여주는 곳
		 */
		public void displayTemplate() {

			// 액티비티 설정
			act = (Activity) baseContext;

			LinearLayout dlayout = (LinearLayout) view;

			int screenHeight = 470;
			screenHeight = WMCommonUtil.dipToPixel(baseContext, screenHeight);
			int btCnt = xmlModel.getButtonCount();
			int btHeight = 61;
			int blankSpace = 13;
			blankSpace = WMCommonUtil.dipToPixel(baseContext, blankSpace);
			btHeight = WMCommonUtil.dipToPixel(baseContext, btHeight);

			LinearLayout.LayoutParams blp = null;
			blp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);

			LinearLayout btHolder = new LinearLayout(baseContext);
			btHolder.setLayoutParams(blp);
			btHolder.setOrientation(LinearLayout.VERTICAL);
			btHolder.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout.LayoutParams butlp = null;


			for (int cnt = 0; cnt < btCnt; cnt++) {

				Button button = new Button(baseContext);
				butlp = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 293),
						WMCommonUtil.dipToPixel(baseContext, 47), 0);

				ViewGroup.MarginLayoutParams lm = new ViewGroup.MarginLayoutParams(
						butlp);

				int lmargin = 0;
				int tmargin = 0;
				int rmargin = 0;
				int bmargin = 15;

				lmargin = WMCommonUtil.dipToPixel(baseContext, lmargin);
				tmargin = WMCommonUtil.dipToPixel(baseContext, tmargin);
				rmargin = WMCommonUtil.dipToPixel(baseContext, rmargin);
				bmargin = WMCommonUtil.dipToPixel(baseContext, bmargin);

				// 첫 버튼만 위쪽 여백
				if (cnt == 0) {
					tmargin = WMCommonUtil.dipToPixel(baseContext, 13);
				}

				lm.setMargins(lmargin, tmargin, rmargin, bmargin);

				button.setLayoutParams(new LinearLayout.LayoutParams(lm));
				button.setId(cnt);

				String onImg = xmlModel.getButtonOnImge(cnt);
				String offImage = xmlModel.getButtonOffImge(cnt);

				if (WMCommonUtil.isNotEmpty(onImg)
						&& WMCommonUtil.isNotEmpty(offImage)) {

					Drawable onDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), onImg,
							baseContext.getResources());

					Drawable offDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), offImage,
							baseContext.getResources());

					StateListDrawable states = WMCommonUtil.changeDrawable(
							onDrawable, offDrawable);

					WMCommonUtil.setBackground(button, states);

				} else if (WMCommonUtil.isNotEmpty(offImage)) {

					Drawable offDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), offImage,
							baseContext.getResources());
					offDrawable.setColorFilter(0xff959595,
							PorterDuff.Mode.MULTIPLY);
					Drawable onDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), offImage,
							baseContext.getResources());

					StateListDrawable states = WMCommonUtil.changeDrawable(
							offDrawable, onDrawable);

					WMCommonUtil.setBackground(button, states);
				}

				button.setText(xmlModel.getButtonText(cnt));
				button.setTextColor(WMCommonUtil
						.convertColorResource(xmlModel
								.getButtonTextColor(cnt)));

				if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(cnt))) {
					button.setTextSize(Integer.parseInt(xmlModel
							.getButtonTextSize(cnt)));
				}
				btHolder.addView(button);

			}

			// 스크린 웹뷰 영역 Layout 영역 설정
			screenHeight = (screenHeight - (btHeight * btCnt) - blankSpace);
			LinearLayout.LayoutParams webvlp = null;

			webvlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					screenHeight, 0);
			LinearLayout webHolder = new LinearLayout(baseContext);
			webHolder.setLayoutParams(webvlp);
			webHolder.setOrientation(LinearLayout.VERTICAL);
			webHolder.setGravity(Gravity.CENTER_HORIZONTAL);
			
			WebView webview;
			webview = new WebView(baseContext);
			LinearLayout.LayoutParams webview1vlp = null;

			webview1vlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			webview.setLayoutParams(webview1vlp);
			webview.addJavascriptInterface(new AndroidBridge(), "HybridApp");
			WiseLog.i(TAG, "WEB_ URL : "+ xmlModel.getWebUrl());
			String daturl = xmlModel.getWebUrl();
			String temp[] = daturl.split("[.]",-1);
			
			String loadWebUrl = "";
			if(temp[temp.length-1].equals("html") && !daturl.startsWith("http:") && !daturl.startsWith("https:")) {	// 로컬 html 경로
				String dataPth = "";
				webview.setBackgroundColor(0x00000000);

				String resPath = WMCommonUtil.resourcePath(siteDir, "");
				dataPth = String.format("%s/%s", siteDir, "resource");
				if(WMCommonUtil.isExistFile(daturl, resPath)) {
					loadWebUrl = WMCommonUtil.dataPath(dataPth, daturl);
					WiseLog.i(TAG, "WebView 에서 로드할 파일 경로 : " + loadWebUrl);
					webview.loadUrl(loadWebUrl);
				}
			} else if(daturl.equals("DATA_XML")) {					// data.xml
				loadWebUrl = getDataXmlForWebview();

				Log.v("Debug", "loadWebUrl = "+loadWebUrl);
				if(loadWebUrl.endsWith(".pdf")) {
					loadWebUrl = "https://docs.google.com/gview?embedded=true&url="+loadWebUrl;
					webview.loadUrl(loadWebUrl);
				} else if( loadWebUrl.toLowerCase().startsWith("<html>") ) {
					webview.loadDataWithBaseURL(null, loadWebUrl, "text/html", "utf-8", null);
				} else if(WMCommonUtil.isNotEmpty(loadWebUrl) && !loadWebUrl.startsWith("http") 
						&& loadWebUrl.contains("://")) {
					// http 가 아닌 스킴 URL 은 외부 앱으로 실행한다.
					
					Intent intent = new Intent(Intent.ACTION_VIEW);										
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(loadWebUrl));
					act.startActivity(intent);
					Intent stopIntent = new Intent(baseContext ,WMService.class); 
					stopIntent.setPackage(baseContext.getPackageName());
					 act.stopService(stopIntent);
					
					act.finish();

				} else if(!loadWebUrl.endsWith(".jpg")) {
					WiseLog.d(TAG, "=============>> 택배 <<===============");
					if(WMCommonUtil.isNotEmpty(packageName)) {
						if (WMPCommon.isPackageInstalled(baseContext, packageName)) {
							//있을때 
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(transNum));
							act.startActivity(intent);	
							
							act.finish();
						} else {
							//없을때 
							WebSettings webSetting = webview.getSettings();	
							webSetting.setUseWideViewPort(true);
							webview.getSettings().setBuiltInZoomControls(true) ;	
							webview.loadUrl(loadWebUrl);
							
						}
					} else {
						WebSettings webSetting = webview.getSettings();	
						webSetting.setUseWideViewPort(true);
						webview.getSettings().setBuiltInZoomControls(true) ;	
						webview.loadUrl(loadWebUrl);
					}
									
				} else if(loadWebUrl.endsWith(".jpg")) {
					
					loadWebUrl= getImgHtml(loadWebUrl);
					webview.loadDataWithBaseURL(null, loadWebUrl, "text/html", "utf-8", null);
				} else {
					act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					
					webview.loadUrl(loadWebUrl);
				}
			} else if(daturl.endsWith(".jpg") || daturl.endsWith(".gif")) {		// jpg, gif 이미지
				loadWebUrl= getImgHtml(daturl);
				webview.loadDataWithBaseURL(null, loadWebUrl, "text/html", "utf-8", null);
			} else {									// 기타 웹페이지
				// 하드웨어 가속 설정
				act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				WebSettings webSetting = webview.getSettings();	
				//webview화면 자동사이징
				webSetting.setUseWideViewPort(true);
				webview.getSettings().setBuiltInZoomControls(true) ;
				
				webview.loadUrl(daturl);
			}
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setVerticalScrollBarEnabled(false);
			webview.setHorizontalScrollBarEnabled(false);
			webview.getSettings().setAllowFileAccess(true);
			webview.setWebViewClient(new WmWebViewClient());

			webHolder.addView(webview);
			dlayout.addView(webHolder);
			dlayout.addView(btHolder);

			WMCommonUtil.setOnclickListener(btHolder, baseListener);
			WMCommonUtil.setOnTouchListener(btHolder, touchListener);
		}

		private class WmWebViewClient extends WebViewClient {
			@Override
			public void onPageFinished(WebView view, String url) {
				WiseLog.e(TAG, "======================== WEB PAGE LOAD END =============================");

				String tempData = "";

				if (WMCommonUtil.isNotEmpty(tempData)) {

					String tempss = "WmWriteMsg('" + tempData + "')";
					view.loadUrl("javascript:" + tempss);

				} else {
					view.performClick();

					WiseLog.w(TAG, "맵으로 부터 받은 데이터 없음");

				}

			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && view.canGoBack()) {
					view.goBack();
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& view.canGoForward()) {
					view.goForward();
					return true;
				}
				return false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.startsWith("mailto:") || url.startsWith("geo:")
							|| url.startsWith("tel:")) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						act.startActivity(i);
					} else if (url.startsWith("market:")) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						act.startActivity(i);
						act.finish();

						return true;
					}
				} catch (RuntimeException re) {

				}
				return true;
			}
		}
		public class AndroidBridge {
			private final String TAG = "wisemobile [ AndroidBridge ] class";
			public AndroidBridge() {
			}
			public void javascriptToAppMessage(String msg) {

				WiseLog.e(TAG, "==========> WmReadMsg(" + msg + ")");
				/**
				 * javascript로부터 넘어온 문자열을 applyListener로 넘긴다.
				 */

				msg = msg.intern();
				WiseLog.e(TAG, "==========> WmReadMsg(" + msg + ")");

				applyListener.onApplyData(msg, 0);

			}
		}
	}
}
