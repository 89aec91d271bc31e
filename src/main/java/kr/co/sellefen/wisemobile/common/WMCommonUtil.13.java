package kr.co.sellefen.wisemobile.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.longInfo;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class WMCommonUtil {
	private static final String TAG;

	/**
	 * 3x3 버튼 그리드와 하단 버튼 하나로 템플릿 29 레이아웃을 구성한다.
	 */
	public static void setDisplayTemplate29(Context context, View ll, TemplateXMLModel template, String userImgPath, OnClickListener listener)
	{
		LinearLayout tableLayout = (LinearLayout) ll;

		int idx = 1;
		int buttonCnt = template.getButtonCount();

		LinearLayout group1Layout = new LinearLayout(context);
		group1Layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 510));
		group1Layout.setOrientation(LinearLayout.VERTICAL);
		group1Layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 첫번째 섹션의 버튼 (3x3, 인덱스 1부터)
		for (int i = 0; i < 3; i++) {
			LinearLayout line = getDummyLinear(context, "HEIGHT", 147);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_HORIZONTAL);
			line.setBaselineAligned(false);

			for (int j = 0; j < 3; j++) {
				Button b = new Button(context);
				b.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 140));
				WiseLog.v(TAG, "buttonCnt = " + buttonCnt + " || idx = " + idx);

				if (buttonCnt <= idx) {
					b.setVisibility(View.INVISIBLE);
				} else {
					b.setId(idx);

					String on = template.getButtonOnImge(idx);
					String off = template.getButtonOffImge(idx);

					if (isNotEmpty(on) && isNotEmpty(off)) {
						setBackground(b, changeDrawable(setUserImg(userImgPath, context.getContentResolver(), on, context.getResources()), setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
					} else if (isNotEmpty(off)) {
						Drawable d = setUserImg(userImgPath, context.getContentResolver(), off, context.getResources());
						d.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

						setBackground(b, changeDrawable(d, setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
					}

					b.setTag(template.getButtonAction(idx));
					b.setText(template.getButtonText(idx));
					b.setTextColor(convertColorResource(template.getButtonTextColor(idx)));
					if (isNotEmpty(template.getButtonTextSize(idx))) {
						b.setTextSize(Integer.parseInt(template.getButtonTextSize(idx)));
					}
				}

				if (j == 0) {
					line.addView(getDummyLinear(context, "WIDTH", 20));
					line.addView(b);
				} else if (j == 2) {
					line.addView(getDummyLinear(context, "WIDTH", 10));
					line.addView(b);
					line.addView(getDummyLinear(context, "WIDTH", 20));
				} else {
					line.addView(getDummyLinear(context, "WIDTH", 10));
					line.addView(b);
				}

				idx++;
			}

			group1Layout.addView(getDummyLinear(context, "HEIGHT", 23));
			group1Layout.addView(line);
		}

		// 두번째 섹션의 버튼 (인덱스 0)

		LinearLayout group2Layout = getDummyLinear(context, "HEIGHT", 177);
		group2Layout.setOrientation(LinearLayout.VERTICAL);
		group2Layout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout line = getDummyLinear(context, "HEIGHT", 72);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_HORIZONTAL);
		line.setBaselineAligned(false);
		Button b = new Button(context);
		b.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));

		if (buttonCnt > 0) {
			b.setId(0);

			String on = template.getButtonOnImge(0);
			String off = template.getButtonOffImge(0);

			if (isNotEmpty(on) && isNotEmpty(off)) {
				setBackground(b, changeDrawable(setUserImg(userImgPath, context.getContentResolver(), on, context.getResources()), setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
			}

			b.setTag(template.getButtonAction(0));
			b.setText(template.getButtonText(0));
			b.setTextColor(convertColorResource(template.getButtonTextColor(0)));
			if (isNotEmpty(template.getButtonTextSize(0))) {
				b.setTextSize(Integer.parseInt(template.getButtonTextSize(0)));
			}
		} else {
			b.setVisibility(View.INVISIBLE);
		}

		line.addView(getDummyLinear(context, "WIDTH", 20));
		line.addView(b);
		line.addView(getDummyLinear(context, "WIDTH", 20));
		group2Layout.addView(getDummyLinear(context, "HEIGHT", 53));
		group2Layout.addView(line);
		group2Layout.addView(getDummyLinear(context, "HEIGHT", 52));

		// 섹션들을 조합
		tableLayout.addView(group1Layout);
		tableLayout.addView(group2Layout);
		setOnclickListener(tableLayout, listener);
	}

	/**
	 * 스크롤되는 HTML 테이블 영역과 그 아래 버튼 목록으로 템플릿 30 레이아웃을 구성한다.
	 */
	@SuppressLint("NewApi")
	public static void setDisplayTemplate30(Context context, View ll, TemplateXMLModel template, DataXMLModel data, OnClickListener listener, String userImgPath, String noResultMsg, String noResultImgID, boolean isReult, Activity activity)
	{
		LinearLayout tableLayout = (LinearLayout) ll;
		tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// -------------------------------------------------------------------
		// 버튼 레이아웃 구성
		final int TOTAL_HEIGHT = dipToPixel(context, 470); // 해당 템플릿 전체 높이값
		int buttonBottomMargin = dipToPixel(context, 13);
		int buttonCnt = template.getButtonCount();
		int buttonHeight = dipToPixel(context, 61);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < buttonCnt; i++) {
			Button b = new Button(context);
			MarginLayoutParams params = new MarginLayoutParams(new LayoutParams(dipToPixel(context, 293), dipToPixel(context, 47), 0));

			int left = dipToPixel(context, 0);
			int top = dipToPixel(context, 0);
			int right = dipToPixel(context, 0);
			int bottom = dipToPixel(context, 15);

			if (i == 0) {
				top = dipToPixel(context, 13);
			}

			params.setMargins(left, top, right, bottom);
			b.setLayoutParams(new LayoutParams(params));
			b.setId(i);

			String on = template.getButtonOnImge(i);
			String off = template.getButtonOffImge(i);

			if (isNotEmpty(on) && isNotEmpty(off)) {
				Drawable d = setUserImg(userImgPath, context.getContentResolver(), on, context.getResources());
				setBackground(b, changeDrawable(d, setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
			} else if (isNotEmpty(off)) {
				Drawable d = setUserImg(userImgPath, context.getContentResolver(), off, context.getResources());
				d.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

				setBackground(b, changeDrawable(d, setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
			}

			b.setText(template.getButtonText(i));
			b.setTextColor(convertColorResource(template.getButtonTextColor(i)));
			if (isNotEmpty(template.getButtonTextSize(i))) {
				b.setTextSize(Integer.parseInt(template.getButtonTextSize(i)));
			}

			buttonLayout.addView(b);
		}

		// --------------------------------------------------------------
		// 테이블 레이아웃 구성
		// 외부 컨테이너 겸 백그라운드 이미지
		LinearLayout backgroundLayout = new LinearLayout(context);
		int tableHeight = TOTAL_HEIGHT - buttonHeight * buttonCnt - buttonBottomMargin - dipToPixel(context, 13);
		MarginLayoutParams params = new MarginLayoutParams(new LayoutParams(dipToPixel(context, 293), tableHeight, 0));

		params.setMargins(0, dipToPixel(context, 13), 0, 0);
		backgroundLayout.setLayoutParams(new LayoutParams(params));
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		String backgroundImg = template.getInputLayouttBackground();
		if (isNotEmpty(backgroundImg)) {
			setBackground(backgroundLayout, setUserImg(userImgPath, context.getContentResolver(), backgroundImg, context.getResources()));
		}

		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		int tableCount = template.getTableCount();
		int textCount = template.getTextViewCount();
		String serviceCode = template.getServiceCode();

		// variable 서비스는 데이터 셀 수만큼 테이블을 표시
		int totalCount = tableCount;
		if (serviceCode.equals("variable")) {
			totalCount = data.getDataCellCount();
		}

		if (tableCount < textCount) {
			totalCount = textCount;
		}

		String regex = String.format(".*%s.*", "DATA_XML");
		int k = 0;

		for (int i = 0; i < totalCount; i++) {

			TextView TH = new TextView(context);
			if (textCount > i) {
				String bg = template.getTextViewBackground(i);

				int width = dipToPixel(context, 277);
				if (isNotEmpty(template.getTextViewContent(i))) {
					width = LayoutParams.WRAP_CONTENT;
				}

				params = new MarginLayoutParams(new LayoutParams(width, dipToPixel(context, 47), 0));
				params.setMargins(dipToPixel(context, 0), dipToPixel(context, 13), dipToPixel(context, 0), dipToPixel(context, 13));
				if (isNotEmpty(bg)) {
					setBackground(TH, setUserImg(userImgPath, context.getContentResolver(), bg, context.getResources()));
				}

				TH.setLayoutParams(new LayoutParams(params));
				TH.setGravity(Gravity.CENTER);
				TH.setText(Html.fromHtml(setHtml(template.getTextViewContent(i).replaceAll("\\\\n", "<br>"))), BufferType.SPANNABLE);
				TH.setTextColor(convertColorResource(template.getTextViewColor(i)));
				if (isNotEmpty(template.getTextViewSize(i))) {
					TH.setTextSize(Integer.parseInt(template.getTextViewSize(i)));
				}
			}

			String _TC1;
			String _TC2;

			if (serviceCode.equals("variable")) {
				_TC1 = template.getContent1(0);
				_TC2 = template.getContent2(0);
			} else {
				_TC1 = template.getContent1(i);
				_TC2 = template.getContent2(i);
			}

			String[] col1, col2, col3 = null;

			if (isReult && data != null) {
				if (k >= data.getDataCellCount()) {
					break;
				}

				ArrayList<String> _CELL = data.getCellDataList().get(k++);

				if (toUpperCase(_TC1).matches(regex) && toUpperCase(_TC2).matches(regex)) { // col1, col2 모두 데이터 XML
					int CELLCOUNT = data.getCellDataListSize(i);
					col1 = new String[CELLCOUNT];
					col2 = new String[CELLCOUNT];
					col3 = new String[CELLCOUNT];

					for (int j = 0; j < CELLCOUNT; j++) {
						String str = _CELL.get(j);
						String strArray[] = str.split(";", -1);

						col1[j] = strArray[0];
						if (strArray.length > 1) {
							col2[j] = strArray[1];
						} else {
							col2[j] = "";
						}
						if (strArray.length > 2) {
							col3[j] = strArray[2];
						} else {
							col3[j] = "";
						}
					}
				} else if (toUpperCase(_TC1).matches(regex)) { // col1만 데이터 XML
					col1 = (String[]) _CELL.toArray(new String[_CELL.size()]);
					col2 = _TC2.split("`", -1);
				} else if (toUpperCase(_TC2).matches(regex)) { // col2만 데이터 XML
					col2 = (String[]) _CELL.toArray(new String[_CELL.size()]);
					col1 = _TC1.split("`", -1);
				} else { // 둘 다 템플릿 값 그대로 분리
					col1 = _TC1.split("`", -1);
					col2 = _TC2.split("`", -1);
				}

			} else {
				if (toUpperCase(_TC1).matches(regex)) {
					_TC1 = _TC1.replaceAll("DATA_XML", "");
				}
				col1 = _TC1.split("`", -1);

				if (toUpperCase(_TC2).equals("RESULT_TEXT")) {
					col2 = splitResultData(noResultMsg, noResultImgID);
					if (col2 == null) // 분리 결과가 없을 때
					{
						col2 = new String[col1.length];
					}
				} else {
					if (toUpperCase(_TC2).matches(regex)) {
						_TC2 = _TC2.replaceAll("DATA_XML", "");
					}
					col2 = _TC2.split("`", -1);
				}
			}

			int rows = col1.length > col2.length ? col1.length : col2.length;
			boolean isCol2Long = col2.length > col1.length;

			WebView htmlWeb = new WebView(context.getApplicationContext());
			MarginLayoutParams lp = new MarginLayoutParams(new LayoutParams(dipToPixel(context, 288), LayoutParams.WRAP_CONTENT, 0));

			int left = dipToPixel(context, 0);
			int top = dipToPixel(context, 13);
			int right = dipToPixel(context, 0);
			int bottom = dipToPixel(context, 13);

			if (serviceCode.equals("variable")) {
				bottom = Integer.parseInt(template.getTableLineHeight());
				top = 0;
			} else {
				bottom = dipToPixel(context, 13);
			}

			lp.setMargins(left, top, right, bottom);
			htmlWeb.setLayoutParams(new LayoutParams(lp));

			StringBuffer html = new StringBuffer(
					"<html><meta http-equiv='Content-Type' name='viewport' content='text/html; charset=UTF-8, width=device-width, initial-scale=1.0, maximum-scale=3.5, minimum-scale=0.5, user-scalable=yes, target-densitydpi=medium-dpi' /><body><table  cellpadding='5' cellspacing='0' align='center' border='1' bordercolor='#ffffff' style='word-break:break-all; margin-top: 0px; margin-bottom: 0px;' width='100%'><tbody>");

			String row_color1;
			String row_color2;
			String row_font_color1;
			String row_font_color2;

			if (serviceCode.equals("variable")) {
				row_color1 = template.getRowBackColor1(0);
				row_color2 = template.getRowBackColor2(0);
				row_font_color1 = template.getRowFontColor1(0);
				row_font_color2 = template.getRowFontColor2(0);
			} else {
				row_color1 = template.getRowBackColor1(i);
				row_color2 = template.getRowBackColor2(i);
				row_font_color1 = template.getRowFontColor1(i);
				row_font_color2 = template.getRowFontColor2(i);
			}

			String label_color = template.getTableTitleBackColor(0);
			String label_font_color = template.getTableTitleFontColor(0);

			if (isEmpty(row_font_color1)) {
				row_font_color1 = "#4a4a4a";
			}
			if (isEmpty(row_font_color2)) {
				row_font_color2 = "#4a4a4a";
			}

			if (isEmpty(row_color1)) {
				row_color1 = "#e7e7e7";
			}
			if (isEmpty(row_color2)) {
				row_color2 = "#dedede";
			}

			for (int j = 0; j < rows; j++)
			{
				if (!(j == 0 || j % 2 == 0)) {
					html.append("<tr  align='center'>");
				} else {
					html.append("<tr align='center'>");
				}

				float density = context.getResources().getDisplayMetrics().density;

				// 셀 높이 계산 (밀도 3 이상은 밀도 기준으로 환산)
				int f34;
				if (density >= 3) {
					f34 = decimalScale(1.3f * (35 / density), 0, 2);
				} else {
					f34 = pixelToDip(context, 35);
				}
				f34 = dipToPixel(context, f34);

				String first_tag;

				if (j == 1) {
					first_tag = "<td width='50%' bgcolor='" + label_color + "' height='" + f34 + "' colspan='2' >";
				} else if (j == 0) {
					first_tag = "<td width='25%' bgcolor='" + label_color + "'  height='" + f34 + "'>";
				} else {
					first_tag = "<td width='25%' bgcolor='" + row_color1 + "'  height='" + f34 + "'>";
				}
				html.append(first_tag);

				String second_tag;
				if (j == 0 || j % 2 == 0) {
					if (j == 1 || j == 0) {
						second_tag = "<font color='" + label_font_color + "' size=" + getDensity(activity) + ">";
					} else {
						second_tag = "<font color='" + row_font_color1 + "' size=" + getDensity(activity) + ">";
					}
				} else {
					if (j == 1) {
						second_tag = "<font color='" + label_font_color + "' size=" + getDensity(activity) + ">";
					} else {
						second_tag = "<font color='" + row_font_color2 + "' size=" + getDensity(activity) + ">";
					}
				}

				html.append(second_tag);

				if (isCol2Long) {
					if (j + 1 > col1.length) {
						html.append("");
					} else {

						Log.e("1122", "html111.append(col1[j]");

						String v1 = col1[j];
						html.append(v1);
					}
				} else {
					Log.e("1122", "html.222append(col1[j");

					String v1 = col1[j];
					if (j == 0 || j == 1) {
						v1 = "<b>" + v1 + "</b>";
					}
					html.append(v1);
				}
				html.append("</font></td>");

				String second_value;
				if (j == 0) {
					html.append("<td width='80%' bgcolor='" + row_color1 + "' height='" + f34 + "' colspan='2' >");
				} else if (j == 1) {
					html.append("<td width='50%' bgcolor='" + label_color + "' height='" + f34 + "'>");
				} else {
					html.append("<td width='50%' bgcolor='" + row_color2 + "' height='" + f34 + "'>");
				}
				if (j == 0 || j % 2 == 0) {
					html.append("<font color='" + row_font_color1 + "' size=" + getDensity(activity) + ">");
				} else {
					if (j == 1) {
						html.append("<font color='" + label_font_color + "' size=" + getDensity(activity) + ">");
					} else {
						html.append("<font color='" + row_font_color2 + "' size=" + getDensity(activity) + ">");
					}
				}
				second_value = j < col2.length ? col2[j] : "";

				// 전화번호 link 처리.
				if (isTelNumber(second_value.replaceAll("-", ""))) {
					second_value = String.format("<a href='tel:%s'>%s</a>", second_value, second_value);
				}

				// http link 처리.
				if (second_value.startsWith("http:") || second_value.startsWith("https:")) {
					second_value = String.format("<a href='%s'>%s</a>", second_value, "상세보기");
				}

				if (isCol2Long) {
					html.append(second_value);
				} else {
					if (j + 1 > col3.length) {
						html.append("");
					} else {
						if (j == 1) {
							html.append("<b>" + second_value + "</b>");
						} else {
							html.append(second_value);
						}
					}
				}
				html.append("</font></td>");

				if (!(j == 0 || j == 1)) {
					html.append("<td width='25%' bgcolor='" + row_color1 + "' height='" + f34 + "'>");

					if (j == 0 || j % 2 == 0) {
						html.append("<font color='" + row_font_color1 + "' size=" + getDensity(activity) + ">");
					} else {
						html.append("<font color='" + row_font_color2 + "' size=" + getDensity(activity) + ">");
					}

					String third_value;
					if (isCol2Long) {
						if (j + 1 > col3.length) {
							html.append("");
						} else {
							third_value = col3[j];

							html.append(third_value);
						}
					} else {
						third_value = col3[j];
						html.append(third_value);
					}
					html.append("</font></td>");
				}

				html.append("</tr>");
			}
			html.append("</tbody></table></body></html>");

			String loadDataMessage;
			String htmlParam = html.toString();

			htmlParam = htmlParam.replaceAll("\u3000", "");
			htmlParam = htmlParam.replaceAll("\ufffd", "");
			loadDataMessage = htmlParam.replaceAll("\\\\n", "<br>");

			longInfo.String(htmlParam);

			htmlWeb.loadDataWithBaseURL("about:blank", loadDataMessage, "text/html", "utf-8", "");

			htmlWeb.setBackgroundColor(0); // transparent color
			htmlWeb.setVerticalScrollBarEnabled(false); // hide vertical scroll bar
			htmlWeb.setHorizontalScrollBarEnabled(false); // hide horizontal scroll bar
			htmlWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);
			htmlWeb.setFocusable(false);
			htmlWeb.setWebViewClient(new WMCommonUtilWebViewClient(context));

			htmlWeb.getSettings().setLoadWithOverviewMode(true);
			htmlWeb.getSettings().setUseWideViewPort(true);
			htmlWeb.setInitialScale(1);

			if (textCount > i) {
				root.addView(TH);
			}
			root.addView(htmlWeb);
		}

		ScrollView scroll = (ScrollView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
		scroll.setScrollbarFadingEnabled(false);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, tableHeight - dipToPixel(context, 6), 0));
		scroll.addView(root);
		backgroundLayout.addView(scroll);

		tableLayout.addView(backgroundLayout);
		tableLayout.addView(buttonLayout);
		setOnclickListener(buttonLayout, listener);
	}

}
