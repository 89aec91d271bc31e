/*
 * Builds a five-row QWERTY keypad of 42 button cells, overlays image labels and a touch layer with
 * an enlarged key preview, and sends each typed string to the owning activity through keyActionUp.
 * The constructor assembles the view tree; remapKeyCells then derives sizes from the display,
 * widens a random set of keys per row, computes every key's screen coordinates and redraws the
 * labels. Touches on single-character keys are mapped back to a cell through those coordinates and
 * become button clicks, which onClick routes to putText. The inherited push_shift and push_change
 * flags choose among the normal, capital and special label tables.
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
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The class puts OnTouchListeners on plain layouts, which the ClickableViewAccessibility lint
 * check reports; the annotation silences that check for the whole class.
 */
@SuppressLint("ClickableViewAccessibility")
public class IxKeypadQwertyView extends IxAbstractKeypadView implements View.OnClickListener {

    /**
     * Owning activity: source of system services and resources, and the receiver of every typed
     * string through keyActionUp.
     */
    private IxCustomInputActivity mActivity;

    /**
     * Queried by isAccessibilityEnabled; content descriptions are only filled in while it reports
     * enabled, and a null manager counts as disabled.
     */
    private AccessibilityManager mAccessibilityManager;
    /**
     * Produces the spoken text used as content descriptions for character and function keys.
     */
    private CharToSpeechUtils charToSpeech;

    /**
     * Application context used to construct every view this keypad creates.
     */
    private Context mContex;

    /**
     * Used with mPackageName for name-based lookups through getIdentifier, which yields 0 when a
     * name is not found; getImageId and the dimen and color lookups all go through them.
     */
    private Resources mResource;
    private String mPackageName;

    /**
     * Root returned by setKeypadLayout; it stacks the button layout, the label overlay and the
     * hover layer in that drawing order.
     */
    private RelativeLayout originalView;
    private RelativeLayout keyTextView; // layout for 'text string' of button cell.
    /**
     * Topmost layer: receives touches first, hosts at most one preview image at a time, and is
     * emptied whenever a touch leaves a single-character key or is released.
     */
    private RelativeLayout keyHoverView;


    private final int NR_KEY_ROW = 5;                           // total number of rows
    private final int NR_COLUMN_MAX = 10;                       // max number of columns. 0~9
    private final int[] AR_KEY_COLUMN = {10, 10, 9, 9, 4};      // number of columns of each rows(include '1' row)
    /**
     * Row 3 offers 7 candidates instead of 9 because its shift key at column 0 and backspace at
     * column 8 keep their width; remapKeyCells adds 1 to each picked index there. Row 4 has no
     * entry and is never remapped.
     */
    private final int[] AR_REMAP_KEY_COLUMN = {10, 10, 9, 7};   // when change key location, number of candidate columns for remaping
    private final int[] AR_REMAP_KEY_RANDOM = {2, 2, 4, 2};     // number of keys widened in each row when remapping


    private LinearLayout keypadView;                    // keypad area

    private int keypadview_top;                         // top coordinate of keypad area
    /**
     * Height of the area above the keypad, set in getInitialValue as keypadview_top minus
     * contentViewTop; it stays 0 until that method assigns it.
     */
    private int contentViewHeight;

    private final int PARAM_MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;     // LayoutParams.MATCH_PARENT == LayoutParams.FILL_PARENT
    /**
     * Second index into row[][]: slot 0 holds a row's top y and slot 1 its bottom y, both in
     * screen coordinates. ROW_TOP also serves as the index of the digit row in comparisons such as
     * row_idx == ROW_TOP.
     */
    private final int ROW_TOP = 0;
    private final int ROW_BOTTOM = 1;

    private int basic_cell_width;                       // width(base) of single-cell-button 
    /**
     * Derived from basic_cell_width through a width-to-height ratio in getInitialValue; every key,
     * label image and hover box uses this height.
     */
    private int basic_cell_height;
    private int expand_cell_width;                      // width of expanded button
    private int expandx2_cell_width;                    // width of double-cell-button

    private int key_margin_width;                       // margin size between key
    private int key_margin_height;

    /**
     * Values passed to setTextImage and its helpers to pick which label table, image suffix and
     * spoken text to use.
     */
    private final int KEYPAD_NORMAL = 0;
    private final int KEYPAD_CAPITAL = 1;
    private final int KEYPAD_SPECIAL = 2;


    private Boolean[][] remapList;                      // flag of where remapped key location

    private final String DEFAULT_KEYPAD_BG_COLOR = "#FFADB2B9";     // default color of keypad background

    private final int DEFAULT_KEY_WIDTH_MARGIN = 5;    // default value of margin size between key
    private final int DEFAULT_KEY_HEIGHT_MARGIN = 8;

    private final int DEFAULT_KEY_WIDTH_PORTRAIT_RATE = 41 * 2;      // default size ratio of keypad-button(width:height)
    private final int DEFAULT_KEY_HEIGHT_PORTRAIT_RATE = 56;         //   - portrait orientation.
    private final int DEFAULT_KEY_WIDTH_LANDSCAPE_RATE = 41;         //   - landscape orientation.
    private final int DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE = 56;


    private ImageView[][] keyTextViewList;              // button cell's image 'text string' for each cell.


