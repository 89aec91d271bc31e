package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

// This file is an excerpt of the WMCommonUtil class. It holds the nested template display
// that builds the layout for template 26, with its inner web view client, and it relies on
// the helper methods listed below, which are declared elsewhere in the class.
//   public static StateListDrawable changeDrawable(Drawable drawable, Drawable drawable1)
//   public static int convertColorResource(String s)
//   public static int dipToPixel(Context context, int i)
//   public static int getResourseIdByName(String s, String s1, String s2)
//   public static boolean isEmpty(String s)
//   public static boolean isNotEmpty(String s)
//   public static boolean isTelNumber(String s)
//   public static int pixelToDip(Context context, int i)
//   public static void setBackground(View view, Drawable drawable)
//   private static String setHtml(String s)
//   public static void setOnclickListener(ViewGroup group, View.OnClickListener listener)
//   public static Drawable setUserImg(String s, ContentResolver resolver, String s1, Resources resources)
public class WMCommonUtil {

	/** Tag */
	private static final String TAG;

	private static class Template26Display {

		Context baseContext;
		TemplateXMLModel xmlModel;
		DataXMLModel dataModel;
		View view;
		View.OnClickListener baseListener;
		String siteDir;
		boolean dataXmlFlg;

		Activity act;

		ArrayList<String> tableList;

		public Template26Display(Context baseContext, View view,
				TemplateXMLModel xmlModel, DataXMLModel dataModel,
				String siteDir, View.OnClickListener baseListener, boolean dataXmlFlg) {
			this.baseContext = baseContext;
			this.view = view;
			this.xmlModel = xmlModel;
			this.dataModel = dataModel;
			this.siteDir = siteDir;
			this.baseListener = baseListener;
			this.dataXmlFlg = dataXmlFlg;

			// baseContext must be an Activity, or construction throws ClassCastException. The web
			// view client uses act to start external intents.
			act = (Activity) baseContext;
		}

		public void displayTemplate() {
			LinearLayout mlayout = (LinearLayout) view;
			mlayout.setGravity(Gravity.CENTER_HORIZONTAL);

			int unitContentSize = DisplayUtil.dipToPixel(baseContext, 470);

			// BUTTON 처리
			ViewGroup.MarginLayoutParams buttonTablelp;
			LinearLayout.LayoutParams buttonlp;
			Button button;

			int buttonCnt = xmlModel.getButtonCount();

			// tablelayout인 configlinearlayout에서 바로 버튼을 안붙이고 layout안에다 붙인다.
			unitContentSize += DisplayUtil.dipToPixel(baseContext, 61);

			LinearLayout layoutButton = new LinearLayout(baseContext);

			layoutButton.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			layoutButton.setOrientation(LinearLayout.VERTICAL);

			layoutButton.setGravity(Gravity.CENTER_HORIZONTAL);

			for (int i = 0; i < buttonCnt; i++) {
				button = new Button(baseContext);

				buttonTablelp = new ViewGroup.MarginLayoutParams(
						new LinearLayout.LayoutParams(
								DisplayUtil.dipToPixel(baseContext, 293),
								DisplayUtil.dipToPixel(baseContext, 47), 0));
				// Only the first button gets a 13dp top margin, and every button gets a 15dp
				// bottom margin.
				buttonTablelp.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
						(i == 0) ? DisplayUtil.dipToPixel(baseContext, 13) : 0,
						DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, 15));

				buttonlp = new LinearLayout.LayoutParams(buttonTablelp);
				button.setLayoutParams(buttonlp);
				// Button ids are the indices 0..buttonCnt-1, so the shared listener can tell
				// buttons apart by getId().
				button.setId(i);

				String btnImgOn = xmlModel.getButtonOnImge(i);
				String btnImgOff = xmlModel.getButtonOffImge(i);

