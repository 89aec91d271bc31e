package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.longInfo;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class WMCommonUtil {

	/**
	 * Builds template 08: a scrollable area of text views and HTML tables
	 * above a vertical column of buttons.
	 * @param listener Click listener for the buttons
	 * @param hasData  whether the cell data comes from data.xml
	 */
	public static void setDisplayTemplate08(Context ctx, View oView, TemplateXMLModel oTemplate, DataXMLModel oParser, View.OnClickListener listener, String strPackageName, String resultString, String strAlias, boolean hasData,
			Activity activity) {
		String strBackground = "";
		int nTabCount = 0;   //tab button count

		String strContent1    = null;
		String strContent2    = null;

		LinearLayout oLayout = (LinearLayout) oView;
		oLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		//1.layout height
		int nViewHeight = DisplayUtil.dipToPixel(ctx, 470);

		//2.get tab button Count 
		nTabCount = oTemplate.getButtonCount();

		//3.Tab Setting
		int nTabButtonHeight = DisplayUtil.dipToPixel(ctx, 61);
		LinearLayout oTabButtonLayout = new LinearLayout(ctx);	//button layout
		oTabButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		oTabButtonLayout.setOrientation(LinearLayout.VERTICAL);
		oTabButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		Button buttonBg = null;
		Drawable on = null;
		Drawable off = null;

		for(int ii=0; ii<nTabCount; ii++) {
			buttonBg = new Button(ctx);	//dynamic button create

			//button param setting
			MarginLayoutParams params = new MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(ctx, 293), DisplayUtil.dipToPixel(ctx, 47), 0));
			int buttonLeft = DisplayUtil.dipToPixel(ctx, 0);
			int buttonTop = DisplayUtil.dipToPixel(ctx, 0);
			int buttonRight = DisplayUtil.dipToPixel(ctx, 0);
			int buttonBottom = DisplayUtil.dipToPixel(ctx, 15);

			if(ii == 0)	{
				buttonTop = DisplayUtil.dipToPixel(ctx, 13); 
			}
			params.setMargins(buttonLeft, buttonTop, buttonRight, buttonBottom);
			buttonBg.setLayoutParams(new LinearLayout.LayoutParams(params));
        	buttonBg.setId(ii);

        	//button image setting
        	String strOnImg = oTemplate.getButtonOnImge(ii);
        	String strOffImg = oTemplate.getButtonOffImge(ii);

        	if(isNotEmpty(strOnImg) && isNotEmpty(strOffImg)) {
        		on = setUserImg(strPackageName, ctx.getContentResolver(), strOnImg, ctx.getResources());
        		off = setUserImg(strPackageName, ctx.getContentResolver(), strOffImg, ctx.getResources());

        		setBackground(buttonBg, changeDrawable(on, off));
        	} 
            else if(isNotEmpty(strOffImg)) {
            	on = setUserImg(strPackageName, ctx.getContentResolver(), strOffImg, ctx.getResources());
        		on.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);	//off image gray color
        		off = setUserImg(strPackageName, ctx.getContentResolver(), strOffImg, ctx.getResources());

        		setBackground(buttonBg, changeDrawable(on, off));
            }
        	buttonBg.setText(oTemplate.getButtonText(ii));
        	buttonBg.setTextColor(convertColorResource(oTemplate.getButtonTextColor(ii)));
        	//button text size
        	if(isNotEmpty(oTemplate.getButtonTextSize(ii))) {
        		buttonBg.setTextSize(Integer.parseInt(oTemplate.getButtonTextSize(ii)));
        	}
        	oTabButtonLayout.addView(buttonBg);
		}

		int cPadding = DisplayUtil.dipToPixel(ctx, 13);

		LinearLayout oContentLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams oContentParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(ctx, 293), 0, 1);
		
		oContentParams.setMargins(0, cPadding, 0, 0);
		oContentLayout.setLayoutParams(new LinearLayout.LayoutParams(oContentParams));
		oContentLayout.setOrientation(LinearLayout.VERTICAL);
		oContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		strBackground = oTemplate.getInputLayouttBackground();

		if(isNotEmpty(strBackground)) {
			Drawable d = setUserImg(strPackageName, ctx.getContentResolver(), strBackground, ctx.getResources());
    		setBackground(oContentLayout, d);
		}  

		//1.--parser setting
		LinearLayout oparserLayout = new LinearLayout(ctx);
		oparserLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		oparserLayout.setOrientation(LinearLayout.VERTICAL);
		oparserLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		int nTableCount = oTemplate.getTableCount();
		int nCellCount = nTableCount;
		int nTextViewCount = oTemplate.getTextViewCount();
		String packgageName = oTemplate.getServiceCode();

		if(packgageName.equals("variable"))
			nCellCount = oParser.getDataCellCount();

		nCellCount = (nTableCount < nTextViewCount) ? nTextViewCount:nCellCount ;

		String regex = String.format(".*%s.*", "DATA_XML");

		for(int ii = 0, dd = 0; ii < nCellCount; ii++) {
			TextView textview = new TextView(ctx);

			if (nTextViewCount > ii) {
				String bgName = oTemplate.getTextViewBackground(ii);
				int nLogoWidth = DisplayUtil.dipToPixel(ctx, 277); //logo 277
				int nLogoHeight = DisplayUtil.dipToPixel(ctx, 47);	
				nLogoWidth  = isNotEmpty(oTemplate.getTextViewContent(ii)) ? LinearLayout.LayoutParams.WRAP_CONTENT : nLogoWidth;
				MarginLayoutParams params = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(nLogoWidth, nLogoHeight, 0));

				int nLeftMargin = DisplayUtil.dipToPixel(ctx, 0);
				int nTopMargin = DisplayUtil.dipToPixel(ctx, 13);
				int nRightMargin = DisplayUtil.dipToPixel(ctx, 0);;
				int nBottomMargin = DisplayUtil.dipToPixel(ctx, 0);;

				params.setMargins(nLeftMargin, nTopMargin, nRightMargin, nBottomMargin);

				if(isNotEmpty(bgName)) {
					Drawable d = setUserImg(strPackageName, ctx.getContentResolver(), bgName, ctx.getResources());
					setBackground(textview, d);
				}
				textview.setLayoutParams(new LinearLayout.LayoutParams(params));
				textview.setGravity(Gravity.CENTER);
				String strText = "<br>" + oTemplate.getTextViewContent(ii).replaceAll("\\\\n", "<br>") + "<br><br>"; 
				textview.setText(Html.fromHtml(WMCommonUtil.setHtml(strText)), BufferType.SPANNABLE);
				textview.setTextColor(convertColorResource(oTemplate.getTextViewColor(ii)));
				

				if(isNotEmpty(oTemplate.getTextViewSize(ii))) {
					textview.setTextSize(Integer.parseInt(oTemplate.getTextViewSize(ii)));
				}
			}

			if(packgageName.equals("variable")) {
				strContent1 = oTemplate.getContent1(0);
				strContent2 = oTemplate.getContent2(0);
			} else {
				strContent1 = oTemplate.getContent1(ii);
				strContent2 = oTemplate.getContent2(ii);
			}

			String [] strArr1 = null;
			String [] strArr2 = null;

			if (hasData && oParser != null) {
				if (dd < oParser.getDataCellCount()) {
					// arrayList to string array
					ArrayList<String> list = (ArrayList<String>) oParser.getCellDataList().get(dd++);
	
					if(toUpperCase(strContent1).matches(regex) && toUpperCase(strContent2).matches(regex)) {
						// each entry holds "first;second"
						int length = oParser.getCellDataListSize(ii);
						strArr1 = new String[length];
						strArr2 = new String[length];
	
						for(int i = 0;  i < length;  i++) {
							String [] strTempArr = list.get(i).split(";", -1);
							strArr1[i] = strTempArr[0];
							if(strTempArr.length > 1)
								strArr2[i] = strTempArr[1];
							else
								strArr2[i] = "";
						}
					} else {
						if(toUpperCase(strContent1).matches(regex)) // check regular expression and Arraylist
							strArr1 = list.toArray(new String[list.size()]);
						else
							strArr1 = strContent1.split("`", -1);
	
						if(toUpperCase(strContent2).matches(regex)) // check regular expression and Arraylist
							strArr2 = list.toArray(new String[list.size()]);
						else
							strArr2 = strContent2.split("`", -1);
					}
				} else {
					break;
				}
			} else {
				if(toUpperCase(strContent1).matches(regex)) // check regular expression and Arraylist
					strContent1 = strContent1.replaceAll("DATA_XML", "");
				strArr1 = strContent1.split("`", -1);

				if(toUpperCase(strContent2).equals("RESULT_TEXT")) {
					strArr2 = splitResultData(resultString , strAlias);

					if(strArr2 == null)
						strArr2 = new String[strArr1.length];
				} else {
					if(toUpperCase(strContent2).matches(regex)) // check regular expression and Arraylist
						strContent2 = strContent2.replaceAll("DATA_XML", "");
					strArr2 = strContent2.split("`", -1);
				}
			}

			int nLength = strArr1.length;
			boolean isMany = false;
			int nMargint = 0;

			if(strArr2.length > nLength) {
				nLength = strArr2.length;
				isMany = true;
			}

			WebView web = new WebView(ctx.getApplicationContext());

			//Table Style
			int tWidth = DisplayUtil.dipToPixel(ctx, 288); //table width 
			int nCellTop = 0;
			int nCellLeft = DisplayUtil.dipToPixel(ctx, 0);
			int nCellRight = DisplayUtil.dipToPixel(ctx, 0);
			int tMarginBottom = DisplayUtil.dipToPixel(ctx, 0); //table Bottom margin

			int cMarginTop = DisplayUtil.dipToPixel(ctx, 13); //cell Top margin 

			MarginLayoutParams params = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(tWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

			if(packgageName.equals("variable")) {
				tMarginBottom = Integer.parseInt(oTemplate.getTableLineHeight());
			} else {
				nCellTop = nCellLeft;
			}

			params.setMargins(nCellLeft, nCellTop, nCellRight, tMarginBottom);
			web.setLayoutParams(new LinearLayout.LayoutParams(params));

			StringBuffer sb = new StringBuffer("<html><body>" +
					"<table  cellpadding='5' cellspacing='0' align='center' border='1' bordercolor='#ffffff' style='word-break:break-all; margin-top: 0px; margin-bottom: 0px;' width='100%'><tbody>");

			String color1 = "";
			String color2 = "" ;
			String txtColor1 = "";
			String txtColor2 = "";

			if(packgageName.equals("variable")) {
				color1 = oTemplate.getRowBackColor1(0);
				color2 = oTemplate.getRowBackColor2(0);
				txtColor1 = oTemplate.getRowFontColor1(0);
				txtColor2 = oTemplate.getRowFontColor2(0);
			} else {
				color1 = oTemplate.getRowBackColor1(ii);
				color2 = oTemplate.getRowBackColor2(ii);
				txtColor1 = oTemplate.getRowFontColor1(ii);
				txtColor2 = oTemplate.getRowFontColor2(ii);
			}

			if(isEmpty(txtColor1))
				txtColor1 = "#4a4a4a";

			if(isEmpty(txtColor2))
				txtColor2 = "#4a4a4a";

			if(isEmpty(color1))
				color1 = "#e7e7e7";

			if(isEmpty(color2))
				color2 = "#dedede";

			for(int i=0;i< nLength; i++) {
				sb.append((i==0||i%2==0?"<tr bgcolor='"+ color1 +"'>":"<tr bgcolor='" + color2 +"'>") + "<p align='center'>");  
				float scale = ctx.getResources().getDisplayMetrics().density;
				int nHeight = DisplayUtil.dipToPixel(ctx, packgageName.equals("posttable")? pixelToDip(ctx, 15):pixelToDip(ctx, 35));

				sb.append(packgageName.equals("posttable")?"<td width='40%' height='" + nHeight + "'>":"<td width='30%' height='" + nHeight + "'>");
				sb.append(i==0||i%2==0?"<font color='"+ txtColor1 +"' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) + "><p align='center'>":"<font color='" + txtColor2 + "' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) +"><p align='center'>");

				if(isMany) {
					if(i+1 > strArr1.length) {
						sb.append("");
					} else {
						sb.append(strArr1[i]);
					}
				} else {
					String tmpString = strArr1[i];
					
					if(tmpString.startsWith("(price)")) {
						String strPrice1 = tmpString.split("\\(price\\)")[1];
						strPrice1 =  strPrice1.replaceAll("원", "");
						int temp1 = Integer.parseInt(strPrice1);
						String strArr00 = String.format("%,d", temp1);
						strArr00 = strArr00 + "원";
						tmpString = "<b><font size='4'>" + strArr00 + "</font></b>";
					} else if (tmpString.startsWith("(bold")) {
						String[] strPriceLargeArr = tmpString.split("\\(bold\\)");
						tmpString = "<b><font size='3'>" + strPriceLargeArr[1] + "</font></b>";
					}
					sb.append(tmpString);
				}
				sb.append("</font></td>");
				sb.append(packgageName.equals("posttable")?"<td width='60%' height='" + nHeight + "'>":"<td width='70%' height='" + nHeight + "'>");
				sb.append(i==0||i%2==0?"<font color='"+ txtColor1 +"' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) + "><p align='center'>":"<font color='" + txtColor2 + "' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) +"><p align='center'>");
				String text = i < strArr2.length && strArr2[i] != null ? strArr2[i] : ""; 
				String number = text.replaceAll("-", "");

				if(isTelNumber(number))
					text = String.format("<a href='tel:%s'>%s</a>", text, text);

				if(text.startsWith("http:") || text.startsWith("https:")) {
					text = String.format("<a href='%s'>%s</a>", text, "상세보기");
				}
				
				if(isMany) {
					sb.append(text);
				} else {
					if(i+1 > strArr2.length) {
						sb.append("");
					} else {
						if(text.startsWith("(price)")) {
							String strPrice2 = text.split("\\(price\\)")[1];
							strPrice2 =  strPrice2.replaceAll("원", "").trim();
							int temp2 = Integer.parseInt(strPrice2);
							String strArr11 = String.format("%,d", temp2);
							strArr11 = strArr11 + "원";
							text = strArr11;
						} else if(text.startsWith("(priceB")) {
							String [] strNumbers = text.split("\\(priceB\\)");;
							String strPrice3 =  strNumbers[1];
							strPrice3 =  strPrice3.replaceAll("원", "");
							int temp3 = Integer.parseInt(strPrice3);
							String strArr22 = String.format("%,d", temp3);
							strArr22 = strArr22 + "원";
							text = "<b><font size='3'>" + strArr22 + "</font></b>";
						}
						sb.append(text);
					}
				}
				sb.append("</font></td></tr>"); 
			} 

			sb.append("</table></body></html>");
			String data = sb.toString();
			new longInfo();
			longInfo.String(data);
			web.loadDataWithBaseURL("about:blank", data , "text/html", "utf-8", "");
			web.setBackgroundColor(Color.TRANSPARENT); //WebView background color set
			web.setVerticalScrollBarEnabled(false); // Vertical scroll bar blocking
	        web.setHorizontalScrollBarEnabled(false); // Horizontal scroll bar blocking
	        web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

	        web.setFocusable(false); // not focusable

			web.setWebViewClient(new WMWebViewClient(ctx) {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					if(longInfo.CheckSD)
						longInfo.d("[Error Code]" + errorCode + "ErrorDescription" + description);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if(longInfo.CheckSD)
						longInfo.d(url +"this page onload completed");
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					if(longInfo.CheckSD)
						longInfo.d(url + "this page onload start");
				}
			});

			if (nTextViewCount > ii) {
				oparserLayout.addView(textview);
			}

			oparserLayout.addView(web);

		}

		LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int nRscId = getResourseIdByName(ctx.getPackageName(), "layout", "activity_scrollview");
		ScrollView oScollLayout = (ScrollView)inflate.inflate(nRscId , null);

		oScollLayout.setScrollbarFadingEnabled(false);

		int nMargint = DisplayUtil.dipToPixel(ctx, 6);

		oScollLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0));

		oScollLayout.addView(oparserLayout);
		oContentLayout.addView(oScollLayout);  

		//3.Layout add
		oLayout.addView(oContentLayout);
		oLayout.addView(oTabButtonLayout);

		setOnclickListener(oTabButtonLayout, listener);
	}
}