    /**
     * Besides giving the normal labels, this table drives layout: label length 1 marks a character
     * key, 2 (sh, bs) a key of expand_cell_width, 3 (trm, rdm) one of expandx2_cell_width, 4
     * (hide) one of basic width and 5 (space) the wide space bar. initializeKeyCells,
     * setTextImage, setHoverView, setHoverImage and putText read this table even in capital or
     * special mode.
     */
    private final String[][] lowcaseArray = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            {"sh", "z", "x", "c", "v", "b", "n", "m", "bs"},
            {"trm", "space", "rdm", "hide"}};                  // characters in keypads 'normal'

    /**
     * Same shape as lowcaseArray; only its single-character cells are read, by putText and
     * getKeyLabel while shift is on, and its digit row repeats the normal digits.
     */
    private final String[][] upcaseArray = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L"},
            {"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"},
            {"trm", "space", "rdm", "hide"}};                  // characters in keypads 'capital'

    /**
     * Same shape again; putText and getKeyLabel read it while push_change is set, so every
     * single-character position, the top row included, yields a symbol.
     */
    private final String[][] specialArray = {
            {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"},
            {"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"},
            {";", ":", "'", "\"", "<", ">", "/", "\\", "|"},
            {"sh", "€", "£", "¥", "₩", ",", ".", "?", "bs"},
            {"trm", "space", "rdm", "hide"}};                   // characters in keypads 'special'


    private LinearLayout[] rowList;                     // LinearLayout of according to each rows
    private KeyCellButton[][] buttonList;             // buttons in cells (LinearLayout)

    private boolean ORIENTATION_PORTRAIT;               // 'true' when portrait, 'false' when landscape.
    /**
     * Per-row [top, bottom] y values in screen coordinates, filled by getCoordinates; subtracting
     * contentViewTop converts them to positions inside the overlay layers.
     */
    private int[][] row;
    /**
     * Left x of each cell, filled by getCoordinates and shared by label placement, hover placement
     * and getColumnofRow hit testing; slots past a row's column count stay 0.
     */
    private int[][] column;

    /**
     * Screen size in pixels read in getInitialValue; the width sets cell sizes and the height
     * places the keypad at the bottom.
     */
    private int displayWidth;
    private int displayHeight;


    /**
     * Resets the shift and special-mode flags, prepares the accessibility helpers, then builds and
     * attaches the view tree. Sizes and coordinates are not computed here; remapKeyCells, which
     * also runs getInitialValue and initializeKeyCells, has to run before labels and hit testing
     * work.
     */
    public IxKeypadQwertyView(IxCustomInputActivity _activity) {
        super(_activity);

        mActivity = _activity;

        // initialize shift & capital state.
        push_shift = false;
        push_change = false;

        // Must come before setKeypadLayout, whose call to setContentDescForFuncKeys reads the
        // accessibility manager and speech helper created here.
        preinit();

        this.addView(setKeypadLayout(_activity));

    }


    private void preinit() {
        mAccessibilityManager = (AccessibilityManager) mActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);

        charToSpeech = new CharToSpeechUtils(mActivity);
    }


    /**
     * Creates the view hierarchy and returns its root: a vertical layout of the content area over
     * the keypad, with the label overlay and the hover layer stacked on top. Buttons are created
     * without their final sizes; widths come later from initializeKeyCells and remapKeyCells.
     */
    @Override
    public RelativeLayout setKeypadLayout(IxCustomInputActivity _activity) {

        // Cached because every later resource lookup and view construction uses them.
        mContex = mActivity.getApplicationContext();
        mResource = mActivity.getResources();
        mPackageName = mActivity.getPackageName();

        originalView = new RelativeLayout(mContex);
        originalView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));

        // Tables are sized for the widest row; shorter rows leave trailing slots null or 0, and
        // every loop bounds itself by AR_KEY_COLUMN.
        row = new int[NR_KEY_ROW][2];
        column = new int[NR_KEY_ROW][NR_COLUMN_MAX];

        rowList = new LinearLayout[NR_KEY_ROW];
        buttonList = new KeyCellButton[NR_KEY_ROW][NR_COLUMN_MAX];
        keyTextViewList = new ImageView[NR_KEY_ROW][NR_COLUMN_MAX];

        LinearLayout linearContentView = new LinearLayout(mContex);
        linearContentView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
        linearContentView.setOrientation(LinearLayout.VERTICAL);


        // contentViewHeight may not be computed yet; initializeKeyCells later replaces this layout
        // and the keypad's with the sizes getInitialValue derives.
        contentView = new RelativeLayout(mContex);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, contentViewHeight));

        keypadView = new LinearLayout(mContex);
        keypadView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, keypadview_height));
        keypadView.setOrientation(LinearLayout.VERTICAL);

        // A color resource named zix_qwerty_keypad_bg sets the background when it exists;
        // otherwise getIdentifier returns 0 and the built-in default color is used.
        int rId = mResource.getIdentifier("zix_qwerty_keypad_bg", "color", mPackageName);
        if (rId != 0) {
            keypadView.setBackgroundResource(rId);
        } else {
            keypadView.setBackgroundColor(Color.parseColor(DEFAULT_KEYPAD_BG_COLOR));
        }

        // Returning true consumes touches that land on the keypad background between keys, so they
        // are not passed up to the parent layouts.
        keypadView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }

        });

        // The int cast truncates the dimen values, and a result of 0 falls back to the defaults
        // below; both margins feed every later width, height and coordinate calculation.
        key_margin_width = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_margin_width", "dimen", mPackageName));
        key_margin_height = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_margin_height", "dimen", mPackageName));

        if (key_margin_width == 0)
            key_margin_width = DEFAULT_KEY_WIDTH_MARGIN;

        if (key_margin_height == 0)
            key_margin_height = DEFAULT_KEY_HEIGHT_MARGIN;


        // Rows share the keypad height equally by weight and carry a horizontal margin of
        // key_margin_width on each side.
        for (int row_idx = 0; row_idx < NR_KEY_ROW; row_idx++) {
            rowList[row_idx] = new LinearLayout(mContex);

            LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT);
            paramsL.weight = 1.0f;
            paramsL.setMargins(key_margin_width, 0, key_margin_width, 0);

            rowList[row_idx].setLayoutParams(paramsL);
            rowList[row_idx].setOrientation(LinearLayout.HORIZONTAL);

            keypadView.addView(rowList[row_idx]);

            // Every cell starts with this view as its click listener; the flag passed to each
            // button says whether it sits in the top row.
            for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_idx]; col_idx++) {
                buttonList[row_idx][col_idx] = new KeyCellButton(mContex, (row_idx==ROW_TOP));
                buttonList[row_idx][col_idx].setOnClickListener(this);

                rowList[row_idx].addView(buttonList[row_idx][col_idx]);
            }
        }


        // Function keys get their own backgrounds here; their label images are placed separately
        // on the overlay by the setShiftText, setBackSpaceText, setModeChangeText, setSpaceText,
        // setRemapText and setHideText helpers.
        buttonList[3][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_press")); // (use button)shift
        buttonList[3][8].setBackgroundResource(getImageId("zix_qwerty_del_btn_press")); // delete


        buttonList[4][0].setBackgroundResource(getImageId("zix_qwerty_mode_btn_press")); // mode change
        buttonList[4][1].setBackgroundResource(getImageId("zix_qwerty_space_btn_press")); // space
        buttonList[4][2].setBackgroundResource(getImageId("zix_qwerty_remap_btn_press")); // (use button)onRemapButton
        buttonList[4][3].setBackgroundResource(getImageId("zix_qwerty_hide_btn_press")); // (use button)hidekeypad


        // Stored in the inherited btn_remap and btn_delete fields; unlike shift, mode, space and
        // hide, these two keep this view as their click listener.
        btn_remap = buttonList[4][2];
        btn_delete = buttonList[3][8];


        // setOnClickListener replaces the shared listener, so shift, mode change, hide and space
        // never reach onClick and go straight to their own handlers.
        buttonList[3][0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button1) {
                setShiftFuction();
            }
        });

        buttonList[4][0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button2) {
                setChageModeFuction();
            }
        });

        buttonList[4][3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View focusButton) {
                // Forwards to the inherited btn_hide button, so hiding behaves exactly like
                // pressing that button.
                btn_hide.performClick();
            }
        });

        buttonList[4][1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View focusButton) {
                putTextOnEditText(" ");
            }
        });


        // Runs after all buttons exist because it writes onto six specific function cells.
        setContentDescForFuncKeys();


        linearContentView.addView(contentView);
        linearContentView.addView(keypadView);


        keyTextView = new RelativeLayout(mContex);
        keyTextView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));
        initializeKeyTextView();


        keyHoverView = new RelativeLayout(mContex);
        keyHoverView.setLayoutParams(new RelativeLayout.LayoutParams(PARAM_MATCH_PARENT, PARAM_MATCH_PARENT));


        // Later children draw on top and receive touches first, so keyHoverView sees every touch
        // before the label overlay and the buttons.
        originalView.addView(linearContentView);
        originalView.addView(keyTextView);
        originalView.addView(keyHoverView);

        return originalView;

    }


    /**
     * Reached only from buttons still using this listener; an identity search over all cells finds
     * the pressed one and passes its row and column to putText.
     */
    @Override
    public void onClick(View view) {

        for (int row_idx = 0; row_idx < NR_KEY_ROW; row_idx++) {
            for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_idx]; col_idx++) {
                if (buttonList[row_idx][col_idx] == view) {
                    putText(row_idx, col_idx);
                }
            }
        }

    }


    /**
     * Computes all sizes for the current orientation and display: the content top offset, the
     * three cell widths, the cell height and the keypad's height and top y. initializeKeyCells,
     * getCoordinates and the label and hover code read these, and key_margin_width must already be
     * set by setKeypadLayout.
     */
    @Override
    public void getInitialValue() {

        ORIENTATION_PORTRAIT = mResource.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // A uiVisibility of 1 starts the content at the screen top; any other value reserves the
        // platform's status_bar_height dimen.
        if (1 == uiVisibility)
            contentViewTop = 0;
        else
            contentViewTop = mResource.getDimensionPixelSize(mResource.getIdentifier("status_bar_height", "dimen", "android"));


        DisplayMetrics displayInfo = mResource.getDisplayMetrics();
        displayWidth = displayInfo.widthPixels;
        displayHeight = displayInfo.heightPixels;


        // Eleven basic cells and 24 margins span the width. Example: 1080 px wide with 5 px
        // margins gives (1080 - 120) / 11 = 87, expand_cell_width = 87 * 3 / 2 + 5 = 135 and
        // expandx2_cell_width = (87 + 5) * 2 = 184.
        basic_cell_width = (displayWidth - key_margin_width * 24) / 11;
        expand_cell_width = (basic_cell_width * 3 / 2) + key_margin_width;
        expandx2_cell_width = (basic_cell_width + key_margin_width) * 2;


        // Height = width * widthRate / heightRate. Portrait dimens are divided by 3 before use,
        // landscape ones are not; if either ratio comes out 0 the built-in rates apply. With the
        // defaults and width 87: portrait 87 * 82 / 56 = 127, landscape 87 * 41 / 56 = 63.
        if (ORIENTATION_PORTRAIT) {
            int tmp_width_ratio = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_width_portrait_rate", "dimen", mPackageName)) / 3;
            int tmp_height_ratio = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_height_portrait_rate", "dimen", mPackageName)) / 3;

            if (tmp_width_ratio == 0 || tmp_height_ratio == 0)
                basic_cell_height = (basic_cell_width * DEFAULT_KEY_WIDTH_PORTRAIT_RATE / DEFAULT_KEY_HEIGHT_PORTRAIT_RATE);
            else
                basic_cell_height = (basic_cell_width * tmp_width_ratio / tmp_height_ratio);

        } else {
            int tmp_width_ratio = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_width_landscape_rate", "dimen", mPackageName));
            int tmp_height_ratio = (int) mResource.getDimension(mResource.getIdentifier("qwerty_key_height_landscape_rate", "dimen", mPackageName));

            if (tmp_width_ratio == 0 || tmp_height_ratio == 0)
                basic_cell_height = ((basic_cell_width * DEFAULT_KEY_WIDTH_LANDSCAPE_RATE) / DEFAULT_KEY_HEIGHT_LANDSCAPE_RATE);
            else
                basic_cell_height = ((basic_cell_width * tmp_width_ratio) / tmp_height_ratio);

        }

        // Five rows, each with a top and a bottom margin. Example: 127 * 5 + 8 * 10 = 715, so on a
        // 1920 px tall display the keypad top is at 1205 and the content area fills the space from
        // contentViewTop down to it.
        keypadview_height = (basic_cell_height * NR_KEY_ROW) + (key_margin_height * (NR_KEY_ROW * 2));
        keypadview_top = (displayHeight - keypadview_height);

        contentViewHeight = keypadview_top - contentViewTop;

    }


    /**
     * Applies the sizes from getInitialValue: resets the content and keypad heights and gives
     * every button its base width from its label length, with key margins on all sides. Any
     * widening from an earlier remap is undone here.
     */
    @Override
    public void initializeKeyCells() {


        contentView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, contentViewHeight));
        keypadView.setLayoutParams(new LinearLayout.LayoutParams(PARAM_MATCH_PARENT, keypadview_height));


        for (int row_idx = 0; row_idx < NR_KEY_ROW; row_idx++) {
            for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_idx]; col_idx++) {
                // The height is taken from the first row's layout params, which setKeypadLayout
                // set to MATCH_PARENT, so each button fills its row's height.
                LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(basic_cell_width, rowList[0].getLayoutParams().height);
                paramsB.setMargins(key_margin_width, key_margin_height, key_margin_width, key_margin_height);

                // Width by label length, e.g. with basic 87 and margin 5: sh and bs get 135, trm
                // and rdm get 184, space gets 87 * 6 + 50 = 572, and hide and single characters
                // keep 87.
                if (2 == lowcaseArray[row_idx][col_idx].length()) {
                    paramsB.width = expand_cell_width;
                } else if (3 == lowcaseArray[row_idx][col_idx].length()) {
                    paramsB.width = expandx2_cell_width;
                } else if (5 == lowcaseArray[row_idx][col_idx].length()) {
                    paramsB.width = basic_cell_width * 6 + (10 * key_margin_width);
                }

                buttonList[row_idx][col_idx].setLayoutParams(paramsB);
            }
        }

    }


    /**
     * Creates one label ImageView per cell, function keys included, in the overlay; they stay
     * unsized until setTextImage or the function-label helpers give them layout params.
     */
    private void initializeKeyTextView() {
        for (int row_idx = 0; row_idx < NR_KEY_ROW; row_idx++) {
            for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_idx]; col_idx++) {
                keyTextViewList[row_idx][col_idx] = new ImageView(mContex);
                keyTextView.addView(keyTextViewList[row_idx][col_idx]);
            }
        }

    }


    /**
     * Rebuilds sizes, widens a random set of keys in rows 0 to 3 to expand_cell_width and records
     * them in remapList, then recomputes coordinates, redraws labels for the current mode and
     * installs the hover touch handler.
     */
    @Override
    public void remapKeyCells() {

        //initial
        getInitialValue();
        // Resets every width to its base value, so each remap starts from an unwidened layout.
        initializeKeyCells();

        // A fresh table each time; slots past a row's column count stay null and are never read.
        remapList = new Boolean[NR_KEY_ROW][NR_COLUMN_MAX];

        for (int row_idx = 0; row_idx < NR_KEY_ROW; row_idx++) {
            for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_idx]; col_idx++) {
                remapList[row_idx][col_idx] = false;
            }
        }

        for (int ridx = 0; ridx < (NR_KEY_ROW - 1); ridx++) {

            // random location of remap keys
            int[] remapRandomArr = RandomGenerator.genRandomIntArray(AR_REMAP_KEY_COLUMN[ridx]);

            // AR_REMAP_KEY_RANDOM sets how many picked indexes are widened per row. With basic 87,
            // margin 5 and a 1080 px display each widening adds 48 px, bringing rows 0 to 3 to
            // 1075 or 1076 px including all margins.
            for (int cidx = 0; cidx < AR_REMAP_KEY_RANDOM[ridx]; cidx++) {

                // Row 3 indexes are shifted by one to skip the shift key at column 0.
                if (3 == ridx) {
                    buttonList[ridx][remapRandomArr[cidx] + 1].getLayoutParams().width = expand_cell_width;
                    remapList[ridx][remapRandomArr[cidx] + 1] = true;
                } else {
                    buttonList[ridx][remapRandomArr[cidx]].getLayoutParams().width = expand_cell_width;
                    remapList[ridx][remapRandomArr[cidx]] = true;
                }
            }
        }

        // Must follow the widening, since each widened key pushes every later key in its row to
        // the right.
        getCoordinates();

        // Special mode takes priority over shift when choosing which labels to draw.
        if (push_change) {
            setTextImage(KEYPAD_SPECIAL);
        } else if (push_shift) {
            setTextImage(KEYPAD_CAPITAL);
        } else {
            setTextImage(KEYPAD_NORMAL);
        }

        // Needs the coordinates just computed; reinstalling it replaces any earlier touch
        // listener.
        setHoverView();
    }


    /**
     * Besides remapping, repositions the backspace, remap, space and hide labels; setTextImage
     * never places the remap, space and hide labels.
     */
    @Override
    public void changeOrientation() {
        remapKeyCells();
        setBackSpaceText(keyTextView, null);
        setRemapText(keyTextView, null);
        setSpaceText(keyTextView, null);
        setHideText(keyTextView, null);
    }


    /**
     * Toggles shift between normal and capital labels and does nothing while special mode is on.
     * Labels are redrawn for the new state before the flag flips, then the shift key's spoken
     * description is updated.
     */
    private void setShiftFuction() {
        if (push_change)
            return;

        if (push_shift) {
            setTextImage(KEYPAD_NORMAL);
        } else {
            setTextImage(KEYPAD_CAPITAL);
        }

        push_shift = !push_shift;
        setContentDescForShiftKey();
    }


    /**
     * Toggles special mode. An active shift is turned off first, so at most one of push_shift and
     * push_change is set afterwards; then labels switch and the mode key's description is updated.
     */
    private void setChageModeFuction() {
        if (push_shift)
            setShiftFuction();

        if (push_change) {
            setTextImage(KEYPAD_NORMAL);
        } else {
            setTextImage(KEYPAD_SPECIAL);
        }

        push_change = !push_change;
        setContentDescForChangeModeKey();
    }


    /**
     * Sizes, places and sets the label image of every single-character key in rows 0 to 3 for mode
     * _type, then refreshes the shift, mode-change and backspace labels. It reads remapList, row
     * and column, so remapKeyCells must have run first.
     */
    private void setTextImage(int _type) {

        for (int row_idx = 0; row_idx < (NR_KEY_ROW - 1); row_idx++) {
            for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_idx]; col_idx++) {
                // define key character
                ImageView tv = keyTextViewList[row_idx][col_idx];

                String keyStr = lowcaseArray[row_idx][col_idx];

                // Label images keep basic-cell size even on widened keys.
                if (1 == keyStr.length()) {
                    // layout property
                    RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);


                    // A widened key is 48 px wider in the running example; shifting by
                    // basic_cell_width / 4, 21 px there, moves the label toward the middle of the
                    // wider cell.
                    if (remapList[row_idx][col_idx]) {
                        paramsB.leftMargin = column[row_idx][col_idx] + (basic_cell_width / 4);
                    } else {
                        paramsB.leftMargin = column[row_idx][col_idx];
                    }

                    // Converts the screen y from getCoordinates into overlay coordinates, matching
                    // how setHoverView adds contentViewTop back to touch y.
                    paramsB.topMargin = row[row_idx][ROW_TOP] - contentViewTop;

                    tv.setLayoutParams(paramsB);

                    // Image names follow zix_btn_<label>_<mode>, built from the lowercase label.
                    // The digit row stays on _normal in capital mode, while special mode applies
                    // to all four rows.
                    int rId;

                    //set character image
                    if (row_idx != ROW_TOP && KEYPAD_CAPITAL == _type) {
                        rId = getImageId("zix_btn_" + keyStr + "_capital");
                    } else if (KEYPAD_SPECIAL == _type) {
                        rId = getImageId("zix_btn_" + keyStr + "_special");
                    } else {
                        rId = getImageId("zix_btn_" + keyStr + "_normal");
                    }


                    // The spoken description follows the same mode as the image.
                    setContentDescForKeyCell(row_idx, col_idx, _type);
                    tv.setImageResource(rId);

                    tv.setScaleType(ScaleType.CENTER_INSIDE);
                }
            }
        }

        setShiftText(keyTextView, null, _type);
        setModeChangeText(keyTextView, null, _type);
        setBackSpaceText(keyTextView, null);
    }


    /**
     * Places the shift label over the expanded cell at row 3, column 0. Capital mode shows
     * zix_shift_push and the lock background on the button itself; any other mode restores the
     * normal image and background.
     */
    private void setShiftText(RelativeLayout keyTV, RelativeLayout.LayoutParams _fuctionTV, int _type) {
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
        paramsB.leftMargin = column[3][0];
        paramsB.topMargin = row[3][ROW_TOP] - contentViewTop;
        keyTextViewList[3][0].setLayoutParams(paramsB);

        if (_type == KEYPAD_CAPITAL) {
            keyTextViewList[3][0].setImageResource(getImageId("zix_shift_push"));
            buttonList[3][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_lock"));
        } else {
            keyTextViewList[3][0].setImageResource(getImageId("zix_shift_normal"));
            buttonList[3][0].setBackgroundResource(getImageId("zix_qwerty_shift_btn_press"));
        }

        keyTextViewList[3][0].setScaleType(ScaleType.CENTER_INSIDE);
    }


    /**
     * Places the mode-change label over the double-width cell at row 4, column 0; it shows
     * zix_toggle_txt in special mode and zix_toggle_special otherwise.
     */
    private void setModeChangeText(RelativeLayout keyTV, RelativeLayout.LayoutParams _fuctionTV, int _type) {
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
        paramsB.leftMargin = column[4][0];
        paramsB.topMargin = row[4][ROW_TOP] - contentViewTop;
        keyTextViewList[4][0].setLayoutParams(paramsB);

        if (_type == KEYPAD_SPECIAL) {
            keyTextViewList[4][0].setImageResource(getImageId("zix_toggle_txt"));
        } else {
            keyTextViewList[4][0].setImageResource(getImageId("zix_toggle_special"));
        }

        keyTextViewList[4][0].setScaleType(ScaleType.CENTER_INSIDE);
    }


    /**
     * Places the backspace label over the expanded cell at row 3, column 8; its image does not
     * change with mode.
     */
    private void setBackSpaceText(RelativeLayout keyTV, RelativeLayout.LayoutParams _fuctionTV) {
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
        paramsB.leftMargin = column[3][8];
        paramsB.topMargin = row[3][ROW_TOP] - contentViewTop;
        keyTextViewList[3][8].setLayoutParams(paramsB);

        keyTextViewList[3][8].setImageResource(getImageId("zix_del_normal"));
        keyTextViewList[3][8].setScaleType(ScaleType.CENTER_INSIDE);
    }

    /**
     * Places the remap label over row 4, column 2 at double width, shifted left by half a key
     * margin, 2 px with a 5 px margin.
     */
    private void setRemapText(RelativeLayout keyTV, RelativeLayout.LayoutParams _fuctionTV) {
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
        paramsB.leftMargin = column[4][2] - (key_margin_width / 2);
        paramsB.topMargin = row[4][ROW_TOP] - contentViewTop;
        keyTextViewList[4][2].setLayoutParams(paramsB);

        keyTextViewList[4][2].setImageResource(getImageId("zix_re_normal"));
        keyTextViewList[4][2].setScaleType(ScaleType.CENTER_INSIDE);
    }

    /**
     * Places the space label over row 4, column 1 with the same width initializeKeyCells gives the
     * space button.
     */
    private void setSpaceText(RelativeLayout keyTV, RelativeLayout.LayoutParams _fuctionTV) {
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams((basic_cell_width * 6 + (10 * key_margin_width)), basic_cell_height);
        paramsB.leftMargin = column[4][1];
        paramsB.topMargin = row[4][ROW_TOP] - contentViewTop;
        keyTextViewList[4][1].setLayoutParams(paramsB);

        keyTextViewList[4][1].setImageResource(getImageId("zix_space"));
        keyTextViewList[4][1].setScaleType(ScaleType.CENTER_INSIDE);
    }


    /**
     * Places the hide label over row 4, column 3 at basic cell size, shifted left by half a key
     * margin like the remap label.
     */
    private void setHideText(RelativeLayout keyTV, RelativeLayout.LayoutParams _fuctionTV) {
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
        paramsB.leftMargin = column[4][3] - (key_margin_width / 2);
        paramsB.topMargin = row[4][ROW_TOP] - contentViewTop;
        keyTextViewList[4][3].setLayoutParams(paramsB);

        keyTextViewList[4][3].setImageResource(getImageId("zix_hide_normal"));
        keyTextViewList[4][3].setScaleType(ScaleType.CENTER_INSIDE);
    }


    /**
     * Converts each touch to a row and column. Touches outside the grid or on multi-character keys
     * clear the preview and return false, so they pass on to the layers beneath and the real
     * buttons handle them. Single-character keys are handled entirely here: down and move show the
     * preview, up clears it and clicks the button.
     */
    private void setHoverView() {

        keyHoverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch y is relative to this layer, so contentViewTop is added back to compare
                // with the screen-y row table.
                int row_num = getWhichRow((int) (event.getY() + contentViewTop));

                // Returning false on ACTION_DOWN means this layer receives no further events of
                // that gesture, so the whole touch goes to the views below.
                if (row_num < 0) {
                    keyHoverView.removeAllViews();
                    return false;
                }

                int column_num = getColumnofRow(row_num, ((int) event.getX()));
                if (column_num < 0) {
                    keyHoverView.removeAllViews();
                    return false;
                }

                // Multi-character labels mark function keys, which are left to the buttons
                // underneath.
                if (1 < lowcaseArray[row_num][column_num].length()) {
                    keyHoverView.removeAllViews();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setHoverImage(row_num, column_num);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyHoverView.removeAllViews();
                    // The character is typed on release through the button's listener (onClick,
                    // then putText); a finger that slides from q to w before lifting types w.
                    buttonList[row_num][column_num].performClick();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setHoverImage(row_num, column_num);
                }

                // Other actions, such as a cancel, are consumed without clearing the preview.
                return true;
            }
        });
    }


    /**
     * Decides what a pressed cell types from its lowercase label: space (length over 4) types a
     * space, other multi-character labels click their button again, and single characters come
     * from the special table in special mode, the capital table when shift is on, otherwise the
     * lowercase table.
     */
    private void putText(int row_num,
                         int column_num) {

        String srtKey = lowcaseArray[row_num][column_num];

        if (4 < srtKey.length()) {
            putTextOnEditText(" ");
            return;
        } else if (1 < srtKey.length()) {
            buttonList[row_num][column_num].performClick();
            return;
        } else if (push_change) {
            srtKey = specialArray[row_num][column_num];
        } else if (push_shift) {
            srtKey = upcaseArray[row_num][column_num];

            // Shift is one-shot: it is turned off before the capital letter is sent.
            setShiftFuction();
        }

        putTextOnEditText(srtKey);
    }


    /**
     * Every typed string, spaces included, leaves this view through the activity's keyActionUp.
     */
    @Override
    public void putTextOnEditText(String _text) {
        mActivity.keyActionUp(_text);
    }


    /**
     * Fills row and column for the current sizes and remapList. Each row's top is the previous
     * bottom plus two vertical margins. Example with keypad top 1205, margin 8 and height 127: row
     * 0 spans 1213 to 1340 and row 1 starts at 1356.
     */
    private void getCoordinates() {
        for (int row_idx = 0; row_idx < NR_KEY_ROW; row_idx++) {

            if (row_idx == 0) {
                row[0][ROW_TOP] = keypadview_top + key_margin_height;
            } else {
                row[row_idx][ROW_TOP] = row[row_idx - 1][ROW_BOTTOM] + (key_margin_height * 2);
            }

            row[row_idx][ROW_BOTTOM] = row[row_idx][ROW_TOP] + basic_cell_height;


            if ((NR_KEY_ROW - 1) != row_idx) {
                for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_idx]; col_idx++) {
                    if (col_idx == 0) {
                        // The first key of rows 0 to 3 starts at 2.5 horizontal margins, 12 px
                        // with a 5 px margin.
                        column[row_idx][col_idx] = (key_margin_width * 5 / 2);
                    } else if (3 == row_idx && 1 == col_idx) {
                        // The key after shift follows the expanded shift width: 12 + 135 + 10 =
                        // 157 in the running example.
                        column[row_idx][col_idx] = column[row_idx][col_idx - 1] + expand_cell_width + (key_margin_width * 2);
                    } else if (3 == row_idx && 8 == col_idx) {
                        // Backspace is placed from the row start rather than from its neighbour:
                        // 135 + 8 * 87 + 100 = 931 in the example.
                        column[row_idx][col_idx] = expand_cell_width + (basic_cell_width * 8) + (20 * key_margin_width);
                    } else {
                        // Each key starts at the previous key's x plus that key's width plus two
                        // margins; a widened neighbour adds expand_cell_width instead of
                        // basic_cell_width.
                        if (remapList[row_idx][col_idx - 1]) {
                            column[row_idx][col_idx] = column[row_idx][col_idx - 1] + expand_cell_width + (key_margin_width * 2);
                        } else {
                            column[row_idx][col_idx] = column[row_idx][col_idx - 1] + basic_cell_width + (key_margin_width * 2);
                        }
                    }
                }
            } else {
                // The bottom row is never remapped, so its x values are fixed: with 184 px double
                // cells and 5 px margins they are 12, 206, 788 and 982. The space slot, three
                // double cells plus six margins, equals its 572 px width plus two margins.
                column[4][0] = (key_margin_width * 5 / 2);
                column[4][1] = column[4][0] + expandx2_cell_width + (key_margin_width * 2);
                column[4][2] = column[4][1] + (expandx2_cell_width * 3) + (key_margin_width * 6);
                column[4][3] = column[4][2] + expandx2_cell_width + (key_margin_width * 2);
            }

        }

    }


    /**
     * Maps a screen y to a row: above row 0's top gives -1, below the last row's bottom gives the
     * last row, and otherwise the first row whose bottom exceeds y, so a touch in the gap between
     * rows counts as the lower row.
     */
    private int getWhichRow(int y) {

        if (y < row[0][ROW_TOP]) {
            return -1;
        }

        if (y > row[NR_KEY_ROW - 1][ROW_BOTTOM]) {
            return NR_KEY_ROW - 1;
        }

        for (int row_idx = 0; row_idx < NR_KEY_ROW; row_idx++) {
            if (y < row[row_idx][ROW_BOTTOM]) {
                return row_idx;
            }
        }

        return -1;
    }


    /**
     * Maps an x within row_num to a column: past the last key's start gives the last key;
     * otherwise col_idx is advanced before comparing, so the result is the column left of the
     * first start greater than x. With starts 12, 109, 206, x = 150 gives 1, and any x below 109
     * gives 0.
     */
    private int getColumnofRow(int row_num, int x) {

        if (x > column[row_num][AR_KEY_COLUMN[row_num] - 1]) {
            return AR_KEY_COLUMN[row_num] - 1;
        }

        for (int col_idx = 0; col_idx < AR_KEY_COLUMN[row_num] - 1; ) {
            if (x < column[row_num][++col_idx])
                return col_idx - 1;
        }

        return -1;
    }


    /**
     * Shows one preview for a cell, replacing any earlier one. A single-character key gets the
     * composed bubble bitmap, centred on the key with its bottom on the key's bottom edge; if no
     * bitmap can be built nothing is shown. Other keys get a pressed-background box sized like the
     * key.
     */
    private void setHoverImage(int _RowNumber, int _ColumnNumber) {
        keyHoverView.removeAllViews();

        ImageView img_hover = new ImageView(mContex);

        Bitmap overlay = null;

        String srtKey = lowcaseArray[_RowNumber][_ColumnNumber];

        if (1 == srtKey.length()) {
            overlay = getOverlayHoverImage(_RowNumber, _ColumnNumber);

            if (overlay == null) {
                return;
            } else {
                img_hover.setImageBitmap(overlay);
                keyHoverView.addView(img_hover);
            }

            // Key x plus half of (button width - one margin - bubble width). Example: button 87,
            // margin 5, bubble 201 gives (87 - 5 - 201) / 2 = -59, so the bubble starts 59 px left
            // of the key.
            int x = (int) column[_RowNumber][_ColumnNumber] + ((buttonList[_RowNumber][_ColumnNumber].getWidth() - key_margin_width - overlay.getWidth()) / 2);
            float x_kk = (float) x;

            // Row bottom minus bubble height puts the bubble's bottom on the key's bottom,
            // converted to layer coordinates.
            int y = row[_RowNumber][ROW_BOTTOM] - overlay.getHeight() - contentViewTop;
            float y_kk = (float) y;


            // Before Honeycomb a zero-length TranslateAnimation kept after it ends offsets the
            // view; later versions set the position through SupportClass.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                TranslateAnimation anim = new TranslateAnimation(x, x_kk, y, y_kk);
                anim.setFillAfter(true);
                anim.setDuration(0);
                img_hover.startAnimation(anim);
            } else {
                SupportClass.setXaxis(img_hover, x);
                SupportClass.setYaxis(img_hover, y);
            }
        } else {
            RelativeLayout.LayoutParams hoverViewProperty = null;

            // Box sizes repeat the button widths from initializeKeyCells.
            if (5 == srtKey.length()) {
                img_hover.setBackgroundResource(getImageId("zix_btn_white_push2"));
                hoverViewProperty = new RelativeLayout.LayoutParams(((basic_cell_width * 6) + (10 * key_margin_width)), basic_cell_height);
            } else {
                img_hover.setBackgroundResource(getImageId("zix_btn_gray_push2"));

                // In row 3 the multi-character keys are expanded; in row 4 the mode and remap keys
                // are double width and hide is basic width.
                if (3 == _RowNumber) {
                    hoverViewProperty = new RelativeLayout.LayoutParams(expand_cell_width, basic_cell_height);
                } else if (4 == _RowNumber) {
                    if (0 == _ColumnNumber | 2 == _ColumnNumber) {
                        hoverViewProperty = new RelativeLayout.LayoutParams(expandx2_cell_width, basic_cell_height);
                    } else if (3 == _ColumnNumber) {
                        hoverViewProperty = new RelativeLayout.LayoutParams(basic_cell_width, basic_cell_height);
                    }
                }
            }

            img_hover.setLayoutParams(hoverViewProperty);

            // Before Honeycomb the box is placed with layout margins; later versions go through
            // SupportClass.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                hoverViewProperty.leftMargin = column[_RowNumber][_ColumnNumber];
                hoverViewProperty.topMargin = row[_RowNumber][ROW_TOP] - contentViewTop;
                img_hover.setLayoutParams(hoverViewProperty);
            } else {
                SupportClass.setXaxis(img_hover, column[_RowNumber][_ColumnNumber]);
                SupportClass.setYaxis(img_hover, row[_RowNumber][ROW_TOP] - contentViewTop);
            }

            keyHoverView.addView(img_hover);

        }
    }


    /**
     * Builds the preview: a per-key image named zix_handover_<label>, with _up when shift is on
     * outside the digit row or _sp in special mode, drawn over a bubble that is black for the
     * digit row and white otherwise, each with an _ex variant for widened keys. Returns null when
     * either bitmap decodes to null.
     */
    private Bitmap getOverlayHoverImage(int _RowNumber, int _ColumnNumber) {
        int rId = 0;

        Bitmap bitmap_hover = null;
        Bitmap bitmap_base = null;

        String resource_name = "zix_handover_" + lowcaseArray[_RowNumber][_ColumnNumber];

        if (push_shift && _RowNumber != 0) {
            resource_name += "_up";
        } else if (push_change) {
            resource_name += "_sp";
        }

        rId = getImageId(resource_name);
        bitmap_hover = BitmapFactory.decodeResource(mResource, rId);
        if (bitmap_hover == null) {
            return null;
        }

        if (_RowNumber == ROW_TOP) {
            if (remapList[_RowNumber][_ColumnNumber]) {
                bitmap_base = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_black_ex"));
            } else {
                bitmap_base = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_black"));
            }
        } else {
            if (remapList[_RowNumber][_ColumnNumber]) {
                bitmap_base = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_white_ex"));
            } else {
                bitmap_base = BitmapFactory.decodeResource(mResource, getImageId("zix_hover_white"));
            }
        }

        if (bitmap_base == null) {
            return null;
        }

        // The bubble scales with the key: width 87 and height 127 give 87 * 130 / 56 = 201 by 127
        // * 210 / 82 = 325.
        Bitmap hover_base = Bitmap.createScaledBitmap(bitmap_base, ((basic_cell_width * 130) / 56), ((basic_cell_height * 210) / 82), true);

        Bitmap hover_image = null;

        // Character image: 87 by 130 in portrait for width 87; landscape uses 3/5 of the width by
        // 9/10 of the height.
        if (ORIENTATION_PORTRAIT)
            hover_image = Bitmap.createScaledBitmap(bitmap_hover, basic_cell_width, ((basic_cell_width * 3) / 2), true);
        else
            hover_image = Bitmap.createScaledBitmap(bitmap_hover, ((basic_cell_width * 3) / 5), (basic_cell_height * 9 / 10), true);

        return overlayImage(hover_base, hover_image);
    }


    /**
     * Draws bmp1 onto a new bitmap of its own size and config, then bmp2 on top; for width 87 in
     * portrait bmp2 lands at x 87 * 5 / 8 = 54, y 87 / 5 = 17.
     */
    private Bitmap overlayImage(Bitmap bmp1, Bitmap bmp2) {

        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0, 0, null);
        if (ORIENTATION_PORTRAIT)
            canvas.drawBitmap(bmp2, ((basic_cell_width * 5) / 8), (basic_cell_width / 5), null);
        else
            canvas.drawBitmap(bmp2, ((basic_cell_width * 33) / 40), (basic_cell_width / 5), null);

        return bmOverlay;
    }


    private boolean isAccessibilityEnabled() {
        if (mAccessibilityManager != null) {
            return mAccessibilityManager.isEnabled();
        }
        return false;
    }


    /**
     * Sets one key's spoken description from its label for the given mode, passed through
     * charToSpeech.cleanUp, or clears it when accessibility is off.
     */
    private void setContentDescForKeyCell(int row_num, int col_num, int keyType) {

        String strKey = getKeyLabel(row_num, col_num, keyType);

        if (isAccessibilityEnabled() && strKey != null) {
            String contentDescription = charToSpeech.cleanUp(mActivity, strKey).toString();

            buttonList[row_num][col_num].setContentDescription(contentDescription);
        } else {
            buttonList[row_num][col_num].setContentDescription(null);
        }
    }


    /**
     * Picks the label from the table matching keyType; any value other than special or capital
     * gives the normal table.
     */
    private String getKeyLabel(int row_num, int col_num, int keyType) {
        String strKey = null;

        if (KEYPAD_SPECIAL == keyType) {
            strKey = specialArray[row_num][col_num];
        } else if (KEYPAD_CAPITAL == keyType) {
            strKey = upcaseArray[row_num][col_num];
        } else {
            strKey = lowcaseArray[row_num][col_num];
        }

        return strKey;
    }


    /**
     * Names the six function keys when accessibility is on and clears them otherwise. It runs once
     * from setKeypadLayout, so backspace, space, remap and hide keep whatever was set then.
     */
    private void setContentDescForFuncKeys() {

        if (isAccessibilityEnabled()) {
            buttonList[3][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_shift"));
            buttonList[3][8].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_backspace"));
            buttonList[4][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_change_mode"));
            buttonList[4][1].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_space"));
            buttonList[4][2].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_remap"));
            buttonList[4][3].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_hide"));
        } else {
            buttonList[3][0].setContentDescription(null);
            buttonList[3][8].setContentDescription(null);
            buttonList[4][0].setContentDescription(null);
            buttonList[4][1].setContentDescription(null);
            buttonList[4][2].setContentDescription(null);
            buttonList[4][3].setContentDescription(null);

        }
    }


    /**
     * Describes shift as on or off from push_shift; setShiftFuction calls it after flipping the
     * flag, so it reflects the new state.
     */
    private void setContentDescForShiftKey() {

        if (isAccessibilityEnabled()) {

            if (push_shift) {
                buttonList[3][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_shift_on"));
            } else {
                buttonList[3][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_shift_off"));
            }
        } else {
            buttonList[3][0].setContentDescription(null);
        }
    }


    /**
     * In special mode the mode key gets zix_funckey_change_eng and the shift key its plain name,
     * since shift does nothing there; otherwise the mode key gets zix_funckey_change_sym and shift
     * its on or off text again.
     */
    private void setContentDescForChangeModeKey() {

        if (isAccessibilityEnabled()) {

            if (push_change) {
                buttonList[4][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_change_eng"));
                buttonList[3][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_shift"));
            } else {
                buttonList[4][0].setContentDescription(charToSpeech.getResourceString(mActivity, "zix_funckey_change_sym"));
                setContentDescForShiftKey();
            }
        } else {
            buttonList[4][0].setContentDescription(null);
            buttonList[3][0].setContentDescription(null);
        }
    }


    /**
     * Looks up a drawable by name in this package; returns 0 when no drawable has that name.
     */
    private int getImageId(String strName) {
        return mResource.getIdentifier(strName, "drawable", mPackageName);
    }
}
