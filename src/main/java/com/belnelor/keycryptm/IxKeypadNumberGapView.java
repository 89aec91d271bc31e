/*
 * Builds a randomized numeric keypad in which three rows of four cells hold the digits 0 to 9 in
 * ascending reading order, with two randomly placed gaps, above a row with double-width delete and
 * done keys. Buttons and their label images are separate views: buttons sit in nested
 * LinearLayouts below a content area, while ImageView labels sit in an overlay RelativeLayout at
 * coordinates computed from the display size. The constructor builds the view tree once.
 * remapKeyCells then measures, sizes the buttons, reshuffles, computes coordinates and places
 * labels, and changeOrientation also places the delete and done labels. Digit taps are resolved
 * through randomList by cell position and forwarded to the activity's keyActionUp.
 */
package com.belnelor.keycryptm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class IxKeypadNumberGapView extends IxAbstractKeypadView implements View.OnClickListener{
	
	/**
	 * The top three rows hold twelve cells: ten digits plus two gaps.
	 */
	private final int NR_KEY_ROW = 4;
	private final int NR_COLUMN_MAX = 4;
	private final int NR_NUMBER_COUNT = 12;
	
	private final int PARAM_MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	private final int PARAM_WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	
	/**
	 * Indexes into the second dimension of row, which stores each key row's top and bottom y
	 * position.
	 */
	private static final int ROW_TOP = 0;
	private static final int ROW_BOTTOM = 1;
	
	private final String DEFAULT_KEYPAD_BG_COLOR = "#FFADB2B9";
	
	// Keypad Width, Height
	private int key_margin_width;
	private int key_margin_height;
	/**
	 * Fallbacks used when the dimension resources resolve to 0. The rates set the cell aspect:
	 * height is width / 5 * 3 in portrait and width / 7 * 2 in landscape.
	 */
	private final int DEFAULT_KEY_WIDTH_MARGIN = 6;
	private final int DEFAULT_KEY_HEIGHT_MARGIN = 5;
	private final int DEFAULT_KEY_WIDTH_PORTRAIT_RATE = 5;
	private final int DEFAULT_KEY_HEIGHT_PORTRAIT_RATE = 3;
	private final int DEFAULT_KEY_WIDTH_LANDSCAPE_RATE = 7;
	private final int DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE = 2;
	
	private int basic_cell_width;
	private int basic_cell_height;
	
	/**
	 * Space from contentViewTop down to keypadview_top; it stays 0 until getInitialValue runs.
	 */
	private int contentViewHeight;
	
	private int displayWidth;
	private int displayHeight;
	private int keypadview_top;
	
	private boolean ORIENTATION_PORTRAIT;
	
	/**
	 * Value shown in each of the twelve upper cells, indexed y * 4 + x, where 10 marks a gap.
	 */
	private int[] randomList;
	
	private LinearLayout[] rowList;
	private Button[][] buttonList;
	
	/**
	 * row[y] holds the top and bottom y of each key row in display pixels, and column[y][x] holds
	 * each label's left x; in the bottom row only columns 0 and 1 are used.
	 */
	private int[][] row;
	private int[][] column;
	
	private IxCustomInputActivity mActivity;
	
	private Context mContex=null;
	private Resources mResource =null;
	private String mPackageName=null;
	private LinearLayout keypadView = null;
	private RelativeLayout originalView = null;
	private RelativeLayout keyTextView = null;
	
	private ImageView[][] keyTextViewList;
	
	/**
	 * Width of the delete and done keys: two cells plus two margins, so the two keys with their
	 * own margins span the same width as four basic cells.
	 */
	private int expandx2_cell_width;
	
	private CharToSpeechUtils charToSpeech;
	
	
	public IxKeypadNumberGapView(IxCustomInputActivity context) {
		super(context);
		mActivity = context;
		preinit();
		addView(setKeypadLayout(context));
	}
	
	private void preinit(){
		charToSpeech = new CharToSpeechUtils(mActivity);
	}


	/**
	 * keyTextView is added after mainView, so the label images draw over the buttons. The heights
	 * set here come from fields that are only filled later by getInitialValue, and
	 * initializeKeyCells applies them again.
	 */
	@Override
	public RelativeLayout setKeypadLayout(IxCustomInputActivity activity) {
		mContex = mActivity.getApplicationContext();
		mResource = mActivity.getResources();
		mPackageName = mActivity.getPackageName();
	
		rowList = new LinearLayout[NR_KEY_ROW];
		
		buttonList = new Button[NR_KEY_ROW][NR_COLUMN_MAX];
		keyTextViewList = new ImageView[NR_KEY_ROW][NR_COLUMN_MAX];
		row = new int[NR_KEY_ROW][2];
		column = new int[NR_KEY_ROW][NR_COLUMN_MAX];
		
		originalView = new RelativeLayout(mContex);
		originalView.setLayoutParams(new RelativeLayout.LayoutParams(
				PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
	
		LinearLayout mainView = new LinearLayout(mContex);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		mainView.setOrientation(LinearLayout.VERTICAL);
	
		contentView = new RelativeLayout(mContex);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				PARAM_MATCH_PARENT, this.contentViewHeight));
	
		keypadView = new LinearLayout(mContex);
		keypadView.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, this.keypadview_height));
		
		keypadView.setOrientation(LinearLayout.VERTICAL);
		
		// getIdentifier returns 0 when no such resource exists, and then the fixed ARGB colour is
		// used.
		int keypadStyle = mResource.getIdentifier("zix_num_keypad_bg", "color", mPackageName);
		if ( keypadStyle != 0 ) {
			keypadView.setBackgroundResource(keypadStyle);
		} else {
			keypadView.setBackgroundColor(Color.parseColor(DEFAULT_KEYPAD_BG_COLOR));
		}
		
		// swallow touches on the keypad background
		keypadView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				return true;
			}
		});
		
		key_margin_width = (int) mResource.getDimension(mResource.getIdentifier("num_key_margin_width", "dimen", mPackageName));
		key_margin_height = (int) mResource.getDimension(mResource.getIdentifier("num_key_margin_height", "dimen", mPackageName));
		
		// The fallback margins are assigned as raw pixel counts.
		if (key_margin_width == 0) {
			key_margin_width = DEFAULT_KEY_WIDTH_MARGIN;
		}
		
		if (key_margin_height == 0) {
			key_margin_height = DEFAULT_KEY_HEIGHT_MARGIN;
		}
		
		for (int y = 0; y < NR_KEY_ROW; y++) {
			// rowList
			rowList[y] = new LinearLayout(mContex);
			// The row's side margins plus each button's own side margins give the ten margin
			// widths that getInitialValue subtracts.
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT);
			rowParams.weight = 1;
			rowParams.setMargins(key_margin_width, 0, key_margin_width, 0);
			rowList[y].setLayoutParams(rowParams);
			rowList[y].setOrientation(LinearLayout.HORIZONTAL);
			keypadView.addView(rowList[y]);
			
			for (int x = 0; x < NR_COLUMN_MAX; x++) {
				// Rows 0 to 2 get four digit buttons that use this class as listener. Row 3 gets
				// only delete and done, so buttonList[3][2] and buttonList[3][3] stay null.
				if (y < 3) {
					buttonList[y][x] = new Button(mContex);
					buttonList[y][x].setBackgroundResource(getImageId("zix_num_btn_press"));
					buttonList[y][x].setOnClickListener(this);
					rowList[y].addView(buttonList[y][x]);
				} else if ( y == 3 && x == 0 ) {
					buttonList[y][x] = new Button(mContex);
					buttonList[y][x].setBackgroundResource(getImageId("zix_num_del_btn_press"));
					rowList[y].addView(buttonList[y][x]);
				} else if ( y == 3 && x == 1 ) {
					buttonList[y][x] = new Button(mContex);
					buttonList[y][x].setBackgroundResource(getImageId("zix_num_done_btn_press"));
					buttonList[y][x].setOnClickListener(this);
					rowList[y].addView(buttonList[y][x]);
				}
			}
		}
		
		// Delete gets no listener here and is handed to the inherited btn_delete. Done's earlier
		// listener is replaced, so a tap on it becomes a click on the inherited btn_ok.
		btn_delete = buttonList[3][0];
		buttonList[3][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_ok.performClick();
			}
		});
		
		// Called only here, so these descriptions reflect the accessibility state at construction.
		setContentDescForFuncKeys();
		
		
		// key_text
		keyTextView = new RelativeLayout(mContex);
		keyTextView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_WRAP_CONTENT));
		
		// Label views are created without images here; remapKeyCells recreates them and fills them
		// in.
		initializeKeyTextView();
		
		mainView.addView(contentView);
		mainView.addView(keypadView);
		
		originalView.addView(mainView);
		originalView.addView(keyTextView);
		
		return originalView;
	}
	
	

	@Override
	public void onClick(View v) {
		for(int y = 0; y < 3; y++)
		{
			for(int x = 0; x < 4; x++)
			{
				if(buttonList[y][x] == v)
				{
					int number = randomList[x + y * 4];
						
					if (number < 10)
					{
						putTextOnEditText(number+"");
					}
				}
			}
		}
	}

	@Override
	public void putTextOnEditText(String mValue) {
		mActivity.keyActionUp(mValue);
		
	}
	
	
	@Override
	public void getInitialValue() {
		// When uiVisibility is 1 no top offset applies; otherwise the platform status bar height
		// is used.
		if (1 == uiVisibility) {
			contentViewTop = 0;
		} else {
			contentViewTop = mResource.getDimensionPixelSize(mResource.getIdentifier("status_bar_height", "dimen", "android"));
		}
		
		DisplayMetrics dm = mResource.getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		
		
		// Ten margin widths per row: the row's two outer margins plus two for each of the four
		// buttons.
		basic_cell_width = ((this.displayWidth - (key_margin_width*10)) / 4);
		expandx2_cell_width = (basic_cell_width + key_margin_width) * 2;
		
		ORIENTATION_PORTRAIT = (mResource.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? true : false;
		
		if(this.ORIENTATION_PORTRAIT == true){
			int key_width_portrait_rate = (int) mResource.getDimension(mResource.getIdentifier("num_key_width_portrait_rate", "dimen", mPackageName));
			int key_height_portrait_rate = (int) mResource.getDimension(mResource.getIdentifier("num_key_height_portrait_rate", "dimen", mPackageName));
			
			if (key_width_portrait_rate == 0 || key_height_portrait_rate == 0) {
				// The division runs first, so the width is truncated before scaling: 255 / 5 = 51,
				// then 51 * 3 = 153.
				basic_cell_height = basic_cell_width /DEFAULT_KEY_WIDTH_PORTRAIT_RATE*DEFAULT_KEY_HEIGHT_PORTRAIT_RATE;
			} else {
				basic_cell_height = basic_cell_width /key_width_portrait_rate*key_height_portrait_rate;
			}
		}
		else{
			int key_width_landscape_rate = (int) mResource.getDimension(mResource.getIdentifier("num_key_width_landscape_rate", "dimen", mPackageName));
			int key_height_landscape_rate = (int) mResource.getDimension(mResource.getIdentifier("num_key_height_landscape_rate", "dimen", mPackageName));
			
			if ( key_width_landscape_rate == 0 || key_height_landscape_rate == 0 ) {
				basic_cell_height = basic_cell_width /DEFAULT_KEY_WIDTH_LANDSCAPE_RATE*DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE;
			} else {
				basic_cell_height = basic_cell_width /key_width_landscape_rate*key_height_landscape_rate;
			}
		}
		
		// Each row is one cell high plus its button's top and bottom margins.
		keypadview_height = basic_cell_height * NR_KEY_ROW + key_margin_height * NR_KEY_ROW * 2;
		
		// Pins the keypad to the bottom of the display; the content area gets what is left below
		// contentViewTop.
		keypadview_top = displayHeight-keypadview_height;
		
		contentViewHeight = keypadview_top-contentViewTop;
		
	}
	
	@Override
	public void initializeKeyCells() {
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, this.contentViewHeight));
		
		keypadView.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, keypadview_height));
		
		for (int y = 0; y < NR_KEY_ROW; y++) {
			for (int x = 0; x < NR_COLUMN_MAX; x++) {
				if ((y == 3) && (x < 2)) {
					LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
					keyParams.setMargins(key_margin_width, key_margin_height, key_margin_width, key_margin_height);
					buttonList[y][x].setLayoutParams(keyParams);
					buttonList[y][x].setVisibility(View.VISIBLE);
				}
				else if (y < 3){
					LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(this.basic_cell_width, this.basic_cell_height);
					keyParams.setMargins(key_margin_width, key_margin_height, key_margin_width, key_margin_height);
					buttonList[y][x].setLayoutParams(keyParams);
					buttonList[y][x].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initializeKeyTextView() {
		keyTextView.removeAllViews();
		for (int y = 0; y < NR_KEY_ROW; y++) {
			for (int x = 0; x < NR_COLUMN_MAX; x++) {
				keyTextViewList[y][x] = new ImageView(mContex);
				keyTextView.addView(keyTextViewList[y][x]);
			}
		}
	}

	@Override
	public void remapKeyCells() {
		getInitialValue();
		initializeKeyCells();
		
		// A new zeroed array, so 10 appears only at the gap indices set next.
		randomList = new int[NR_NUMBER_COUNT];
		int[] tempRandomList = RandomGenerator.genRandomIntArray(NR_NUMBER_COUNT);			
		
		// two random cells become gaps (marked with 10)
		for(int i = 0; i < 2; i++)
		{
			// The first two generated values choose the gap cells.
			randomList[tempRandomList[i]] = 10;
		}
		
		// remaining cells get the digits 0..9 in order
		for(int i=0, j =0; i < NR_NUMBER_COUNT; i++)
		{
			// j counts the gaps passed so far, so each other cell gets its index minus that count.
			// With gaps at 3 and 7 the result is [0, 1, 2, 10, 3, 4, 5, 10, 6, 7, 8, 9].
			if(10 == randomList[i])
			{
				j++;
			}
			else
			{
				randomList[i] = i - j;
			}
		}
		
		getCoordinates();
		initializeKeyTextView();
		setTextImage();
	}

	@Override
	public void changeOrientation() {
		// The bottom-row labels are placed after remapKeyCells because it recreates the label
		// views. The setters ignore their arguments.
		remapKeyCells();
		setBackSpaceText(keyTextView, null);
		setDoneText(keyTextView, null);
	}
	
	/**
	 * Each label is sized to one cell and placed at that cell's column and row top, moved up by
	 * contentViewTop, the same offset that getInitialValue took off the content area.
	 */
	private void setTextImage() {
		int i = 0;
		for(int y = 0; y < 3; y++)
		{
			for(int x = 0; x < 4; x++)
			{
				if(randomList[i] < 10)
				{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.basic_cell_width, this.basic_cell_height);
					lp.leftMargin = column[y][x];
					lp.topMargin = row[y][ROW_TOP] - this.contentViewTop;
					keyTextViewList[y][x].setLayoutParams(lp);
					keyTextViewList[y][x].setImageResource(getImageId("zix_num_"+ randomList[i]));
					keyTextViewList[y][x].setScaleType(ImageView.ScaleType.CENTER_INSIDE);	
					// setContentDescription
					setContentDescForKeyCell(y, x, randomList[i]);
				}
				else
				{
					int gapID = getImageId("zix_num_gap");
					buttonList[y][x].setContentDescription(null);
					
					// Without a gap drawable the button is hidden. With one, the button stays
					// visible, but its value of 10 makes onClick ignore it.
					if ( gapID == 0 ) {
						buttonList[y][x].setVisibility(View.INVISIBLE);
					} else {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.basic_cell_width, this.basic_cell_height);
						lp.leftMargin = column[y][x];
						lp.topMargin = row[y][ROW_TOP] - this.contentViewTop;
						keyTextViewList[y][x].setLayoutParams(lp);
						keyTextViewList[y][x].setImageResource(gapID);
						keyTextViewList[y][x].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						keyTextViewList[y][x].setClickable(false);
					}
				}
		
				i++;
			}
		}

	}

	private void setBackSpaceText(RelativeLayout relativeLayout, RelativeLayout.LayoutParams relativelayoutparams) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
		// Depends on getCoordinates having filled row[3] and column[3].
		lp.topMargin = row[3][ROW_TOP] - this.contentViewTop;
		lp.leftMargin = column[3][0];
		keyTextViewList[3][0].setLayoutParams(lp);
		keyTextViewList[3][0].setImageResource(getImageId("zix_num_del"));
		keyTextViewList[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	private void setDoneText(RelativeLayout relativeLayout, RelativeLayout.LayoutParams relativelayoutparams) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
		lp.topMargin = row[3][ROW_TOP] - this.contentViewTop;
		lp.leftMargin = column[3][1];
		keyTextViewList[3][1].setLayoutParams(lp);
		keyTextViewList[3][1].setImageResource(getImageId("zix_num_done"));
		keyTextViewList[3][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

	}

	/**
	 * Example with margins 6 and 5, a 255 x 153 cell and keypadview_top 1748: row tops are 1753,
	 * 1916, 2079 and 2242, columns are 12, 279, 546 and 813, and the bottom row's columns are 12
	 * and 546.
	 */
	private void getCoordinates() {
		
		for (int y = 0; y < NR_KEY_ROW; y++) {
			if (y == ROW_TOP) {
				row[y][ROW_TOP] = keypadview_top + key_margin_height;
			} else {
				row[y][ROW_TOP] = row[y-1][ROW_BOTTOM] + key_margin_height * 2;
			}
			
			row[y][ROW_BOTTOM] = row[y][ROW_TOP] + basic_cell_height;
			
			if (y != 3){
				for (int x = 0; x < NR_COLUMN_MAX; x++) {
					if (x == 0) {
						// The row's left margin plus the button's left margin.
						column[y][x] = key_margin_width * 2;
					} else {
						column[y][x] = column[y][x-1] + basic_cell_width + key_margin_width * 2;
					}
				}
			}
		}
		
		// The bottom row has only two keys, so it is skipped above and set here.
		column[3][0] = key_margin_width *2;
		column[3][1] = column[3][0] + expandx2_cell_width + key_margin_width *2;
		
	}
	
	private boolean isAccessibilityEnabled(Context mContext) {
		AccessibilityManager manager = 
				(AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager.isEnabled();
	}
	
	/**
	 * Checked on every call, so the digit descriptions follow the accessibility state at each
	 * remap; when it is off, they are cleared.
	 */
	private void setContentDescForKeyCell(int y, int x, int keyNumber) {
		if ( isAccessibilityEnabled(mActivity)) {
			
			String desc = charToSpeech.cleanUp(mActivity, String.valueOf(keyNumber)).toString();

			if ( y < 3 ) {
				buttonList[y][x].setContentDescription(desc);
			}
		} else {
			buttonList[y][x].setContentDescription(null);
		}
	}
	
	private void setContentDescForFuncKeys() {
		if ( isAccessibilityEnabled(mActivity)) {
			String str = charToSpeech.getResourceString(mActivity, "zix_funckey_backspace");
			buttonList[3][0].setContentDescription(str);
			
			str = charToSpeech.getResourceString(mActivity, "zix_activity_done_button");
			buttonList[3][1].setContentDescription(str);
		} else {
			buttonList[3][0].setContentDescription(null);
			buttonList[3][1].setContentDescription(null);
		}
	}
	
	/**
	 * Returns 0 for a missing drawable, which setTextImage checks for the gap image.
	 */
	private int getImageId(String iName) {
		return mResource.getIdentifier(iName, "drawable", mPackageName);
	}

}
