/*
 * Builds and runs an on-screen QWERTY keypad that shuffles its letter, digit and symbol keys among
 * randomly placed blank gap cells on each remap. setKeypadLayout stacks three layers: real
 * KeyCellButton rows, an ImageView overlay that draws each key's label at pixel positions from
 * getCoordinates, and a top hover layer that maps touches back to a cell and shows a pop-up
 * preview. remapKeyCells must run before any label or touch work, because it sizes the cells,
 * fills remapList, computes coordinates and installs the hover listener. Presses end in putText,
 * which converts the cell's base character using the push_shift and push_change flags and passes
 * it to the activity's keyActionUp.
 */
package com.belnelor.keycryptm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("ClickableViewAccessibility")
public class IxKeypadQwertyGapView extends IxAbstractKeypadView implements View.OnClickListener
{
	/**
	 * Marker stored in remapList for gap cells; several checks compare by identity, which works
	 * because gap cells are assigned this same instance.
	 */
	private final String 		gHyphen						= "-1";
	private final int 			NR_KEY_ROW					= 5;
	private final int 			NR_COLUMN_MAX				= 11;
	/**
	 * Buttons per row: rows 0 to 2 hold 10, 10 and 9 characters plus 1, 1 and 2 gaps; row 3 holds
	 * shift, seven letters, one gap and backspace; row 4 holds four function keys.
	 */
	private final int 			AR_KEY_COLUMN[]				= {11,11,11,10,4};
	/**
	 * Cells per row that take part in the shuffle; in row 3 these are cells 1 to 8, between shift
	 * and backspace.
	 */
	private final int 			AR_REMAP_KEY_COLUMN[]		= {11,11,11,8};
	/**
	 * Gaps per shuffled row; each row's character count plus this equals its shuffled cell count,
	 * e.g. row 2 has 9 letters + 2 gaps = 11.
	 */
	private final int 			AR_REMAP_KEY_RANDOM[]		= {1,1,2,1};
	private final int 			PARAM_MATCH_PARENT			= RelativeLayout.LayoutParams.MATCH_PARENT;

	/**
	 * Indexes into each row[i] pair, holding the top and bottom y of that row in display pixels.
	 */
	private final int			ROW_TOP						= 0;
	private final int			ROW_BOTTOM					= 1;

	private final int			KEYPAD_NORMAL				= 0;
	private final int			KEYPAD_CAPITAL				= 1;
	private final int			KEYPAD_SPECIAL				= 2;

	private final String		DEFAULT_KEYPAD_BG_COLOR		= "#FFADB2B9";
	/**
	 * Fallback margins in pixels, used when the dimension resources truncate to 0.
	 */
	private final int			DEFAULT_KEY_WIDTH_MARGIN	= 5;
	private final int			DEFAULT_KEY_HEIGHT_MARGIN	= 8;
	/**
	 * Key height is basic_cell_width * width rate / height rate, so with these defaults portrait
	 * keys are 82/56 times as tall as wide and landscape keys 41/56.
	 */
	private final int			DEFAULT_KEY_WIDTH_PORTRAIT_RATE		= 82;
	private final int			DEFAULT_KEY_HEIGHT_PORTRAIT_RATE	= 56;
	private final int			DEFAULT_KEY_WIDTH_LANDSCAPE_RATE	= 41;
	private final int			DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE	= 56;

	private IxCustomInputActivity	mActivity;

	private AccessibilityManager	mAccessibilityManager;
	private CharToSpeechUtils		charToSpeech;

	private	RelativeLayout		originalView;
	/**
	 * Set by getInitialValue to the space between contentViewTop and the keypad top.
	 */
	private	int 				contentViewHeight;
	private LinearLayout 		keypadView;
	/**
	 * Display y of the keypad's top edge; getCoordinates starts row 0 from here.
	 */
	private	int 				keypadview_top;
	private LinearLayout		rowList[];
	/**
	 * Real key views indexed [row][cell]; rows shorter than NR_COLUMN_MAX leave their trailing
	 * slots null.
	 */
	private KeyCellButton		buttonList[][];
	private RelativeLayout 		keyTextView,keyHoverView;
	/**
	 * Label images in the overlay, one per button at the same index, placed by absolute margins
	 * over their buttons.
	 */
	private ImageView 			keyTextViewList[][];

	/**
	 * Current shuffled layout: each cell holds a base character, a multi-letter function name, or
	 * gHyphen for a gap. Rebuilt by every remapKeyCells call.
	 */
	private String[][]			remapList;
	/**
	 * Single-character names are typed keys; longer names mark function keys, and the name's
	 * length decides which code path handles a cell.
	 */
	private final String 		lowcaseArray[][] = {
					{"1","2","3","4","5","6","7","8","9","0"},
					{"q","w","e","r","t","y","u","i","o","p"},
					{"a","s","d","f","g","h","j","k","l"},
					{"sh","z","x","c","v","b","n","m","bs"},
					{"trm","space","rdm","hide"}
				};
	/**
	 * Same positions as lowcaseArray; textToUpcase maps across by index.
	 */
	private final String 		upcaseArray[][] = {
					{"1","2","3","4","5","6","7","8","9","0"},
					{"Q","W","E","R","T","Y","U","I","O","P"},
					{"A","S","D","F","G","H","J","K","L"},
					{"sh","Z","X","C","V","B","N","M","bs"},
					{"trm","space","rdm","hide"}
				};
	/**
	 * Symbols for special mode, looked up by the base character's index in lowcaseArray.
	 */
	private final String 		specialArray[][] = {
					{"!","@","#","$","%","^","&","*","(",")"},
					{"`","~","-","_","=","+","[","]","{","}"},
					{";",":","'","\"","<",">","/","\\","|"},
					{"sh","\u20AC","\u00A3","\u00A5","\u20A9",",",".","?","bs"},
					{"trm","space","rdm","hide"}
				};

