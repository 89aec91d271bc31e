package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * TemplateXML 화면 생성을 위한 Util
 */
public class WMCommonUtil {

	private static final String TAG = WMCommonUtil.class.getSimpleName();

	/**
	 * 9.대기화면
	 * 
	 * @param view
	 *            rootView(레이아웃)
	 * @param templateXMLModel
	 *            templateModel에서 파징된 정보를 가져온다.
	 * @param dataXMLModel
	 *            datamodel에서 전달된 정보를 가져온다.
	 * @param nowTemplateLocation
	 *            템플릿이 사용하고 있는 폴더 위치
	 * @param onClickListenerButton
	 *            버튼 클릭이벤트
	 * @param onTouchListenerFlipper
	 *            뷰플리퍼 터치이벤트
	 * @param isCertUseable
	 *            data.xml 데이터 사용 여부
	 * @return ViewFlipper
	 */
	public static ViewFlipper setDisplayTemplate09(Context context, View view, TemplateXMLModel templateXMLModel, 
			DataXMLModel dataXMLModel, String nowTemplateLocation, View.OnClickListener onClickListenerButton, 
			View.OnTouchListener onTouchListenerFlipper, boolean isCertUseable) {

		// 화면 전체 높이
		LinearLayout rootView = (LinearLayout) view;
		int allHeightPixel = DisplayUtil.dipToPixel(context, 470);

		// 버튼개수 구함
		int buttonCount = templateXMLModel.getButtonCount();

		// 버튼 하나가 차지하는 높이
		int buttonMaxHeightPixel = DisplayUtil.dipToPixel(context, 61);

		// 버튼 레이아웃을 생성함
		LinearLayout buttonLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		buttonLinearLayout.setLayoutParams(buttonLayoutParams);
		buttonLinearLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 버튼 세팅
		for (int i = 0; i < buttonCount; i++) {
			Button button = new Button(context);

			ViewGroup.MarginLayoutParams buttonLayoutParam = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293), DisplayUtil.dipToPixel(context, 47), 0.0f));
			// Only the first button gets the 13 dp top margin. Every button keeps a 15 dp bottom
			// margin.
			buttonLayoutParam.setMargins(DisplayUtil.dipToPixel(context, 0), i == 0 ? DisplayUtil.dipToPixel(context, 13) : DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 15));
			button.setLayoutParams(new LinearLayout.LayoutParams(buttonLayoutParam)); 

			// / 버튼 고유 ID 부여
			button.setId(i);

			// 버튼별 이미지
			Drawable dOff = null;
			Drawable dOn = null;

			String imageSrcOn = templateXMLModel.getButtonOnImge(i);
			String imageSrcOff = templateXMLModel.getButtonOffImge(i);
			
			// 온, 오프 이미지가 모두 있을 경우
			if (isNotEmpty(imageSrcOn) && isNotEmpty(imageSrcOff)) {
				dOn = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOn, context.getResources());
				dOff = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOff, context.getResources());
				setBackground(button, WMCommonUtil.changeDrawable(dOn, dOff));
			}
			// On 이미지가 없는 경우에는 Off 이미지를 grey-out 처리해서 눌림 이미지로 사용.
			else if (isNotEmpty(imageSrcOff)) {
				dOn = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOff, context.getResources());
				// The pressed image is loaded by its own call before the multiply filter darkens
				// it, so the filter is set on that object only.
				dOn.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
				dOff = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOff, context.getResources());
				setBackground(button, WMCommonUtil.changeDrawable(dOn, dOff));
			}
			// 버튼 텍스트 및 색
			button.setText(templateXMLModel.getButtonText(i));
			button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(i)));
			
			// 버튼 텍스트 크기
			if(isNotEmpty(templateXMLModel.getButtonTextSize(i)))
				button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(i)));

			buttonLinearLayout.addView(button);
		}

		// 이미지 뷰 레이아웃
		LinearLayout viewFlipperLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		viewFlipperLinearLayout.setLayoutParams(imageViewLayoutParams);
		viewFlipperLinearLayout.setOrientation(LinearLayout.VERTICAL);
		viewFlipperLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 뷰 플리퍼 생성
		ViewFlipper viewFlipper = new ViewFlipper(context);
		// 뷰 플리퍼용 _ 버튼높이 합계
		int totalBtnHeight = buttonMaxHeightPixel * buttonCount;
		DisplayUtil.dipToPixel(context, 11);

		LinearLayout.LayoutParams imageFlipperLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
		viewFlipper.setLayoutParams(imageFlipperLayoutParams);

		int imageViews = templateXMLModel.getImageViewCount();
		for (int i = 0; i < imageViews; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
			linearLayout.setLayoutParams(linearLayoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView iv = new ImageView(context);
			
			// 이미지 부분에서 쓰일 너비와 높이 수치
			int imageWidth = DisplayUtil.dipToPixel(context, 293);
			// This height only feeds the text-area calculation below. The view itself gets height
			// 0 with weight 0.5, sharing the page equally with the scroll view.
			int imageHeight = DisplayUtil.dipToPixel(context, buttonCount == 2 ? 136 : 210);
			LinearLayout.LayoutParams iLyp = new LinearLayout.LayoutParams(
					imageWidth, 0,    
					0.5f);
			iLyp.setMargins(DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 13), 
					DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 0));
			iv.setLayoutParams(iLyp);
			iv.setAdjustViewBounds(false);
			
			// 이미지 경로세팅
			File pickedImage = new File(resourcePath(nowTemplateLocation, templateXMLModel.getImageViewSrc(0)));
			
			String resultText = "";
			// When data.xml carries webview data, the image is downloaded instead of read from the
			// template folder. A failed download is ignored and the image stays empty.
			if(isCertUseable && isNotEmpty(getDataXmlForWebview(dataXMLModel))){
				String dataXmlForWebview = "";
				if(dataXMLModel != null){
					dataXmlForWebview = getDataXmlForWebview(dataXMLModel);
				}
				if(dataXmlForWebview != null && dataXmlForWebview.length() > 0){
					try {
						downloadImage(dataXmlForWebview, iv);
					} catch (Exception e) {
					}
				}
			}else{
				// 어플 이미지 받아오기
				if (pickedImage.exists() && !pickedImage.isDirectory()) {
					Uri imageUri = Uri.fromFile(pickedImage);

					BitmapFactory.Options bOpt = new BitmapFactory.Options();
					bOpt.inSampleSize = 2;
					try {
						iv.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			/* ScrollView설정 */
			int scrollLeftMargin = DisplayUtil.dipToPixel(context, 0);
			int scrollTopMargin = DisplayUtil.dipToPixel(context, 13);
			int scrollRightMargin = DisplayUtil.dipToPixel(context, 0);
			int scrollBottomMargin = DisplayUtil.dipToPixel(context, 0);
			int scrollMaxHeightMargin = DisplayUtil.dipToPixel(context, 26);
			
			// The layout named activity_scrollview must exist in the app package with a ScrollView
			// root, or the cast fails.
			ScrollView sv = (ScrollView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
			sv.setScrollbarFadingEnabled(false);
			
			int scrollViewWidthHeight = DisplayUtil.dipToPixel(context, 293);
			
			// 스크롤 영역
			LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(scrollViewWidthHeight, 0, 0.5f);
			slp.setMargins(scrollLeftMargin, scrollTopMargin, scrollRightMargin, scrollBottomMargin);
			sv.setLayoutParams(new LinearLayout.LayoutParams(slp));
			sv.setFillViewport(true);

			TextView textView = new TextView(context.getApplicationContext());
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					0.0f));
			// 스크롤 텍스트 마진
			textView.setPadding(DisplayUtil.dipToPixel(context, 13), DisplayUtil.dipToPixel(context, 13), 
					DisplayUtil.dipToPixel(context, 13), DisplayUtil.dipToPixel(context, 13));
			

			String textSize = "";
			String textColor = "";
			String textAlign = "";
			// Styling applies only when the template defines a text view for this page. A null
			// size becomes 14, but an empty or non-integer size throws on parsing.
			if (i < templateXMLModel.getTextViewCount()) {
				textColor = templateXMLModel.getTextViewColor(i);
				textAlign = templateXMLModel.getTextViewAlign(i);
				textSize = templateXMLModel.getTextViewSize(i);
				
				// 기본 글자 크기는 14
				if(textSize == null) textSize = "14";
				
				textView.setTextColor(convertColorResource(textColor));
				textView.setTextSize(Integer.parseInt(textSize));
				textView.setGravity(convertColorResource(textAlign));
			}
			
			// textView 내용 셋팅
			String templateTextViewData = String.valueOf(templateXMLModel.getTextViewContent(i));
			StringBuffer templateTextSb = new StringBuffer();
			ArrayList<String> dataLists = new ArrayList<String>();
			if(toUpperCase(templateTextViewData).equals("DATA_XML")){	// DATA_XML
				// data.xml 데이터를 쓰지 않으면 내용을 비운다
				if(isCertUseable){
					if(dataXMLModel != null){
						dataLists.addAll(dataXMLModel.getDataList());
						// Index 0 is used only when the list is non-empty and there is no webview
						// data. Otherwise the second entry is read, so with webview data present
						// the list must hold at least two entries.
						int templateCnt = dataLists.size() > 0 && isEmpty(getDataXmlForWebview(dataXMLModel)) ? 0 : 1;
						templateTextSb.append(dataLists.get(templateCnt));
						templateTextViewData = templateTextSb.toString();
					}
					if(toUpperCase(templateTextViewData).equals("DATA_XML")){
						resultText = templateTextViewData.replaceAll("DATA_XML", "");
					}else{
						resultText = templateTextViewData;
					}
				}
			}else if(toLowerCase(templateTextViewData).contains("^key^") && isCertUseable){ // ^key^
				WiseLog.d(TAG, "===== text content contains ^key^ =====");
				
				if(dataXMLModel != null){
					dataLists.addAll(dataXMLModel.getDataList());
					if(dataLists.size() > 0
							&& isEmpty(getDataXmlForWebview(dataXMLModel))){
						for(String item : dataLists){
							// Each item fills the next remaining ^key^ in order. replaceFirst
							// reads the item as a replacement string, so a $ or backslash inside
							// an item is taken as a group reference or escape.
							templateTextViewData = templateTextViewData.replaceFirst("\\^key\\^"	, item);
						}
					}else if(dataLists.size() > 0){
						// Starts at 1 for the same reason as the DATA_XML branch: when webview
						// data exists, the first data entry is not used as text.
						for(int dCnt = 1 ; dCnt < dataLists.size() ; dCnt++){
							templateTextViewData = templateTextViewData.replaceFirst("\\^key\\^", dataLists.get(dCnt));
						}
					}
					// 나머지애들 삭제되면서 치환됨
					resultText = templateTextViewData.replaceAll("\\^key\\^", "");
				}else{
					resultText = templateTextViewData;
				}
			}else{
				resultText = templateTextViewData;
			}
			// The pattern matches a literal backslash followed by n, two characters, as written in
			// the template. It becomes <br> because the text is rendered as HTML.
			textView.setText(Html.fromHtml(setHtml(resultText.replaceAll("\\\\n", "<br>"))), TextView.BufferType.SPANNABLE);
			textView.setMovementMethod(new ScrollingMovementMethod());
			
			// Worked in dp before conversion: with two buttons, 470 - 136 - 13 - 2*61 - 26 = 173
			// dp for the text. With three buttons, 470 - 210 - 13 - 3*61 - 26 = 38 dp. Each term
			// is converted to pixels separately, so the pixel result can differ by rounding.
			int scrollViewContentHeight = allHeightPixel - imageHeight - scrollTopMargin - totalBtnHeight - scrollMaxHeightMargin;
			// Here the same two-character sequence becomes a real newline, so the measured text
			// breaks where the displayed HTML does.
			setTextInfo(textView, resultText.replaceAll("\\\\n", "\\\n"), scrollViewWidthHeight, scrollViewContentHeight);

			String imageSrc = templateXMLModel.getTextViewBackground(i);
			if (isNotEmpty(imageSrc)) {
				Drawable iS = null;
				iS = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrc, context.getResources());
				setBackground(sv, iS);
			} else {
				// Without a background image, the text area is made transparent.
				sv.setBackgroundColor(0);
			}

			sv.addView(textView);
			// 텍스트 부분 터치이벤트
			if(imageViews > 1){
				sv.setOnTouchListener(onTouchListenerFlipper);
			}

			linearLayout.addView(iv);
			linearLayout.addView(sv);

			viewFlipper.addView(linearLayout);
		}
		viewFlipperLinearLayout.addView(viewFlipper);
		
		// 이미지 플리퍼 부분 터치이벤트
		if(imageViews > 1){
			viewFlipper.setOnTouchListener(onTouchListenerFlipper);
		}
		
		// 뷰 플리퍼 관련 이벤트 처리를 위해 viewGroup에 적용을 해야 함.
		rootView.addView(viewFlipperLinearLayout);
		rootView.addView(buttonLinearLayout);

		// The listener is attached after all buttons are added to the layout.
		setOnclickListener(buttonLinearLayout, onClickListenerButton);

		return viewFlipper;
	}
	
	/**
	 * 10.기타화면(리스트)
	 * 
	 * @param view
	 *            rootView(레이아웃)
	 * @param templateXMLModel
	 *            templateModel에서 파징된 정보를 가져온다.
	 * @param nowTemplateLocation
	 *            템플릿이 사용하고 있는 폴더 위치
	 * @param onClickListenerButton
	 *            버튼 클릭이벤트
	 * @param result
	 *            리스트 뷰 데이터
	 * @param isDataXMLUse
	 *            data.xml 결과를 헤더와 함께 리스트로 표시할지 여부
	 */
	public static void setDisplayTemplate10(Context context, View view, TemplateXMLModel templateXMLModel, 
			String nowTemplateLocation, View.OnClickListener onClickListenerButton, ArrayList<String> result, boolean isDataXMLUse) {

		LinearLayout rootView = (LinearLayout) view;

		// 템플릿 데이터
		ArrayList<String[]> ArrayContents = templateXMLModel.getListItemArrayContentsList();
		
		ListView listView = new ListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
		
		if(isDataXMLUse){
			LinearLayout _layout = (LinearLayout) new ItemDefaultLayout(context).findViewById(0);
			_layout.setBackgroundColor(Color.GRAY);
			
			// 레이아웃 영역 생성
			String[] headerArr = ArrayContents.get(0);
			WiseLog.i(TAG, "" + headerArr.length);
			// 헤더 컬럼명은 item[1]에 ;로 구분되어 있다
			String[] editPatternArr = headerArr[1].split(";", -1);
			
			// 헤더 행은 리스트 데이터에서 제외한다.
			ArrayContents.remove(0);
			
			LinearLayout header_LinearLayout = new LinearLayout(context);
			ViewGroup.MarginLayoutParams Header_Layout_Params = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
			Header_Layout_Params.setMargins(0, dipToPixel(context, 10), 0, dipToPixel(context, 10));
			header_LinearLayout.setLayoutParams(new LinearLayout.LayoutParams(Header_Layout_Params));
			header_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			header_LinearLayout.setGravity(Gravity.CENTER);
			header_LinearLayout.setBackgroundColor(Color.GRAY);
			
			int editPatternArr_length = editPatternArr.length;
			for(int i = 0; i < editPatternArr_length; i++){
				TextView keyTv = new TextView(context);
				
				// Integer dp per column. With 4 columns, (320 - 80) / 4 = 60 dp, plus 7 dp margin
				// on each side gives 74 dp per column, 296 dp in total.
				int width = (320 - editPatternArr_length * 20) / editPatternArr_length;
				
				ViewGroup.MarginLayoutParams keyTvLayoutParam = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, width), LinearLayout.LayoutParams.WRAP_CONTENT,
						0.0f));
				keyTvLayoutParam.setMargins(dipToPixel(context, 7), 0, dipToPixel(context, 7), 0);
				keyTv.setLayoutParams(new LinearLayout.LayoutParams(keyTvLayoutParam));
				keyTv.setGravity(Gravity.CENTER);
				keyTv.setText(editPatternArr[i]);
				keyTv.setTextColor(convertColorResource(headerArr[2]));
				// An empty size falls back to 12. A non-integer value throws
				// NumberFormatException.
				float textSize = isNotEmpty(headerArr[3]) ? Integer.parseInt(headerArr[3]) : 12.0f;
				keyTv.setTextSize(textSize);
				header_LinearLayout.addView(keyTv);
			}
			
			// 헤더를 기본 아이템 레이아웃에 붙임
			_layout.addView(header_LinearLayout);
			
			// 컬럼레이아웃 사용
			rootView.addView(_layout);
			
			listView.setAdapter(new Data10XMLAdapter(context, 0, nowTemplateLocation, ArrayContents, result, templateXMLModel));
			
		}else{
			
			// 기존 사용되는 adapter
			listView.setAdapter(new Template10XMLAdapter(context, 0, nowTemplateLocation, ArrayContents, templateXMLModel));
			
		}
		// A transparent cache hint and a disabled scrolling cache keep the list background visible
		// while scrolling.
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(null);
		rootView.addView(listView);
	}
}
