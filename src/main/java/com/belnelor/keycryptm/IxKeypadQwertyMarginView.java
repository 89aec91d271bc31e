/*
 * Builds and drives an on-screen QWERTY keypad with five rows of key buttons, a layer of
 * ImageViews that draw each key's glyph, and a topmost touch layer that tracks the finger and
 * shows an enlarged bubble. The constructor builds the view tree; remapKeyCells must then compute
 * sizes from the display, randomly insert half-cell gaps before some keys, rebuild the row and
 * column coordinate tables and draw glyphs, and changeOrientation adds the remaining function-key
 * glyphs. Shift and symbol modes live in the inherited push_shift and push_change flags, which
 * choose the label array used for glyphs, bubbles, typed text and accessibility descriptions.
 * Typed text goes to the activity's keyActionUp.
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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * <p>쿼티 커스텀 키패드</p>
 * <p>setLayoutParams 사용</p>
 */
@SuppressLint("ClickableViewAccessibility")
public class IxKeypadQwertyMarginView extends IxAbstractKeypadView implements View.OnClickListener {

	/**
	 * Every per-key array is sized NR_KEY_ROW by NR_COLUMN_MAX, and only the first
	 * AR_KEY_COLUMN[i] slots of row i are filled.
	 */
	private final int NR_KEY_ROW = 5;  
	private final int NR_COLUMN_MAX = 10; 
	/**
	 * Key count per row, matching the row lengths of the three label arrays.
	 */
	private final int[] AR_KEY_COLUMN = {10, 10, 9, 9, 4};
	/**
	 * For rows 0 to 3, remapKeyCells draws an index array one longer than this value, and
	 * AR_REMAP_KEY_RANDOM gives how many leading entries become gaps. The gap counts fill the
	 * spare width: the rows hold 10, 10, 9 and 10 cell widths (row 3 counts its two 1.5-wide keys)
	 * on an 11-cell display, and each gap is half a cell plus a margin, so 2, 2, 4 and 2 gaps fill
	 * a row when every drawn index lands on a key.
	 */
	private final int[] AR_REMAP_KEY_COLUMN = {10, 10, 9, 7};
	private final int[] AR_REMAP_KEY_RANDOM = {2, 2, 4, 2};
	private final int PARAM_MATCH_PARENT = -1;

	/**
	 * Second index into row[]: slot 0 holds a row's top Y and slot 1 its bottom Y.
	 */
	private final int ROW_TOP = 0;
	private final int ROW_BOTTOM = 1;

	/**
	 * Mode codes for setTextImage; KEYPAD_CAPITAL+2 and KEYPAD_SPECIAL+2 are also used as the row
	 * indexes 3 and 4.
	 */
	private final int KEYPAD_NORMAL = 0;
	private final int KEYPAD_CAPITAL = 1;
	private final int KEYPAD_SPECIAL = 2;

	private IxCustomInputActivity mActivity;
	private RelativeLayout originalView;
	private LinearLayout keypadView;
	private LinearLayout[] rowList;
	/**
	 * Buttons take clicks and draw key backgrounds; keyTextViewList holds matching ImageViews
	 * inside keyTextView that draw the glyphs above them, and keyHoverView is the topmost layer,
	 * which sees touches first.
	 */
	private KeyCellButton[][] buttonList;
	private RelativeLayout keyTextView;
	private ImageView[][] keyTextViewList;
	private RelativeLayout keyHoverView;

	private AccessibilityManager mAccessibilityManager;
	private CharToSpeechUtils charToSpeech;

	private Context mContex;
	private Resources mResource;
	private String mPackageName;

	private int key_margin_width;		// 버튼 좌우 마진 값
	private int key_margin_height;		// 버튼 상하 마진 값
	private int displayWidth;		// 화면 너비
	private int displayHeight;		// 화면 높이
	private int basic_cell_width;		// 기본 버튼 너비
	private int basic_cell_height;		// 기본 버튼 높이
	private int expand_cell_width;		// 확장된 버튼 너비
	private int expandx2_cell_width;	// 2배 확장된 버튼 너비
	/**
	 * Screen Y of the keypad top: display height minus keypad height.
	 */
	private int keypadview_top;		// 키패드뷰 탑
	private int contentViewHeight;		// 키패드 위쪽에 있는 뷰의 높이
	