	/**
	 * row[i] holds {top, bottom} y and column[i][j] the left x of each cell, both in display
	 * pixels, filled by getCoordinates.
	 */
	private int 				column[][],row[][];
	private Resources 			mResource;
	private Context 			mContex;
	private String 				mPackageName;
	private int displayWidth,displayHeight,basic_cell_width,basic_cell_height,expand_cell_width,expandx2_cell_width;

	private boolean	ORIENTATION_PORTRAIT;
	private int key_margin_width;
	private int key_margin_height;

	/**
	 * Clears both mode flags; preinit must run before the layout is built because setKeypadLayout
	 * sets function-key descriptions through the accessibility manager and speech helper.
	 */
	public IxKeypadQwertyGapView(IxCustomInputActivity activity){
		super(activity);
		mActivity = activity;

		push_shift	= false;
		push_change = false;

		preinit();
		addView(setKeypadLayout(activity));
	}

	/**
	 * The accessibility manager may be null; isAccessibilityEnabled treats that as disabled.
	 */
	private void preinit()
	{
		mAccessibilityManager = (AccessibilityManager) mActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
		charToSpeech = new CharToSpeechUtils(mActivity);
	}

	/**
	 * Builds the view tree once. Later children draw on top, so the labels cover the buttons and
	 * the hover layer sees touches first. Sizes here are provisional; initializeKeyCells applies
	 * the computed ones.
	 */
	@Override
	public RelativeLayout setKeypadLayout(IxCustomInputActivity activity)
	{
		mContex		= mActivity.getApplicationContext();
		mResource	= mActivity.getResources();
		mPackageName= mActivity.getPackageName();
		
		originalView = new RelativeLayout(mContex);
		originalView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT,PARAM_MATCH_PARENT));

		row		= new int[NR_KEY_ROW][2];
		column	= new int[NR_KEY_ROW][NR_COLUMN_MAX];
		rowList		= new LinearLayout[NR_KEY_ROW];
		buttonList	= new KeyCellButton[NR_KEY_ROW][NR_COLUMN_MAX];
		keyTextViewList		= new ImageView[NR_KEY_ROW][NR_COLUMN_MAX];
			
		/* zix_view */
		LinearLayout zixView = new LinearLayout(mContex);
		zixView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		zixView.setOrientation(LinearLayout.VERTICAL);
		
		/* contentView */
		contentView = new RelativeLayout(mContex);
		contentView.setLayoutParams(
				new RelativeLayout.LayoutParams(
						PARAM_MATCH_PARENT,
						contentViewHeight
				)
		);
		
		/* keypadView */
		keypadView = new LinearLayout(mContex);
		keypadView.setLayoutParams(
				new LinearLayout.LayoutParams(
						PARAM_MATCH_PARENT,
						keypadview_height
				)
		);
		keypadView.setOrientation(LinearLayout.VERTICAL);
		
		// A packaged color resource overrides the default keypad background.
		int zix_qwerty_keypad_bg = mResource.getIdentifier("zix_qwerty_keypad_bg", "color", mPackageName);
		if (zix_qwerty_keypad_bg != 0)
			keypadView.setBackgroundResource(zix_qwerty_keypad_bg);
		else
			keypadView.setBackgroundColor(Color.parseColor(DEFAULT_KEYPAD_BG_COLOR));
		
		// Consumes touches on the keypad background between keys.
		keypadView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		
		// The 0 checks below restore the defaults when these pixel values truncate to 0.
		key_margin_width = (int)mResource.getDimension(
												mResource.getIdentifier("qwerty_key_margin_width", "dimen", mPackageName) );
		key_margin_height = (int)mResource.getDimension(
												mResource.getIdentifier("qwerty_key_margin_height", "dimen", mPackageName) );
		if (key_margin_width == 0)
			key_margin_width = DEFAULT_KEY_WIDTH_MARGIN;

		if (key_margin_height == 0)
			key_margin_height = DEFAULT_KEY_HEIGHT_MARGIN;

		for (int i = 0; i < NR_KEY_ROW; i++) {
			rowList[i] = new LinearLayout(mContex);
			LinearLayout.LayoutParams rowListparams = new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT);
			// Equal weights split keypadview_height evenly among the five rows.
			rowListparams.weight = 1;
			// These two row margins are part of the 24 margins subtracted in getInitialValue.
			rowListparams.setMargins(key_margin_width,0,key_margin_width, 0);
			rowList[i].setLayoutParams(rowListparams);
			rowList[i].setOrientation(LinearLayout.HORIZONTAL);
			keypadView.addView(rowList[i]);
			
			// Each button starts with this class as its click listener; shift, mode, hide and
			// space get their own listeners below instead.
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {				
				buttonList[i][j] = new KeyCellButton(mContex, (i == 0));
				buttonList[i][j].setOnClickListener(this);
				rowList[i].addView(buttonList[i][j]);
			}
		}
		
		buttonList[3][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_press"));
		buttonList[3][9].setBackgroundResource(getImageId("zix_qwerty_del_btn_press"));
		buttonList[4][0].setBackgroundResource(getImageId("zix_qwerty_mode_btn_press"));
		buttonList[4][1].setBackgroundResource(getImageId("zix_qwerty_space_btn_press"));
		buttonList[4][2].setBackgroundResource(getImageId("zix_qwerty_remap_btn_press"));
		buttonList[4][3].setBackgroundResource(getImageId("zix_qwerty_hide_btn_press"));
		
		// Hands the remap and backspace buttons to the base class fields.
		btn_remap	= buttonList[4][2];
		btn_delete		= buttonList[3][9];
		
		// Shift toggles capital mode; setShiftFuction ignores it while special mode is on.
		buttonList[3][0].setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setShiftFuction();
					}
				}
		);

		buttonList[4][0].setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setChageModeFuction();
					}
				}
		);

		buttonList[4][3].setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Forwards to the base class's hide button.
						btn_hide.performClick();
					}
				}
		);

		buttonList[4][1].setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						putTextOnEditText(" ");
					}
				}
		);
		
		// Reads the accessibility manager and speech helper, so preinit must already have run.
		setContentDescForFuncKeys();

		zixView.addView(contentView);
		zixView.addView(keypadView);

		keyTextView = new RelativeLayout(mContex);
		keyTextView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		initializeKeyTextView();

		// Stays empty except while a preview is shown; its touch listener is only installed by
		// setHoverView.
		keyHoverView = new RelativeLayout(mContex);
		keyHoverView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));

		originalView.addView(zixView);
		originalView.addView(keyTextView);
		originalView.addView(keyHoverView);
		
		return originalView;
	}

	/**
	 * Finds the clicked button by identity across the grid and types that cell's key.
	 */
	@Override
	public void onClick(View v)
	{
		for (int i = 0; i < NR_KEY_ROW; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				if (buttonList[i][j] == v)
					putText(i,j);
			}
		}
	}

	
	@Override
	public void getInitialValue()
	{
		ORIENTATION_PORTRAIT	= mResource.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		// With uiVisibility equal to 1 the content starts at the display top; otherwise it starts
		// below the platform status bar height.
		if (1 == uiVisibility)
			contentViewTop		= 0;
		else
			contentViewTop		= mResource.getDimensionPixelSize(mResource.getIdentifier("status_bar_height", "dimen", "android"));

		DisplayMetrics displayMetrics = mResource.getDisplayMetrics();
		displayWidth	= displayMetrics.widthPixels;
		displayHeight	= displayMetrics.heightPixels;

		// 24 margins: two per key for 11 keys plus the row's left and right margins. Example: 1080
		// px wide with 5 px margins gives (1080 - 120) / 11 = 87.
		basic_cell_width	= (displayWidth - (key_margin_width * 24))/NR_COLUMN_MAX;
		// With 87 and 5, expand_cell_width = 130 + 5 = 135 and expandx2_cell_width = 92 * 2 = 184.
		expand_cell_width   = basic_cell_width * 3/2 + key_margin_width;
		expandx2_cell_width = (basic_cell_width + key_margin_width) * 2;

		if (ORIENTATION_PORTRAIT){
			// Portrait rate resources are divided by 3 before use; the landscape ones below are
			// not.
			int b_normal_key_width_portrait_rate	= (int)mResource.getDimension(
					mResource.getIdentifier("qwerty_key_width_portrait_rate", "dimen", mPackageName) ) / 3;

			int b_normal_key_height_portrait_rate	= (int)mResource.getDimension(
					mResource.getIdentifier("qwerty_key_height_portrait_rate", "dimen", mPackageName) ) / 3;

			// If either rate is 0 the default ratio is used, which also avoids dividing by zero.
			if(b_normal_key_width_portrait_rate == 0 || b_normal_key_height_portrait_rate == 0){
				final int g_normal_key_width_portrait_rate	= DEFAULT_KEY_WIDTH_PORTRAIT_RATE;
				final int g_normal_key_height_portrait_rate= DEFAULT_KEY_HEIGHT_PORTRAIT_RATE;

				// Default portrait example: 87 * 82 / 56 = 127 px high.
				basic_cell_height	=  basic_cell_width * g_normal_key_width_portrait_rate / g_normal_key_height_portrait_rate;
			} else {
				basic_cell_height	=  basic_cell_width * b_normal_key_width_portrait_rate / b_normal_key_height_portrait_rate;
			}
		}else {
			int b_normal_key_width_landscape_rate	= (int)mResource.getDimension(
					mResource.getIdentifier("qwerty_key_width_landscape_rate", "dimen", mPackageName) );

			int b_normal_key_height_landscape_rate	= (int)mResource.getDimension(
					mResource.getIdentifier("qwerty_key_height_landscape_rate", "dimen", mPackageName) );

			if(b_normal_key_width_landscape_rate == 0 || b_normal_key_height_landscape_rate == 0){
				final int g_normal_key_width_landscape_rate = DEFAULT_KEY_WIDTH_LANDSCAPE_RATE;
				final int g_normal_key_height_landscape_rate= DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE;

				basic_cell_height	=  basic_cell_width * g_normal_key_width_landscape_rate / g_normal_key_height_landscape_rate;
			} else {
				basic_cell_height	=  basic_cell_width * b_normal_key_width_landscape_rate / b_normal_key_height_landscape_rate;
			}
		}

		// Each row takes the key height plus a top and a bottom margin. Example: (127 + 16) * 5 =
		// 715, so on a 1920 px display the keypad top is 1205.
		keypadview_height	= (basic_cell_height + (key_margin_height * 2)) * NR_KEY_ROW;
		keypadview_top		= displayHeight - keypadview_height;

		contentViewHeight		= keypadview_top - contentViewTop;
	}
	
	/**
	 * contentView and keypadView get LinearLayout params because their parent zixView is a
	 * LinearLayout.
	 */
	@Override
	public void initializeKeyCells()
	{
		contentView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, contentViewHeight));
		keypadView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, keypadview_height));

		for (int i = 0; i < NR_KEY_ROW; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				// Row 0's height param is MATCH_PARENT, so each key fills its row's height minus
				// the vertical margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(basic_cell_width, rowList[0].getLayoutParams().height);		
				params.setMargins(key_margin_width,key_margin_height,key_margin_width, key_margin_height);

				// Shift and backspace use expand_cell_width, mode and remap expandx2_cell_width,
				// and space six cells plus ten margins (87 * 6 + 50 = 572 in the example).
				if (3 == i && j == 0)
					params.width = expand_cell_width;
				else if(3 == i && 9 == j)
					params.width = expand_cell_width;
				else if(4 == i && j == 0)
					params.width = expandx2_cell_width;
				else if(4 == i && 2 == j)
					params.width = expandx2_cell_width;
				else if(4 == i && 1 == j)
					params.width = basic_cell_width * 6 + key_margin_width * 10;
				buttonList[i][j].setLayoutParams(params);
			}
		}
	}

	private void initializeKeyTextView()
	{
		for (int i = 0; i < NR_KEY_ROW; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				keyTextViewList[i][j] = new ImageView(mContex);
				keyTextView.addView(keyTextViewList[i][j]);
			}
		}
	}

	/**
	 * The order matters: setTextImage reads remapList and the coordinates, and the hover listener
	 * uses both.
	 */
	@Override
	public void remapKeyCells()
	{
		getInitialValue();
		initializeKeyCells();

		remapList = new String[NR_KEY_ROW][NR_COLUMN_MAX];

		// Only rows 0 to 3 are shuffled; row 4 stays fixed.
		for (int i = 0; i < 4; i++) {
			// The first AR_REMAP_KEY_RANDOM[i] entries of this array pick the gap positions among
			// the shuffled cells.
			int randomKeyIndexes[] = RandomGenerator.genRandomIntArray(AR_REMAP_KEY_COLUMN[i]);
			int x = 0;

			for (int k = 0; k < AR_REMAP_KEY_RANDOM[i]; k++) {
				x = randomKeyIndexes[k];

				// Row 3's shuffled cells start at index 1 because cell 0 is shift.
				if (3 != i)
					remapList[i][x] = gHyphen;
				else
					remapList[i][x+1] = gHyphen;
			}

			// h counts the gaps passed so far, so non-gap cells take the base characters in their
			// original order. Example: a gap at row 0 cell 3 gives 1, 2, 3, gap, 4 through 0
			// across 11 cells.
			int h = 0;
			for (int k = 0; k < AR_REMAP_KEY_COLUMN[i]; k++) {
				// Row 3 is offset by one on both sides: cells 1 to 8 take z to m,
				// lowcaseArray[3][1..7], around its single gap.
				if (3 != i) {
					if (gHyphen == remapList[i][k])
						h++;
					else
						remapList[i][k] = lowcaseArray[i][k - h];
				} else {
					if (gHyphen == remapList[i][k+1])
						h++;
					else
						remapList[i][k+1] = lowcaseArray[i][k + 1 - h];
				}
			}
		}

		// Function cells are set outside the shuffle. Backspace moves to cell 9 because row 3 has
		// one more cell than names.
		remapList[3][0] = lowcaseArray[3][0];
		remapList[3][9] = lowcaseArray[3][8];
		remapList[4][0] = lowcaseArray[4][0];
		remapList[4][1] = lowcaseArray[4][1];
		remapList[4][2] = lowcaseArray[4][2];
		remapList[4][3] = lowcaseArray[4][3];

		getCoordinates();
		
		// Special mode wins when choosing labels; both flags are never on together, since
		// setShiftFuction refuses in special mode and setChageModeFuction clears shift first.
		if (push_change)			setTextImage(KEYPAD_SPECIAL);
		else if	(push_shift)		setTextImage(KEYPAD_CAPITAL);
		else 						setTextImage(KEYPAD_NORMAL);

		setHoverView();
	}

	/**
	 * setTextImage never draws the remap, space and hide labels, so they are placed only here.
	 */
	@Override
	public void changeOrientation(){
		remapKeyCells();
		
		setBackSpaceText(keyTextView, null);
		setRemapText(keyTextView, null);
		setSpaceText(keyTextView, null);
		setHideText(keyTextView, null);
	}

	/**
	 * The labels are swapped before push_shift flips, so the image choice reads the old state.
	 */
	private void setShiftFuction() {
		if (push_change)
			return;
		
		if (push_shift)	setTextImage(KEYPAD_NORMAL);
		else			setTextImage(KEYPAD_CAPITAL);
		
		push_shift = !push_shift;
		
		setContentDescForShiftKey();
	}

	private void setChageModeFuction() {
		// Runs while push_change is still false, so the shift call is not skipped.
		if (push_shift)
			setShiftFuction();
		
		if (push_change)	setTextImage(KEYPAD_NORMAL);
		else 				setTextImage(KEYPAD_SPECIAL);
		
		push_change = !push_change;
		
		setContentDescForChangeModeKey();
	}

	/**
	 * Redraws rows 0 to 3 from remapList. Multi-letter cells such as sh and bs are skipped here
	 * and drawn by the dedicated setters called at the end.
	 */
	private void setTextImage(int kind) {
		for (int i = 0; i < NR_KEY_ROW - 1; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				ImageView mText = keyTextViewList[i][j];
				String imgStr = remapList[i][j];

				// Single characters and gaps qualify; gHyphen has two characters, so it needs its
				// own test.
				if (1 == imgStr.length() || TextUtils.isEmpty(imgStr) || imgStr.equalsIgnoreCase(gHyphen))
				{
					/* Initialize each img. */
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
					layoutParams.leftMargin = column[i][j];
					// row and column are display coordinates; subtracting contentViewTop gives the
					// overlay's own y.
					layoutParams.topMargin = row[i][0] - contentViewTop;
					mText.setLayoutParams(layoutParams);

					int img;
					if (!TextUtils.isEmpty(imgStr) && !imgStr.equalsIgnoreCase(gHyphen)){
						// Row 0 holds digits, so capital mode keeps their normal images. Names
						// follow zix_btn_<key>_<suffix>.
						if(i != 0 && KEYPAD_CAPITAL == kind)
							img = getImageId("zix_btn_" + imgStr + "_capital");
						else if(KEYPAD_SPECIAL == kind)
							img = getImageId("zix_btn_" + imgStr + "_special");
						else
							img = getImageId("zix_btn_" + imgStr + "_normal");
					}
					else
						img = getImageId("zix_btn_gap");

					// The description is refreshed together with the image, so screen readers get
					// the label that is shown.
					setContentDescForKeyCell(i, j, imgStr, kind);
					mText.setImageResource(img);
					mText.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
		}

		setShiftText(keyTextView, null, kind);
		setModeChangeText(keyTextView, null, kind);
		setBackSpaceText(keyTextView, null);
	}

	/**
	 * Capital mode shows the pushed shift icon and switches the button to its lock background.
	 */
	private void setShiftText(RelativeLayout mRoot, RelativeLayout.LayoutParams params, int kind) {
		RelativeLayout.LayoutParams shiftParams = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
		shiftParams.leftMargin = column[3][0];
		shiftParams.topMargin = row[3][0] - contentViewTop;
		keyTextViewList[3][0].setLayoutParams(shiftParams);
		
		if (kind == KEYPAD_CAPITAL){
			keyTextViewList[3][0].setImageResource(getImageId("zix_shift_push"));
			buttonList[3][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_lock"));
		}else{
			keyTextViewList[3][0].setImageResource(getImageId("zix_shift_normal"));
			buttonList[3][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_press"));
		}
		
		keyTextViewList[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Shows the set the key switches to: the text icon while special mode is on, otherwise the
	 * special icon.
	 */
	private void setModeChangeText(RelativeLayout mRoot, RelativeLayout.LayoutParams params, int kind) {
		RelativeLayout.LayoutParams changeParams = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
		changeParams.leftMargin = column[4][0];
		changeParams.topMargin = row[4][0] - contentViewTop;
		keyTextViewList[4][0].setLayoutParams(changeParams);

		if(kind == KEYPAD_SPECIAL)
			keyTextViewList[4][0].setImageResource(getImageId("zix_toggle_txt"));
		else
			keyTextViewList[4][0].setImageResource(getImageId("zix_toggle_special"));

		keyTextViewList[4][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	private void setBackSpaceText(RelativeLayout mRoot, RelativeLayout.LayoutParams params) {
		/* BackSpace. */
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(expand_cell_width , basic_cell_height);
		layoutParams.leftMargin = column[3][9];
		layoutParams.topMargin = row[3][0] - contentViewTop;
		keyTextViewList[3][9].setLayoutParams(layoutParams);
		keyTextViewList[3][9].setImageResource(getImageId("zix_del_normal"));
		keyTextViewList[3][9].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	private void setRemapText(RelativeLayout mRoot, RelativeLayout.LayoutParams layoutParams) {
		/* Remap. */
		layoutParams = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
		// The remap label sits half a margin left of its column start.
		layoutParams.leftMargin = column[4][2] - key_margin_width / 2;
		layoutParams.topMargin = row[4][0] - contentViewTop;
		keyTextViewList[4][2].setLayoutParams(layoutParams);

		keyTextViewList[4][2].setImageResource(getImageId("zix_re_normal"));
		keyTextViewList[4][2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	private void setSpaceText(RelativeLayout mRoot, RelativeLayout.LayoutParams params) {
		/* Space. */
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(basic_cell_width * 6 + key_margin_width * 10, basic_cell_height);
		layoutParams.leftMargin = column[4][1];
		layoutParams.topMargin = row[4][0] - contentViewTop;
		keyTextViewList[4][1].setLayoutParams(layoutParams);

		keyTextViewList[4][1].setImageResource(getImageId("zix_space"));
		keyTextViewList[4][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	private void setHideText(RelativeLayout mRoot, RelativeLayout.LayoutParams params) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
		layoutParams.leftMargin = column[4][3] - key_margin_width / 2;
		layoutParams.topMargin = row[4][0] - contentViewTop;
		keyTextViewList[4][3].setLayoutParams(layoutParams);

		keyTextViewList[4][3].setImageResource(getImageId("zix_hide_normal"));
		keyTextViewList[4][3].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Adds contentViewTop to the event y to get display coordinates, then finds the cell. Misses,
	 * gaps and function keys clear the preview and return false, so those touches go on to the
	 * views beneath.
	 */
	private void setHoverView() {
		keyHoverView.setOnTouchListener(
				new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						/* Search each index of x and y. */
						int i = getWhichRow((int)(event.getY() + contentViewTop));
						if(i < 0) {
							keyHoverView.removeAllViews();
							return false;
						}
	
						int j = getColumnofRow(i,(int)event.getX());
						if(j < 0) {
							keyHoverView.removeAllViews();
							return false;
						}
						if(1 < remapList[i][j].length()){
							keyHoverView.removeAllViews();
							return false;
						}
	
						// Down and move show the preview for the cell under the finger. Up removes
						// it and clicks the button at the release point, so keys type on release.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							setHoverImage(i, j);
						}else if(event.getAction() == MotionEvent.ACTION_UP){
							keyHoverView.removeAllViews();
							buttonList[i][j].performClick();
						}else if(event.getAction() == MotionEvent.ACTION_MOVE){
							setHoverImage(i, j);
						}
	
						return true;
					}
				}
		);
	}

	/**
	 * Gaps type nothing and space (five letters) types a blank. Other multi-letter names go to the
	 * button's click listener. A single character is first converted to its special or capital
	 * form.
	 */
	private void putText(int i, int j)
	{
		String imgStr = remapList[i][j];
		if(TextUtils.isEmpty(imgStr) || gHyphen == imgStr)
			return;

		if(4 < imgStr.length()){
			putTextOnEditText(" ");
			return;
		}

		if (1 < imgStr.length()) {
			buttonList[i][j].performClick();
			return;
		}

		if		(push_change)	imgStr = textToSpecial(i, imgStr);
		else if	(push_shift){
			// Shift is one-shot: after one capital, the shift call turns it off and restores the
			// normal labels.
			imgStr = textToUpcase(i, imgStr);
			setShiftFuction();
		}

		putTextOnEditText(imgStr);
	}

	/**
	 * Returns the upcaseArray entry at the index where the character matches lowcaseArray row i,
	 * or null when nothing matches.
	 */
	private String textToUpcase(int i, String imgStr)
	{
		for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
			if (imgStr.equalsIgnoreCase(lowcaseArray[i][j]))
				return upcaseArray[i][j];
		}
		return null;
	}

	/**
	 * Same index lookup into specialArray; example: row 1 e, at index 2, becomes -.
	 */
	private String textToSpecial(int i, String imgStr) {
		for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
			if (imgStr.equalsIgnoreCase(lowcaseArray[i][j]))
				return specialArray[i][j];
		}
		return null;
	}

	@Override
	public void putTextOnEditText(String text)
	{
		mActivity.keyActionUp(text);
	}

	/**
	 * Rows stack down from keypadview_top, with one margin above row 0 and two between rows.
	 * Example: top 1205 with 8 px margins puts row 0 at 1213 to 1340 and row 1 from 1356.
	 */
	private void getCoordinates()
	{

		/* All kinds of rows. */
		for (int i = 0; i < NR_KEY_ROW; ++i) {
			/* Top of row. */
			if (i == 0)
				row[0][ROW_TOP] = keypadview_top + key_margin_height;
			else
				row[i][ROW_TOP] = row[i-1][ROW_BOTTOM] + (2 * key_margin_height);

			/* Bottom of row. */
			row[i][ROW_BOTTOM] = row[i][ROW_TOP] + basic_cell_height;

			/* Column. */
			if (4 != i) {
				/* All kinds of columns. */
				for (int j = 0; j < AR_KEY_COLUMN[i]; ++j) {
					// The first key starts at 5/2 margins; each later key adds a cell width plus
					// two margins, e.g. 12, 109, 206 with 87 px cells and 5 px margins. In row 3,
					// cell 1 follows the wider shift cell and cell 9 is measured from the row
					// start.
					if (j == 0)
						column[i][j] = key_margin_width * 5 / 2;
					else if(3 == i && 1 == j)
						column[i][j] = column[i][j-1] + expand_cell_width + key_margin_width * 2;
					else if(3 == i && 9 == j)
						column[i][j] = expand_cell_width + basic_cell_width * 8 + key_margin_width * 20;
					else
						column[i][j] = column[i][j-1] + basic_cell_width + (2 * key_margin_width);
				}
			} else{
				// Row 4: space starts one double cell after mode, and remap starts after three
				// double cells plus six margins, which is the space width plus two margins.
				column[4][0] = key_margin_width * 5 / 2;
				column[4][1] = column[4][0] + expandx2_cell_width + key_margin_width * 2;
				column[4][2] = column[4][1] + expandx2_cell_width * 3 + key_margin_width * 6;
				column[4][3] = column[4][2] + expandx2_cell_width + key_margin_width * 2;				
			}
		}
	}

	/**
	 * Returns -1 above the keypad and the last row below it. Otherwise it returns the first row
	 * whose bottom lies below y, so a y between rows goes to the lower row.
	 */
	private int getWhichRow(int y)
	{
		if (y < row[0][ROW_TOP])
			return -1;
		else if (y > row[4][ROW_BOTTOM])
			return (NR_KEY_ROW - 1);

		/* Find the row for each index of y. */
		for (int i = 0; i < NR_KEY_ROW; i++)
			if (y < row[i][ROW_BOTTOM])
				return i;

		return -1;
	}

	/**
	 * An x past the last cell's start gives the last cell. Otherwise the result is the first cell
	 * whose neighbour starts right of x, so an x left of cell 0 still maps to cell 0.
	 */
	private int getColumnofRow(int rowIndex, int x)
	{			
		/* Find the column for each index of x. */
		if(x > column[rowIndex][AR_KEY_COLUMN[rowIndex]-1])
			return AR_KEY_COLUMN[rowIndex]-1;			
			
		for (int j = 0; j < AR_KEY_COLUMN[rowIndex]-1; j++)
			if (x < column[rowIndex][j+1])
				return j;

		return -1;
	}

	/**
	 * Clears any earlier preview so that at most one is shown.
	 */
	private void setHoverImage(int i, int j) {
		keyHoverView.removeAllViews();
		
		ImageView hoverImg	= new ImageView(mContex);
		RelativeLayout.LayoutParams hoverParams = null;
		String imgStr		= remapList[i][j];

		if (TextUtils.isEmpty(imgStr) || gHyphen == imgStr)
			return;

		if (1 == imgStr.length()) {
			// Without a decoded bitmap, no preview is shown.
			Bitmap hoverImage = getOverlayHoverImage(i, j);
			if (hoverImage == null)
				return;
			
			hoverImg.setImageBitmap(hoverImage);
			keyHoverView.addView(hoverImg);

			// Centres the bubble on the key. Example: cell 87 wide, margin 5 and bubble 201 wide
			// give column - 59, so it overhangs both sides.
			int hoverX = column[i][j] + (buttonList[i][j].getWidth() - key_margin_width - hoverImage.getWidth()) / 2;
			// Puts the bubble's bottom on the key's bottom, so it rises above the key.
			int hoverY = row[i][ROW_BOTTOM] - hoverImage.getHeight() - contentViewTop;

			// Below API 11 a zero-length TranslateAnimation kept after it ends moves the view;
			// newer versions position it through SupportClass.
			if(Build.VERSION.SDK_INT < 11){
				TranslateAnimation animation = new TranslateAnimation(hoverX, hoverX, hoverY,
						hoverY );
				animation.setFillAfter(true);
				animation.setDuration(0);
				hoverImg.startAnimation(animation);
			} else {
				SupportClass.setXaxis(hoverImg, hoverX);
				SupportClass.setYaxis(hoverImg, hoverY);
			}

		} else {
			if (5 == imgStr.length()){
				hoverImg.setBackgroundResource(getImageId("zix_btn_white_push2"));
				hoverParams = new RelativeLayout.LayoutParams(basic_cell_width * 6 + key_margin_width * 10, basic_cell_height);
			}else{
				hoverImg.setBackgroundResource(getImageId("zix_btn_gray_push2"));
				if(3 == i){
					hoverParams = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
				}else if(4 == i){
					if(j==0 | 2 == j)	hoverParams = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
					else if (3 == j)	hoverParams = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
				}
			}

			hoverImg.setLayoutParams(hoverParams);

			/* for backword compatibility to API 11. */
			if(Build.VERSION.SDK_INT < 11){
				hoverParams.leftMargin = column[i][j];
				hoverParams.topMargin = row[i][ROW_TOP] - contentViewTop;
				hoverImg.setLayoutParams(hoverParams);
			}else{
				SupportClass.setXaxis(hoverImg, column[i][j]);
				SupportClass.setYaxis(hoverImg, (row[i][ROW_TOP] - contentViewTop));
			}

			keyHoverView.addView(hoverImg);
		}
	}

	/**
	 * The glyph name gets _up for capital letters outside row 0 or _sp in special mode; it is
	 * drawn over a background scaled from the cell size. Returns null if either image cannot be
	 * decoded.
	 */
	private Bitmap getOverlayHoverImage(int i, int j)
	{
		String 	imgFunction	= "zix_handover_" + remapList[i][j];
		if (push_shift && i != 0)
			imgFunction += "_up";
		else if (push_change)
			imgFunction += "_sp";

		Bitmap keyNormalImg = BitmapFactory.decodeResource(mResource, getImageId(imgFunction));
		if(keyNormalImg == null)
			return null;

		Bitmap hoverOrg;
		if (i == ROW_TOP)
			hoverOrg = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_black"));
		else
			hoverOrg = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_white"));

		if (hoverOrg == null)
			return null;

		final int basic_word_width	= 56;
		final int basic_word_height	= 82;
		// Example: 87 * 130 / 56 = 201 wide and 127 * 210 / 82 = 325 high.
		Bitmap hoverImage = Bitmap.createScaledBitmap(hoverOrg, basic_cell_width * 130/basic_word_width, basic_cell_height * 210/basic_word_height, true);

		Bitmap keyImage;
		if (ORIENTATION_PORTRAIT) {
			// The portrait glyph is one cell wide and 1.5 cells tall (87 by 130); landscape uses
			// 3/5 of the width and 9/10 of the height.
			keyImage = Bitmap.createScaledBitmap(keyNormalImg, basic_cell_width, basic_cell_width * 3 / 2, true);
		} else {
			keyImage = Bitmap.createScaledBitmap(keyNormalImg, basic_cell_width * 3 / 5, basic_cell_height * 9 / 10, true);
		}

		hoverImage = overlayImage(hoverImage, keyImage);
		return hoverImage;
	}

	/**
	 * Draws the background at the origin and the glyph offset by fractions of the cell width, into
	 * a new bitmap with the background's size and config.
	 */
	private Bitmap overlayImage(Bitmap hoverBg, Bitmap keyImg)
	{
		Bitmap mCombineImage = Bitmap.createBitmap(hoverBg.getWidth(), hoverBg.getHeight(), hoverBg.getConfig());

		Canvas mOverlayCanvas = new Canvas(mCombineImage);
		mOverlayCanvas.drawBitmap(hoverBg, 0f, 0f, null);

		if (ORIENTATION_PORTRAIT)
			mOverlayCanvas.drawBitmap(keyImg, basic_cell_width * 5 / 8, basic_cell_width / 5, null);
		else
			mOverlayCanvas.drawBitmap(keyImg, basic_cell_width * 33 / 40, basic_cell_width / 5, null);
		
		return mCombineImage;
	}

	private boolean isAccessibilityEnabled()
	{
		if (mAccessibilityManager != null)
			return mAccessibilityManager.isEnabled();	
		else
			return false;
	}

	/**
	 * Gaps and labels with no match get a null description, as does every cell while accessibility
	 * is off.
	 */
	private void setContentDescForKeyCell(int i, int j, String keyName, int kind)
	{
		if (gHyphen == keyName) {
			buttonList[i][j].setContentDescription(null);
			return;
		}

		String keyLabel = getKeyLabel(i, keyName, kind);

		if (isAccessibilityEnabled() && keyLabel != null) {
			String keyDesc = charToSpeech.cleanUp(mActivity, keyLabel).toString();
			buttonList[i][j].setContentDescription(keyDesc);
		} else {
			buttonList[i][j].setContentDescription(null);
		}
	}

	/**
	 * Gives the label as typed in the given mode; in capital mode row 0 digits stay the same,
	 * since upcaseArray repeats them.
	 */
	private String getKeyLabel(int i, String keyText, int kind)
	{
		if (KEYPAD_SPECIAL == kind)
			return textToSpecial(i, keyText);
		else if (KEYPAD_CAPITAL == kind)
			return textToUpcase(i, keyText);
		else
			return keyText;
	}

	private void setContentDescForFuncKeys()
	{
		if (isAccessibilityEnabled()) {
			buttonList[3][0].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_shift"));
			buttonList[3][9].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_backspace"));
			buttonList[4][0].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_change_mode"));
			buttonList[4][1].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_space"));
			buttonList[4][2].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_remap"));
			buttonList[4][3].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_hide"));

		} else {
			buttonList[3][0].setContentDescription(null);
			buttonList[3][9].setContentDescription(null);
			buttonList[4][0].setContentDescription(null);
			buttonList[4][1].setContentDescription(null);
			buttonList[4][2].setContentDescription(null);
			buttonList[4][3].setContentDescription(null);
		}
	}

	/**
	 * Reads push_shift, so it must be called after the flag changes.
	 */
	private void setContentDescForShiftKey() {
		if (isAccessibilityEnabled()) {
			if (push_shift) {
				buttonList[3][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_shift_on"));
			} else {
				buttonList[3][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_shift_off"));
			}

		} else {
			buttonList[3][0].setContentDescription(null);
		}
	}

	/**
	 * In special mode shift gets its plain description, since it does nothing there; otherwise it
	 * is described by its state.
	 */
	private void setContentDescForChangeModeKey() {
		if (isAccessibilityEnabled()) {
			if (push_change) {
				buttonList[4][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_change_eng"));
				buttonList[3][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_shift"));
			} else {
				buttonList[4][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_change_sym"));
				setContentDescForShiftKey();
			}
		} else {
			buttonList[4][0].setContentDescription(null);
			buttonList[3][0].setContentDescription(null);
		}
	}

	/**
	 * getIdentifier returns 0 when no drawable has this name.
	 */
	private int getImageId(String image){
		int resIdx = mResource.getIdentifier(image, "drawable", mPackageName);
		return resIdx;
	}
}
