/*
 * Builds and reads a screen of configurable checkboxes under a text header, with a column of
 * buttons below, all sized in dp from fixed base sizes that shrink for each extra button. When the
 * template's service code contains "variable", the checkbox rows and their tags come from the data
 * model's parallel data and code lists. A row whose data cell has two ";"-separated parts then
 * acts as a select-all entry, and a click listener keeps it in step with the other rows. Otherwise
 * the rows come from the template model and have no tags or listener. onChangeData rebuilds the
 * screen when new data arrives. setSendDataValue walks the same views to turn the checked state
 * into the value it hands to the base instance, which is why the listener and that method share
 * b_Check_All_Check, str_All_Dtmf and checkboxroot.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sellefen.wisemobile.common.BaseTemplateExecute;
import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * Receives onChangeData through the download task's listener interface; the layout and models it
 * works on all come from getBaseInstance().
 */
public class Template13 extends BaseTemplate implements DownLoadFileTaskDataXML.ChangeDataListener {
	private static final String TAG = "wisemobile [ Template13 ] class";
	
	// 체크박스 리스트로 만들기
	private ArrayList<CheckBox> mCheckBoxList = new ArrayList<CheckBox>();
	/**
	 * Set true only when a tap checks the select-all row, and set false when a tap unchecks it or
	 * taps any other row; when true, setSendDataValue sends only str_All_Dtmf.
	 */
	public boolean b_Check_All_Check = false;
	/**
	 * Code of the select-all row: the code at the same index as the last data cell that splits
	 * into exactly two parts on ";". When no cell qualifies it keeps its previous value, which
	 * starts out empty.
	 */
	public String str_All_Dtmf = "";
	/**
	 * Holds the checkbox column of the variable layout only; the plain layout builds a local
	 * column of the same name, so this field is what the click listener and setSendDataValue read.
	 */
	LinearLayout checkboxroot;

	@Override
	public void displayTempalte() {
		// View id 1 in the total layout is the container that receives every part of this screen;
		// setSendDataValue searches the same container for checkboxes.
		LinearLayout baseLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		setDisplayTemplate13(baseContext, baseLayout, getBaseInstance().getXmlModel(), getBaseInstance().getSiteDir(), mClickListener);
	}

	@Override
	public void onChangeData() {
		WiseLog.e(TAG, "onChangeData()" + "onChangeData()"+ "onChangeData()");
		// Rebuilds the screen from the newly stored data model before closing the progress dialog,
		// so the dialog stays up while the views are created.
		displayTempalte();
		BaseTemplateExecute.dismissDialog();
	}