				if (WMCommonUtil.isNotEmpty(btnImgOn)
						&& WMCommonUtil.isNotEmpty(btnImgOff)) {
					Drawable draw1 = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOn,
							baseContext.getResources());
					Drawable draw2 = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOff,
							baseContext.getResources());
					WMCommonUtil.setBackground(button,
							changeDrawable(draw1, draw2));
				} else if (isNotEmpty(btnImgOff)) {
					Drawable d = setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOff,
							baseContext.getResources());
					// MULTIPLY scales each channel by 0x95/0xFF, so white 255 becomes 149, about
					// 58% brightness.
					final int color = 0xFF959595;
					d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					Drawable draw2 = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOff,
							baseContext.getResources());
					setBackground(button, changeDrawable(d, draw2));
				}

				button.setText(xmlModel.getButtonText(i));
				button.setTextColor(WMCommonUtil.convertColorResource(xmlModel
						.getButtonTextColor(i)));
				if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(i))) {
					// Integer.parseInt throws on a non-integer size string, and setTextSize treats
					// the value as sp.
					button.setTextSize(Integer.parseInt(xmlModel
							.getButtonTextSize(i)));
				}

				layoutButton.addView(button);
			}

			// 입력영역 부분 작성
			unitContentSize += DisplayUtil.dipToPixel(baseContext, 13);

			LinearLayout inputlinearlayout = new LinearLayout(baseContext);

			// Height 0 with weight 1 lets the input area take the space left after the button
			// layout.
			LinearLayout.LayoutParams inputlp = new LinearLayout.LayoutParams(
					DisplayUtil.dipToPixel(baseContext, 293), 0, 1.0f);
			inputlp.setMargins(
					0,
					DisplayUtil.dipToPixel(baseContext, 13), 0, 0);
			inputlinearlayout.setLayoutParams(inputlp);
			inputlinearlayout.setOrientation(LinearLayout.VERTICAL);

			inputlinearlayout.setGravity(Gravity.CENTER_HORIZONTAL);

			String inputbg = xmlModel.getInputLayouttBackground();

			if (WMCommonUtil.isNotEmpty(inputbg)) {
				WMCommonUtil.setBackground(inputlinearlayout, setUserImg(siteDir,
						baseContext.getContentResolver(), inputbg,
						baseContext.getResources()));
			}

			// 입력영역 영역중 입력 테이블영역
			LinearLayout tablelinear = new LinearLayout(baseContext);

			tablelinear.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			tablelinear.setOrientation(LinearLayout.VERTICAL);
			tablelinear.setGravity(Gravity.CENTER_HORIZONTAL);

			int tablecnt = xmlModel.getTableCount();
			int textviewcnt = xmlModel.getTextViewCount();
			String strViewCode = xmlModel.getServiceCode();

			// 테이블레이아웃에 넣을 텍스트뷰와 내용 가져오기
			// 테이블 개수와 텍스트뷰 개수 중 큰 쪽을 반복 횟수로 설정한다
			tablecnt = (tablecnt < textviewcnt) ? textviewcnt : tablecnt;
			int idx = 0;

			// DATA_XML의 문자열을 찾기 위한 패턴
			String dataXmlPattern = String.format(".*%s.*", "DATA_XML");

			// 입력영역의 테이블 열 부분 작성(입력 부분과 명칭영역이 같이 들어간다)
			for (int j = 0; j < tablecnt; j++) {
				TextView textview = new TextView(baseContext);

				// textview의 개수가 table의 열번호보다 클 경우에만 처리한다
				if (textviewcnt > j) {
					// textview 배경 설정
					String textbg = xmlModel.getTextViewBackground(j);
					int textWidth = DisplayUtil.dipToPixel(baseContext, 277);

					// 내용이 있을 경우 textview의 길이는 내용길이에 따라 달라진다
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewContent(j))) {
						textWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
					}

					ViewGroup.MarginLayoutParams texttablelp = new ViewGroup.MarginLayoutParams(
							new LinearLayout.LayoutParams(
									textWidth,
									DisplayUtil.dipToPixel(baseContext, 47), 0));

					texttablelp.setMargins(DisplayUtil.dipToPixel(baseContext,
							0), DisplayUtil.dipToPixel(baseContext, 13),
							DisplayUtil.dipToPixel(baseContext, 0),
							DisplayUtil.dipToPixel(baseContext, 0));

					// textview 배경값을 설정한다
					if (WMCommonUtil.isNotEmpty(textbg)) {
						Drawable texttablebg = WMCommonUtil.setUserImg(siteDir,
								baseContext.getContentResolver(), textbg,
								baseContext.getResources());
						WMCommonUtil.setBackground(textview, texttablebg);
					}

					LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(
							texttablelp);

					textview.setLayoutParams(textlp);
					textview.setGravity(Gravity.CENTER);
					// The regex \\n matches a literal backslash followed by n, not a newline
					// character, so the two-character sequence becomes an HTML line break.
					String textviewText = setHtml(xmlModel.getTextViewContent(j)
							.replaceAll("\\\\n", "<br>"));
					textview.setText(Html.fromHtml(textviewText),
							TextView.BufferType.SPANNABLE);
					textview.setTextColor(WMCommonUtil.convertColorResource(xmlModel
									.getTextViewColor(j)));
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewSize(j))) {
						textview.setTextSize(Integer.parseInt(xmlModel
								.getTextViewSize(j)));
					}

				}

				// 입력된 자료를 가져오기 위한 분기
				tableList = new ArrayList<String>();
				String content1 = xmlModel.getContent1(j);
				String content2 = xmlModel.getContent2(j);
				String[] content1Array;
				String[] content2Array;
				String maker = "`";

				// In the data XML branch, idx moves on by one per table. Once the data cells run
				// out, break ends the whole loop, so this table's text view and all later tables
				// are not added.
				if (dataXmlFlg && dataModel != null) {
					int dataCellCount = dataModel.getDataCellCount();
					WiseLog.d(TAG, "DATA CELL COUNT : " + dataCellCount);

					if (idx >= dataCellCount) {
						break;
					}

					WiseLog.d(TAG, "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

					ArrayList cellDataList = (ArrayList) dataModel.getCellDataList().get(idx++);

					// If both contents hold DATA_XML, the cell list is used as is. If only
					// content2 does, each content1 label is paired with the cell value at the same
					// position as "label;value", up to the shorter of the two lists. If neither
					// does, tableList stays empty and the table has no rows.
					if (content1.matches(dataXmlPattern)
							&& content2.matches(dataXmlPattern)) {
						tableList = cellDataList;
					} else {
						WiseLog.d(TAG, "VVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV");

						if (!content1.matches(dataXmlPattern)) {
							// The -1 limit keeps trailing empty labels, so "a`b`" gives three
							// labels.
							String[] arrTagName = content1.split("`", -1);

							if (content2.matches(dataXmlPattern)) {
								int count = dataModel.getCellDataListSize(j);

								WiseLog.i(TAG, "data cell lst 별 데이터 사이즈 : " + count);

								// 테이블에서 데이터 사이즈에 의해서 결정
								for (int cellPosition = 0; cellPosition < count
										&& cellPosition < arrTagName.length; cellPosition++) {
									String str = String.format("%s%s%s", arrTagName[cellPosition], ";",
											cellDataList.get(cellPosition));
									tableList.add(str);

								}
							}
						} else {
							tableList = cellDataList;
						}
					}
				} else {
					// This is the static branch. Cells are paired by index, e.g. "A`B" with "1`2"
					// gives the rows "A;1" and "B;2". The row count is the shorter array, and a
					// ';' inside a cell later becomes an extra column.
					content1Array = content1.split(maker, -1);
					content2Array = content2.split(maker, -1);

					// 테이블에서 열 갯수에 의해서 결정
					for (int dataCell = 0; dataCell < content1Array.length
							&& dataCell < content2Array.length; dataCell++) {
						String str = String.format("%s%s%s",
								content1Array[dataCell], maker,
								content2Array[dataCell]);
						str = str.replaceAll(maker, ";");
						tableList.add(str);
					}
				}

				WebView web = new WebView(baseContext);

				ViewGroup.MarginLayoutParams webtablelp = new ViewGroup.MarginLayoutParams(
						new LinearLayout.LayoutParams(
								DisplayUtil.dipToPixel(baseContext, 288),
								LinearLayout.LayoutParams.WRAP_CONTENT, 0));
				webtablelp.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, 13),
						DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, 13));

				LinearLayout.LayoutParams weblp = new LinearLayout.LayoutParams(
						webtablelp);
				web.setLayoutParams(weblp);

				StringBuffer buffer = new StringBuffer();
				buffer.append("<html>");

				buffer.append("<body>");
				String tableBorderColor = "#bdbdbd";
				String FontColor = "#4a4a4a";
				String firstoddColor = isEmpty("#f6e0c0") ? "#e7e7e7" : "#f6e0c0";
				String evenoddColor = isEmpty("#f8e8d0") ? "#dedede" : "#f8e8d0";

				buffer.append("<table  cellpadding='5' cellspacing='0' align='center' border='1' bordercolor='");
				buffer.append(tableBorderColor);
				buffer.append("' style='word-break:break-all;' width='100%'>");
				buffer.append("<tbody>");

				String contentData;
				String[] dataArray;
				if (!tableList.isEmpty()) {
					int size = tableList.size();
					WiseLog.e(TAG, "table 행 수 : " + size);
					for (int row = 0; row < size; row++) {
						contentData = tableList.get(row);
						dataArray = null;
						// The -1 limit keeps trailing empty cells as columns, and even "" yields
						// one column. The width is an integer percentage, e.g. 3 columns gives 33%
						// each.
						dataArray = contentData.split(";", -1);
						int column = dataArray.length;
						int width = (100 / column);
						float scale = baseContext.getResources().getDisplayMetrics().density;
						// strViewCode must not be null here, or equals throws.
						int height = pixelToDip(baseContext,
								(strViewCode
										.equals("posttable") ? 20
										: 35));

						height = DisplayUtil.dipToPixel(baseContext, height);

						// Rows with more than two columns get a grey, bold header in row 0. With
						// two or fewer columns there is no header, and row colours simply
						// alternate starting from row 0.
						if (column > 2) {
							// first
							if (row == 0) {
								buffer.append("<tr bgcolor='#e7e7e7'>");
							}
							// odd
							else if (row % 2 != 0) {
								buffer.append("<tr bgcolor='" + firstoddColor
										+ "'>");
							}
							// even
							else {
								buffer.append("<tr bgcolor='" + evenoddColor
										+ "'>");
							}
						} else {
							// even
							if (row == 0 || row % 2 == 0) {
								buffer.append("<tr bgcolor='" + firstoddColor
										+ "'>");
							} else {
								buffer.append("<tr bgcolor='" + evenoddColor
										+ "'>");
							}
						}

						for (int column2 = 0; column2 < column; column2++) {
							// Four-column rows get fixed widths of 27, 15, 29 and 29, totalling
							// 100%.
							if (column == 4) {
								width = (column2 < 2) ? 20 : 30;

								if (column2 == 0) {
									width = 27;
								} else if (column2 == 1) {
									width = 15;
								} else if (column2 == 2) {
									width = 29;
								} else if (column2 == 3) {
									width = 29;
								}
							}

							// posttable overrides only columns 0 and 1 with 35% and 65%; any
							// further column keeps the width from above.
							if (strViewCode
									.equals("posttable")) {
								if (column2 == 0) {
									width = 35;
								} else if (column2 == 1) {
									width = 65;
								}

								buffer.append("<td width='" + width
										+ "%' height='" + height + "'>");

							} else {
								buffer.append("<td width='" + width
										+ "%' height='" + height + "'>");
							}

							if (row == 0 && column > 2) {
								buffer.append("<font color='" + FontColor
										+ "' size=" + 2 + "><p align='center'><b>");
							} else {
								buffer.append("<font color='"
										+ ((row % 2 == 0) ? FontColor
												: FontColor)
										+ "' size="
										+ (2)
										+ "><p align='center'>");
							}

							// The DATA_XML marker is removed before the cell text is shown.
							String ctx = dataArray[column2].replaceAll(
									"DATA_XML", "");
							String orgTel = ctx.replaceAll("-", "");

							WMCommonUtil.isTelNumber(orgTel);

							// A URL cell shows as a fixed link label with an encoded href. All
							// other text is HTML-encoded so that < and & display literally.
							if (ctx.startsWith("http:")
									|| ctx.startsWith("https:")) {
								ctx = String.format("<a href='%s'>%s</a>",
										TextUtils.htmlEncode(ctx),
										"상세보기");
							} else {
								ctx = TextUtils.htmlEncode(ctx);
							}

							buffer.append(ctx);

							buffer.append("</font></td>");
						}

						buffer.append("</tr>");
					}
				}

				buffer.append("</tbody>");
				buffer.append("</table>");

				buffer.append("</body>");
				buffer.append("</html>");

				String html = buffer.toString();
				WiseLog.d(TAG, "HTML : " + html);
				// Links in this page are routed through WmWebViewClient.
				web.loadDataWithBaseURL("about:blank", html, "text/html",
						"utf-8", "");

				// Transparency lets the input layout background show behind the table.
				web.setBackgroundColor(Color.TRANSPARENT);
				web.setFocusable(false);

				WmWebViewClient wmWebClient = new WmWebViewClient();
				web.setWebViewClient(wmWebClient);

				// Each table adds its label and then its web view, so they appear in pairs in
				// order.
				tablelinear.addView(textview);
				tablelinear.addView(web);
			}

			// SCROLLVIEW 작성
			LayoutInflater inflater = (LayoutInflater) baseContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The app package must contain a layout named activity_scrollview whose root is a
			// ScrollView, or the cast fails.
			ScrollView mScrollView = (ScrollView) inflater.inflate(
					WMCommonUtil.getResourseIdByName(baseContext.getPackageName(),
							"layout", "activity_scrollview"), null);

			mScrollView.setScrollbarFadingEnabled(false);
			unitContentSize += WMCommonUtil.dipToPixel(baseContext, 6);
			mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
			// A ScrollView takes one child, so all tables go inside tablelinear.
			mScrollView.addView(tablelinear);

			inputlinearlayout.addView(mScrollView);

			// 입력영역 파트를 화면에 보여준다(입력테이블, 버튼)
			mlayout.addView(inputlinearlayout);
			mlayout.addView(layoutButton);

			// 버튼에 대한 리스너를 붙여준다 (고정)
			WMCommonUtil.setOnclickListener(layoutButton, baseListener);
		}

		/***
		 * 웹뷰 클라이언트를 상속하는 새로운 뷰클라이언트 생성
		 * 
		 */
		private class WmWebViewClient extends WebViewClient {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.startsWith("mailto:") || url.startsWith("geo:")
							|| url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						act.startActivity(intent);
					} else if (url.startsWith("http:")
							|| url.startsWith("https:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						act.startActivity(intent);
					}

					WiseLog.w(TAG, "==============> url : " + url);

				} catch (RuntimeException e) {

				}
				return true;
			}
		}
	}

}