	/**
	 * The lower-case labels also describe the layout: label length selects key width, hover
	 * handling and input behaviour, so function keys carry multi-character labels and character
	 * keys single ones, in the same positions in all three arrays.
	 */
	private final String[][] lowcaseArray = {{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
			{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
			{"a", "s", "d", "f", "g", "h", "j", "k", "l"},
			{"sh", "z", "x", "c", "v", "b", "n", "m", "bs"},
			{"trm", "space", "rdm", "hide"}};

	private final String[][] upcaseArray = {{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
			{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
			{"A", "S", "D", "F", "G", "H", "J", "K", "L"},
			{"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"},
			{"trm", "space", "rdm", "hide"}};

	private final String[][] specialArray = {{"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"},
			{"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"},
			{";", ":", "'", "\"", "<", ">", "/", "\\", "|"},
			{"sh", "\u20ac", "\u00A3", "\u00A5", "\u20A9", ",", ".", "?", "bs"},
			{"trm", "space", "rdm", "hide"}};

	/**
	 * row[i] holds the screen-based top and bottom Y of row i; column[i][j] holds the left X of
	 * key j, measured before any remap gap.
	 */
	private int[][] row;				// 버튼의 행 좌표
	private int[][] column;				// 버튼 열 좌표
	/**
	 * True where a key has a half-cell gap inserted to its left; it stays null until remapKeyCells
	 * runs, and the glyph and hit-test code reads it.
	 */
	private Boolean[][] remapList;		// 리맵 버튼의 정보
	
	private static final String DEFAULT_KEYPAD_BG_COLOR = "#FFADB2B9";
	
	/**
	 * Pixel fallbacks used when the margin dimensions resolve to zero.
	 */
	private static final int DEFAULT_KEY_WIDTH_MARGIN = 5;
	private static final int DEFAULT_KEY_HEIGHT_MARGIN = 8;
	
	/**
	 * Fallback ratios for key height: height = width * 82 / 56 in portrait and width * 41 / 56 in
	 * landscape.
	 */
	private static final int DEFAULT_KEY_WIDTH_PORTRAIT_RATE = 82;
	private static final int DEFAULT_KEY_HEIGHT_PORTRAIT_RATE = 56;
	private static final int DEFAULT_KEY_WIDTH_LANDSCAPE_RATE = 41;
	private static final int DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE = 56;
	
	
	private boolean ORIENTATION_PORTRAIT;	// 세로화면여부

	/**
	 * 생성자
	 * @param activity 키패드 뷰를 표시할 액티비티
	 */
	public IxKeypadQwertyMarginView(IxCustomInputActivity activity) {
		super(activity);

		mActivity = activity;
		push_shift = false;
		push_change = false;

		// preinit runs first because setKeypadLayout sets function-key descriptions through the
		// accessibility manager.
		preinit();

		// Sizes are not computed yet at this point, so the tree is built with provisional heights
		// that initializeKeyCells later replaces.
		RelativeLayout keypadLayout = setKeypadLayout(mActivity);
		this.addView(keypadLayout);
	}
	

	private void preinit() {

		// A null manager is handled: isAccessibilityEnabled then reports false.
		mAccessibilityManager = (AccessibilityManager) mActivity
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		charToSpeech = new CharToSpeechUtils(mActivity);
	}

	/**
	 * 액티비티에 키패드 뷰 설정
	 */
	@Override
	public RelativeLayout setKeypadLayout(IxCustomInputActivity activity) {

		// All name-based resource lookups below use these three values, so they must be set before
		// any getIdentifier call.
		mContex = mActivity.getApplicationContext();
		mResource = mActivity.getResources();
		mPackageName = mActivity.getPackageName();

		originalView = new RelativeLayout(mContex);
		originalView.setLayoutParams(new RelativeLayout.LayoutParams(
				PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		row = new int[NR_KEY_ROW][2];
		column = new int[NR_KEY_ROW][NR_COLUMN_MAX];
		rowList = new LinearLayout[NR_KEY_ROW];
		buttonList = new KeyCellButton[NR_KEY_ROW][NR_COLUMN_MAX];
		keyTextViewList = new ImageView[NR_KEY_ROW][NR_COLUMN_MAX];


		LinearLayout keyboard = new LinearLayout(mContex);
		keyboard.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		keyboard.setOrientation(LinearLayout.VERTICAL);

		// 키패드 위 스페이스
		contentView = new RelativeLayout(mContex);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				PARAM_MATCH_PARENT, contentViewHeight));
 
		// 키패드 뷰 설정
		keypadView = new LinearLayout(mContex);
		keypadView.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, keypadview_height));
		keypadView.setOrientation(LinearLayout.VERTICAL);

		// An app color resource named zix_qwerty_keypad_bg overrides the built-in gray;
		// getIdentifier returns 0 when no such resource exists.
		int bgResource = mResource.getIdentifier("zix_qwerty_keypad_bg", "color", mPackageName); 
		if (bgResource != 0) {
			keypadView.setBackgroundResource(bgResource);
		} else {
			keypadView.setBackgroundColor(Color.parseColor(DEFAULT_KEYPAD_BG_COLOR));
		}
		
		// 터치 방지
		keypadView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Margins come from app dimensions; a value that truncates to 0 falls back to the 5 and 8
		// pixel defaults.
		key_margin_width = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_margin_width", "dimen", mPackageName));
		key_margin_height = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_margin_height", "dimen", mPackageName));
		
		if (key_margin_width == 0) {
			key_margin_width = DEFAULT_KEY_WIDTH_MARGIN;
		}
		if (key_margin_height == 0) {
			key_margin_height = DEFAULT_KEY_HEIGHT_MARGIN;
		}
		
		// Each row gets weight 1 inside the keypad, so the five rows share its height equally.
		// Buttons start with this class as their click listener, and function keys get their own
		// listeners further down.
		for (int i = 0; i < NR_KEY_ROW; i++) {
			rowList[i] = new LinearLayout(mContex);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					PARAM_MATCH_PARENT, PARAM_MATCH_PARENT);
			params.weight = 1;
			params.setMargins(key_margin_width, 0, key_margin_width, 0);
			rowList[i].setLayoutParams(params);
			rowList[i].setOrientation(LinearLayout.HORIZONTAL);
			keypadView.addView(rowList[i]);

			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				// The second argument is true only for the digit row.
				buttonList[i][j] = new KeyCellButton(mContex, i == ROW_TOP);
				buttonList[i][j].setOnClickListener(this);
				rowList[i].addView(buttonList[i][j]);
			}
		}

		// Function-key backgrounds by position: shift and backspace at the ends of row 3, and
		// mode, space, remap and hide across row 4.
		buttonList[3][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_press"));
		buttonList[3][8].setBackgroundResource(getImageId("zix_qwerty_del_btn_press"));
		buttonList[4][0].setBackgroundResource(getImageId("zix_qwerty_mode_btn_press"));
		buttonList[4][1].setBackgroundResource(getImageId("zix_qwerty_space_btn_press"));
		buttonList[4][2].setBackgroundResource(getImageId("zix_qwerty_remap_btn_press"));
		buttonList[4][3].setBackgroundResource(getImageId("zix_qwerty_hide_btn_press"));

		// Hands the remap and backspace buttons to inherited fields; at this point both still use
		// this class as their click listener.
		btn_remap = buttonList[4][2];
		btn_delete = buttonList[3][8];

		// Setting a new listener replaces this class, so these keys no longer reach onClick; hide
		// forwards to the inherited btn_hide.
		buttonList[3][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setShiftFuction();
			}
		});
		buttonList[4][0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setChageModeFuction();
			}
		});
		
		buttonList[4][3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btn_hide.performClick();
			}
		});
		
		buttonList[4][1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				putTextOnEditText(" ");
			}
		});

		setContentDescForFuncKeys();
		
		// The spacer goes first and the keypad second, so the vertical layout places the keypad
		// below the content area.
		keyboard.addView(contentView);
		keyboard.addView(keypadView);

		keyTextView = new RelativeLayout(mContex);
		keyTextView.setLayoutParams(new RelativeLayout.LayoutParams(
				PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
		initializeKeyTextView();

		keyHoverView = new RelativeLayout(mContex);
		keyHoverView.setLayoutParams(new RelativeLayout.LayoutParams(
				PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));

		// Later children draw on top: buttons, then glyph images, then the hover layer.
		originalView.addView(keyboard);
		originalView.addView(keyTextView);
		originalView.addView(keyHoverView);

		return originalView;
	}

	@Override
	public void onClick(View view) {

		// Finds the pressed button by identity; only buttons that still use this listener arrive
		// here.
		for (int i = 0; i < NR_KEY_ROW; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				if (buttonList[i][j] == view) {
					putText(i, j);
				}
			}
		}

	}

	@Override
	public void getInitialValue() {
		
		// Read on each call, so the ratio branch below follows the current orientation.
		ORIENTATION_PORTRAIT = (mResource.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT); 
		
		// contentViewTop is the screen Y where this view's coordinates begin; it is subtracted
		// wherever screen-based row values become layout margins.
		if (1 == uiVisibility) {
			contentViewTop = 0;
		} else {
			int statusBarHeight = mResource.getDimensionPixelSize(mResource.getIdentifier("status_bar_height", "dimen", "android"));
			contentViewTop = statusBarHeight;
		}

		DisplayMetrics dm = mResource.getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;

		// The width splits into 11 basic cells plus 24 margins, one cell more than the 10-key rows
		// need, and the remap gaps fill that cell. Example: a width of 1080 with margin 5 gives
		// (1080 - 120) / 11 = 87, expand = 130 + 5 = 135 and expandx2 = (87 + 5) * 2 = 184.
		basic_cell_width = (displayWidth - key_margin_width * 24)/(NR_COLUMN_MAX + 1);
		expand_cell_width = basic_cell_width*3/2 +key_margin_width;
		expandx2_cell_width = (basic_cell_width+key_margin_width)*2;

		if (ORIENTATION_PORTRAIT) {
			
			// The portrait rate dimensions are divided by 3 before use; only their ratio matters,
			// and if either is 0 the defaults are used.
			int rate_width = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_width_portrait_rate", "dimen", mPackageName)) / 3;	
			int rate_height = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_height_portrait_rate", "dimen", mPackageName)) / 3;
			
			if (rate_width != 0 && rate_height != 0) {
				basic_cell_height = (basic_cell_width*rate_width)/rate_height;
			} else {
				// With the defaults and a width of 87: 87 * 82 / 56 = 127.
				basic_cell_height = (basic_cell_width*DEFAULT_KEY_WIDTH_PORTRAIT_RATE)/ DEFAULT_KEY_HEIGHT_PORTRAIT_RATE;
			}
			
		} else {

			int rate_width = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_width_landscape_rate", "dimen", mPackageName));
			int rate_height = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_height_landscape_rate", "dimen", mPackageName));
			
			if (rate_width != 0 && rate_height != 0) {
				basic_cell_height = (basic_cell_width*rate_width)/rate_height;
			} else {
				basic_cell_height = (basic_cell_width*DEFAULT_KEY_WIDTH_LANDSCAPE_RATE)/ DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE;
			}
				
		} 

		// Five cell heights plus a top and bottom margin per row. Example: 5 * 127 + 5 * 2 * 8 =
		// 715; on a 1920-pixel display the keypad top is 1205, and with a 63-pixel status bar the
		// spacer above it is 1142.
		keypadview_height = (NR_KEY_ROW)*basic_cell_height +(NR_KEY_ROW*2*key_margin_height);
		keypadview_top = displayHeight - keypadview_height;
		
		contentViewHeight = keypadview_top- contentViewTop;
	}

	@Override
	public void initializeKeyCells() {

		// Replaces the provisional sizes from setKeypadLayout with the values getInitialValue
		// computed.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, contentViewHeight));
		keypadView.setLayoutParams(new LinearLayout.LayoutParams(
				PARAM_MATCH_PARENT, keypadview_height));

		for (int i = 0; i < NR_KEY_ROW; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {

				// The height is copied from row 0, which is MATCH_PARENT, so each key fills its
				// weighted row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						basic_cell_width, rowList[0].getLayoutParams().height);
				params.setMargins(key_margin_width, key_margin_height, key_margin_width, key_margin_height);

				// Width by label length: 2 (sh, bs) gives 1.5 cells plus a margin, 3 (trm, rdm)
				// two cells with margins, and 5 (space) 6 * basic + 10 margins, e.g. 6 * 87 + 50 =
				// 572. Lengths 1 and 4 (hide) keep the basic width.
				if (2 == lowcaseArray[i][j].length()) {
					params.width = expand_cell_width;
				} else if (3 == lowcaseArray[i][j].length()) {
					params.width = expandx2_cell_width;
				} else if (5 == lowcaseArray[i][j].length()) {
					params.width = basic_cell_width * 6 + key_margin_width * 10;
				}

				buttonList[i][j].setLayoutParams(params);
			}
		}
	}

	/**
	 * Creates one glyph ImageView per key in row order; setTextImage and the set...Text methods
	 * size and place them later.
	 */
	private void initializeKeyTextView() {
		for (int i = 0; i < NR_KEY_ROW; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				keyTextViewList[i][j] = new ImageView(mContex);
				keyTextView.addView(keyTextViewList[i][j]);
			}
		}
	}

	/**
	 * getInitialValue백 , layout설정, remap 수행
	 */
	@Override
	public void remapKeyCells() {

		// Order matters: sizes first, then layout params reset with no gaps, then fresh gaps, then
		// coordinates that depend on remapList, then the glyphs and the hover listener that read
		// those coordinates.
		getInitialValue();
		initializeKeyCells();

		// Rebuilt on every call, so gaps from an earlier remap do not carry over.
		remapList = new Boolean[NR_KEY_ROW][NR_COLUMN_MAX];
		for (int i = 0; i < NR_KEY_ROW; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
				remapList[i][j] = false;
			}
		}
		for (int i = 0; i < NR_KEY_ROW - 1; i++) {
			// The last row is never remapped. For every other row only the first
			// AR_REMAP_KEY_RANDOM[i] drawn values are used, and a value not below the row's key
			// count is skipped, which leaves fewer gaps.
			int[] arRandom = RandomGenerator.genRandomIntArray(AR_REMAP_KEY_COLUMN[i] + 1);
			for (int j = 0; j < AR_REMAP_KEY_RANDOM[i]; j++) {
				int nRandom = arRandom[j];
				if (nRandom < AR_KEY_COLUMN[i]) {

					// In row 3 the drawn value is shifted by one, so the shift key at column 0
					// never gets a gap; the value 7 maps to backspace at column 8, which keeps its
					// 1.5-cell width.
					if (3 == i) {
						LinearLayout.LayoutParams params;
						if (7 == nRandom) {
							params = new LinearLayout.LayoutParams(
									expand_cell_width, rowList[0].getLayoutParams().height);
						} else {
							params = new LinearLayout.LayoutParams(
									basic_cell_width, rowList[0].getLayoutParams().height);
						}
						
						// A left margin of 2 * margin + basic / 2 instead of margin inserts a gap
						// of half a cell plus a margin; with 87 and 5 the left margin is 53
						// instead of 5, a gap of 48.
						params.setMargins(key_margin_width * 2 + basic_cell_width / 2, key_margin_height, key_margin_width, key_margin_height);
						
						buttonList[i][nRandom + 1].setLayoutParams(params);
						remapList[i][nRandom + 1] = true;
						
					} else if (3 != i) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								basic_cell_width, rowList[0].getLayoutParams().height);
						params.setMargins(key_margin_width * 2 + basic_cell_width / 2, key_margin_height, key_margin_width, key_margin_height);
						
						buttonList[i][nRandom].setLayoutParams(params);
						remapList[i][nRandom] = true;
					}
				}
			}
		}

		// Coordinates come from arithmetic rather than from laid-out views, so they are ready
		// before layout runs.
		getCoordinates();

		// Special mode takes precedence over shift, in line with setChageModeFuction, which clears
		// shift before it enters special mode.
		if (push_change) {
			setTextImage(KEYPAD_SPECIAL);
		} else if (push_shift) {
			setTextImage(KEYPAD_CAPITAL);
		} else {
			setTextImage(KEYPAD_NORMAL);
		}
		setHoverView();
	}

	/** 방향 전환용 함수입니다 */
	@Override
	public void changeOrientation() {
		// remapKeyCells redraws only the character, shift, mode and backspace glyphs, so the
		// remap, space and hide glyphs are placed here once the new coordinates exist.
		remapKeyCells();
		setBackSpaceText(keyTextView, null);
		setRemapText(keyTextView, null);
		setSpaceText(keyTextView, null);
		setHideText(keyTextView, null);
	}

	/**
	 * shift 기능 
	 */
	private void setShiftFuction() {

		// Shift has no effect while special mode is on.
		if (push_change) {
			return;
		}

		if (push_shift) {
			setTextImage(KEYPAD_NORMAL);
		} else {
			setTextImage(KEYPAD_CAPITAL);
		}

		// The images switch according to the old flag value, and then the flag flips; putText also
		// calls this after one upper-case letter, so shift covers a single character.
		push_shift = !push_shift;
		setContentDescForShiftKey();
	}

	/**
	 * 특수문자 모드 전환 기능
	 */
	private void setChageModeFuction() {

		// Clearing shift first restores the normal glyphs and the flag, so leaving special mode
		// never returns to capitals.
		if (push_shift) {
			setShiftFuction();
		}

		if (push_change) {
			setTextImage(KEYPAD_NORMAL);
		} else {
			setTextImage(KEYPAD_SPECIAL);
		}

		push_change = !push_change;
		setContentDescForChangeModeKey();
	}
	
	/**
	 * setTextImage 키패드 모드에 따른 이미지 변경
	 * mode 0.일반모드, 1.대문자모드, 2.특수문자모드
	 * @param mode 키패드 모드
	 */
	private void setTextImage(int mode) {

		// Covers rows 0 to 3 only, because row 4 holds function keys whose glyphs are placed
		// separately. It needs remapList and the coordinate tables from remapKeyCells.
		for (int i = 0; i < NR_KEY_ROW - 1; i++) {
			for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {

				ImageView textImage = keyTextViewList[i][j];
				String cellKey = lowcaseArray[i][j];
				int cellTextResId = 0;

				if (1 == cellKey.length()) {

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							basic_cell_width, basic_cell_height);
					// The glyph sits at the key's column plus, for a remapped key, the same
					// half-cell-plus-margin gap the button received; its top is converted from
					// screen Y to this view's coordinates.
					params.leftMargin = column[i][j];

					if (remapList[i][j]) {
						params.leftMargin += basic_cell_width/2 + key_margin_width;
					}

					params.topMargin = row[i][0] - contentViewTop;
					textImage.setLayoutParams(params);

					// The digit row never uses capital images: in capital mode it falls through to
					// _normal. Names resolve as zix_btn_ plus the lower-case label plus the
					// suffix, e.g. zix_btn_q_capital.
					if (i != ROW_TOP && mode == KEYPAD_CAPITAL) {
						cellKey = cellKey + "_capital";
					} else if (mode == KEYPAD_SPECIAL) {
						cellKey = cellKey + "_special";
					} else {
						cellKey = cellKey + "_normal";
					}

					cellTextResId = getImageId("zix_btn_" + cellKey);
					setContentDescForKeyCell(i, j, mode);

					textImage.setImageResource(cellTextResId);
					textImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
		}

		// The params arguments are ignored by these helpers, which build their own layout params.
		RelativeLayout.LayoutParams params = null;
		setShiftText(keyTextView, params, mode);

		params = null;
		setModeChangeText(keyTextView, params, mode);

		params = null;
		setBackSpaceText(keyTextView, params);

	}

	/**
	 * setShiftText shift 이미지 배치
	 * @param view
	 * @param p
	 * @param mode
	 */
	private void setShiftText(RelativeLayout view, RelativeLayout.LayoutParams p, int mode){

		RelativeLayout.LayoutParams params = null;
		params = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
		// KEYPAD_CAPITAL+2 is row 3; the shift glyph spans 1.5 cells from column 0.
		params.leftMargin = column[KEYPAD_CAPITAL+2][0];
		params.topMargin = row[KEYPAD_CAPITAL+2][0] - contentViewTop;

		keyTextViewList[KEYPAD_CAPITAL+2][0].setLayoutParams(params);

		// Capital mode shows the pushed glyph on a lock background; every other mode, special
		// included, shows the normal shift look.
		if (mode == KEYPAD_CAPITAL) {
			keyTextViewList[KEYPAD_CAPITAL+2][0].setImageResource(getImageId("zix_shift_push"));
			buttonList[KEYPAD_CAPITAL+2][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_lock"));
			
		} else {
			keyTextViewList[KEYPAD_CAPITAL+2][0].setImageResource(getImageId("zix_shift_normal"));
			buttonList[KEYPAD_CAPITAL+2][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_press"));
		}
		
		keyTextViewList[KEYPAD_CAPITAL+2][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * 한영, 특수문자 배치
	 * @param view
	 * @param p
	 * @param mode
	 */
	private void setModeChangeText(RelativeLayout view, RelativeLayout.LayoutParams p, int mode) {

		RelativeLayout.LayoutParams params = null;
		params = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
		// KEYPAD_SPECIAL+2 is row 4; the glyph shows the mode the key switches to: text while in
		// special mode, symbols otherwise.
		params.leftMargin = column[KEYPAD_SPECIAL+2][0];
		params.topMargin = row[KEYPAD_SPECIAL+2][0] - contentViewTop;

		keyTextViewList[KEYPAD_SPECIAL+2][0].setLayoutParams(params);

		if (mode == KEYPAD_SPECIAL) {
			keyTextViewList[KEYPAD_SPECIAL+2][0].setImageResource(getImageId("zix_toggle_txt"));
		} else {
			keyTextViewList[KEYPAD_SPECIAL+2][0].setImageResource(getImageId("zix_toggle_special"));
		}
		keyTextViewList[KEYPAD_SPECIAL+2][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * 삭제 배치
	 * @param view
	 * @param p
	 */
	private void setBackSpaceText(RelativeLayout view, RelativeLayout.LayoutParams p) {

		RelativeLayout.LayoutParams params = null;
		params = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
		// The backspace left edge comes from the fixed column computed for row 3, key 8.
		params.leftMargin = column[KEYPAD_CAPITAL+2][8];
		params.topMargin = row[KEYPAD_CAPITAL+2][0] - contentViewTop;

		keyTextViewList[KEYPAD_CAPITAL+2][8]
				.setLayoutParams(params);
		keyTextViewList[KEYPAD_CAPITAL+2][8]
				.setImageResource(getImageId("zix_del_normal"));
		keyTextViewList[KEYPAD_CAPITAL+2][8].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * 재배열 버튼 배치
	 * @param view
	 * @param p
	 */
	private void setRemapText(RelativeLayout view, RelativeLayout.LayoutParams p) {

		RelativeLayout.LayoutParams params = null;
		params = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
		// Shifted half a margin to the left of the key's column.
		params.leftMargin = column[KEYPAD_SPECIAL+2][2] - key_margin_width/2;
		params.topMargin = row[KEYPAD_SPECIAL+2][0] - contentViewTop;

		keyTextViewList[KEYPAD_SPECIAL+2][2]
				.setLayoutParams(params);
		keyTextViewList[KEYPAD_SPECIAL+2][2]
				.setImageResource(getImageId("zix_re_normal"));
		keyTextViewList[KEYPAD_SPECIAL+2][2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * 스페이스바 배치
	 * @param view
	 * @param p
	 */
	private void setSpaceText(RelativeLayout view, RelativeLayout.LayoutParams p) {

		RelativeLayout.LayoutParams params = null;
		// Same width as the space button, e.g. 6 * 90 + 10 * 4 = 580 for a width of 90 and a
		// margin of 4.
		params = new RelativeLayout.LayoutParams(basic_cell_width * 6 + key_margin_width * 10, basic_cell_height);
		params.leftMargin = column[KEYPAD_SPECIAL+2][1];
		params.topMargin = row[KEYPAD_SPECIAL+2][0] - contentViewTop;

		keyTextViewList[KEYPAD_SPECIAL+2][1].setLayoutParams(params);
		keyTextViewList[KEYPAD_SPECIAL+2][1]
				.setImageResource(getImageId("zix_space"));
		keyTextViewList[KEYPAD_SPECIAL+2][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

	}

	/**
	 * 숨기기버튼 배치
	 * @param view
	 * @param p
	 */
	private void setHideText(RelativeLayout view, RelativeLayout.LayoutParams p) {

		RelativeLayout.LayoutParams params = null;
		params = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
		// The hide glyph is one basic cell wide, matching the basic button width its 4-letter
		// label gets.
		params.leftMargin = column[KEYPAD_SPECIAL+2][3] - key_margin_width/2;
		params.topMargin = row[KEYPAD_SPECIAL+2][0] - contentViewTop;

		keyTextViewList[KEYPAD_SPECIAL+2][3]
				.setLayoutParams(params);
		keyTextViewList[KEYPAD_SPECIAL+2][3]
				.setImageResource(getImageId("zix_hide_normal"));
		keyTextViewList[KEYPAD_SPECIAL+2][3].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * 호버 뷰 설정
	 */
	private void setHoverView() {
		// Touch Y is relative to this overlay, so contentViewTop is added before comparing it with
		// the screen-based row table; X is used as it comes.
		keyHoverView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				int whichRow = getWhichRow((int) (event.getY() + contentViewTop));
				// Returning false for misses, gaps and function keys on ACTION_DOWN lets the touch
				// go on to the buttons below, so function keys handle their own clicks.
				if (whichRow < 0) {
					keyHoverView.removeAllViews();
					return false;
				}

				int whichColumn = getColumnofRow(whichRow, (int) (event.getX()));
				if (whichColumn < 0) {
					keyHoverView.removeAllViews();
					return false;
				}

				if (1 < lowcaseArray[whichRow][whichColumn].length()) {
					keyHoverView.removeAllViews();
					return false;
				}

				// Down and move redraw the bubble over the key under the finger; up clears it and
				// clicks that key, so text is entered on release and only when the finger ends on
				// a character key.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setHoverImage(whichRow, whichColumn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					keyHoverView.removeAllViews();
					buttonList[whichRow][whichColumn].performClick();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					setHoverImage(whichRow, whichColumn);
				}

				return true;
			}
		});
	}

	/**
	 * 키패드 버튼 클릭시 텍스트 입력
	 * @param whichRow
	 * @param whichColumn
	 */
	private void putText(int whichRow, int whichColumn) {
		// Labels longer than 4 characters type a space, labels of 2 to 4 characters go back
		// through the button's click listener, and single characters come from the special or
		// upper-case array when that mode is on.
		String thisButton = lowcaseArray[whichRow][whichColumn];
		if (4 < thisButton.length()) {
			putTextOnEditText(" ");
			return;
		} else if (1 < thisButton.length()) {
			buttonList[whichRow][whichColumn].performClick();
			return;
		} else {
			if (push_change) {
				thisButton = specialArray[whichRow][whichColumn];
			} else if (push_shift) {
				thisButton = upcaseArray[whichRow][whichColumn];
				// Shift is released after one capital, before the text is sent.
				setShiftFuction();
			}	
		}
		putTextOnEditText(thisButton);
	}

	/**
	 * putTextOnEditText 텍스트에디트 창에 입력
	 * @param strText
	 */
	@Override
	public void putTextOnEditText(String strText) {
		mActivity.keyActionUp(strText);
	}	

	/**
	 * getCoordinates 좌표값 설정
	 */
	private void getCoordinates() {
		// Rows stack from the keypad top: each top is the previous bottom plus two vertical
		// margins. Example: row 0 spans 1205 + 8 = 1213 to 1340, and row 1 starts at 1356.
		for (int i = 0; i < NR_KEY_ROW; i++) {
			if (i == ROW_TOP) {
				row[ROW_TOP][0] = keypadview_top + key_margin_height;
			} else {
				row[i][0] = row[i -1][1] + key_margin_height * 2;
			}
			row[i][1] = row[i][0] +basic_cell_height;

			if (4 != i) {
				for (int j = 0; j < AR_KEY_COLUMN[i]; j++) {
					if (j == 0) {
						// The first key of each row starts at 2.5 margins, which is 12 for a
						// margin of 5.
						column[i][j] = key_margin_width * 5 / 2;
					} else if (3 == i && 1 == j) {
						// The key after the 1.5-cell shift key advances by the expanded width plus
						// two margins: 12 + 135 + 10 = 157.
						column[i][j] = column[i][j-1] +expand_cell_width +key_margin_width * 2;
					} else if (3 == i && 8 == j) {
						// The backspace X is fixed from the row's full width rather than from its
						// neighbour, so gaps before it do not move it: 135 + 8 * 87 + 100 = 931.
						column[i][j] = expand_cell_width + basic_cell_width * 8 + key_margin_width * 20;
					} else {
						// A key after a remapped one advances by 1.5 cells plus 3 margins, which
						// covers that key's gap; otherwise it advances by one cell plus 2 margins,
						// 97 in the example.
						if (remapList[i][j-1]) {
							column[i][j] = column[i][j-1] +expand_cell_width +key_margin_width * 2;
						} else {
							column[i][j] = column[i][j-1] +basic_cell_width +key_margin_width * 2;
						}
					} 
				}
			} else {
					// Bottom-row positions: mode at 2.5 margins, space after the two-cell mode
					// key, remap after space (three double cells plus six margins, which equals
					// the space width plus two margins), and hide after remap.
					column[KEYPAD_SPECIAL+2][0] = key_margin_width * 5 / 2;
					column[KEYPAD_SPECIAL+2][1] = column[KEYPAD_SPECIAL+2][0] + expandx2_cell_width + key_margin_width * 2;
					column[KEYPAD_SPECIAL+2][2] = column[KEYPAD_SPECIAL+2][1] + expandx2_cell_width * 3 + key_margin_width * 6;
					column[KEYPAD_SPECIAL+2][3] = column[KEYPAD_SPECIAL+2][2] + expandx2_cell_width + key_margin_width * 2;
			}
		}
	}

	/**
	 * getWhichRow 선택된 줄 반환
	 * @param y
	 * @return
	 */
	private int getWhichRow(int y) {

		// Above the first row gives -1 and below the last row gives row 4; otherwise the result is
		// the first row whose bottom exceeds y, so a gap between rows counts as the row beneath
		// it. Example: y = 1345 with row 0 ending at 1340 gives row 1.
		if (y < row[ROW_TOP][0]){
			return -1;
		}
		if (y > row[KEYPAD_SPECIAL+2][ROW_BOTTOM]){ 
			return KEYPAD_SPECIAL+2; 
		}

		for (int i = 0; i < NR_KEY_ROW; i++) {
			if (y < row[i][ROW_BOTTOM]) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 줄에서 선택된 칸 반환 
	 * @param whichRow
	 * @param x
	 * @return
	 */
	private int getColumnofRow(int whichRow, int x) {

		// Past the last key's start, a remapped last key accepts X only beyond its gap and within
		// one cell width after it; an unremapped one accepts X within one cell width of its start.
		if (x > column[whichRow][AR_KEY_COLUMN[whichRow] - 1]) {
			if (remapList[whichRow][AR_KEY_COLUMN[whichRow] - 1]) {
				if (x < column[whichRow][AR_KEY_COLUMN[whichRow] - 1] + basic_cell_width/2 +key_margin_width){
					return -1;
				}
				if (x > column[whichRow][AR_KEY_COLUMN[whichRow] - 1] + basic_cell_width/2 + key_margin_width +basic_cell_width){
					return -1;
				}
				return AR_KEY_COLUMN[whichRow] - 1;
			} else {
				if (x > column[whichRow][AR_KEY_COLUMN[whichRow] - 1] +basic_cell_width){
					return -1;
				}
				return AR_KEY_COLUMN[whichRow] - 1;
			}
		}

		// For the other keys, X before the next key's start selects key i, except that a touch
		// inside a remapped key's gap returns -1; X left of the first key resolves to key 0 when
		// that key has no gap.
		for (int i = 0; i < AR_KEY_COLUMN[whichRow] - 1; i++) {
			if (x < column[whichRow][i + 1]) {
				if (remapList[whichRow][i]) {
					if (x > column[whichRow][i] + basic_cell_width/2 +key_margin_width) {
						return i;
					}
					return -1;
				} else {
						return i;
				}
			}
		}

		return -1;

	}

	/**
	 * setHoverImage 호버뷰 터치시 호버 이미지 설정
	 * @param whichRow
	 * @param whichColumn
	 */
	private void setHoverImage(int whichRow, int whichColumn) {

		// Only one bubble shows at a time.
		keyHoverView.removeAllViews();
		ImageView iv = new ImageView(mContex);
		Bitmap overlayImage = null;
		RelativeLayout.LayoutParams params = null;

		String cellKey = lowcaseArray[whichRow][whichColumn];

		if (1 == cellKey.length()) {

			// If the glyph or background image is missing, no bubble is shown.
			overlayImage = getOverlayHoverImage(whichRow, whichColumn);
			if (overlayImage == null) return;

			iv.setImageBitmap(overlayImage);
			keyHoverView.addView(iv);
			// Centers the bubble on the button's drawn width less one margin, shifts it by the gap
			// for a remapped key, and aligns its bottom with the key's bottom so it extends
			// upward. Example: 12 + (87 - 5 - 201) / 2 = 12 - 59 = -47.
			int x = column[whichRow][whichColumn] + 
					(buttonList[whichRow][whichColumn].getWidth() - key_margin_width - overlayImage.getWidth())/2;
			if (remapList[whichRow][whichColumn]) {
				x += basic_cell_width/2 + key_margin_width;
			}
			int y = row[whichRow][ROW_BOTTOM] - overlayImage.getHeight() - contentViewTop;

			// Before Honeycomb, a zero-length TranslateAnimation kept with setFillAfter holds the
			// view at the offset; later versions set X and Y through SupportClass.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				TranslateAnimation anim = new TranslateAnimation(x, x, y, y);
				anim.setFillAfter(true);
				anim.setDuration(0);
				iv.startAnimation(anim);
			} else {
				SupportClass.setXaxis(iv, x);
				SupportClass.setYaxis(iv, y);
			}

		} else {

			// Multi-character keys get a pressed-state background sized like their button instead
			// of a bubble; space uses white and the others gray.
			if (5 == cellKey.length()) {
				iv.setBackgroundResource(getImageId("zix_btn_white_push2"));
				params = new RelativeLayout.LayoutParams(basic_cell_width * 6 + key_margin_width * 10,
														 basic_cell_height);
			} else {
				String btn_color = "_gray";
				
				iv.setBackgroundResource(getImageId("zix_btn" + btn_color + "_push2"));
				
				if (3 == whichRow) {
					params = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
				} else if (4 == whichRow) {
					if (0 == whichColumn || 2 == whichColumn) {
						params = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
					} else if (3 == whichColumn){
						params = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
					}
				}
			}
			iv.setLayoutParams(params);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				params.leftMargin = column[whichRow][whichColumn];
				params.topMargin = row[whichRow][0] - contentViewTop;
				iv.setLayoutParams(params);
			} else {
				SupportClass.setXaxis(iv, column[whichRow][whichColumn]);
				SupportClass.setYaxis(iv, row[whichRow][0] - contentViewTop);
			}

			keyHoverView.addView(iv);
		}
	}

	/**
	 * 호버뷰의 이미지 배경에 글자 이미지를 조합
	 * @param whichRow
	 * @param whichColumn
	 * @return
	 */
	private Bitmap getOverlayHoverImage (int whichRow, int whichColumn) {

		// The glyph name is zix_handover_ plus the lower-case label, with _up in shift mode
		// outside the digit row and _sp in special mode, e.g. zix_handover_a_up.
		String cellKey = lowcaseArray[whichRow][whichColumn];
		String cellTextId = "zix_handover_" + cellKey;

		if (push_shift && whichRow != 0) {
			cellTextId += "_up";
		} else if (push_change) {
			cellTextId += "_sp";
		}

		Bitmap overText = BitmapFactory.decodeResource(mResource, getImageId(cellTextId));

		if (overText == null)
			return null;

		Bitmap backText = null;
		// Digit-row bubbles use the black background and all other rows the white one.
		if (whichRow == 0) {
			backText = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_black"));
		} else {
			backText = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_white"));
		}
		if (backText == null)
			return null;

		// The background scales with the key: width basic * 130 / 56 and height cell height * 210
		// / 82, e.g. 201 by 325 for a key of 87 by 127.
		backText = Bitmap.createScaledBitmap(backText, basic_cell_width * 130 / 56,
										basic_cell_height * 210 / 82, true); 
		
		// The glyph size depends on orientation: 87 by 130 in portrait for a cell width of 87.
		if (ORIENTATION_PORTRAIT) {
			overText = Bitmap.createScaledBitmap(overText, basic_cell_width, basic_cell_width * 3 / 2, true);
		} else {
			overText = Bitmap.createScaledBitmap(overText, basic_cell_width * 3 / 5, basic_cell_height * 9 / 10, true);
		}
		
		return overlayImage(backText, overText);
	}

	private Bitmap overlayImage (Bitmap bmp1, Bitmap bmp2) {
		// The result takes the background's size and config, and the glyph is drawn over it at an
		// offset, 54 by 17 in portrait for a width of 87.
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, 0, 0, null);
		if (ORIENTATION_PORTRAIT) {
			canvas.drawBitmap(bmp2, basic_cell_width*5/8 , basic_cell_width/5, null);
		} else {
			canvas.drawBitmap(bmp2, basic_cell_width*33/40 , basic_cell_width/5, null);
		}
		return bmOverlay;
	} 

	private boolean isAccessibilityEnabled() {
		return (mAccessibilityManager != null)?
				mAccessibilityManager.isEnabled() : false;
	}

	/**
	 * 키패드 접근성 > Content description 구현
	 * @param row
	 * @param column
	 * @param mode
	 */
	private void setContentDescForKeyCell(int row, int column, int mode) {

		// Descriptions are set only while accessibility is on, after passing through
		// charToSpeech.cleanUp; otherwise they are cleared to null.
		String key = getKeyLabel(row, column, mode);
		if(isAccessibilityEnabled() && key != null){
			key = charToSpeech.cleanUp(mActivity, key).toString();
			buttonList[row][column].setContentDescription(key);
		}else{
			buttonList[row][column].setContentDescription(null);
		}
	}

	/**
	 * In capital mode the digit row still reads digits, because upcaseArray repeats them.
	 */
	private String getKeyLabel(int row, int column, int mode) {

		String ret = null;

		if(KEYPAD_SPECIAL == mode){
			ret = specialArray[row][column];
		}else if(KEYPAD_CAPITAL == mode){
			ret = upcaseArray[row][column];
		}else{
			ret = lowcaseArray[row][column];
		}
		return ret;
	}

	/**
	 * Runs while the layout is built, so these descriptions follow the accessibility state at that
	 * moment.
	 */
	private void setContentDescForFuncKeys() {

		if(isAccessibilityEnabled()){
			 
			buttonList[3][0].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_shift"));
			buttonList[3][8].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_backspace"));

			buttonList[4][0].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_change_mode"));			
			buttonList[4][1].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_space"));
			buttonList[4][2].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_remap"));
			buttonList[4][3].setContentDescription(
					charToSpeech.getResourceString(mActivity, "zix_funckey_hide"));
		}else{
			buttonList[3][0].setContentDescription(null);
			buttonList[3][8].setContentDescription(null);
			buttonList[4][0].setContentDescription(null);
			buttonList[4][1].setContentDescription(null);
			buttonList[4][2].setContentDescription(null);
			buttonList[4][3].setContentDescription(null);
		}
	}

	private void setContentDescForShiftKey() {
		
		if(isAccessibilityEnabled()){
			if(push_shift){
				buttonList[3][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_shift_on"));
			}else{
				buttonList[3][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_shift_off"));
			}
		}else{
			buttonList[3][0].setContentDescription(null);
		}
	}

	private void setContentDescForChangeModeKey() {

		if(isAccessibilityEnabled()){
			// In special mode shift has no effect, so its description drops the on or off state;
			// leaving special mode restores that state from push_shift.
			if(push_change){
				buttonList[4][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_change_eng"));
				buttonList[3][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_shift"));
			}else{
				buttonList[4][0].setContentDescription(
						charToSpeech.getResourceString(mActivity, "zix_funckey_change_sym"));
				setContentDescForShiftKey();
			}
		}else{
			buttonList[4][0].setContentDescription(null);
			buttonList[3][0].setContentDescription(null);
		}
	}

	/**
	 * 리소스 아이디 가져오기
	 * @param name
	 * @return
	 */
	private int getImageId (String name) {
		// Looks up a drawable by name in the app package; getIdentifier returns 0 when none
		// exists.
		return mResource.getIdentifier(name,
				"drawable", mPackageName);
	}
}
