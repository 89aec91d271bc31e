package kr.co.sellefen.wisemobile.common;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * Static builders that lay out display templates in code from a parsed TemplateXMLModel. Each one
 * appends its views to the caller's root, which must be a LinearLayout or the cast throws
 * ClassCastException.
 */
public class WMCommonUtil {
	/**
	 * @Brief description : 디스플레이 템플릿13 설정
	 * @param context
	 * @param view
	 * @param xmlParser
	 * @return void
	 */
	public static void setDisplayTemplate13(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick) {
		// 공통의 틀
		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		// A weight of 0 means these children never share spare space in their parent.
		int intWeightSum = 0;
		int intWeightSum2 = 0;

		int intButtonCount = xmlParser.getButtonCount();

		// Height of 61dp taken from the list area for every button after the first.
		int intImageHeight = WMCommonUtil.dipToPixel(context, 61);
		// 버튼 레이어
		LinearLayout llMainButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, intWeightSum);
		llMainButtonLayout.setLayoutParams(llMainButtonLayoutParams);
		llMainButtonLayout.setOrientation(LinearLayout.VERTICAL);
		llMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 템플릿 만들기
		for (int i = 0; i < intButtonCount; i++) {
			// 버튼
			Button button = new Button(context);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 293), WMCommonUtil.dipToPixel(context, 47),
					intWeightSum);
			MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);
			int intMargin = WMCommonUtil.dipToPixel(context, 0);
			int temp = WMCommonUtil.dipToPixel(context, 0);
			int intMarginRight = WMCommonUtil.dipToPixel(context, 0);
			int intMarginBottom = WMCommonUtil.dipToPixel(context, 15);
			// Only the first button gets the 13dp top gap; every button gets a 15dp bottom gap.
			if (i == 0) {
				temp = WMCommonUtil.dipToPixel(context, 13);
			}
			marginlayoutParam.setMargins(intMargin, temp, intMarginRight, intMarginBottom);
			button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
			button.setId(i);
			String buttonOnImge = xmlParser.getButtonOnImge(i);
			String buttonOffImge = xmlParser.getButtonOffImge(i);

			// With both images, a state list is built from them. With only the off image, a
			// gray-tinted copy and a plain copy of that same file form the two states. With
			// neither, the button keeps its default background.
			if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				String colorCode = "#959595";
				offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

				// Loaded again rather than reusing offImage, which now carries the multiply
				// filter.
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			}
			button.setText(xmlParser.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
				// The size must be a plain integer string: "14" works, but "14.5" or "14sp" throws
				// NumberFormatException. The float overload reads the value as sp.
				button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
			}
			llMainButtonLayout.addView(button);
		}

		// 텍스트 레이어 만들기
		LinearLayout llInputLayoutt = new LinearLayout(context);
		llInputLayoutt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, intWeightSum));
		llInputLayoutt.setGravity(Gravity.CENTER_HORIZONTAL);

		/* 텍스트레이어 시작 */
		LinearLayout llListLayout = new LinearLayout(context);
		int intWidth = WMCommonUtil.dipToPixel(context, 293);
		int intHeight = WMCommonUtil.dipToPixel(context, 370);
		// 첫 버튼을 뺀 나머지 버튼 높이만큼 줄인다
		int intButtonHeightSum = intImageHeight * (intButtonCount - 1);
		intHeight = intHeight - intButtonHeightSum;
		LinearLayout.LayoutParams llListLayoutParams = new LinearLayout.LayoutParams(intWidth, intHeight, intWeightSum2);

		MarginLayoutParams listlayoutParam = new MarginLayoutParams(llListLayoutParams);
		int intMarginTop = WMCommonUtil.dipToPixel(context, 13);
		listlayoutParam.setMargins(0, intMarginTop, 0, 0);
		llListLayout.setLayoutParams(new LinearLayout.LayoutParams(listlayoutParam));

		llListLayout.setOrientation(LinearLayout.VERTICAL);
		llListLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 배경
		String str = xmlParser.getInputLayouttBackground();
		if (WMCommonUtil.isNotEmpty(str)) {
			WMCommonUtil.setBackground(llListLayout, WMCommonUtil.setUserImg(tempId, context.getContentResolver(), str, context.getResources()));
		}
		// 추가된 텍스트 갯수
		int iTextViewCount = xmlParser.getTextViewCount();

		// 텍스트레이어 높이
		int iTextLayoutWidth = WMCommonUtil.dipToPixel(context, 87);
		// 2줄 이상이면 추가 줄마다 33dp씩 더한다.
		if (iTextViewCount >= 2) {
			// Used as the height of llTextLayout. With 3 lines: 87 + 33 × 2 = 153dp.
			iTextLayoutWidth += WMCommonUtil.dipToPixel(context, 33) * (iTextViewCount - 1);
		}

		LinearLayout llTextLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, iTextLayoutWidth, 0);
		llTextLayout.setLayoutParams(llTextLayoutParams);
		llTextLayout.setOrientation(LinearLayout.VERTICAL);
		llTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < iTextViewCount; i++) {
			// 레이어
			TextView textView = new TextView(context);
			// 텍스트뷰 동적 값
			int intTextLayoutH = WMCommonUtil.dipToPixel(context, 277);
			// 내용이 있으면 너비를 WRAP_CONTENT(-2)로 둔다
			if (WMCommonUtil.isNotEmpty(xmlParser.getTextViewContent(i))) {
				// -2 is WRAP_CONTENT. This value is passed as the width.
				intTextLayoutH = -2;
			}

			int intTextLayoutW = WMCommonUtil.dipToPixel(context, 43);
			// Rows after the first always get a fixed 260dp × 20dp, whatever their content, so
			// only the first row can wrap.
			if (i >= 1) {
				intTextLayoutH = WMCommonUtil.dipToPixel(context, 260);
				intTextLayoutW = WMCommonUtil.dipToPixel(context, 20);
			}

			// Width comes first, then height.
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(intTextLayoutH, intTextLayoutW, intWeightSum2);
			MarginLayoutParams textlayoutParam = new MarginLayoutParams(textLayoutParams);

			int intMarginLeft = WMCommonUtil.dipToPixel(context, 0);
			intMarginTop = WMCommonUtil.dipToPixel(context, 0);
			int intMarginRight = WMCommonUtil.dipToPixel(context, 0);
			int intMarginBottom = WMCommonUtil.dipToPixel(context, 20);
			// Later rows keep the defaults already set above. Only the first row gets a 23dp top
			// margin.
			if (i >= 1) {
				intMarginLeft = WMCommonUtil.dipToPixel(context, 0);
				intMarginTop = WMCommonUtil.dipToPixel(context, 0);
				intMarginRight = WMCommonUtil.dipToPixel(context, 0);
				intMarginBottom = WMCommonUtil.dipToPixel(context, 20);
			} else {
				intMarginTop = WMCommonUtil.dipToPixel(context, 23);
			}
			textlayoutParam.setMargins(intMarginLeft, intMarginTop, intMarginRight, intMarginBottom);
			textView.setLayoutParams(new LinearLayout.LayoutParams(textlayoutParam));

			// 배경
			String textViewBackground = xmlParser.getTextViewBackground(i);
			if (WMCommonUtil.isNotEmpty(textViewBackground)) {
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), textViewBackground, context.getResources());
				WMCommonUtil.setBackground(textView, onImage);
			}

			// HTML 내용
			String myHtmlString = xmlParser.getTextViewContent(i);
			// Content is parsed as HTML, so markup in the template shows as styled text.
			textView.setText(Html.fromHtml(myHtmlString), TextView.BufferType.SPANNABLE);

			// 사이즈
			if (WMCommonUtil.isNotEmpty(xmlParser.getTextViewSize(i))) {
				textView.setTextSize(Integer.parseInt(xmlParser.getTextViewSize(i)));
			}
			textView.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getTextViewColor(i)));

			llTextLayout.addView(textView);
		}

		/** 체크박스 그룹 레이어 **/
		int iBoxCount = xmlParser.getCheckBoxCount();
		int intCheckGroupLayoutH = WMCommonUtil.dipToPixel(context, 278);

		LinearLayout llGroupSmallLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llGroupSmallLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		llGroupSmallLayout.setLayoutParams(llGroupSmallLayoutParams);
		llGroupSmallLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < iBoxCount; i++) {
			// 체크박스
			CheckBox checkBox = new CheckBox(context);
			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
					WMCommonUtil.dipToPixel(context, 243), LayoutParams.WRAP_CONTENT, 0);

			MarginLayoutParams checkBoxMarginLayout = new MarginLayoutParams(checkBoxParams);
			checkBoxMarginLayout.setMargins(WMCommonUtil.dipToPixel(context, 37), WMCommonUtil.dipToPixel(context, 10), WMCommonUtil.dipToPixel(context, 0),
					WMCommonUtil.dipToPixel(context, 10));

			checkBox.setLayoutParams(new LinearLayout.LayoutParams(checkBoxMarginLayout));
			checkBox.setId(i);
			// The check drawable is looked up by name in the app's own package.
			checkBox.setButtonDrawable(WMCommonUtil.getResourseIdByName(context.getPackageName(), "drawable", "sellefen_check_selector"));
			checkBox.setText(xmlParser.getCheckBoxText(i));
			checkBox.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getCheckBoxTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getCheckBoxTextSize(i))) {
				checkBox.setTextSize(Integer.parseInt(xmlParser.getCheckBoxTextSize(i)));
			}
			llGroupSmallLayout.addView(checkBox);

		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String strParam = "activity_scrollview";
		// Inflated with no parent, so any layout_ attributes on the root are ignored. They are
		// replaced just below.
		ScrollView scrollViewPaging = (ScrollView) inflater.inflate(WMCommonUtil.getResourseIdByName(context.getPackageName(), "layout", strParam), null);

		// The scrollbar stays visible, which shows the list can scroll.
		scrollViewPaging.setScrollbarFadingEnabled(false);

		// Shrinks along with the list area. With 3 buttons: 278 − 122 − 6 = 150dp.
		LinearLayout.LayoutParams listtLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				intCheckGroupLayoutH - intButtonHeightSum - WMCommonUtil.dipToPixel(context, 6), 0);

		scrollViewPaging.setLayoutParams(listtLayoutParams);
		scrollViewPaging.addView(llGroupSmallLayout);

		// 같이 추가시킨다.
		llListLayout.addView(llTextLayout);
		llListLayout.addView(scrollViewPaging);
		llInputLayoutt.addView(llListLayout);

		// The input area is added before the buttons, so it comes first in the root.
		llMainTotalUmbrella.addView(llInputLayoutt);

		llMainTotalUmbrella.addView(llMainButtonLayout);
		// Only the button layout is passed here. Templates 15 to 17 pass the whole root.
		setOnclickListener(llMainButtonLayout, onClick);
	}

	/**
	 * @Brief description : 디스플레이 템플릿15 설정
	 * @param context
	 * @param view
	 * @param xmlParser
	 * @return 결과 이미지뷰
	 */
	public static ImageView setDisplayTemplate15(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick) {

		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		int intWeightSum = 0;
		DisplayUtil.dipToPixel(context, 470);

		/* 버튼레이어 */
		int intButtonCount = xmlParser.getButtonCount();

		int intImageHeight = DisplayUtil.dipToPixel(context, 61);
		// 버튼 레이어
		LinearLayout llMainButtonLayout = new LinearLayout(context);
		// The row has a fixed height of 61dp.
		LinearLayout.LayoutParams llMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, intImageHeight, intWeightSum);
		llMainButtonLayout.setLayoutParams(llMainButtonLayoutParams);
		llMainButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		llMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 템플릿 만들기
		for (int i = 0; i < intButtonCount; i++) {
			// 버튼
			Button button = new Button(context);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 140), DisplayUtil.dipToPixel(context, 48),
					intWeightSum);
			MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);

			int intMargin = DisplayUtil.dipToPixel(context, 13);
			int intBottomMargin = DisplayUtil.dipToPixel(context, 13);
			int intRightMargin = DisplayUtil.dipToPixel(context, 0);
			int intLeftMargin = DisplayUtil.dipToPixel(context, 0);
			if (i == 0) {
				intMargin = 0;
			}
			// setMargins takes left, top, right, bottom. So intMargin is the left gap (13dp
			// between buttons, 0 before the first), and intBottomMargin lands on top.
			marginlayoutParam.setMargins(intMargin, intBottomMargin, intRightMargin, intLeftMargin);
			button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
			button.setId(i);
			String buttonOnImge = xmlParser.getButtonOnImge(i);
			String buttonOffImge = xmlParser.getButtonOffImge(i);
			if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				String colorCode = "#959595";
				offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			}
			button.setText(xmlParser.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
				button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
			}
			llMainButtonLayout.addView(button);
		}

		DisplayUtil.dipToPixel(context, 13);

		// 템플릿 ll 만들기
		LinearLayout llDisplay = new LinearLayout(context);
		// Height 0 with weight 1 lets this area take whatever height is left after the button row.
		llDisplay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		llDisplay.setOrientation(LinearLayout.VERTICAL);
		llDisplay.setGravity(Gravity.CENTER_HORIZONTAL);

		// 템플릿 이미지뷰 만들기
		ImageView imgResult = new ImageView(context);
		int intImgW = DisplayUtil.dipToPixel(context, 293);
		int intImgH = DisplayUtil.dipToPixel(context, 370);
		LinearLayout.LayoutParams imgResultParams = new LinearLayout.LayoutParams(intImgW, intImgH, 0);
		MarginLayoutParams marginlayoutParam = new MarginLayoutParams(imgResultParams);

		int intMargin = DisplayUtil.dipToPixel(context, 0);
		int intBottomMargin = DisplayUtil.dipToPixel(context, 13);
		int intRightMargin = DisplayUtil.dipToPixel(context, 0);
		int intLeftMargin = DisplayUtil.dipToPixel(context, 0);
		// As above, the 13dp value here becomes the top margin.
		marginlayoutParam.setMargins(intMargin, intBottomMargin, intRightMargin, intLeftMargin);
		imgResult.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));

		// FIT_START scales the image inside 293 × 370dp, aligned to the top-left. adjustViewBounds
		// lets the view match the image's aspect ratio.
		imgResult.setAdjustViewBounds(true);

		imgResult.setScaleType(ScaleType.FIT_START);
		String szResId = xmlParser.getImageViewSrc(0);
		// Only entry 0 is read. The literal RESULT_IMG leaves the view empty for the caller. A
		// null value throws here.
		if (!szResId.equals("RESULT_IMG")) {
			File file = new File(WMCommonUtil.resourcePath(tempId, szResId));
			// A missing file or a read error leaves the image empty. Errors are only printed.
			if (file.exists()) {
				Uri myUri = Uri.fromFile(file);
				try {
					imgResult.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), myUri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		llDisplay.addView(imgResult);
		// 배치 : 리니어에 삽입
		llMainTotalUmbrella.addView(llDisplay);
		llMainTotalUmbrella.addView(llMainButtonLayout);

		setOnclickListener(llMainTotalUmbrella, onClick);
		return imgResult;
	}

	/**
	 * Builds template 16: a video area above a vertical stack of buttons. dataXMLModel is read
	 * only when the video source is DATA_XML.
	 */
	public static void setDisplayTemplate16(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick, final DataXMLModel dataXMLModel) {
		// 배치
		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		int intWeightSum = 0;
		/* 1.결과비디오레이어 */
		int iHeight = WMCommonUtil.dipToPixel(context, 470);

		/* 2.버튼 레이어 */
		int intButtonCount = xmlParser.getButtonCount();

		int intImageHeight = WMCommonUtil.dipToPixel(context, 61);
		// 버튼 레이어
		LinearLayout llMainButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, intWeightSum);
		llMainButtonLayout.setLayoutParams(llMainButtonLayoutParams);
		llMainButtonLayout.setOrientation(LinearLayout.VERTICAL);
		llMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 템플릿 만들기
		for (int i = 0; i < intButtonCount; i++) {
			// 버튼
			Button button = new Button(context);

			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 293), WMCommonUtil.dipToPixel(context, 47),
					intWeightSum);
			MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);

			int intRightMargin = WMCommonUtil.dipToPixel(context, 0);
			int intMargin = WMCommonUtil.dipToPixel(context, 0);
			int intLeftMargin = WMCommonUtil.dipToPixel(context, 0);
			int intBottomMargin = WMCommonUtil.dipToPixel(context, 15);
			if (i == 0) {
				intMargin = WMCommonUtil.dipToPixel(context, 13);
			}
			// The argument order is left, top, right, bottom. The first button gets a 13dp top
			// gap, and every button gets 15dp below.
			marginlayoutParam.setMargins(intRightMargin, intMargin, intLeftMargin, intBottomMargin);
			button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
			button.setId(i);
			String buttonOnImge = xmlParser.getButtonOnImge(i);
			String buttonOffImge = xmlParser.getButtonOffImge(i);
			if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				String colorCode = "#959595";
				offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			}
			button.setText(xmlParser.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
				button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
			}
			llMainButtonLayout.addView(button);
		}

		// Declared final because the prepared and size-change listeners refer to it.
		final VideoView mVideoView = new VideoView(context);
		mVideoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout llDisplay = new LinearLayout(context);
		// All buttons are subtracted here, unlike template 13. With 2 buttons: 470 − 122 − 13 =
		// 335dp.
		LinearLayout.LayoutParams imgResultParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, iHeight - intButtonCount * intImageHeight
				- WMCommonUtil.dipToPixel(context, 13), 0);
		llDisplay.setLayoutParams(imgResultParams);
		llDisplay.setOrientation(LinearLayout.VERTICAL);
		llDisplay.setGravity(Gravity.TOP);

		MediaController mVideoController = new MediaController(context);
		mVideoController.requestFocus();
		Uri myUri = null;
		String videoType = xmlParser.getVideoType();
		String szResId = xmlParser.getVideoViewSrc();
		// For a non-file video from DATA_XML, the first data entry is the URI. An empty list
		// throws IndexOutOfBoundsException.
		if (szResId.equals("DATA_XML")) {
			ArrayList<String> strDataList = dataXMLModel.getDataList();
			if (videoType.equals("file")) {
				Log.e("1122", "우ㄴ");
				File file = new File(WMCommonUtil.resourcePath(tempId, xmlParser.getVideoViewSrc()));
				myUri = Uri.fromFile(file);
			} else {
				Log.e("1122", "아래 " + strDataList.get(0));
				String uriPath = strDataList.get(0);
				myUri = Uri.parse(uriPath);
			}
		} else {
			if (videoType.equals("file")) {
				Log.e("1122", "우ㄴ");
				File file = new File(WMCommonUtil.resourcePath(tempId, xmlParser.getVideoViewSrc()));
				myUri = Uri.fromFile(file);
			} else {
				Log.e("1122", "아래");
				String uriPath = "http://203.0.113.10/contents/homepage/sample_video.mp4";
				myUri = Uri.parse(uriPath);
			}
		}
		mVideoController.show();
		// The view is reset to fill its box once prepared and again on every size change. This
		// stops it from shrinking to the video's own size.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() 
				{ 
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
					{ 
						LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						mVideoView.setLayoutParams(lps);
					} 
				});
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mVideoView.setLayoutParams(lps);
			}
			
		});
		
		mVideoView.setMediaController(mVideoController);
		mVideoView.setVideoURI(myUri);
		// VideoView holds the start request until the player is prepared.
		mVideoView.start();

		llDisplay.addView(mVideoView);
		llMainTotalUmbrella.addView(llDisplay);
		llMainTotalUmbrella.addView(llMainButtonLayout);

		setOnclickListener(llMainTotalUmbrella, onClick);
	}

	/**
	 * @Brief description : 디스플레이 템플릿17 설정
	 * @param context
	 * @param view
	 * @param xmlParser
	 * @return void
	 */
	public static void setDisplayTemplate17(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick) {

		// 배치
		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		int intWeightSum = 0;  
		int intButtonCount = xmlParser.getButtonCount();
		// 템플릿 ll 만들기
		LinearLayout llDisplay = new LinearLayout(context);
		LinearLayout.LayoutParams llDisplayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
		llDisplay.setLayoutParams(llDisplayParams);
		llDisplay.setOrientation(LinearLayout.VERTICAL);
		// With "reverse", rows stack from the top. Otherwise they are anchored to the bottom.
		if (xmlParser.getAddons().contains("reverse")) {
			llDisplay.setGravity(Gravity.TOP);
		} else {
			llDisplay.setGravity(Gravity.BOTTOM);
		}

		// 한 줄에 버튼 4개씩 배치한다
		int intButtonweight = 4;

		// Ceiling division. For example, 10 buttons make 3 rows, which is 12 slots.
		int intLayCount = intButtonCount / intButtonweight;
		if (intButtonCount % intButtonweight != 0) {
			intLayCount++;
		}

		int i = 0;
		for (int j = 0; j < intLayCount; j++) {
			LinearLayout llSubMainButtonLayout = new LinearLayout(context);
			LinearLayout.LayoutParams llSubMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			llSubMainButtonLayout.setLayoutParams(llSubMainButtonLayoutParams);
			llSubMainButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
			llSubMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			// Every row always holds 4 slots. A row spans 4 × 67 + 3 × 9 = 295dp, since the last
			// slot has no right gap.
			for (int k = 0; k < 4; k++) {
				Button button = new Button(context);
				LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 67), WMCommonUtil.dipToPixel(context, 67),
						intWeightSum);
				MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);

				int intLeftMargin = WMCommonUtil.dipToPixel(context, 0);
				int intMargin;
				int intBottomMargin;
				// From 20 buttons up, each row gets a 20dp top gap. Only the row at the bottom
				// edge also gets 20dp below: the last row with "reverse", otherwise row 0, which
				// ends up lowest.
				if (intButtonCount >= 20) {
					intMargin = WMCommonUtil.dipToPixel(context, 20);
					intBottomMargin = WMCommonUtil.dipToPixel(context, 0);
					if (xmlParser.getAddons().contains("reverse")) {
						if (j == (intLayCount - 1)) {
							intBottomMargin = WMCommonUtil.dipToPixel(context, 20);
						}
					} else {
						if (j == 0) {
							intBottomMargin = WMCommonUtil.dipToPixel(context, 20);
						}
					}
				} else {
					intMargin = WMCommonUtil.dipToPixel(context, 0);
					intBottomMargin = WMCommonUtil.dipToPixel(context, 20);
				}
				// With "reverse", the last row always gets the 20dp top gap, whatever the count.
				if (xmlParser.getAddons().contains("reverse") && j == (intLayCount - 1)) {
					intMargin = WMCommonUtil.dipToPixel(context, 20);
				}
				int intRightMargin = WMCommonUtil.dipToPixel(context, 9);
				if (k == 3) {
					intRightMargin = WMCommonUtil.dipToPixel(context, 0);
				}
				marginlayoutParam.setMargins(intLeftMargin, intMargin, intRightMargin, intBottomMargin);

				button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
				// Slots past the last button are INVISIBLE, not GONE. They still take up space, so
				// a partial row lines up with full rows. These slots get no id and no tag.
				if (intButtonCount <= i) {
					button.setVisibility(View.INVISIBLE);
				} else {
					String buttonOnImge = xmlParser.getButtonOnImge(i);
					String buttonOffImge = xmlParser.getButtonOffImge(i);
					Log.e("123", "idx= " + i + " offBackground= " + buttonOffImge);
					if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
						Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
						Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

						StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
						WMCommonUtil.setBackground(button, actions);
					} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
						Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

						String colorCode = "#959595";
						offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

						Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

						StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
						WMCommonUtil.setBackground(button, actions);
					}
					button.setId(i);
					// The tag carries the button's action value for the click handler.
					button.setTag(xmlParser.getButtonAction(i));
					button.setText(xmlParser.getButtonText(i));
					button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
					if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
						button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
					}
				}

				llSubMainButtonLayout.addView(button);
				i++;
			}
			// 추가
			if (xmlParser.getAddons().contains("reverse")) {
				llDisplay.addView(llSubMainButtonLayout);
			} else {
				llDisplay.addView(llSubMainButtonLayout, 0);
			}
		}
		// The threshold of 20 matches the margin rule above. Change both together.
		if (intButtonCount >= 20) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			String strParam = "activity_scrollview";
			ScrollView scrollViewPaging = (ScrollView) inflater.inflate(WMCommonUtil.getResourseIdByName(context.getPackageName(), "layout", strParam), null);

			scrollViewPaging.setScrollbarFadingEnabled(false);
			LinearLayout.LayoutParams listtLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
			scrollViewPaging.setLayoutParams(listtLayoutParams);
			scrollViewPaging.addView(llDisplay);
			llMainTotalUmbrella.addView(scrollViewPaging);
		} else {
			// 배치에 넣음
			llMainTotalUmbrella.addView(llDisplay);
		}

		setOnclickListener(llMainTotalUmbrella, onClick);
	}
}
