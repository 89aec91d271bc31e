package kr.co.sellefen.wisemobile.common;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * Provide common use method<br>
 * 
 */
public class WMCommonUtil {
	
	/**
	 * Set the CardTemplate11 Layout<br>
	 * @param context
	 * @param parent
	 * @param templateInfo
	 * @param dataInfo
	 * @param mCamDir
	 */
    public static Button setDisplayTemplate11(Context context, View parent, TemplateXMLModel templateInfo,
    		DataXMLModel dataInfo, String mCamDir, View.OnClickListener buttonOnclick, View.OnClickListener infoviewOnclick,
    		ArrayList<TextView> et, ArrayList<LinearLayout> li, ArrayList<ArrayList<EditText>> concat, boolean isAuthClose) {
    	
    	// The parent must be a LinearLayout, or this cast throws ClassCastException.
    	LinearLayout pa = (LinearLayout)parent;

		Button btnCancel = null;

		// 카드 선택 버튼의 수
		int btnCount = templateInfo.getButtonCount();

		// 버튼 높이
		int btnHeight = dipToPixel(context, 61);
		
		// 카드 선택 버튼
    	LinearLayout buttonLayout = new LinearLayout(context);
    	buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
    	buttonLayout.setOrientation(LinearLayout.VERTICAL);
    	buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

    	for ( int i=0; i<btnCount; i++ ) {
      		Button btn = new Button(context);

      		MarginLayoutParams margin = new MarginLayoutParams( 
      				new LinearLayout.LayoutParams( 
      						dipToPixel(context, 293),
      						dipToPixel(context, 47), 0) );
      		margin.setMargins( dipToPixel(context,0), 
      				(i==0) ? dipToPixel(context,13) : dipToPixel(context,0)
      						, dipToPixel(context,0), 
      						dipToPixel(context,15));
      		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(margin);      		      		
      		btn.setLayoutParams(btnParam);
      		// Button ids run from 0 to btnCount-1 in template order.
      		btn.setId(i);
      		
      	    String onImage = templateInfo.getButtonOnImge(i);
    	    String offImage = templateInfo.getButtonOffImge(i);
    	    
    	    Drawable drawable = null;
      	    // With both images, the on and off images form the state pair. With only the off
      	    // image, a gray-multiplied copy takes the slot the on image would take. With neither,
      	    // the button keeps its default background.
      	    if( isNotEmpty(onImage) && isNotEmpty(offImage)){
    	        drawable = setUserImg( mCamDir , context.getContentResolver(), onImage, context.getResources());
    	        setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
      	    }else if(isNotEmpty(offImage)){
    	        drawable = setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources());
    	        drawable.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
				setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
    	    }
      	    
      	    btn.setText(templateInfo.getButtonText(i));
      		btn.setTextColor(convertColorResource(templateInfo.getButtonTextColor(i)));
      		
      		// The size must be a plain integer string, or parseInt throws NumberFormatException.
      		// The value is in sp.
      		if ( isNotEmpty(templateInfo.getButtonTextSize(i)) )
      			btn.setTextSize(Integer.parseInt(templateInfo.getButtonTextSize(i)));
      		buttonLayout.addView(btn);
      	}

    	// 카드 선택 부분 레이아웃
    	LinearLayout cardLayout = new LinearLayout(context);
    	cardLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
    	cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	
		// 카드정보 레이아웃
		LinearLayout inputLayout = new LinearLayout(context);
		int cardInfoWidth = dipToPixel(context,293);
		// Each button after the first takes 61 dp from the card area. With 3 buttons the card is
		// 370 - 2×61 = 248 dp, computed in pixels.
		int cardInfoHeight = dipToPixel(context,370) - (btnHeight * (btnCount - 1));
		MarginLayoutParams marginParam = new MarginLayoutParams(
			new LinearLayout.LayoutParams(cardInfoWidth,
					cardInfoHeight, 0));
		marginParam.setMargins(0, dipToPixel(context,13), 0, 0);
		inputLayout.setLayoutParams(new LinearLayout.LayoutParams(marginParam));
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 카드정보 레이아웃 배경
		String inputLayoutBg = templateInfo.getInputLayouttBackground();
		if ( isNotEmpty(inputLayoutBg) )
			setBackground(inputLayout, setUserImg( mCamDir , context.getContentResolver(), inputLayoutBg, context.getResources()));

		// 마스크 입력창 위치
		int maskLayoutHeight = dipToPixel(context,90);

