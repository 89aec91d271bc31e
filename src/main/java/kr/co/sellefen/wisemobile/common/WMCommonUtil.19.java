package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * This class is for package operating.
 * 
 * 
 */
public class WMCommonUtil {

	private static final String TAG;
	

	/**
	 * This class is invoked for making template 23.
	 * 
	 * 
	 */
	private static class Template23Display {

		ImageView[] idxImg;
		ViewFlipper viewFlipper;
		View.OnTouchListener mTouchListener;
		Context baseContext; 
		View view;
		TemplateXMLModel xmlModel;
		DataXMLModel dataModel;
		String siteDir; 
		View.OnClickListener baseListener;
		boolean dataXmlFlg;
		Activity act;

		
		
		

		/**
		 * This method is invoked for implementing template 23.
		 */
		public void displayTemplate() {
			// Builds the page stack, the row of index dots and the button column, then adds them
			// to the root in that order. The view must be a LinearLayout.
			LinearLayout lView = (LinearLayout)view;
			lView.setGravity(Gravity.CENTER_HORIZONTAL);
			int h = WMCommonUtil.dipToPixel(baseContext, 470);

			// 버튼 레이아웃과 버튼
			int cnt = xmlModel.getButtonCount();
			int btnHeight = WMCommonUtil.dipToPixel(baseContext, 61);
			LinearLayout buttonLayout = new LinearLayout(baseContext);
			buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			for (int i=0; i<cnt; i++) {

				// 버튼 생성
				Button btn = new Button(baseContext);
				ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 293),WMCommonUtil.dipToPixel(baseContext, 47), 0.0f));
				marginParams.setMargins(WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 15));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(marginParams);
				btn.setLayoutParams(layoutParams);
				// The id is the button's index, so the listener attached at the end can tell which
				// button was pressed.
				btn.setId(i);

				String onImg = xmlModel.getButtonOnImge(i);
				String offImg = xmlModel.getButtonOffImge(i);
				if (WMCommonUtil.isNotEmpty(onImg) && WMCommonUtil.isNotEmpty(offImg)) {
					// On/Off 이미지 지정
					Drawable offDrw = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), onImg, baseContext.getResources());
					WMCommonUtil.setBackground(btn, WMCommonUtil.changeDrawable(offDrw, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offImg, baseContext.getResources())));
				} else if (WMCommonUtil.isNotEmpty(offImg)) {
					// 이미지가 1개인 경우
					Drawable offDrw = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offImg, baseContext.getResources());

					// Only this first load gets the filter; the second load of the same image does
					// not. This gives two different looking drawables from a single file.
					offDrw.setColorFilter(-6974059, PorterDuff.Mode.MULTIPLY);
					WMCommonUtil.setBackground(btn, WMCommonUtil.changeDrawable(offDrw, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offImg, baseContext.getResources())));
				}

				// 버튼 TEXT 입력
				btn.setText(xmlModel.getButtonText(i));
				btn.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getButtonTextColor(i)));
				if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(i))) {
					// A size that is not a whole number throws NumberFormatException here.
					btn.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(i)));
				}

				buttonLayout.addView(btn);
			}

			viewFlipper = new ViewFlipper(baseContext);
			// The flipper gets what is left of 470dp after 61dp for each button. With 2 buttons:
			// 470 - 122 = 348dp, then 11dp less. The result stays positive only for up to 7
			// buttons.
			int viewHeight = h-(btnHeight*cnt);
			LinearLayout.LayoutParams ViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, viewHeight-WMCommonUtil.dipToPixel(baseContext, 11), 0.0f);
			
			viewFlipper.setLayoutParams(ViewLayoutParams);
			
			int dotHeight = WMCommonUtil.dipToPixel(baseContext, 13);

			// scrollView contents 집어넣을 layout 생성
			LinearLayout v1 = new LinearLayout(baseContext);
			int width = WMCommonUtil.dipToPixel(baseContext, 293);
			// The page area is the flipper height minus 13dp for the dot row and 13dp for its own
			// top margin.
			int height = viewHeight-dotHeight-WMCommonUtil.dipToPixel(baseContext, 13);
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(width, height, 0.0f));
			marginParams.setMargins(0, WMCommonUtil.dipToPixel(baseContext, 13), 0, 0);
			v1.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
			v1.setOrientation(LinearLayout.VERTICAL);
			v1.setGravity(Gravity.CENTER_HORIZONTAL);

			// 배경 이미지 설정
			String imgName = xmlModel.getInputLayouttBackground();
			if (WMCommonUtil.isNotEmpty(imgName)) {
				// 배경 이미지가 설정 되어 있을 때.
				WMCommonUtil.setBackground(v1, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), imgName, baseContext.getResources()));
			}

			int count = xmlModel.getTableCount();
			int labelCount = xmlModel.getTextViewCount();
			// There is one page per table or label, whichever count is larger.
			if (count < labelCount) {
				count = labelCount;
			}

			int cnt1 = 0;
			// This pattern matches any text that contains DATA_XML.
			String resultData = String.format(".*%s.*", "DATA_XML");
			// Each scroll page is 6dp shorter than its container.
			height -= WMCommonUtil.dipToPixel(baseContext, 6);
			
			for (int i=0; i<count; i++) {
				
				// scrollview에 들어갈 내부 레이아웃
				LinearLayout v2Layout = new LinearLayout(baseContext);
				v2Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
				v2Layout.setOrientation(LinearLayout.VERTICAL);
				v2Layout.setGravity(Gravity.CENTER_HORIZONTAL);
				
				// table 제목
				TextView tview = new TextView(baseContext);
				if (labelCount > i) {
					//get data
					String bgName1 = xmlModel.getTextViewBackground(i);
					int labelWidth = WMCommonUtil.dipToPixel(baseContext, 277);
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewContent(i))) {
						labelWidth = LayoutParams.WRAP_CONTENT;
					}
					ViewGroup.MarginLayoutParams m = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(labelWidth, WMCommonUtil.dipToPixel(baseContext, 47), 0.0f));
					m.setMargins(WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13));
					if (WMCommonUtil.isNotEmpty(bgName1)) {
						WMCommonUtil.setBackground(tview, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgName1, baseContext.getResources()));
					}
					tview.setLayoutParams(new LinearLayout.LayoutParams(m));

					tview.setGravity(Gravity.CENTER);
					CharSequence textViewContent = Html.fromHtml(xmlModel.getTextViewContent(i));
					tview.setText(textViewContent, TextView.BufferType.SPANNABLE);
					tview.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getTextViewColor(i)));
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewSize(i))) {
						tview.setTextSize(Integer.parseInt(xmlModel.getTextViewSize(i)));
					} 
				}

				// 1컬럼 데이터 
				String data1 = xmlModel.getContent1(i);
				String data2 = xmlModel.getContent2(i);

				String[] table1;
				String[] table2;

				if (dataXmlFlg && null != dataModel) {
					int tableSize = dataModel.getDataCellCount();
					WiseLog.d(TAG, "DATA CELL COUNT : "+tableSize);
					// Building stops once the data cells run out. cnt1 then holds the number of
					// pages built.
					if (cnt1 >= tableSize) {
						// 남은 데이터가 없을 때
						break;
					}
					// One cell list is used per page. cnt1 goes up once on every pass that reaches
					// this point, so it equals i + 1 here. That means the size read with i below
					// belongs to tbList.
					ArrayList<String> tbList = (ArrayList<String>) dataModel.getCellDataList().get(cnt1++);

					// 분기 처리
					if (data1.matches(resultData) && data2.matches(resultData)) {
						// 1, 2 둘다 DATA_XML 일 때,
						int rowSize = dataModel.getCellDataListSize(i);
						int size = rowSize;
						WiseLog.i(TAG, "data cell list 별 데이터 사이즈 : " + size);
						table1 = new String[size];
						table2 = new String[size];
						for (int j=0;j<size;j++) {
							// The -1 keeps empty fields, so "a;" gives "a" and "". A row without
							// ';' gets an empty second column.
							String[] splitTemp = tbList.get(j).split(";", -1);
							table1[j] = splitTemp[0];
							if (splitTemp.length > 1) {
								table2[j] = splitTemp[1];
							} else {
								table2[j] = "";
							}
						}
					}
					else {
						if (data1.matches(resultData)) {
							// 1 컬럼이 DATA_XML 일 때,
							table1 = tbList.toArray(new String[tbList.size()]);
						} else {
							// 구분자로 나누어 배열에 저장
							table1 = data1.split("`", -1);
						}

						if (data2.matches(resultData)) {
							// 2 컬럼이 DATA_XML 일 때,
							table2 = tbList.toArray(new String[tbList.size()]);
						} else {
							// 구분자로 나누어 배열에 저장
							table2 = data2.split("`", -1);
						}

					}

				} else {

					// 1 컬럼 
					if (data1.matches(resultData)) {
						data1 = data1.replaceAll("DATA_XML", "");
					}
					// Without -1, trailing empty entries are dropped, so table1 can come out
					// shorter than table2.
					table1 = data1.split("`");

					// 2 컬럼
					if (data2.equals("RESULT_TEXT")) {
						table2 = splitResultData();
						if (null == table2) {
							// When there is no result data, the second column becomes nulls, one
							// for each entry of table1.
							table2 = new String[table1.length];
						}
					} else {
						if (data2.matches(resultData)) {
							data2 = data2.replaceAll("DATA_XML", "");
						}
						table2 = data2.split("`", -1);
					}

				}
				
				// The table has as many rows as the longer column. tbl2Max records which column
				// that is.
				int size = table1.length;
				boolean tbl2Max = false;
				if (table2.length > table1.length) {
					size = table2.length;
					tbl2Max = true;
				}
				
				WiseLog.e(TAG, "data list 별 사이즈 : " + size);
				
				// create Web View
				WebView webView = new WebView(baseContext);
				ViewGroup.MarginLayoutParams webV = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 288), LayoutParams.WRAP_CONTENT, 0.0f));
				webV.setMargins(WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13));
				webView.setLayoutParams(new LinearLayout.LayoutParams(webV));
				
				// gen readable html
				String htmlTable = makeTableTag(size, tbl2Max, table1, table2, i);
				// A first cell of IMG_TAG replaces the table with image markup built from table2.
				if (table1[0].equals("IMG_TAG")) {
					// if img tag exists
					htmlTable = makeImageTag(size, tbl2Max, table2);
				}
				WiseLog.d(TAG, "HTML : " + htmlTable);
				webView.loadDataWithBaseURL("about:blank", htmlTable, "text/html", "utf-8", "");
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setFocusable(false);
				// Taps on links never load inside the table view.
				webView.setWebViewClient(new WmWebViewClient());
				// The same touch listener is set on the web view, the scroll page and the flipper,
				// so touches over any of them reach it.
				webView.setOnTouchListener(mTouchListener);
				
				v2Layout.addView(tview);
				v2Layout.addView(webView);
				
				LayoutInflater inflater = (LayoutInflater) baseContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				ScrollView v2 = (ScrollView) inflater.inflate(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "layout", "activity_scrollview"), null);

				v2.setScrollbarFadingEnabled(false);
				v2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0.0f));
				v2.addView(v2Layout);
				
				v2.setOnTouchListener(mTouchListener);

				viewFlipper.addView(v2);

			}

			viewFlipper.setOnTouchListener(mTouchListener);
			
			v1.addView(viewFlipper);

			LinearLayout dotLayout = new LinearLayout(baseContext);
			
			dotLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dotHeight, 0.0f));
			dotLayout.setOrientation(LinearLayout.HORIZONTAL);
			dotLayout.setGravity(Gravity.CENTER);

			// In data mode the dot count follows the pages actually built, not the count from the
			// template.
			if (cnt1 != 0) {
				count = cnt1;
			}
			
			idxImg =  new ImageView[count];

			for (int i=0; i<count; i++) {
				idxImg[i] = new ImageView(baseContext);
				LayoutParams dotLayout_ = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 13), WMCommonUtil.dipToPixel(baseContext, 13), 0.0f);
				idxImg[i].setLayoutParams(dotLayout_);
				idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_n"));
				// The flipper starts on page 0, so the first dot uses the selected image.
				if (0 == i) {
					idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_p"));
				}
				dotLayout.addView(idxImg[i]);
			}


			lView.addView(v1);
			lView.addView(dotLayout);
			lView.addView(buttonLayout);

			WMCommonUtil.setOnclickListener(buttonLayout, baseListener);
		}
		
		/**
		 * Always returns true, so the WebView itself never navigates. mailto, geo, tel, http and
		 * https links open through an external activity, and all other schemes are ignored.
		 */
		private class WmWebViewClient extends WebViewClient {
			@Override
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				
				// A RuntimeException from starting the activity, such as a missing handler, is
				// caught and the tap does nothing.
				try {
					 if( url.startsWith("mailto:") || url.startsWith("geo:")|| url.startsWith("tel:") ) {  
		                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
		                act.startActivity(intent);
		              } 
		              else if( url.startsWith("http:") || url.startsWith("https:") ) {  
		             	 Intent intent = new Intent(Intent.ACTION_VIEW);  
		             	 intent.setData(Uri.parse(url));  
		             	 act.startActivity(intent);
		              } 
					 WiseLog.w(TAG, "==============> url : " + url);
				} 
				catch (RuntimeException e) {
				}
				 return true;
	         }
		}
		
	}
	
}
