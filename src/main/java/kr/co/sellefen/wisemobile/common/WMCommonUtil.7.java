package kr.co.sellefen.wisemobile.common;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * Static builders that add a template's views into a vertical LinearLayout passed in as a View.
 */
public class WMCommonUtil {

	private static final String TAG;

	/**
	 * Builds template 06: a scrollable text view above a column of buttons.
	 */
	public static void setDisplayTemplate06(Context context, View view, TemplateXMLModel model, DataXMLModel dataXMLModel,
			String prefixPath, View.OnClickListener onclickListener, boolean useView) {

		LinearLayout layout = (LinearLayout)view;

		// 470dp is the height shared by the text area and the button column.
		int tempHeight = DisplayUtil.dipToPixel(context, 470);
		int cnt = model.getButtonCount();
		// Space reserved per button. Three buttons reserve 183dp and leave 287dp for the text.
		int height = DisplayUtil.dipToPixel(context, 61);

		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 0;
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);

		StateListDrawable drawable;
		for (int i = 0; i < cnt; i++) {
			Button button = new Button(context);
			MarginLayoutParams margin = new MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293),
					DisplayUtil.dipToPixel(context, 47), 0));
			int marginLeft = DisplayUtil.dipToPixel(context, 0);
			int marginTop = DisplayUtil.dipToPixel(context, 0);
			int marginRight = DisplayUtil.dipToPixel(context, 0);
			int marginBottom = DisplayUtil.dipToPixel(context, 15);
			if (i == 0) {
				marginTop = DisplayUtil.dipToPixel(context, 13);
			}
			margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(margin);

			button.setLayoutParams(lp);
			// The id equals the model index, so ids run 0 to cnt-1.
			button.setId(i);
			String onBtnImage = model.getButtonOnImge(i);
			String offBtnImage = model.getButtonOffImge(i);
			Drawable pressedDrawable;
			if (isNotEmpty(onBtnImage) && isNotEmpty(offBtnImage)) {
				pressedDrawable = setUserImg(prefixPath, context.getContentResolver(), onBtnImage, context.getResources());
				drawable = changeDrawable(pressedDrawable,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			} else if (isNotEmpty(offBtnImage)) {
				// no pressed image: darken the normal image for the pressed state
				pressedDrawable = setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources());
				// Multiplying by 0x95 per channel keeps about 58% of each colour component
				// (149/255).
				pressedDrawable.setColorFilter(0xff959595, PorterDuff.Mode.MULTIPLY);

				// The normal state uses its own setUserImg result rather than pressedDrawable,
				// which carries the colour filter.
				drawable = changeDrawable(pressedDrawable,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			}

			button.setText(model.getButtonText(i));
			button.setTextColor(convertColorResource(model.getButtonTextColor(i)));
			if (isNotEmpty(model.getButtonTextSize(i))) {
				// Integer.parseInt throws on sizes like "14.5". A size set without a unit is in
				// sp.
				button.setTextSize(Integer.parseInt(model.getButtonTextSize(i)));
			}
			ll.addView(button);
		}

		int buttonHeight = height * cnt;

		LinearLayout llChild = new LinearLayout(context);
		// Height 0 with weight 1 makes the text area take whatever the weight-0 button column
		// leaves.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
		layoutParams2.weight = 1;
		llChild.setLayoutParams(layoutParams2);
		llChild.setOrientation(LinearLayout.VERTICAL);
		llChild.setGravity(Gravity.CENTER_HORIZONTAL);

		int marginLeft = DisplayUtil.dipToPixel(context, 0);
		int marginTop = DisplayUtil.dipToPixel(context, 13);
		int marginRight = DisplayUtil.dipToPixel(context, 0);
		int marginBottom = DisplayUtil.dipToPixel(context, 13);

		// 26dp is the scroll view's 13dp top margin plus its 13dp bottom margin.
		int scrollViewHeight = DisplayUtil.dipToPixel(context, 26); // paddingHeight

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView scrollView = (ScrollView)inflater.inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
		scrollView.setScrollbarFadingEnabled(false);
		int width = DisplayUtil.dipToPixel(context, 293);
		MarginLayoutParams margin = new MarginLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT, 0));
		margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		scrollView.setPadding(0, 0, 0, 0);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(margin));
		scrollView.setFillViewport(true);

		TextView textView = new TextView(context);
		// The height stays positive only up to 7 buttons, since 8 × 61dp = 488dp is more than
		// 470dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293) 
				, tempHeight - buttonHeight 
				, 0); 

		int paddingLeft = DisplayUtil.dipToPixel(context, 12);
		int paddingTop = DisplayUtil.dipToPixel(context, 12);
		int paddingRight = DisplayUtil.dipToPixel(context, 12);
		int paddingBottom = DisplayUtil.dipToPixel(context, 12);

		textView.setLayoutParams(lp);
		textView.setPadding(paddingLeft, 0, paddingRight, 0);
		textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		String textColor = model.getTextViewColor(0);
		String textContentGravity = model.getTextViewAlign(0);
		String textSize = model.getTextViewSize(0);
		// Only null falls back to 14. An empty or non-numeric size makes parseInt throw.
		if (textSize == null)
			textSize = "14";

		textView.setTextColor(convertColorResource(textColor));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textSize));
		textView.setGravity(convertAlignResource(textContentGravity));
		// Concatenation turns a null content into "null", so textStr is never null.
		String textStr = "" + model.getTextViewContent(0);
		StringBuffer sb = new StringBuffer();

		// fill the text content from the data model
		List<String> dataCellList = new ArrayList<String>();
		// Only the first data entry replaces the marker. Any further entries are ignored.
		if(toUpperCase(textStr).equals("DATA_XML") && useView) {
			// With a null dataXMLModel, the marker text stays as the content.
			if(dataXMLModel != null) {
				dataCellList.addAll(dataXMLModel.getDataList());
				if(dataCellList.size() > 0) {
					sb.append(dataCellList.get(0));
				} else {
					sb.append("");
				}

				textStr = sb.toString();
				// replaceAll is case-sensitive, so a value of "data_xml" passes this check but is
				// not removed.
				if(toUpperCase(textStr).equals("DATA_XML")) {
					textStr = textStr.replaceAll("DATA_XML", "");
				}
			}
		} else {
			// Without useView, the marker shows as empty text.
			if(toUpperCase(textStr).equals("DATA_XML")) {
				textStr = "";
			} else if (toLowerCase(textStr).contains("^key^") && useView) {
				WiseLog.d(TAG, "===== text content contains ^key^ =====");
				if (dataXMLModel != null) {
					dataCellList.addAll(dataXMLModel.getDataList());
					if(dataCellList.size() > 0) {
						for(String data : dataCellList) {
							// Each value fills the next placeholder in order. Extra values find no
							// placeholder and are dropped. Values go in as regex replacements, so
							// '$' and '\' in them are read as group references and escapes.
							textStr = textStr.replaceFirst("\\^key\\^", data);
						}
					}
					// remove placeholders left without data
					textStr = textStr.replaceAll("\\^key\\^", "");
				}
			}
		}

		WiseLog.d(TAG, "======== dataCellList : " + dataCellList);
		WiseLog.d(TAG, "======== TextView String : " + textStr);

		// The regex matches a literal backslash followed by n. "a\nb" becomes "<br>a<br>b<br>",
		// adding a blank line above and below.
		textView.setText(Html.fromHtml(setHtml("<br>" + textStr.replaceAll("\\\\n", "<br>") + "<br>")), TextView.BufferType.SPANNABLE);
		// Here the literal \n becomes a real newline. With 3 buttons the height is 470 - 13 - 183
		// - 26 = 248dp.
		setTextInfo(textView, textStr.replaceAll("\\\\n", "\\\n"), width,
				tempHeight - marginTop - buttonHeight - scrollViewHeight);

		String backgroundImage = model.getTextViewBackground(0);
		if (isNotEmpty(backgroundImage)) {
			setBackground(scrollView, setUserImg(prefixPath, context.getContentResolver(), backgroundImage, context.getResources()));
		} else {
			scrollView.setBackgroundColor(Color.TRANSPARENT);
		}

		// A ScrollView holds a single child. The text view is that child.
		scrollView.addView(textView);

		llChild.addView(scrollView);

		// The order puts the text area above the buttons.
		layout.addView(llChild);
		layout.addView(ll);

		setOnclickListener(ll, onclickListener);
	}

	/**
	 * Sizes an image view in a scroll area above the buttons. No image is set on it here; the
	 * caller receives the view.
	 */
	@SuppressWarnings("deprecation")
	public static ImageView setDisplayTemplate07(Context context, View view, TemplateXMLModel model, String prefixPath,
			View.OnClickListener onclickListener, ArrayList<String> resultList, boolean useView) {

		LinearLayout layout = (LinearLayout)view;

		int tempHeight = DisplayUtil.dipToPixel(context, 470);
		int cnt = model.getButtonCount();
		int height = DisplayUtil.dipToPixel(context, 61);

		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 0;
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);

		StateListDrawable drawable;
		for (int i = 0; i < cnt; i++) {
			Button button = new Button(context);
			MarginLayoutParams margin = new MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293),
					DisplayUtil.dipToPixel(context, 47), 0));
			int marginLeft = DisplayUtil.dipToPixel(context, 0);
			int marginTop = DisplayUtil.dipToPixel(context, 0);
			int marginRight = DisplayUtil.dipToPixel(context, 0);
			int marginBottom = DisplayUtil.dipToPixel(context, 15);
			if (i == 0) {
				marginTop = DisplayUtil.dipToPixel(context, 13);
			}
			margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(margin);

			button.setLayoutParams(lp);
			button.setId(i);
			String onBtnImage = model.getButtonOnImge(i);
			String offBtnImage = model.getButtonOffImge(i);
			Drawable drawable2;
			if (isNotEmpty(onBtnImage) && isNotEmpty(offBtnImage)) {
				drawable2 = setUserImg(prefixPath, context.getContentResolver(), onBtnImage, context.getResources());
				drawable = changeDrawable(drawable2,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			} else if (isNotEmpty(offBtnImage)) {
				// no pressed image: darken the normal image for the pressed state
				drawable2 = setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources());
				drawable2.setColorFilter(0xff959595, PorterDuff.Mode.MULTIPLY);

				drawable = changeDrawable(drawable2,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			}

			button.setText(model.getButtonText(i));
			button.setTextColor(convertColorResource(model.getButtonTextColor(i)));
			if (isNotEmpty(model.getButtonTextSize(i))) {
				button.setTextSize(Integer.parseInt(model.getButtonTextSize(i)));
			}
			ll.addView(button);
		}

		int buttonHeight = height * cnt;
		// With 3 buttons this is 470 - 183 - 13 = 274dp.
		int childHeight = tempHeight - buttonHeight - DisplayUtil.dipToPixel(context, 13);

		LinearLayout llChild = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
				, childHeight);

		llChild.setLayoutParams(layoutParams2);
		llChild.setOrientation(LinearLayout.VERTICAL);
		llChild.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView imageView = new ImageView(context);
		int width = DisplayUtil.dipToPixel(context, 293);
		int height2;

		// read only the image size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled and no bitmap is allocated. On a missing or
		// undecodable file both are -1, and the minimum height below still applies.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(resourcePath(prefixPath, model.getImageViewSrc(0)), options);

		// The px to dip to px round trip changes the value only by rounding.
		height2 = DisplayUtil.dipToPixel(context, pixelToDip(context, options.outHeight));

		// The image is at least childHeight - 13dp tall (261dp with 3 buttons). Taller images keep
		// their height and scroll.
		if(height2 < (childHeight - DisplayUtil.dipToPixel(context, 13))) {
			height2 = childHeight - DisplayUtil.dipToPixel(context, 13);
		}

		int imageWidth = DisplayUtil.dipToPixel(context, pixelToDip(context, options.outWidth));
		// The width only ever grows to match a wider image. It never shrinks below 293dp.
		if (imageWidth >= width) {
			width = imageWidth;
		}

		MarginLayoutParams margin2 = new MarginLayoutParams(new LinearLayout.LayoutParams(width, height2, 0));
		margin2.setMargins(DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 13), DisplayUtil.dipToPixel(context, 0),
				DisplayUtil.dipToPixel(context, 0));

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(margin2);

		imageView.setLayoutParams(lp2);
		imageView.setAdjustViewBounds(true);

		llChild.addView(imageView);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView scrollView = (ScrollView)inflater.inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
		scrollView.setScrollbarFadingEnabled(false);
		// Height 0 with weight 1 lets the scroll view fill the space above the button column.
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
		lp3.weight = 1;
		scrollView.setLayoutParams(lp3);

		scrollView.addView(llChild);

		layout.addView(scrollView);
		layout.addView(ll);

		setOnclickListener(ll, onclickListener);

		return imageView;
	}
}
