/*
 * Builds a 4-by-3 numeric keypad whose ten digit keys are dealt a new shuffled layout each time
 * remapKeyCells runs. A grid of Buttons takes the clicks, while a separate overlay RelativeLayout
 * of ImageViews draws each digit's image at pixel positions computed from the display metrics.
 * remapKeyCells has to run in a fixed order: measure sizes, apply them to the buttons, shuffle the
 * digits, compute the row and column coordinates, then draw the images. changeOrientation then
 * places the remap, backspace and hide labels, which read the same coordinates. A click finds its
 * button in the grid and passes the digit at that shuffled position to the activity's keyActionUp.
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
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class IxKeypadNumberView extends IxAbstractKeypadView implements View.OnClickListener {

	/**
	 * The 12 cells hold the 10 digits plus two function keys in the bottom corners.
	 */
	private final int NR_KEY_ROW = 4;
	private final int NR_KEY_COLUMN = 3;
	private final int NR_NUMBER_COUNT = 10;
	
	/**
	 * Second index into row[i]: ROW_TOP is the row's top y and ROW_BOTTOM its bottom y, both in
	 * display pixels.
	 */
	private final int ROW_TOP = 0;
	private final int ROW_BOTTOM = 1;		
	
	private final String DEFAULT_KEYPAD_BG_COLOR = "#FFADB2B9";
	
	private int displayWidth;
	private int displayHeight;
	private int contentViewHeight;
	
	private int keypadview_top;
	
	private int basic_cell_width;
	private int basic_cell_height;
	
	private int key_margin_width;
	private int key_margin_height;
	
	private Context mContex;
	private Resources mResource;
	private String mPackageName;
	
	private Button[][] buttonList;
	/**
	 * row[i] holds row i's top and bottom y; column[i][j] holds cell j's left x from the display's
	 * left edge, which is the same for every row.
	 */
	private int[][] row;
	private int[][] column;	
	
	private ImageView[][] keyTextViewList;
	
	private RelativeLayout originalView;
	private LinearLayout keypadView;
	private RelativeLayout keyTextView;
		
	private IxCustomInputActivity mActivity;
	
	private LinearLayout[] rowList;
	/**
	 * A permutation of 0..9. Cell (i, j) in the first three rows shows randomList[i*3+j], and the
	 * bottom middle cell shows randomList[9].
	 */
	private int[] randomList;	
	
	private boolean ORIENTATION_PORTRAIT;
	
	private CharToSpeechUtils charToSpeech;

	private final int PARAM_MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	private final int PARAM_WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	/**
	 * Pixel fallbacks used when the num_key_margin dimensions resolve to zero.
	 */
	private final int DEFAULT_KEY_WIDTH_MARGIN = 6;
	private final int DEFAULT_KEY_HEIGHT_MARGIN = 5;
	
	/**
	 * Width:height ratios for a key. At 5:3, a key 300 pixels wide is (300/5)*3 = 180 pixels tall.
	 */
	private final int DEFAULT_KEY_WIDTH_PORTRAIT_RATE = 5;
	private final int DEFAULT_KEY_HEIGHT_PORTRAIT_RATE = 3;
	private final int DEFAULT_KEY_WIDTH_LANDSCAPE_RATE = 7;
	private final int DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE = 2;
	
	public IxKeypadNumberView(IxCustomInputActivity activity) {
		super(activity);
		this.mActivity = activity;		
		
		// charToSpeech must exist before setKeypadLayout runs, because setContentDescForFuncKeys
		// reads it.
		preinit();
		RelativeLayout view = setKeypadLayout(mActivity);
		addView(view);
	}
		
	private void preinit() {
		charToSpeech = new CharToSpeechUtils(this.mActivity);
	}

	@Override
	public RelativeLayout setKeypadLayout(IxCustomInputActivity activity) {
		
		// The heights given to contentView and keypadView below are whatever the fields hold at
		// this point; initializeKeyCells replaces them once getInitialValue has measured.
		mContex = mActivity.getApplicationContext();
		mResource = mActivity.getResources();
		
		mPackageName = mActivity.getPackageName();
		
		rowList = new LinearLayout[NR_KEY_ROW];
		buttonList = new Button[NR_KEY_ROW][NR_KEY_COLUMN];
		keyTextViewList = new ImageView[NR_KEY_ROW][NR_KEY_COLUMN];
		row = new int[NR_KEY_ROW][2];
		column = new int[NR_KEY_ROW][NR_KEY_COLUMN];
		
		originalView = new RelativeLayout(mContex);
		originalView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		
		LinearLayout mainView = new LinearLayout(mContex);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		mainView.setOrientation(LinearLayout.VERTICAL);
		
		contentView = new RelativeLayout(mContex);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, contentViewHeight));
		
		keypadView = new LinearLayout(mContex);
		keypadView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, keypadview_height));
		keypadView.setOrientation(LinearLayout.VERTICAL);

		// getIdentifier returns 0 when no such color exists, which selects the built-in grey.
		int backresourceId = mResource.getIdentifier("zix_num_keypad_bg", "color", mPackageName);
		if(backresourceId != 0) {
			keypadView.setBackgroundResource(backresourceId);
		} else {
			keypadView.setBackgroundColor(Color.parseColor(DEFAULT_KEYPAD_BG_COLOR));
		}
				
		// Swallow touches on the keypad background
		keypadView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		key_margin_width = (int)mResource.getDimension(mResource.getIdentifier("num_key_margin_width", "dimen", mPackageName));
		key_margin_height = (int)mResource.getDimension(mResource.getIdentifier("num_key_margin_height", "dimen", mPackageName));
		
		if(key_margin_width == 0) {
			key_margin_width = DEFAULT_KEY_WIDTH_MARGIN;
		}
		if(key_margin_height == 0) {
			key_margin_height = DEFAULT_KEY_HEIGHT_MARGIN;
		}
		
		// Each row gets weight 1 plus left and right margins; its three buttons share the row's
		// click listener, this view.
		for(int i = 0; i < NR_KEY_ROW; i++) {
			rowList[i] = new LinearLayout(mContex);
			LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT);
			llparam.weight = 1;
			llparam.setMargins(key_margin_width, 0, key_margin_width, 0);
			rowList[i].setLayoutParams(llparam);
			rowList[i].setOrientation(LinearLayout.HORIZONTAL);
			keypadView.addView(rowList[i]);
			for(int j = 0; j < NR_KEY_COLUMN; j ++) {
                buttonList[i][j] = new Button(mContex);
                buttonList[i][j].setBackgroundResource(getImageId("zix_num_btn_press"));
                buttonList[i][j].setOnClickListener(this);
				rowList[i].addView(buttonList[i][j]);
			}
		}
		
		// The bottom corners take the done-style background and become btn_remap and btn_delete.
		buttonList[3][0].setBackgroundResource(getImageId("zix_num_done_btn_press"));
		buttonList[3][2].setBackgroundResource(getImageId("zix_num_done_btn_press"));
		
		btn_remap = buttonList[3][0];
		btn_delete = buttonList[3][2];

		setContentDescForFuncKeys();
			
		// Overlay for the digit and label images. It is added after mainView, so it draws over the
		// buttons.
		keyTextView = new RelativeLayout(mContex);
		keyTextView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_WRAP_CONTENT));
		
		initializeKeyTextView();
		
		mainView.addView(contentView);
		mainView.addView(keypadView);
		
		originalView.addView(mainView);
		originalView.addView(keyTextView);
		
		return originalView;
	}
	@Override
	public void onClick(View v) {
		for(int i=0; i < NR_KEY_ROW; i++) {
			for(int j = 0; j < NR_KEY_COLUMN; j++) {
				if(buttonList[i][j] == v) {
					// The last row holds only one number key, in its middle cell
					if(3 != i) {
						// For example, button (1, 2) sends randomList[5]. Every button in row 3
						// sends randomList[9].
						putTextOnEditText(randomList[i * NR_KEY_COLUMN + j] + "");
					} else {
						putTextOnEditText(randomList[NR_NUMBER_COUNT - 1] + "");
					}
				}
			}
		}		
	}

	@Override
	public void putTextOnEditText(String inputkey) {
		mActivity.keyActionUp(inputkey);	
	}

	@Override
	public void getInitialValue() {
		// When uiVisibility is 1, content starts at the top edge; otherwise it starts below the
		// system status bar height.
		if(1 == uiVisibility) {
			contentViewTop = 0;
		} else {
			int status_bar_resid = mResource.getIdentifier("status_bar_height", "dimen", "android");
			contentViewTop = mResource.getDimensionPixelSize(status_bar_resid);
		}
		
		DisplayMetrics metrics = mResource.getDisplayMetrics();

		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		
		// Eight horizontal margins are subtracted: two for the row and two for each of the three
		// keys. With width 1080 and margin 6, (1080 - 48) / 3 = 344.
		basic_cell_width = (displayWidth - (key_margin_width * 4 * 2)) / NR_KEY_COLUMN;
		
		if(Configuration.ORIENTATION_PORTRAIT == mResource.getConfiguration().orientation) {
			ORIENTATION_PORTRAIT = true;
		} else {
			ORIENTATION_PORTRAIT = false;
		}
		
		if(ORIENTATION_PORTRAIT) {
			int width_rate = (int)mResource.getDimension(mResource.getIdentifier("num_key_width_portrait_rate", "dimen", mPackageName));
			int height_rate = (int)mResource.getDimension(mResource.getIdentifier("num_key_height_portrait_rate", "dimen", mPackageName));
			
			if(0 == width_rate || 0 == height_rate) {
				width_rate = DEFAULT_KEY_WIDTH_PORTRAIT_RATE;
				height_rate = DEFAULT_KEY_HEIGHT_PORTRAIT_RATE;				
			}
			
			// The division truncates before the multiply: 344/5 = 68, then 68*3 = 204.
			basic_cell_height = (basic_cell_width / width_rate) * height_rate;
			
		} else {
			int width_rate = (int)mResource.getDimension(mResource.getIdentifier("num_key_width_landscape_rate", "dimen", mPackageName));
			int height_rate = (int)mResource.getDimension(mResource.getIdentifier("num_key_height_landscape_rate", "dimen", mPackageName));
			
			if(0 == width_rate || 0 == height_rate) {
				width_rate = DEFAULT_KEY_WIDTH_LANDSCAPE_RATE;
				height_rate = DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE;				
			}
			
			basic_cell_height = (basic_cell_width / width_rate) * height_rate;
			
			
		}
		
		// Four rows of cell height plus top and bottom margins each. With 204 and margin 5 this
		// gives 816 + 40 = 856.
		keypadview_height = basic_cell_height * NR_KEY_ROW + (key_margin_height * 2) * NR_KEY_ROW;
		
		// Measured from the display bottom: on a 2000-pixel display the keypad starts at y 1144.
		keypadview_top = displayHeight - keypadview_height;
		
		contentViewHeight = keypadview_top - contentViewTop;
	}

	@Override
	public void initializeKeyCells() {

		// LinearLayout params are used here because both views sit inside the vertical mainView.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, contentViewHeight));
		keypadView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, keypadview_height));
		
		LinearLayout.LayoutParams keyparam = new LinearLayout.LayoutParams(basic_cell_width, basic_cell_height);
		// One params object is shared by all 12 buttons, so every key has the same size and
		// margins.
		keyparam.setMargins(key_margin_width, key_margin_height, key_margin_width, key_margin_height);		
		
		for(int i=0; i < NR_KEY_ROW; i++) {
			for(int j=0; j < NR_KEY_COLUMN; j++) {
               buttonList[i][j].setLayoutParams(keyparam);
			}
		}	
	}
	
	private void initializeKeyTextView() {
		for(int i=0; i < NR_KEY_ROW; i++) {
			for(int j=0; j < NR_KEY_COLUMN; j++) {
                keyTextViewList[i][j] = new ImageView(mContex);
				keyTextView.addView(keyTextViewList[i][j]);
			}
		}
		
	}
	
	@Override
	public void remapKeyCells() {
		// Sizes must exist before the buttons are resized and before getCoordinates, and
		// coordinates before setTextImage.
		getInitialValue();
		initializeKeyCells();
		
		// Every call deals a new permutation, so each remap moves the digits.
		randomList = RandomGenerator.genRandomIntArray(NR_NUMBER_COUNT);
		getCoordinates();
		
		setTextImage();
	}
	
	@Override
	public void changeOrientation() {
		remapKeyCells();
		// The function-key labels read row and column, so they must follow remapKeyCells.
		setRemapText(keyTextView, null);
		setBackSpaceText(keyTextView, null);
		setHideText(keyTextView, null);		
	}

	
	private void setTextImage() {
		int count = 0;
		
		for(int i=0; i < NR_KEY_ROW; i++) {
			for(int j=0; j < NR_KEY_COLUMN; j++) {
				// Counts 10 and 11 draw nothing. Count 9 reaches cell (3, 0) and is shifted one
				// column right into the bottom middle.
				if(count < NR_NUMBER_COUNT) {
					RelativeLayout.LayoutParams keyparam = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
					
					// The last number goes to the middle cell of the bottom row
					if(NR_NUMBER_COUNT - 1 == count) {
						// row holds display y, but the overlay starts at contentViewTop, so
						// subtracting it converts to overlay coordinates.
						keyparam.topMargin = row[i][ROW_TOP] - contentViewTop;
						keyparam.leftMargin = column[i][j + 1];
						keyTextViewList[i][j + 1].setLayoutParams(keyparam);
						keyTextViewList[i][j + 1].setImageResource(getImageId("zix_num_" + randomList[count]));
						keyTextViewList[i][j + 1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					} else {
						keyparam.topMargin = row[i][ROW_TOP] - contentViewTop;
						keyparam.leftMargin = column[i][j];
						keyTextViewList[i][j].setLayoutParams(keyparam);
						keyTextViewList[i][j].setImageResource(getImageId("zix_num_" + randomList[count]));
						keyTextViewList[i][j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
					// For count 9 this passes (3, 0); setContentDescForKeyCell moves the
					// description to the middle button.
					setContentDescForKeyCell(i, j, randomList[count]);
				}
				count++;
			}
		}
	}

	private void setRemapText(RelativeLayout keyTextView, RelativeLayout.LayoutParams param) {
		RelativeLayout.LayoutParams keyparam = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
		keyparam.topMargin = row[NR_KEY_ROW - 1][ROW_TOP] - contentViewTop;
		keyparam.leftMargin = column[NR_KEY_ROW - 1][0];		
		keyTextViewList[3][0].setLayoutParams(keyparam);
		keyTextViewList[3][0].setImageResource(getImageId("zix_num_re"));
		keyTextViewList[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
	}
	
	private void setBackSpaceText(RelativeLayout keyTextView, RelativeLayout.LayoutParams param) {
		RelativeLayout.LayoutParams keyparam = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
		keyparam.topMargin = row[NR_KEY_ROW - 1][ROW_TOP] - contentViewTop;
		keyparam.leftMargin = column[NR_KEY_ROW - 1][NR_KEY_COLUMN - 1];		
		keyTextViewList[3][NR_KEY_COLUMN - 1].setLayoutParams(keyparam);
		keyTextViewList[3][NR_KEY_COLUMN - 1].setImageResource(getImageId("zix_num_del3"));
		keyTextViewList[3][NR_KEY_COLUMN - 1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);		
	}
	
	private void setHideText(RelativeLayout keyTextView, RelativeLayout.LayoutParams param) {
		
		// Removing the previous hide button keeps repeated orientation changes from stacking
		// copies in the overlay.
		if(btn_hide != null) {
			keyTextView.removeView(btn_hide);
		}
		btn_hide = new Button(mContex);
		
		// Sized from the cell height: at 204 this gives 272 by 162. The top margin subtracts that
		// height, so the button sits just above the first key row.
		RelativeLayout.LayoutParams keyparam = new RelativeLayout.LayoutParams(basic_cell_height * 4 / 3, basic_cell_height * 86 / 108);
		keyparam.topMargin = row[ROW_TOP][ROW_TOP] - contentViewTop - basic_cell_height * 86 / 108;		
		
		if(ORIENTATION_PORTRAIT) {
			// Shifted right from the third column by a sixth of a cell in portrait and a third in
			// landscape.
			keyparam.leftMargin = column[ROW_TOP][NR_KEY_COLUMN - 1] + basic_cell_width / 6;
		} else {
			keyparam.leftMargin = column[ROW_TOP][NR_KEY_COLUMN - 1] + basic_cell_width / 3;
		}
		
		btn_hide.setLayoutParams(keyparam);
		btn_hide.setBackgroundResource(getImageId("zix_num_hide"));
				
		btn_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding goes through btn_ok's click handling rather than its own.
				btn_ok.performClick();
			}
		});
		
		if(isAccessibilityEnabled(mActivity)) {
			btn_hide.setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_hide"));
		} else {
			btn_hide.setContentDescription(null);
		}
		
		keyTextView.addView(btn_hide);		
	}	
	
	private void getCoordinates() {
		for(int i=0; i < NR_KEY_ROW; i++) {
			if(i == 0) {
		          // With keypadview_top 1144 and margin 5, row 0 spans 1149 to 1353 and row 1
		          // starts at 1363.
		          row[i][ROW_TOP] = keypadview_top + key_margin_height;
			} else {
	                row[i][ROW_TOP] = row[i - 1][ROW_BOTTOM] + key_margin_height * 2;
			}
			row[i][ROW_BOTTOM] = row[i][ROW_TOP] + basic_cell_height;
			for(int j=0; j < NR_KEY_COLUMN; j++) {
				if(j == 0) {
					// The first cell skips the row margin and its own left margin. With width 344
					// and margin 6, the columns start at 12, 368 and 724.
					column[i][j] = key_margin_width * 2;
				} else {
					column[i][j] = column[i][j - 1] + basic_cell_width + key_margin_width * 2;	
				}
			}
		}
	}
	
	private boolean isAccessibilityEnabled(Context context) {		
	    AccessibilityManager mAccessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);                
	    return mAccessibilityManager.isEnabled();
	}	
	
	private void setContentDescForKeyCell(int row, int col, int keyval) {
		if(isAccessibilityEnabled(mActivity)) {
			String desc = charToSpeech.cleanUp(mActivity, String.valueOf(keyval)).toString();
			// In the bottom row the only digit key is the middle button, so its description goes
			// there.
			if(row < NR_KEY_ROW -1) {
	            buttonList[row][col].setContentDescription(desc);
			} else {
				buttonList[NR_KEY_ROW - 1][1].setContentDescription(desc);
			}

		} else {
            buttonList[row][col].setContentDescription(null);
		}
	} 
	
	private void setContentDescForFuncKeys() {
		if(isAccessibilityEnabled(mActivity)) {
			buttonList[NR_KEY_ROW - 1][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_remap"));
			buttonList[NR_KEY_ROW - 1][NR_KEY_COLUMN - 1].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_backspace"));
		} else {
            buttonList[NR_KEY_ROW - 1][0].setContentDescription(null);
            buttonList[NR_KEY_ROW - 1][NR_KEY_COLUMN - 1].setContentDescription(null);
		}
	}

	/**
	 * Returns 0 when no drawable with that name exists in the package.
	 */
	private int getImageId(String resource_name) {
		return mResource.getIdentifier(resource_name, "drawable", mPackageName);
	}
	
}