	/**
	 * Copy of the base instance's data model, taken at each build; when it is null the variable
	 * layout is skipped entirely.
	 */
	DataXMLModel dataModel;
	/**
	 * Builds the screen into aView, which must be a LinearLayout. Both branches lay out the same
	 * button column, header and scrolling checkbox list, but they differ in where rows come from,
	 * in the scroll height, and in whether rows carry tags and a click listener. Any exception,
	 * such as a non-numeric text size, is caught at the end, so views added before it stay on
	 * screen and the rest are skipped.
	 */
	public void setDisplayTemplate13(Context aContext, View aView, TemplateXMLModel templateModel, String siteId, View.OnClickListener mClickListener){
		
		try {
			LinearLayout mLinearLayout = (LinearLayout) aView;
			int buttonCount = templateModel.getButtonCount();
			String mSerCode = templateModel.getServiceCode();
			dataModel = getBaseInstance().getDataModel();
			ArrayList<String> mDataCellList = new ArrayList<String>();
			ArrayList<String> mDataCodeList = new ArrayList<String>();
			// A service code containing "variable" takes the rows from the data model instead of
			// the template model.
			if(mSerCode.contains("variable")){
					 // Without a data model nothing at all is added, not even the buttons.
					 if(dataModel != null){
						 // The code list and data list are used as parallel lists: index i of one
						 // belongs to index i of the other, so each needs at least as many entries
						 // as the other is indexed by.
						 mDataCodeList.addAll(dataModel.getCodeDataList());
						 if(mDataCodeList.size() > 0){
							 for (int i = 0; i < mDataCodeList.size(); i++) {
								 WiseLog.d(TAG, "dataCodeList.get(i) " +mDataCodeList.get(i));
							}
						 }
						 mDataCellList.addAll(dataModel.getDataList());
						 if(mDataCellList.size() > 0){
							 for (int i = 0; i < mDataCellList.size(); i++) {
								 WiseLog.d(TAG, "dataCellList.get(i) " +mDataCellList.get(i) + " length " + mDataCellList.get(i).split(";").length);
								 // A cell such as "All;x" splits into two parts and marks its code
								 // as the select-all code; "Item" or "a;b;c" does not. With
								 // several two-part cells the last one wins.
								 if(mDataCellList.get(i).split(";").length == 2){
									 str_All_Dtmf = mDataCodeList.get(i); 
									 WiseLog.d(TAG, "str_All_Dtmf " +str_All_Dtmf);
								 }
							}
						 }
						 // 61 dp is taken off the body and list heights for each button beyond the
						 // first.
						 int buttonPadding = WMCommonUtil.dipToPixel(aContext, 61);
						 	/***
						 	 * 하단 버튼 영역
						 	 */
							LinearLayout mButtonLinearLayout =  new LinearLayout(aContext);
							mButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 0.0F));
							mButtonLinearLayout.setOrientation(LinearLayout.VERTICAL);
							mButtonLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
							for (int i = 0; i < buttonCount; i++) {
								/***
								 * 버튼
								 */
								Button mBtn = new Button(aContext);
								int singleW = 293;	//기준 너비
								int singleH = 47;	//기준 높이
								// Each button is 293 x 47 dp with a 15 dp bottom margin; only the
								// first gets a 13 dp top margin. Button ids run 0..buttonCount-1.
								MarginLayoutParams mMar = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(aContext, singleW), WMCommonUtil.dipToPixel(aContext, singleH), 0.0F));
								mMar.setMargins(WMCommonUtil.dipToPixel(aContext, 0), i==0 ? WMCommonUtil.dipToPixel(aContext, 13) : WMCommonUtil.dipToPixel(aContext, 0), WMCommonUtil.dipToPixel(aContext, 0),WMCommonUtil.dipToPixel(aContext, 15));
								mBtn.setLayoutParams(new LinearLayout.LayoutParams(mMar));
								mBtn.setId(i);
								
								String buttonOnImg = templateModel.getButtonOnImge(i);
								String buttonOffImg = templateModel.getButtonOffImge(i);
								// A pressed/normal background is set only when both images are
								// named; if either is missing, the platform's default button
								// background stays.
								if(WMCommonUtil.isNotEmpty(buttonOnImg) && WMCommonUtil.isNotEmpty(buttonOffImg)){
									Drawable mDrawOn = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), buttonOnImg, aContext.getResources());
									Drawable mDrawOff = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), buttonOffImg, aContext.getResources());
									Drawable mDrawable = WMCommonUtil.changeDrawable(mDrawOn, mDrawOff);
									WMCommonUtil.setBackground(mBtn, mDrawable);
								}
								mBtn.setText(templateModel.getButtonText(i));
								mBtn.setTextColor(WMCommonUtil.convertColorResource(templateModel.getButtonTextColor(i)));
								// The size string is parsed as an integer, so a value like "14.5"
								// throws and ends the build through the catch below.
								if(WMCommonUtil.isNotEmpty(templateModel.getButtonTextSize(i)))
									mBtn.setTextSize(Integer.parseInt(templateModel.getButtonTextSize(i)));
								mButtonLinearLayout.addView(mBtn);
							}
							/***
							 * End 하단 버튼 영역
							 */
							
							/**
							 * 중앙 바탕 영역
							 * */
							LinearLayout mLayout1 = new LinearLayout(aContext);
							mLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 0.0F));
							mLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
							/**
							 * 데이터가 들어가는 토대
							 * */
							LinearLayout mLayout = new LinearLayout(aContext);
							int layoutW = 293; //기준 너비
							int layoutH = 370; //기준 높이
							// In pixels, the body height is 370 dp minus 61 dp per extra button:
							// one button gives 370 dp and three give 248 dp. With buttonCount 0
							// the term turns negative and adds 61 dp.
							MarginLayoutParams mMarLayout = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(aContext, layoutW), WMCommonUtil.dipToPixel(aContext, layoutH) - (buttonPadding * (buttonCount-1)), 0.0F));
								mMarLayout.setMargins(0, WMCommonUtil.dipToPixel(aContext,13), 0, 0);
								mLayout.setLayoutParams(new LinearLayout.LayoutParams(mMarLayout));
							mLayout.setOrientation(LinearLayout.VERTICAL);
							mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
							
							
							String editBackground = templateModel.getInputLayouttBackground();
							if(WMCommonUtil.isNotEmpty(editBackground)){
								Drawable mUserDraw = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), editBackground, aContext.getResources());
								WMCommonUtil.setBackground(mLayout, mUserDraw);
							}
							int mTextViewCnt = templateModel.getTextViewCount();
							// The header is 87 dp for one text view and grows by 33 dp per extra
							// view: three views give 87 + 2 x 33 = 153 dp. Zero or one view keeps
							// 87 dp.
							int mHeight = WMCommonUtil.dipToPixel(aContext, 87);
							if(mTextViewCnt >= 2)
								mHeight = mHeight + (WMCommonUtil.dipToPixel(aContext, 33) * (mTextViewCnt-1));
							LinearLayout mTextLayout = new LinearLayout(aContext);
							mTextLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, mHeight, 0.0F));
							mTextLayout.setOrientation(LinearLayout.VERTICAL);
							mTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
							for (int i = 0; i < mTextViewCnt; i++) {
								TextView mTitle = new TextView(aContext);
								int width = WMCommonUtil.dipToPixel(aContext, 277);
								int height = WMCommonUtil.dipToPixel(aContext, 43);
								// The first view is 43 dp high and 277 dp wide, or wraps its width
								// when it has text; every later view is fixed at 260 x 20 dp
								// whatever its text.
								if(WMCommonUtil.isNotEmpty(templateModel.getTextViewContent(i)))
									width = LinearLayout.LayoutParams.WRAP_CONTENT;
								if(i >= 1 ){
									width = WMCommonUtil.dipToPixel(aContext, 260);
									height = WMCommonUtil.dipToPixel(aContext, 20);
								}
								MarginLayoutParams mMargTitle = new MarginLayoutParams(new LinearLayout.LayoutParams(width, height, 0.0F));
								// Only the first view gets a 23 dp top margin; every view gets 20
								// dp below it.
								mMargTitle.setMargins(i >= 1 ? WMCommonUtil.dipToPixel(aContext, 0) :WMCommonUtil.dipToPixel(aContext, 0), i >= 1 ? WMCommonUtil.dipToPixel(aContext, 0) : WMCommonUtil.dipToPixel(aContext, 23), i >= 1 ? WMCommonUtil.dipToPixel(aContext, 0) : WMCommonUtil.dipToPixel(aContext, 0),WMCommonUtil.dipToPixel(aContext, 20));
								mTitle.setLayoutParams(new LinearLayout.LayoutParams(mMargTitle));
								String txtBackground = templateModel.getTextViewBackground(i);
								if(WMCommonUtil.isNotEmpty(txtBackground)){
									Drawable mUserDraw = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), txtBackground, aContext.getResources());
									WMCommonUtil.setBackground(mTitle, mUserDraw);
								}
								// The content is parsed as HTML, so markup such as <b> or <br> is
								// rendered instead of shown as text.
								mTitle.setText(Html.fromHtml(templateModel.getTextViewContent(i)),TextView.BufferType.SPANNABLE);
								if(WMCommonUtil.isNotEmpty(templateModel.getTextViewSize(i)))
									mTitle.setTextSize(Integer.parseInt(templateModel.getTextViewSize(i)));
								mTitle.setTextColor(WMCommonUtil.convertColorResource(templateModel.getTextViewColor(i)));
								mTextLayout.addView(mTitle);
							}
							
							
							/**
							 * 체크박스 넣을 linear, id 0 부터 순차 적으로 부여
							 * 데이터 리스트 참조
							 * */
							int mCheckBoxCnt = mDataCodeList.size();
							// The variable list has one row per entry of the code list; the column
							// gets a fixed 278 dp height inside the scroll view.
							int mChHeight = 278;
							checkboxroot = new LinearLayout(aContext);
							LinearLayout.LayoutParams mRootParam = new LinearLayout.LayoutParams(-1, WMCommonUtil.dipToPixel(aContext, mChHeight) , 1.0F);
							checkboxroot.setLayoutParams(mRootParam);
							checkboxroot.setOrientation(LinearLayout.VERTICAL);
							
							for (int i = 0; i < mCheckBoxCnt; i++) {
								CheckBox mCheckBox = new CheckBox(aContext);
								int linerwidth = 243;
								MarginLayoutParams mParam = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(aContext, linerwidth),LinearLayout.LayoutParams.WRAP_CONTENT,0.0F));
								mParam.setMargins(WMCommonUtil.dipToPixel(aContext, 37), WMCommonUtil.dipToPixel(aContext, 10), WMCommonUtil.dipToPixel(aContext, 0), WMCommonUtil.dipToPixel(aContext, 10));
								mCheckBox.setLayoutParams(new LinearLayout.LayoutParams(mParam));
								mCheckBox.setId(i);
								mCheckBox.setButtonDrawable(WMCommonUtil.getResourseIdByName(aContext.getPackageName(), "drawable", "sellefen_check_selector"));
								 
								// A two-part cell shows only its first part, so "All;x" shows
								// "All"; any other cell, including a three-part one, is shown in
								// full.
								mCheckBox.setText(mDataCellList.get(i).split(";").length == 2 ? mDataCellList.get(i).split(";")[0] : mDataCellList.get(i) );
								
								// Every row takes its color and size from the template's first
								// checkbox entry.
								mCheckBox.setTextColor(WMCommonUtil.convertColorResource(templateModel.getCheckBoxTextColor(0)));
								if(WMCommonUtil.isNotEmpty(templateModel.getCheckBoxTextSize(0)))
									mCheckBox.setTextSize(Integer.parseInt(templateModel.getCheckBoxTextSize(0)+"10"));
								mCheckBox.setScaleX(1.2f);
								mCheckBox.setScaleY(1.2f);
								mCheckBox.setSingleLine();
								mCheckBox.setEllipsize(TextUtils.TruncateAt.MARQUEE);
								mCheckBox.setPadding(45, 0, 0, 0);
								// Single line with an endless marquee; setSelected(true) starts
								// the scrolling, since TextView only runs a marquee while selected
								// or focused.
								mCheckBox.setMarqueeRepeatLimit(-1);
								mCheckBox.setSelected(true);
								mCheckBox.setClickable(true);
								// The tag holds the row's code; the listener and setSendDataValue
								// compare it with str_All_Dtmf and concatenate it into the sent
								// value.
								mCheckBox.setTag(mDataCodeList.get(i));
								mCheckBox.setOnClickListener(new View.OnClickListener() {
									// Captures the code list so that its size can tell when every
									// other row is checked.
									ArrayList<String> mCodeList = mDataCodeList;
									@Override
									public void onClick(View view) {
										CheckBox mBox;
										// Tapping the select-all row copies its new state onto
										// every other row in the column.
										if(view.getTag().toString().equals(str_All_Dtmf)){
											if(!((CheckBox) view).isChecked()) {
												b_Check_All_Check = false;
												 for (int i = 0; i < checkboxroot.getChildCount(); i++) {
										                View v = checkboxroot.getChildAt(i);
										                if (view instanceof CheckBox) {
										                	mBox = (CheckBox) v;
										                	if(!mBox.getTag().toString().equals(str_All_Dtmf)){
										                		WiseLog.d(TAG, "11 " + mBox.getTag().toString());
										                		mBox.setChecked(false);
										                	}
										                }
										            }
											}else{
												b_Check_All_Check = true;
												 for (int i = 0; i < checkboxroot.getChildCount(); i++) {
										                View v = checkboxroot.getChildAt(i);
										                if (view instanceof CheckBox) {
										                	mBox = (CheckBox) v;
										                	if(!mBox.getTag().toString().equals(str_All_Dtmf)){
											                	mBox.setChecked(true);
										                	}
										                }
										                
										            }
											}
										}else{
											// A tap on any ordinary row clears the select-all
											// flag, even when that tap completes the set.
											b_Check_All_Check = false;
											if(((CheckBox) view).isChecked()){
												int mCheckedCount = 0;
												 for (int i = 0; i < checkboxroot.getChildCount(); i++) {
										                View v = checkboxroot.getChildAt(i);
										                if (view instanceof CheckBox) {
										                	mBox = (CheckBox) v;
										                	if(!mBox.getTag().toString().equals(str_All_Dtmf))
										                		if(mBox.isChecked()){
										                			mCheckedCount++; 
										                		}
										                }
										            }
												   // When every ordinary row is checked, the select-all
												   // row is ticked as well: with 4 codes, checking the
												   // third of the 3 ordinary rows gives 3 == 4 - 1.
												   // setChecked does not run this click listener, so
												   // b_Check_All_Check stays false and setSendDataValue
												   // sends the individual codes.
												   if(mCheckedCount == mCodeList.size() -1){
													   for (int i = 0; i < checkboxroot.getChildCount(); i++) {
											                View v = checkboxroot.getChildAt(i);
											                if (view instanceof CheckBox) {
											                	mBox = (CheckBox) v;
											                	if(mBox.getTag().toString().equals(str_All_Dtmf)){
											                		mBox.setChecked(true);
											                	}
											                }
											            }
												   }
											}
											else{
												// Unchecking any ordinary row unticks the select-all
												// row; the other rows keep their state.
												for (int i = 0; i < checkboxroot.getChildCount(); i++) {
									                View v = checkboxroot.getChildAt(i);
									                if (view instanceof CheckBox) {
									                	mBox = (CheckBox) v;
									                	if(mBox.getTag().toString().equals(str_All_Dtmf)){
										                	mBox.setChecked(false);
									                	}
									                }
									            }
											}
											
										}
									}
								});
								// Reapplies the configured size as given, replacing the value with
								// the appended digits.
								if(WMCommonUtil.isNotEmpty(templateModel.getCheckBoxTextSize(0)))
									mCheckBox.setTextSize(Integer.parseInt(templateModel.getCheckBoxTextSize(0)));
								checkboxroot.addView(mCheckBox);
								
							}
							
							 ScrollView scrollview = new ScrollView(aContext);
							 int mFixedCount = WMCommonUtil.dipToPixel(aContext, 6);
							 int mScrollHeight = WMCommonUtil.dipToPixel(aContext, 10);
			                 // In pixels, the scroll height is 278 dp minus 61 dp per extra
			                 // button, minus 6 dp, plus 10 dp: 282 dp with one button and 221 dp
			                 // with two.
			                 scrollview.setLayoutParams(new LinearLayout.LayoutParams(-1, WMCommonUtil.dipToPixel(aContext, mChHeight) - (buttonPadding * (buttonCount-1))-mFixedCount+mScrollHeight,0.0F));
			                 scrollview.addView(checkboxroot);
			                 
			                 // The header goes first and the scrolling list second, inside the
			                 // body; the body sits in a full-width centering wrapper that is
			                 // placed above the button column.
			                 mLayout.addView(mTextLayout);
			                 mLayout.addView(scrollview);
							mLayout1.addView(mLayout);
							mLinearLayout.addView(mLayout1);
							/**
							 * END 중앙 바탕 영역
							 */
							
							
							mLinearLayout.addView(mButtonLinearLayout);
							
							/**
							 * 버튼클릭 리스너를 관리
							 * */
							WMCommonUtil.setOnclickListener(mButtonLinearLayout, mClickListener);
					 }
			}else{//일반적인 템플릿 일때 
				// Plain template: the same button column, body and header as the variable branch,
				// but the rows come from the template model.
				int buttonPadding = WMCommonUtil.dipToPixel(aContext, 61);
			 	/***
			 	 * 하단 버튼 영역
			 	 */
				LinearLayout mButtonLinearLayout =  new LinearLayout(aContext);
				mButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 0.0F));
				mButtonLinearLayout.setOrientation(LinearLayout.VERTICAL);
				mButtonLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				for (int i = 0; i < buttonCount; i++) {
					/***
					 * 버튼
					 */
					Button mBtn = new Button(aContext);
					int singleW = 293;	//기준 너비
					int singleH = 47;	//기준 높이
					MarginLayoutParams mMar = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(aContext, singleW), WMCommonUtil.dipToPixel(aContext, singleH), 0.0F));
					mMar.setMargins(WMCommonUtil.dipToPixel(aContext, 0), i==0 ? WMCommonUtil.dipToPixel(aContext, 13) : WMCommonUtil.dipToPixel(aContext, 0), WMCommonUtil.dipToPixel(aContext, 0),WMCommonUtil.dipToPixel(aContext, 15));
					mBtn.setLayoutParams(new LinearLayout.LayoutParams(mMar));
					mBtn.setId(i);
					
					String buttonOnImg = templateModel.getButtonOnImge(i);
					String buttonOffImg = templateModel.getButtonOffImge(i);
					if(WMCommonUtil.isNotEmpty(buttonOnImg) && WMCommonUtil.isNotEmpty(buttonOffImg)){
						Drawable mDrawOn = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), buttonOnImg, aContext.getResources());
						Drawable mDrawOff = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), buttonOffImg, aContext.getResources());
						Drawable mDrawable = WMCommonUtil.changeDrawable(mDrawOn, mDrawOff);
						WMCommonUtil.setBackground(mBtn, mDrawable);
					}
					mBtn.setText(templateModel.getButtonText(i));
					mBtn.setTextColor(WMCommonUtil.convertColorResource(templateModel.getButtonTextColor(i)));
					if(WMCommonUtil.isNotEmpty(templateModel.getButtonTextSize(i)))
						mBtn.setTextSize(Integer.parseInt(templateModel.getButtonTextSize(i)));
					mButtonLinearLayout.addView(mBtn);
				}
				/***
				 * End 하단 버튼 영역
				 */
				
				/**
				 * 중앙 바탕 영역
				 * */
				LinearLayout mLayout1 = new LinearLayout(aContext);
				mLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 0.0F));
				mLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
				/**
				 * 데이터가 들어가는 토대
				 * */
				LinearLayout mLayout = new LinearLayout(aContext);
				int layoutW = 293; //기준 너비
				int layoutH = 370; //기준 높이
				MarginLayoutParams mMarLayout = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(aContext, layoutW), WMCommonUtil.dipToPixel(aContext, layoutH) - (buttonPadding * (buttonCount-1)), 0.0F));
				mMarLayout.setMargins(0, WMCommonUtil.dipToPixel(aContext, 13), 0, 0);
				mLayout.setLayoutParams(new LinearLayout.LayoutParams(mMarLayout));
				mLayout.setOrientation(LinearLayout.VERTICAL);
				mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				
				
				String editBackground = templateModel.getInputLayouttBackground();
				if(WMCommonUtil.isNotEmpty(editBackground)){
					Drawable mUserDraw = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), editBackground, aContext.getResources());
					WMCommonUtil.setBackground(mLayout, mUserDraw);
				}
				
				int mTextViewCnt = templateModel.getTextViewCount();
				int mHeight = WMCommonUtil.dipToPixel(aContext, 87);
				if(mTextViewCnt >= 2)
					mHeight = mHeight + (WMCommonUtil.dipToPixel(aContext, 33) * (mTextViewCnt-1));
				LinearLayout mTextLayout = new LinearLayout(aContext);
				mTextLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, mHeight, 0.0F));
				mTextLayout.setOrientation(LinearLayout.VERTICAL);
				mTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				for (int i = 0; i < mTextViewCnt; i++) {
					TextView mTitle = new TextView(aContext);
					int width = WMCommonUtil.dipToPixel(aContext, 277);
					int height = WMCommonUtil.dipToPixel(aContext, 43);
					if(WMCommonUtil.isNotEmpty(templateModel.getTextViewContent(i)))
						width = LinearLayout.LayoutParams.WRAP_CONTENT;
					if(i >= 1 ){
						width = WMCommonUtil.dipToPixel(aContext, 260);
						height = WMCommonUtil.dipToPixel(aContext, 20);
					}
					MarginLayoutParams mMargTitle = new MarginLayoutParams(new LinearLayout.LayoutParams(width, height, 0.0F));
					mMargTitle.setMargins(i >= 1 ? WMCommonUtil.dipToPixel(aContext, 0) :WMCommonUtil.dipToPixel(aContext, 0), i >= 1 ? WMCommonUtil.dipToPixel(aContext, 0) : WMCommonUtil.dipToPixel(aContext, 23), i >= 1 ? WMCommonUtil.dipToPixel(aContext, 0) : WMCommonUtil.dipToPixel(aContext, 0),WMCommonUtil.dipToPixel(aContext, 20));
					mTitle.setLayoutParams(new LinearLayout.LayoutParams(mMargTitle));
					String txtBackground = templateModel.getTextViewBackground(i);
					if(WMCommonUtil.isNotEmpty(txtBackground)){
						Drawable mUserDraw = WMCommonUtil.setUserImg(siteId, aContext.getContentResolver(), txtBackground, aContext.getResources());
						WMCommonUtil.setBackground(mTitle, mUserDraw);
					}
					mTitle.setText(Html.fromHtml(templateModel.getTextViewContent(i)),TextView.BufferType.SPANNABLE);
					if(WMCommonUtil.isNotEmpty(templateModel.getTextViewSize(i)))
						mTitle.setTextSize(Integer.parseInt(templateModel.getTextViewSize(i)));
					mTitle.setTextColor(WMCommonUtil.convertColorResource(templateModel.getTextViewColor(i)));
					mTextLayout.addView(mTitle);
				}
				
				
				/**
				 * 체크박스 넣을 linear, id 0 부터 순차 적으로 부여
				 * */
				int mCheckBoxCnt = templateModel.getCheckBoxCount();
				int mChHeight = 278;
				// A local column that shadows the field, so the field keeps whatever the last
				// variable build set; this column's height wraps its rows instead of a fixed 278
				// dp.
				LinearLayout checkboxroot = new LinearLayout(aContext);
				checkboxroot.setLayoutParams(new LinearLayout.LayoutParams(-1, -2 , 0.0F));
				checkboxroot.setOrientation(LinearLayout.VERTICAL);
				// Rows here get no tag and no click listener; each row uses its own color and size
				// entry.
				for (int i = 0; i < mCheckBoxCnt; i++) {
					CheckBox mCheckBox = new CheckBox(aContext);
					int linerwidth = 243;
					MarginLayoutParams mParam = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(aContext, linerwidth),LinearLayout.LayoutParams.WRAP_CONTENT,0.0F));
					mParam.setMargins(WMCommonUtil.dipToPixel(aContext, 37), WMCommonUtil.dipToPixel(aContext, 10), WMCommonUtil.dipToPixel(aContext, 0), WMCommonUtil.dipToPixel(aContext, 10));
					mCheckBox.setLayoutParams(new LinearLayout.LayoutParams(mParam));
					mCheckBox.setId(i);
					mCheckBox.setButtonDrawable(WMCommonUtil.getResourseIdByName(aContext.getPackageName(), "drawable", "sellefen_check_selector"));
					// Shows the text before the first ";", so "Yes;1" shows "Yes"; a text that
					// yields no parts, such as ";", is shown whole.
					mCheckBox.setText(templateModel.getCheckBoxText(i).split("\\;").length != 0 ? templateModel.getCheckBoxText(i).split(";")[0] : templateModel.getCheckBoxText(i));
					mCheckBox.setTextColor(WMCommonUtil.convertColorResource(templateModel.getCheckBoxTextColor(i)));
					if(WMCommonUtil.isNotEmpty(templateModel.getCheckBoxTextSize(i)))
						mCheckBox.setTextSize(Integer.parseInt(templateModel.getCheckBoxTextSize(i)));
					mCheckBox.setScaleX(1.2f);
					mCheckBox.setScaleY(1.2f);
					mCheckBox.setSingleLine();
					mCheckBox.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					mCheckBox.setPadding(45, 0, 0, 0);
					mCheckBox.setMarqueeRepeatLimit(-1);
					mCheckBox.setSelected(true);
					mCheckBox.setClickable(true);
					checkboxroot.addView(mCheckBox);
				}
				
				 ScrollView scrollview = new ScrollView(aContext);
	                 int mFixedCount = WMCommonUtil.dipToPixel(aContext, 6);
	                 // The same as the variable scroll height without the extra 10 dp, which gives
	                 // 272 dp with one button.
	                 scrollview.setLayoutParams(new LinearLayout.LayoutParams(-1, WMCommonUtil.dipToPixel(aContext, mChHeight) - (buttonPadding * (buttonCount-1))-mFixedCount,0.0F));
	                 scrollview.addView(checkboxroot);
	            
	                 mLayout.addView(mTextLayout);
	                 mLayout.addView(scrollview);
					mLayout1.addView(mLayout);
					mLinearLayout.addView(mLayout1);
					/**
					 * END 중앙 바탕 영역
					 */
					
					
					mLinearLayout.addView(mButtonLinearLayout);
					
					/**
					 * 버튼클릭 리스너를 관리
					 * */
					WMCommonUtil.setOnclickListener(mButtonLinearLayout, mClickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 체크박스 데이터 Get
	 */
	@Override
	public void setSendDataValue() {
		// Stores the checked state as the value to send, choosing the format by service code just
		// as the build did, and then calls the base implementation last.
		String str = "";
		if(!getBaseInstance().getXmlModel().getServiceCode().contains("variable")){
			// 데이터버퍼
			mCheckBoxList.clear();
			StringBuffer sb = new StringBuffer();
			int checkBoxCount = getBaseInstance().getXmlModel().getCheckBoxCount();
			LinearLayout mMainLinearLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
			// Collects every CheckBox under view id 1, depth first, into the list cleared just
			// before, so no rows from an earlier call remain.
			addCheckBox(mMainLinearLayout); 
			// Looks up each row by id 0..count-1 instead of by position, taking the first CheckBox
			// with that id. Three rows with the first and last checked give "1#0#1".
			for(int i = 0; i < checkBoxCount; i++) {
				CheckBox check = null;
				for(CheckBox value : mCheckBoxList) {
					if(value.getId() == i) {
						check = value;
						break;
					}
				}
	
				// A missing id stops the loop, but the flags already built are still sent; for
				// example "1#0" is sent when the third row is absent.
				if(check == null) {
					WiseLog.e(TAG, "====== CheckBox null =====");
					break;
				}
	
				// 체크 상태 확인
				boolean isCheck = check.isChecked();
				if(isCheck) {
					str = "1";
				} else {
					str = "0";
				}
	
				if(i == 0) {
					sb.append(str);
				} else {
					sb.append("#").append(str);
				}
			}
			// The flags replace any value left by an earlier tap on this screen.
			getBaseInstance().setSendDataValue(sb.toString());
			WiseLog.i(TAG, "sendDataValue : " + getBaseInstance().getSendDataValue());
		}
		else{
			mCheckBoxList.clear();
			StringBuffer sb = new StringBuffer();
			LinearLayout mMainLinearLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
			addCheckBox(mMainLinearLayout); 
			WiseLog.d(TAG, "b_Check_All_Check " + b_Check_All_Check);
			// Select-all sends only its own code, with an on-count of 1, and ignores the ticks on
			// the other rows.
			if(b_Check_All_Check){
				sb.append(str_All_Dtmf);
				getBaseInstance().setSendDataValue(sb.toString());
				getBaseInstance().getXmlModel().setCheckBoxOnCount(1);
			}else{
				// The codes of checked ordinary rows are joined in row order with no separator, so
				// codes "2" and "5" give "25". The on-count becomes 1 when any row is checked and
				// stays 0 otherwise, in which case the sent value is empty.
				int checkBoxOnCount = 0;
				// Reads the field column from the last variable build, not the views collected
				// just above.
				for (int i = 0; i < checkboxroot.getChildCount(); i++) {
					View v = checkboxroot.getChildAt(i);
	                if (v instanceof CheckBox) {
	                	CheckBox mBox;
	                	mBox = (CheckBox) v;
	                	if(!mBox.getTag().toString().equals(str_All_Dtmf) && mBox.isChecked()){
	                		sb.append(mBox.getTag().toString());
	                		if(checkBoxOnCount == 0) 
	                			checkBoxOnCount++; 
	                	}
	                }
	            }
				getBaseInstance().getXmlModel().setCheckBoxOnCount(checkBoxOnCount);
				getBaseInstance().setSendDataValue(sb.toString());
			}
			
			WiseLog.i(TAG, "sendDataValue : " + getBaseInstance().getSendDataValue());
		}
		super.setSendDataValue();
	}

	@Override
	public void templateInit() {
		// Creates an empty data model only when none is stored yet, so an existing model is kept.
		if(getBaseInstance().getDataModel() == null) {
			getBaseInstance().setDataModel(new DataXMLModel());
		}

		// The layout is stored on the base instance before it becomes the content view;
		// displayTempalte and setSendDataValue look up view id 1 inside it.
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
        setContentView(getBaseInstance().getTotalLayout());
        getBaseInstance().setTemplateId("13");
        getBaseInstance().setInputFlg(true);
	}
	
	/**
	 * Walks the tree depth first and appends every CheckBox it meets to mCheckBoxList in layout
	 * order; it never clears the list, so callers clear it first.
	 */
	private void addCheckBox(ViewGroup parent) {
		  for (View view : getChildViews(parent)) {
		    if (view instanceof CheckBox) {
		      mCheckBoxList.add((CheckBox) view);
		    } else if (view instanceof ViewGroup) {
		      addCheckBox(((ViewGroup) view));
		    }
		  }
		}
	/**
	 * Copies the current children into an array so the caller iterates over a fixed snapshot; a
	 * parent with no children gives an empty array.
	 */
	private View[] getChildViews( ViewGroup parent ) {

	    int numberOfChildren = parent.getChildCount();
	    View[] childViews = new View[ numberOfChildren ];

	    for ( int i = 0; i < numberOfChildren; i++ ) {
	        childViews[ i ] = parent.getChildAt( i );
	    }
	    return childViews;
	}
}