		// 마스카 입력창 레이아웃
		LinearLayout maskLayout = new LinearLayout(context);
		maskLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, maskLayoutHeight, 0));
		maskLayout.setOrientation(LinearLayout.VERTICAL);
		maskLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// 카드정보를 입력하세요.
		TextView mTitleTextView = new TextView(context);
		int mtitleWidth = dipToPixel(context,277);
		// With no title text, a fixed 277 dp width keeps the background visible. Otherwise the
		// view wraps its text.
		if ( isNotEmpty(templateInfo.getTextViewContent(0)) ) 
			mtitleWidth = LayoutParams.WRAP_CONTENT;

		MarginLayoutParams mMarginParam = new MarginLayoutParams(
				new LinearLayout.LayoutParams( mtitleWidth, dipToPixel(context,43), 0 ) );
		mMarginParam.setMargins(dipToPixel(context,0), dipToPixel(context,10), dipToPixel(context,0), dipToPixel(context,0));
		mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(mMarginParam));
		
		String mTitleBg = templateInfo.getTextViewBackground(0);
		if ( isNotEmpty(mTitleBg) )
			setBackground(mTitleTextView, setUserImg( mCamDir , context.getContentResolver(), mTitleBg, context.getResources()));

		// Only the title turns a literal backslash-n from the template into a line break before
		// HTML parsing. The other text views are parsed as they are.
		mTitleTextView.setText( Html.fromHtml( setHtml( templateInfo.getTextViewContent(0).replaceAll("\\\\n","<br>") ) ), TextView.BufferType.SPANNABLE);
		if ( isNotEmpty(templateInfo.getTextViewSize(0)) )
			mTitleTextView.setTextSize(Integer.parseInt(templateInfo.getTextViewSize(0)));
		mTitleTextView.setTextColor(convertColorResource(templateInfo.getTextViewColor(0)));
		mTitleTextView.setGravity(Gravity.CENTER);
		
		maskLayout.addView(mTitleTextView);
		
		LinearLayout mButtonLayout = new LinearLayout(context);
		mButtonLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		mButtonLayout.setOrientation(LinearLayout.VERTICAL);
		mButtonLayout.setGravity(Gravity.RIGHT);
		
		int infoCount = templateInfo.getInfoviewCount();
		for ( int i=0; i<infoCount; i++ ) {
			String onImage = templateInfo.getInfoviewOnImg(i);
			String offImage = templateInfo.getInfoviewOffImg(i);
			if ( isNotEmpty(onImage) && isNotEmpty(offImage) ) {
				
				LinearLayout ilayout = new LinearLayout(context);
				ilayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
						dipToPixel(context,50), dipToPixel(context,34)));
				ilayout.setGravity(Gravity.RIGHT);
				ilayout.setOnClickListener(infoviewOnclick);

				// The button is replaced on each qualifying info view, so only the last one is
				// returned. Both the 50x34 dp container and the button get the same listener. An
				// info view is built only when it has both images.
				btnCancel = new Button(context);

				MarginLayoutParams iM = new MarginLayoutParams( 
						new LinearLayout.LayoutParams( 
								dipToPixel(context,24), dipToPixel(context,24)) );
				iM.setMargins( 0, dipToPixel(context,3) , dipToPixel(context,18), 0);
	      		LinearLayout.LayoutParams iMParam = new LinearLayout.LayoutParams(iM);
	      		btnCancel.setLayoutParams(iMParam);
				Drawable ondrawable = setUserImg( mCamDir , context.getContentResolver(), onImage, context.getResources());
				Drawable offdrawable = setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources());
				setBackground(btnCancel, changeDrawable(ondrawable, offdrawable));
				btnCancel.setOnClickListener(infoviewOnclick);
				ilayout.addView(btnCancel);
				mButtonLayout.addView(ilayout);
			}
		}

		String[] cardData = null;
		int dataSize = 0;

		// Card data comes only from the first row of the data model, and only when isAuthClose is
		// true. Otherwise cardData is empty and every DATA_XML text view stays blank.
		if ( isAuthClose == true && dataInfo != null && dataInfo.getCellDataList().size() > 0) {
			ArrayList<String> result = new ArrayList<String>();
			result.addAll((Collection) dataInfo.getCellDataList().get(0));
			dataSize = result.size();
			cardData = (String[]) result.toArray(new String[dataSize]);
		} else {
			cardData = new String[0];
		}

		// Text view 0 is the title above, so the loop covers text views 1 through count-1. With a
		// count of 0 or 1 there are no rows.
		int maskTitle = templateInfo.getTextViewCount()-1;
		int maskEdit = templateInfo.getEditTextCount();
		
		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);

		int maskRightHeight = 0;
		for ( int i=1; i<=maskTitle; i++ ) {
		
			TextView maskTextView = new TextView(context);
			MarginLayoutParams mParam = new MarginLayoutParams(
					new LinearLayout.LayoutParams(dipToPixel(context,260),
							dipToPixel(context,20), 0));
			mParam.setMargins(dipToPixel(context,0),
							dipToPixel(context,0),
							dipToPixel(context,0),
							dipToPixel(context,7));
			maskTextView.setLayoutParams(new LinearLayout.LayoutParams(mParam));

			String inputContent = templateInfo.getTextViewBackground(i);
			if ( isNotEmpty(inputContent) )
				setBackground(maskTextView, setUserImg( mCamDir , context.getContentResolver(), inputContent, context.getResources()));

			// "DATA_XML" 이면 데이터 목록의 값을 표시
			String cardStr = "";
			if (templateInfo.getTextViewContent(i).equals("DATA_XML")) {
				// Text view i reads cardData[2i-1], so rows 1, 2 and 3 take elements 1, 3 and 5.
				// An index outside the row, or a value that is only spaces, leaves the text empty.
				if ( (i * 2 - 1) >= 0 && (i * 2 - 1) < dataSize && cardData[(i*2)-1].toString().replaceAll(" ", "")!= null
						&& !cardData[(i*2)-1].replaceAll(" ", "").equals("") )
					cardStr = cardData[(i*2)-1].toString();
			} else {
				cardStr = templateInfo.getTextViewContent(i);
			}
			maskTextView.setText(Html.fromHtml(cardStr), TextView.BufferType.SPANNABLE);

			if ( isNotEmpty(templateInfo.getTextViewSize(i)) )
				maskTextView.setTextSize(Integer.parseInt(templateInfo.getTextViewSize(i)));
			maskTextView.setTextColor(convertColorResource(templateInfo.getTextViewColor(i)));
			et.add(maskTextView);
		}
		
	    for (int i = 0; i < maskEdit; i++) {

	    	String maskType = templateInfo.getEditTextType(i);

			String infoStr = "";
			// Edit text i reads cardData[2i+2], so edits 0, 1 and 2 take elements 2, 4 and 6.
			// Together with the text views above, element 0 of the row is never shown.
			if ( (i * 2 + 2) >= 0 && (i * 2 + 2) < dataSize && cardData[(i*2)+2].toString().replaceAll(" ", "")!= null
					&& !cardData[(i*2)+2].replaceAll(" ", "").equals("") )
				infoStr = cardData[(i*2)+2].toString();

	    	// maskRightHeight is carried through each call and replaced by its return value, so
	    	// the order of the edits matters.
	    	maskRightHeight = setEditTextType(context, 
	    			maskType, i, infoStr, templateInfo, 
	    			maskRightHeight, mCamDir, concat, li);
	    }

	    if ( et.isEmpty() == false && li.isEmpty() == false ) {
		    int Edit = et.size();
		    int Line = li.size();
		    int size = ( Edit < Line ) ? Line : Edit;
		    for ( int i = 0; i < size; i++) {
		    	if ( Edit > i )
			    	linear.addView(et.get(i)); // text
		    	if ( Line > i )
		    		linear.addView(li.get(i)); // image
		    }
	    }

		int reHeight = 280;
		int rellayout = dipToPixel(context,6);
				
		// The scroll view is inflated by resource name with no root. For that reason its layout
		// params are set explicitly below.
		ScrollView scroll = (ScrollView)((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						getResourseIdByName(
							context.getPackageName(), "layout", "activity_scrollview"), null);

		scroll.setScrollbarFadingEnabled(false);
		// The scroll area shrinks the same way. With 1 button it is 280 dp minus 6 dp, or 274 dp.
		// With 3 buttons it is 280 - 122 - 6 = 152 dp.
		scroll.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, dipToPixel(context,reHeight) - (btnHeight * (btnCount - 1)) - rellayout, 0));

		// The mask section holds the title and then the info buttons, and the scroll area follows
		// it. The card is added to the parent before the button column, so the buttons sit below
		// it.
		scroll.addView(linear);
		maskLayout.addView(mButtonLayout);
		inputLayout.addView(maskLayout);
		inputLayout.addView(scroll);
		cardLayout.addView(inputLayout);
		pa.addView(cardLayout);
    	pa.addView(buttonLayout);

	    setOnclickListener(buttonLayout, buttonOnclick);
		// Returns null when no info view had both an on and an off image.
		return btnCancel;
    }

    /**
     * Variant taking List parameters; builds nothing and returns null.
     */
    public static Button setDisplayTemplate11(Context context, LinearLayout parent, TemplateXMLModel templateInfo,
    		DataXMLModel dataInfo, String mCamDir, View.OnClickListener buttonOnclick, View.OnClickListener infoviewOnclick,
    		List<TextView> et, List<LinearLayout> li, List<ArrayList<EditText>> concat, boolean isAuthClose) {
    	return null;
    }

	/**
	 * Set the CardTemplate12 Layout<br>
	 * @param context
	 * @param parent
	 * @param templateInfo
	 * @param mCamDir
	 */

	public static RadioGroup setDisplayTemplate12(Context context, View parent, TemplateXMLModel templateInfo,
			String mCamDir, View.OnClickListener buttonOnclick, ArrayList<String> dataList, boolean isAuthClose) {

		LinearLayout pa = (LinearLayout)parent;

		// 카드 선택 버튼의 수
		int btnCount = templateInfo.getButtonCount();

		// 버튼 높이
		int btnHeight = 61;

		// 카드 선택 버튼
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for ( int i = 0; i < btnCount; i++ ) {
			Button btn = new Button(context);

			MarginLayoutParams margin = new MarginLayoutParams(
					new LinearLayout.LayoutParams(
							DisplayUtil.dipToPixel(context, 293),
							DisplayUtil.dipToPixel(context,btnHeight - 14), 0) );
			margin.setMargins( DisplayUtil.dipToPixel(context,0),
					(i==0) ? DisplayUtil.dipToPixel(context,13) : DisplayUtil.dipToPixel(context,0)
					, DisplayUtil.dipToPixel(context,0),
					DisplayUtil.dipToPixel(context,15));
			LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(margin);
			btn.setLayoutParams(btnParam);
			btn.setId(i);

			String onImage = templateInfo.getButtonOnImge(i);
			String offImage = templateInfo.getButtonOffImge(i);

			Drawable drawable = null;
			if( isNotEmpty(onImage) && isNotEmpty(offImage) ){
				drawable = setUserImg( mCamDir , context.getContentResolver(), onImage, context.getResources());
				setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
			} else if ( isNotEmpty(offImage) ) {
				drawable = setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources());
				drawable.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
				setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
			}

			btn.setText(templateInfo.getButtonText(i));
			btn.setTextColor(convertColorResource(templateInfo.getButtonTextColor(i)));

			if ( isNotEmpty(templateInfo.getButtonTextSize(i)) )
				btn.setTextSize(Integer.parseInt(templateInfo.getButtonTextSize(i)));
			buttonLayout.addView(btn);
		}

		// 카드 선택 부분 레이아웃
		LinearLayout cardLayout = new LinearLayout(context);
		// A zero height with weight 1 lets the card take whatever space the parent leaves after
		// the wrap-content button column.
		cardLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 카드정보 레이아웃
		LinearLayout inputLayout = new LinearLayout(context);
		int cardInfoWidth = DisplayUtil.dipToPixel(context,293);
		MarginLayoutParams marginParam = new MarginLayoutParams(
				new LinearLayout.LayoutParams(cardInfoWidth,
						LayoutParams.MATCH_PARENT, 0));
		marginParam.setMargins(0, DisplayUtil.dipToPixel(context,13), 0, 0);
		inputLayout.setLayoutParams(new LinearLayout.LayoutParams(marginParam));
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 카드정보 레이아웃 배경
		String inputLayoutBg = templateInfo.getInputLayouttBackground();
		if ( isNotEmpty(inputLayoutBg) )
			setBackground(inputLayout, setUserImg( mCamDir , context.getContentResolver(), inputLayoutBg, context.getResources()));

		int textViewCount = templateInfo.getTextViewCount();
		// The title area grows 33 dp for each text view after the first. With 3 text views it is
		// 87 + 2×33 = 153 dp.
		int titleHeight = DisplayUtil.dipToPixel(context,87);
		if ( textViewCount >= 2 ) {
			titleHeight += (DisplayUtil.dipToPixel(context,33) * (textViewCount -1));
		}

		// 제목 레이아웃
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight, 0));
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for ( int i = 0; i < textViewCount; i++ ) {

			TextView titleView = new TextView(context);
			int titleWidth = DisplayUtil.dipToPixel(context,277);
			if ( isNotEmpty(templateInfo.getTextViewContent(i)) )
				// 텍스트뷰에 글자가 들어왔을때
				titleWidth = LayoutParams.WRAP_CONTENT;

			int titleHeightST = DisplayUtil.dipToPixel(context,43);
			// i 값이 1 이상이면 제목의 인덱스값이기 때문에 높이값을 조정해줌
			if ( i >= 1 ) {
				titleHeightST = DisplayUtil.dipToPixel(context,20);
				titleWidth = DisplayUtil.dipToPixel(context,260);
			}

			MarginLayoutParams marginTextView = new MarginLayoutParams( new LinearLayout.LayoutParams(titleWidth, titleHeightST, 0) );

			int margin_top = DisplayUtil.dipToPixel(context,23);
			int margin_right = DisplayUtil.dipToPixel(context,0);
			int margin_bottom = DisplayUtil.dipToPixel(context,20);

			if ( i >= 1 ) {
				margin_top = DisplayUtil.dipToPixel(context,0);
				margin_right = DisplayUtil.dipToPixel(context,0);
			}

			marginTextView.setMargins(DisplayUtil.dipToPixel(context,0),
					margin_top, margin_right, margin_bottom);
			titleView.setLayoutParams(new LinearLayout.LayoutParams(marginTextView));

			String titleBgColor = templateInfo.getTextViewBackground(i);
			if ( isNotEmpty(titleBgColor) )
				setBackground(titleView, setUserImg( mCamDir , context.getContentResolver(), titleBgColor, context.getResources()));

			String cardStr = "";

			// Unlike template 11, the text is used as given: there is no DATA_XML lookup and no
			// backslash-n conversion.
			cardStr = templateInfo.getTextViewContent(i);

			titleView.setText(Html.fromHtml(cardStr), TextView.BufferType.SPANNABLE);

			if ( isNotEmpty(templateInfo.getTextViewSize(i)) )
				titleView.setTextSize(Integer.parseInt(templateInfo.getTextViewSize(i)));
			titleView.setTextColor(convertColorResource(templateInfo.getTextViewColor(i)));
			titleLayout.addView(titleView); // text
		}

		RadioGroup rg = new RadioGroup(context);
		int radioCount = templateInfo.getRadioButtonCount();

		LinearLayout radioLayout = new LinearLayout(context);
		radioLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) );
		radioLayout.setOrientation(LinearLayout.VERTICAL);

		MarginLayoutParams radioGroupMP = new MarginLayoutParams(
				new LinearLayout.LayoutParams(dipToPixel(context,233),
						LayoutParams.WRAP_CONTENT, 0));
		radioGroupMP.setMargins(DisplayUtil.dipToPixel(context,47),
				DisplayUtil.dipToPixel(context,0), DisplayUtil.dipToPixel(context,0), DisplayUtil.dipToPixel(context,0));

		rg.setLayoutParams(new LinearLayout.LayoutParams(radioGroupMP));


		String[] cardData = null;

		// cardData stays null unless isAuthClose is true and dataList is non-null.
		if ( isAuthClose == true && dataList != null ) {
			cardData = (String[]) dataList.toArray(new String[dataList.size()]);
		}

		for ( int i = 0; i < radioCount; i++ ) {

			RadioButton radioButton = new RadioButton(context);

			radioButton.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			radioButton.setId(i);

			radioButton.setButtonDrawable(getResourseIdByName(
					context.getPackageName(), "drawable", "sellefen_radio_selector"));

			String cardStr = templateInfo.getRadioButtonText(i);
			if (cardStr.equals("DATA_XML")) {
				// Radio i takes dataList[i] directly, unlike the odd/even split in template 11. A
				// "DATA_XML" radio needs isAuthClose true and a dataList with more than i entries,
				// or this line throws.
				cardStr = cardData[i];
			}

			// This padding is 60 raw pixels on each side, not converted from dp like the other
			// sizes.
			radioButton.setPadding ( 0 , 60, 0 , 60);
			radioButton.setText(cardStr);
			radioButton.setTextColor(convertColorResource(templateInfo.getRadioButtonTextColor(i)));

			if ( isNotEmpty(templateInfo.getRadioButtonTextSize(i)) )
				radioButton.setTextSize(Integer.parseInt(templateInfo.getRadioButtonTextSize(i)));

			rg.addView(radioButton);
		}
		// Radio ids run from 0, so the first radio starts checked.
		rg.check(0);
		radioLayout.addView(rg);


		ScrollView scroll = (ScrollView)((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						getResourseIdByName(
								context.getPackageName(), "layout", "activity_scrollview"), null);

		scroll.setScrollbarFadingEnabled(false);
		// With weight 1 the scroll area fills the height of the input layout left below the title
		// block.
		scroll.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));

		scroll.addView(radioLayout);

		inputLayout.addView(titleLayout);
		inputLayout.addView(scroll);

		cardLayout.addView(inputLayout);
		pa.addView(cardLayout);
		pa.addView(buttonLayout);

		setOnclickListener(buttonLayout, buttonOnclick);

		// The group is returned so the caller can read which radio is checked.
		return rg;
	}
}
