/*
 * Builds a five-row on-screen QWERTY keypad and sends each typed character to the host activity or
 * to a SecureKeypad. The letter and number rows also get blank gap keys, at positions taken from
 * KeyCryptor.shuffledIndices. The constructor reads function-key, shift and delete sizing from app
 * resources, creates a LinearLayout grid of KeyButton2 buttons, and lays a RelativeLayout of
 * ImageViews over it for the key art. initViews then calls bindListeners, which measures the
 * screen, sizes the keys, places the gaps, computes the rowY and columnX coordinates that both the
 * art and the touch lookup use, and draws the current mode. A touch layer maps finger positions to
 * keys, shows a preview while pressed and clicks the key on release, and onClick turns that slot's
 * label into text using the inherited showing (shift) and ready (symbol) flags.
 */
package com.belnelor.keycryptm.keypad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.crypto.KeyCryptor;
import com.belnelor.keycryptm.crypto.SecureKeypad;
import com.belnelor.keycryptm.display.DeviceInfo;
import com.belnelor.keycryptm.display.HandoverImages;
import com.belnelor.keycryptm.display.SymbolResolver;

/**
 * Extends BaseLayout, whose inherited flags, containers, buttons and resource handles are used
 * throughout, and is the click listener for every ordinary key button.
 */
public final class QwertyKeypadView extends BaseLayout implements View.OnClickListener {

    /**
     * Row indices into every per-row array here: the number row, three letter rows, then the
     * function-key row.
     */
    private final int rowNumber = 0;
    private final int rowQwerty = 1;
    private final int rowAsdf = 2;
    private final int rowZxcv = 3;
    private final int rowFunc = 4;
    private final int rowCount = 5;// last row is function keys row

    /**
     * Base labels by row and key order; keyLabels stores these lowercase names, and the upper and
     * symbol tables are looked up at the same row and index. "sh", "bs" and "func" mark shift,
     * delete and function keys, whose labels are longer than one character and so skip
     * per-character art, preview and touch typing.
     */
    private final String[][] lowerLabels = {
        {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
        {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
        {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
        {"sh", "z", "x", "c", "v", "b", "n", "m", "bs"},
        {"func", "func", "func", "func", "func", "func"}
    };
    private final String[][] upperLabels = {
        {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
        {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
        {"A", "S", "D", "F", "G", "H", "J", "K", "L"},
        {"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"},
        {"func", "func", "func", "func", "func", "func"}
    };
    /**
     * Symbol mode types these in place of the lowercase key at the same row and index, so the "q"
     * slot types "`".
     */
    private final String[][] symbolLabels = {
        {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"},
        {"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"},
        {";", ":", "'", "\"", "<", ">", "/", "\\", "|"},
        {"sh", "€", "£", "¥", "₩", ",", ".", "?", "bs"},
        {"func", "func", "func", "func", "func", "func"}
    };

    /**
     * Label of a gap slot; onClick, updateKeyDescription and the fill loop in bindListeners
     * compare against this instance with ==.
     */
    private final String noKeyMarker = "-1";
    private final int rowTotal = 5;
    /**
     * Width of a full row in unit keys; the usable width is divided by it, and the second
     * dimension of every grid array has this size.
     */
    private final int maxKeysPerRow = 11;
    /**
     * Slots per row that take part in gap placement: 10 digits + 1 gap, 10 letters + 1 gap, 9
     * letters + 2 gaps, and 7 letters + 1 gap between shift and delete.
     */
    private final int[] keysPerRow = {11, 11, 11, 8};
    /**
     * Gaps placed in each of those rows; slots minus gaps equals the labels the row takes from
     * lowerLabels, so the last row holds 8 - 1 = 7 letters, z to m.
     */
    private final int[] gapKeysPerRow = {1, 1, 2, 1};

    /**
     * Fallback key height ratios used when the rate dimens are absent: height = unit width * rate
     * / divisor.
     */
    private final int portraitDivisor = 56;
    private final int portraitRate = 82;
    private final int landscapeRate = 41;
    private final int landscapeDivisor = 56;

    /**
     * Layout preset used only when no function-key resources are usable; it is separate from
     * super.mode, which bindListeners sets to the keypad height.
     */
    private int mode;
    private SecureKeypad inputSink;
    private SymbolResolver labelHelper;
    private int keyMarginHeight;
    /**
     * One ImageView per button, placed over it in the key area at the button's rowY and columnX.
     */
    private ImageView[][] keyImages;
    private LinearLayout keyboardContainer;
    private LinearLayout[] rowLayouts;
    private KeyButton2[][] keyButtons;
    /**
     * Per row, the {top, bottom} y of its keys inside the keypad, filled by computeKeyPositions
     * and read by rowAt, the art layout and the preview.
     */
    private int[][] rowY;
    /**
     * Per row, the left x of each key. In rows 0 to 3 the first key and every key after it include
     * marginLeft, but the delete key and the function row leave it out.
     */
    private int[][] columnX;

    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    /**
     * Width of one ordinary key, set in bindListeners; all other widths are multiples of it plus
     * margins.
     */
    private int keyUnitWidth;
    private int keyHeight;
    private int keyMarginWidth;

    /**
     * One {code, weight} pair per function key in display order: codes 0 to 5 are mode, space,
     * remap, hide, cancel and done, and the weight is the width in unit keys.
     */
    private int[][] functionKeyLayout;
    /**
     * Unit counts for shift and delete; 0 in either one makes both keys use defaultKeyWidth.
     */
    private int shiftKeyUnits;
    private int deleteKeyUnits;
    private int shiftKeyWidth;
    private int deleteKeyWidth;

    /**
     * Function key widths derived from their weights; a width stays 0 when its key is not in the
     * layout.
     */
    private int modeKeyWidth, spaceKeyWidth, remapKeyWidth, hideKeyWidth, cancelKeyWidth, confirmKeyWidth;

    /**
     * One and a half unit keys plus one margin, used for shift and delete when no unit counts were
     * read.
     */
    private int defaultKeyWidth;
    private boolean isPortrait;
    /**
     * Half of the width left over after the keys, added before each row's first key so the rows
     * are centered.
     */
    private int extraHorizontalSpacing;
    /**
     * Screen y of the first number key, adjusted as in the layout listener in bindListeners;
     * showPreview adds it to rowY.
     */
    int screenOffsetY;

    /**
     * Buttons per row. The zxcv row's 10 are shift, 8 slots and delete, and the function row has
     * one button per layout entry.
     */
    int[] keyCountPerRow;
    /**
     * Lowercase label of each button slot after gap placement, with noKeyMarker for gaps; it is
     * built in bindListeners and is null before that.
     */
    String[][] keyLabels;

    /**
     * Function keys that get their own click listeners. hideKey ends up holding whichever of hide
     * or confirm comes later in the layout.
     */
    private KeyButton2 cancelKey, spaceKey, modeKey, shiftKey, hideKey;

    /**
     * Uses preset 0 for the function row when no resources define one.
     */
    public QwertyKeypadView(Activity activity, SecureKeypad inputSink) {
        this(activity, 0, inputSink);
    }

    /**
     * The mode argument only matters when the qwerty_func_key resources are missing or unusable.
     */
    public QwertyKeypadView(Activity activity, int mode, SecureKeypad inputSink) {
        super(activity);

        this.activity = activity;
        showing = false; // shift mode
        ready = false;  // mode switch

        this.mode = mode;
        this.inputSink = inputSink;

        // Function key names and weights come from two string arrays of equal length; otherwise
        // functionKeyLayout stays null and the preset below applies. A name that matches none of
        // the six keeps code 0 and so becomes a mode key, and a non-numeric weight throws
        // NumberFormatException out of the constructor.
        int funcKeyResId = resources.getIdentifier("qwerty_func_key", "array", appContext.getPackageName());
        if (funcKeyResId != 0) {
            String[] funcKeys = resources.getStringArray(funcKeyResId);

            int funcWeightResId = resources.getIdentifier("qwerty_func_weight", "array", appContext.getPackageName());
            if (funcWeightResId != 0) {
                String[] funcWeights = resources.getStringArray(funcWeightResId);

                if (funcKeys.length == funcWeights.length) {
                    functionKeyLayout = new int[funcKeys.length][2];
                    for (int i = 0; i < funcKeys.length; i++) {
                        if (funcKeys[i].equalsIgnoreCase("mode")) {
                            functionKeyLayout[i][0] = 0;
                        } else if (funcKeys[i].equalsIgnoreCase("space")) {
                            functionKeyLayout[i][0] = 1;
                        } else if (funcKeys[i].equalsIgnoreCase("remap")) {
                            functionKeyLayout[i][0] = 2;
                        } else if (funcKeys[i].equalsIgnoreCase("hide")) {
                            functionKeyLayout[i][0] = 3;
                        } else if (funcKeys[i].equalsIgnoreCase("cancel")) {
                            functionKeyLayout[i][0] = 4;
                        } else if (funcKeys[i].equalsIgnoreCase("done")) {
                            functionKeyLayout[i][0] = 5;
                        }
                        functionKeyLayout[i][1] = Integer.parseInt(funcWeights[i]);
                    }
                }
            }
        }

        // shift key and (back) delete
        int shiftDeleteArrayResId = resources.getIdentifier("qwerty_shift_delete", "array", appContext.getPackageName());

        // Shift and delete sizes need exactly two integers; any other count, or a parse failure,
        // sets both to 0, which selects the default width.
        if (shiftDeleteArrayResId != 0) {
            String[] shiftDeleteKeyUnits = resources.getStringArray(shiftDeleteArrayResId);

            if (2 == shiftDeleteKeyUnits.length) {
                try {
                    shiftKeyUnits = Integer.parseInt(shiftDeleteKeyUnits[0]);
                    deleteKeyUnits = Integer.parseInt(shiftDeleteKeyUnits[1]);
                } catch (NumberFormatException e) {
                    shiftKeyUnits = 0;
                    deleteKeyUnits = 0;
                }
            } else {
                shiftKeyUnits = 0;
                deleteKeyUnits = 0;
            }
        } else {
            shiftKeyUnits = 0;
            deleteKeyUnits = 0;
        }

        // The weights in each preset add up to 11, the width of a full row: 2+6+2+1, 2+2+3+2+2 and
        // 2+5+2+2. A mode other than 0, 6 or 7 leaves the layout null here.
        if (functionKeyLayout == null || functionKeyLayout.length == 0) {
            if (mode == 0) {
                functionKeyLayout = new int[4][2];
                functionKeyLayout[0][0] = 0;
                functionKeyLayout[0][1] = 2;
                functionKeyLayout[1][0] = 1;
                functionKeyLayout[1][1] = 6;
                functionKeyLayout[2][0] = 2;
                functionKeyLayout[2][1] = 2;
                functionKeyLayout[3][0] = 3;
                functionKeyLayout[3][1] = 1;
            } else if (6 == mode) {
                functionKeyLayout = new int[5][2];
                functionKeyLayout[0][0] = 2;
                functionKeyLayout[0][1] = 2;
                functionKeyLayout[1][0] = 0;
                functionKeyLayout[1][1] = 2;
                functionKeyLayout[2][0] = 1;
                functionKeyLayout[2][1] = 3;
                functionKeyLayout[3][0] = 4;
                functionKeyLayout[3][1] = 2;
                functionKeyLayout[4][0] = 5;
                functionKeyLayout[4][1] = 2;
            } else if (7 == mode) {
                functionKeyLayout = new int[4][2];
                functionKeyLayout[0][0] = 0;
                functionKeyLayout[0][1] = 2;
                functionKeyLayout[1][0] = 1;
                functionKeyLayout[1][1] = 5;
                functionKeyLayout[2][0] = 2;
                functionKeyLayout[2][1] = 2;
                functionKeyLayout[3][0] = 5;
                functionKeyLayout[3][1] = 2;
            }
        }

        // The function row must have at most six entries, because bindListeners copies its labels
        // from the six-entry function row of lowerLabels.
        keyCountPerRow = new int[]{11, 11, 11, 10, functionKeyLayout.length};
        labelHelper = new SymbolResolver(this.activity);

        // A missing margin dimen falls back to 0. The margins become mRoot's padding and also
        // reduce the width that the keys are sized from.
        int mKeyboardPaddingTopResId = resources.getIdentifier("qwerty_keypad_margin_top", "dimen", packageName);
        if (mKeyboardPaddingTopResId != 0) {
            marginTop = (int) resources.getDimension(mKeyboardPaddingTopResId);
        } else {
            marginTop = 0;
        }

        int mKeyboardPaddingBottomResId = resources.getIdentifier("qwerty_keypad_margin_bottom", "dimen", packageName);
        if (mKeyboardPaddingBottomResId != 0) {
            marginBottom = (int) resources.getDimension(mKeyboardPaddingBottomResId);
        } else {
            marginBottom = 0;
        }

        int mKeyboardPaddingLeftResId = resources.getIdentifier("qwerty_keypad_margin_left", "dimen", packageName);
        if (mKeyboardPaddingLeftResId != 0) {
            marginLeft = (int) resources.getDimension(mKeyboardPaddingLeftResId);
        } else {
            marginLeft = 0;
        }

        int mKeyboardPaddingRightResId = resources.getIdentifier("qwerty_keypad_margin_right", "dimen", packageName);
        if (mKeyboardPaddingRightResId != 0) {
            marginRight = (int) resources.getDimension(mKeyboardPaddingRightResId);
        } else {
            marginRight = 0;
        }

        // mRoot holds the button grid first and the key-art layer second, so the images are drawn
        // over the buttons at the same coordinates.
        RelativeLayout mRoot = new RelativeLayout(appContext);
        mRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));


        // background
        int mKeyboardBackgroundResId = resources.getIdentifier("zix_qwerty_keypad_bg", "color", packageName);
        if (mKeyboardBackgroundResId != 0) {
            mRoot.setBackgroundResource(mKeyboardBackgroundResId);
        } else {
            mRoot.setBackgroundColor(Color.parseColor("#FFADB2B9"));
        }

        // keypad padding
        mRoot.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        LinearLayout mKeyboardWrapper = new LinearLayout(appContext);
        mKeyboardWrapper.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Every per-key array has maxKeysPerRow columns; rows with fewer buttons leave the
        // remaining entries null.
        rowY = new int[rowCount][2];
        columnX = new int[rowCount][maxKeysPerRow];
        rowLayouts = new LinearLayout[rowCount];
        keyButtons = new KeyButton2[rowCount][maxKeysPerRow];
        keyImages = new ImageView[rowCount][maxKeysPerRow];
        keyboardContainer = new LinearLayout(appContext);
        keyboardContainer.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        keyboardContainer.setOrientation(LinearLayout.VERTICAL);
        // Consumes any touch that reaches the container itself, so the event goes no further up
        // the hierarchy.
        keyboardContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Key margins default to 5 and 8 pixels when the dimens are missing. Each key gets its
        // margin on every side, so neighboring keys sit two margins apart.
        int keyMarginWidthResId = resources.getIdentifier("qwerty_key_margin_width", "dimen", packageName);
        if (keyMarginWidthResId == 0) {
            keyMarginWidth = 5;
        } else {
            keyMarginWidth = (int) resources.getDimension(keyMarginWidthResId);
        }

        int keyMarginHeightResId = resources.getIdentifier("qwerty_key_margin_height", "dimen", packageName);
        if (keyMarginHeightResId == 0) {
            keyMarginHeight = 8;
        } else {
            keyMarginHeight = (int) resources.getDimension(keyMarginHeightResId);
        }

        // Every button starts with this view as its click listener; the special keys below replace
        // it with their own, except delete and remap.
        for (int i = 0; i < rowCount; i++) {
            rowLayouts[i] = new LinearLayout(appContext);
            LinearLayout.LayoutParams rowLl = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rowLl.weight = 1.0f;
            // Each row also has keyMarginWidth on both sides. Together with the keys' own 22 side
            // margins, this gives the 24 margins that bindListeners subtracts.
            rowLl.setMargins(keyMarginWidth, 0, keyMarginWidth, 0);
            rowLayouts[i].setLayoutParams(rowLl);
            rowLayouts[i].setOrientation(LinearLayout.HORIZONTAL);

            keyboardContainer.addView(rowLayouts[i]);

            for (int j = 0; j < keyCountPerRow[i]; j++) {
                keyButtons[i][j] = new KeyButton2(appContext, i == 0);
                keyButtons[i][j].setOnClickListener(this);
                rowLayouts[i].addView(keyButtons[i][j]);
            }
        }

        // Delete and shift sit at the two ends of the zxcv row; delete is kept in the inherited
        // rightKey field.
        rightKey = keyButtons[rowZxcv][9];// (back) delete
        rightKey.setBackgroundResource(getDrawableId("zix_qwerty_del_btn_press"));
        shiftKey = keyButtons[rowZxcv][0];
        shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));
        // Shift gets its own listener, so tapping it toggles shift instead of typing its "sh"
        // label.
        shiftKey.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleShift();
            }
        });

        // Roles are bound by position: button i of the function row takes the role of layout entry
        // i.
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 0) {
                modeKey = keyButtons[rowFunc][i];
                modeKey.setBackgroundResource(getDrawableId("zix_qwerty_mode_btn_press"));
                modeKey.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleMode();
                    }
                });
            } else if (functionKeyLayout[i][0] == 1) {
                spaceKey = keyButtons[rowFunc][i];
                spaceKey.setBackgroundResource(getDrawableId("zix_qwerty_space_btn_press"));
                spaceKey.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commitText(" ");
                    }
                });
            } else if (functionKeyLayout[i][0] == 2) {//remap key
                // Remap is kept in the inherited leftKey field and keeps this view's onClick.
                leftKey = keyButtons[rowFunc][i];
                leftKey.setBackgroundResource(getDrawableId("zix_qwerty_remap_btn_press"));
            } else if (functionKeyLayout[i][0] == 3) {//hide
                hideKey = keyButtons[rowFunc][i];
                hideKey.setBackgroundResource(getDrawableId("zix_qwerty_hide_btn_press"));
                hideKey.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hide forwards to the inherited secondaryButton, as confirm does below;
                        // cancel forwards to primaryButton.
                        secondaryButton.performClick();
                    }
                });
            } else if (functionKeyLayout[i][0] == 4) {//cancel
                cancelKey = keyButtons[rowFunc][i];
                cancelKey.setBackgroundResource(getDrawableId("zix_qwerty_cancel_btn_press"));
                cancelKey.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        primaryButton.performClick();
                    }
                });
            } else if (functionKeyLayout[i][0] == 5) {//confirm done
                // Confirm reuses the hideKey field, overwriting a hide key stored there earlier.
                hideKey = keyButtons[rowFunc][i];
                hideKey.setBackgroundResource(getDrawableId("zix_qwerty_confirm_btn_press"));
                hideKey.setTextColor(Color.WHITE);
                hideKey.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        secondaryButton.performClick();
                    }
                });
            }
        }

        // Has to follow the loop above, because it writes descriptions onto the key fields that
        // the loop assigned.
        updateContentDescriptions();

        RelativeLayout mKeyArea = new RelativeLayout(appContext);
        mKeyArea.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        addKeyImages(mKeyArea);

        mKeyboardWrapper.addView(keyboardContainer);
        mRoot.addView(mKeyboardWrapper);

        mRoot.addView(mKeyArea);
        addView(mRoot);
    }

    /**
     * All sizing, gap placement and touch wiring happen in bindListeners, so the keypad has no
     * labels or coordinates until this runs.
     */
    @Override
    public void initViews() {
        bindListeners();
    }

    /**
     * Maps a y in keypad coordinates to a row by finding the first row whose bottom lies below y,
     * so the margin above a row counts as part of that row. With margin 8 and height 100 the rows
     * end at 108, 224, 340, 456 and 572, so y = 230 gives row 2 and y = 600 gives row 4. A
     * negative y returns -2 and y exactly at 572 falls through to -1, and the caller treats both
     * as outside.
     */
    private int rowAt(int y) {

        if (y < 0) {
            return -(rowZxcv - 1);
        }
        if (y > rowY[4][1]) {
            return rowFunc;
        }

        for (int i = 1; i < rowCount + 1; i++) {

            if (y < rowY[i - 1][1]) {
                return i - 1;
            }
        }

        return -1;
    }

    /**
     * Maps an x to a column of the given row using the left edges in columnX, so each key also
     * owns the gap to its right. With left edges 12, 109 and 206, x = 150 gives column 1.
     */
    private int columnAt(int row, int x) {

        // Any x from the last key's left edge on maps to the last key.
        if (x >= columnX[row][keyCountPerRow[row] - 1]) {
            return keyCountPerRow[row] - 1;//last key of row
        }

        // An x left of key 1, including the left margin, maps to key 0.
        for (int i = 0; i < keyCountPerRow[row] - 1; i++) {

            if (x < columnX[row][i + 1]) {
                return i;
            }
        }

        return -1;//outOfBounds
    }

    /**
     * Finds the key case-insensitively in the row of lowerLabels and returns the uppercase label
     * at the same index, or null if the key is absent. Digits map to themselves, and "sh" and "bs"
     * map to their own labels.
     */
    private String getUpperLabel(int row, String key) {
        for (int k = 0; k < keyCountPerRow[row]; k++) {
            if (key.equalsIgnoreCase(lowerLabels[row][k])) {
                return upperLabels[row][k];
            }
        }

        return null;
    }

    /**
     * Returns the text a key types in the given mode: 2 for symbol, 1 for uppercase, and the key
     * unchanged for any other value.
     */
    private String getLabel(int row, String key, int mode) {
        // 통합 함수
        if (2 == mode) {
            return getSymbolLabel(row, key);
        }
        if (1 == mode) {
            return getUpperLabel(row, key);
        }
        return key;
    }

    /**
     * Gap keys get no description and are hidden from accessibility. Other keys are described by
     * the SymbolResolver form of their mode text followed by getButtonLabelPrefix, and a label not
     * found in its row leaves the previous description in place.
     */
    private void updateKeyDescription(int row, int column, String label, int mode) {
        if (noKeyMarker == label) {
            keyButtons[row][column].setContentDescription(null);
            keyButtons[row][column].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            String translated = getLabel(row, label, mode);
            if (translated == null) return;
            String description = labelHelper.translateSymbol(activity, translated).toString() + getButtonLabelPrefix();

            keyButtons[row][column].setContentDescription(description);
            keyButtons[row][column].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Adds one ImageView per button in all five rows, in keyButtons order; updateKeyImages and
     * layoutSpecialKeys position them later.
     */
    private void addKeyImages(RelativeLayout mKeyArea) {
        for (int i = 0; i < rowCount; i++) {

            for (int j = 0; j < keyCountPerRow[i]; j++) {
                keyImages[i][j] = new ImageView(appContext);
                mKeyArea.addView(keyImages[i][j]);
            }
        }
    }

    /**
     * Same lookup as getUpperLabel, but returns the symbolLabels entry, so "a" gives ";".
     */
    private String getSymbolLabel(int row, String key) {
        for (int k = 0; k < keyCountPerRow[row]; k++) {
            if (key.equalsIgnoreCase(lowerLabels[row][k])) {
                return symbolLabels[row][k];
            }
        }

        return null;
    }

    /**
     * Shows a preview bitmap of a single-character key in the inherited leftContainer above the
     * pressed key, after first clearing any earlier preview. It does nothing when leftContainer is
     * null, and adds nothing when HandoverImages returns no bitmap.
     */
    private void showPreview(int rowIndex, int columnIndex) {
        if (leftContainer != null) {
            leftContainer.removeAllViews();

            String label = keyLabels[rowIndex][columnIndex];
            if (!TextUtils.isEmpty(label) && noKeyMarker != label && 1 == label.length()) {
                // The image name is built from the base label together with the shift and symbol
                // flags, so the preview follows the current mode; the bitmap is requested at the
                // size of one unit key.
                String labelName = HandoverImages.buildHandoverKey(keyLabels[rowIndex][columnIndex], showing, ready);
                Bitmap bitmap = HandoverImages.createHandoverBitmap(appContext, labelName, keyUnitWidth, keyHeight);
                if (bitmap != null) {
                    ImageView imageView = new ImageView(appContext);
                    imageView.setImageBitmap(bitmap);
                    leftContainer.addView(imageView);
                    int x = columnX[rowIndex][columnIndex];
                    int y;

                    // Centers the bitmap on the key using half of the button width less one margin
                    // and the bitmap width: a 87-pixel button with margin 5 and a 60-pixel bitmap
                    // gives (87 - 5 - 60) / 2 = 11.
                    int w = (keyButtons[rowIndex][columnIndex].getWidth() - keyMarginWidth - bitmap.getWidth()) / 2;

                    // Places the bitmap's bottom at the key's bottom edge shifted by
                    // screenOffsetY. When isFlagSet is true, each branch then subtracts the
                    // positive offset value, or adds the status bar height when that value is not
                    // positive.
                    if(activity instanceof IxCustomInputActivity){
                        if (isFlagSet() && IxCustomInputActivity.keypadOffset > 0) {
                            y = rowY[rowIndex][1] - bitmap.getHeight() + screenOffsetY - IxCustomInputActivity.keypadOffset;
                        }else if (isFlagSet()) {
                            y = rowY[rowIndex][1] - bitmap.getHeight() + screenOffsetY + DeviceInfo.getStatusBarHeight(activity);
                        }else {
                            y = rowY[rowIndex][1] - bitmap.getHeight() + screenOffsetY;
                        }

                    }else{
                        if (isFlagSet() && SecureKeypad.securityLevel > 0) {
                            y = rowY[rowIndex][1] - bitmap.getHeight() + screenOffsetY - SecureKeypad.securityLevel;
                        }else if (isFlagSet()) {
                            y = rowY[rowIndex][1] - bitmap.getHeight() + screenOffsetY + DeviceInfo.getStatusBarHeight(activity);
                        }else {
                            y = rowY[rowIndex][1] - bitmap.getHeight() + screenOffsetY;
                        }

                        // Outside IxCustomInputActivity, if key_pad_view does not start right
                        // below the status bar, the preview is moved up by the difference, which
                        // replaces the y chosen above. The activity must contain a RelativeLayout
                        // with this id.
                        int LeyPadIdResId = resources.getIdentifier("key_pad_view", "id", packageName);
                        RelativeLayout keyPadView = (RelativeLayout) activity.findViewById(LeyPadIdResId);
                        int[] location = new int[2];
                        keyPadView.getLocationOnScreen(location);
                        if (location[1] != DeviceInfo.getStatusBarHeight(activity)) {
                            y = rowY[rowIndex][1] - bitmap.getHeight() + screenOffsetY - (location[1] - DeviceInfo.getStatusBarHeight(activity));
                        }
                    }

                    // Coordinates are in leftContainer's space, and x starts from the key's left
                    // edge in columnX.
                    imageView.setX(x + w);
                    imageView.setY(y);
                }
            }
        }
    }

    /**
     * Positions and draws the art of shift, delete and every function key for the given mode, with
     * mode 1 giving shift its locked look. Call it after computeKeyPositions, because it reads
     * rowY and columnX.
     */
    private void layoutSpecialKeys(int mode) {
        RelativeLayout.LayoutParams lp;
        if (shiftKeyWidth == 0) {
            lp = new RelativeLayout.LayoutParams(defaultKeyWidth, keyHeight);
        } else {
            lp = new RelativeLayout.LayoutParams(shiftKeyWidth, keyHeight);
        }
        // Shift's x includes marginLeft, which the parent's padding already supplies, so it is
        // subtracted here; the delete key's x never contained it.
        lp.leftMargin = columnX[rowZxcv][0] - marginLeft;
        lp.topMargin = rowY[rowZxcv][0];
        keyImages[rowZxcv][0].setLayoutParams(lp);

        if (mode == 1) {
            keyImages[rowZxcv][0].setImageResource(getGlyphId(shiftKey, "zix_shift_push", "zix_funckey_shift"));// shift lock
            shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_lock"));
        } else {
            keyImages[rowZxcv][0].setImageResource(getGlyphId(shiftKey, "zix_shift_normal", "zix_funckey_shift"));
            shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));
        }
        // The shift lock's background is dark, the other state's light.
        shiftKey.setTextColor(mode == 1 ? Color.WHITE : Color.BLACK);
        keyImages[rowZxcv][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Also tests shiftKeyWidth for the delete key. bindListeners sets both widths in the same
        // branch, either both 0 or both taken from their unit counts.
        if (shiftKeyWidth == 0) {
            lp = new RelativeLayout.LayoutParams(defaultKeyWidth, keyHeight);
        } else {
            lp = new RelativeLayout.LayoutParams(deleteKeyWidth, keyHeight);
        }
        lp.leftMargin = columnX[rowZxcv][9];
        lp.topMargin = rowY[rowZxcv][0];
        keyImages[rowZxcv][9].setLayoutParams(lp);
        keyImages[rowZxcv][9].setImageResource(getGlyphId(rightKey, "zix_del_normal", "zix_funckey_backspace"));
        keyImages[rowZxcv][9].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Each helper searches the layout for its code again, so if a code appears twice only its
        // first key is positioned.
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 0) {
                layoutModeKey(mode);
            } else if (functionKeyLayout[i][0] == 1) {
                layoutSpaceKey();
            } else if (functionKeyLayout[i][0] == 2) {
                layoutRemapKey();
            } else if (functionKeyLayout[i][0] == 3) { //hide
                layoutHideKey();
            } else if (functionKeyLayout[i][0] == 4) { //cancel
                layoutCancelKey();
            } else if (functionKeyLayout[i][0] == 5) { //confirm
                layoutConfirmKey();
            }
        }
    }

    /**
     * Redraws the art of the number and letter rows for mode 0 (lowercase), 1 (uppercase) or 2
     * (symbol), and needs keyLabels and the coordinates to exist. Shift and delete have longer
     * labels, so they are skipped here and drawn by layoutSpecialKeys.
     */
    private void updateKeyImages(int mode) {
        for (int i = 0; i < rowCount - 1; i++) {
            for (int j = 0; j < keyCountPerRow[i]; j++) {
                String label = keyLabels[i][j];
                ImageView imageView = keyImages[i][j];
                if (1 == label.length() || TextUtils.isEmpty(label) || label.equalsIgnoreCase(noKeyMarker)) {

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(keyUnitWidth, keyHeight);
                    lp.leftMargin = columnX[i][j] - marginLeft;
                    lp.topMargin = rowY[i][0];
                    imageView.setLayoutParams(lp);
                    int resourceId = 0;
                    // A gap shows the zix_btn_gap drawable if the app has one. Without it, both
                    // the button and its image become invisible, but the slot keeps its space in
                    // the row.
                    if (TextUtils.isEmpty(label) || label.equalsIgnoreCase(noKeyMarker)) {
                        resourceId = getDrawableId("zix_btn_gap");
                        if (resourceId == 0) {
                            keyButtons[i][j].setVisibility(View.INVISIBLE);
                            imageView.setVisibility(View.INVISIBLE);
                        } else {
                            keyButtons[i][j].setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Art names use the base lowercase label plus a mode suffix, such as
                        // zix_btn_q_capital under shift or zix_btn_q_special for symbols; the
                        // number row keeps its _normal art under shift.
                        if (rowNumber != i && 1 == mode) {

                            resourceId = getDrawableId("zix_btn_" + label + "_capital");
                        } else if (2 == mode) { //symbol
                            resourceId = getDrawableId("zix_btn_" + label + "_special");
                        } else {
                            resourceId = getDrawableId("zix_btn_" + label + "_normal");
                        }
                        keyButtons[i][j].setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    updateKeyDescription(i, j, label, mode);

                    imageView.setImageResource(resourceId);
                    // Placeholder art: a key without its glyph shows its character in this mode.
                    keyButtons[i][j].setText(resourceId == 0 && noKeyMarker != label ? getLabel(i, label, mode) : null);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
        }
    }

    /**
     * Finds the first mode entry in functionKeyLayout; its index is also its column in the
     * function row, and it is used to place the image with that column's x and the mode key width.
     */
    private void layoutModeKey(int mode) {

        int foundModeKeyPosition = -1;
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 0) {
                foundModeKeyPosition = i;
                break;
            }
        }

        if (-1 != foundModeKeyPosition && -1 != modeKeyWidth) {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(modeKeyWidth, keyHeight);
            lp.leftMargin = columnX[rowFunc][foundModeKeyPosition];
            lp.topMargin = rowY[rowFunc][0];

            keyImages[rowFunc][foundModeKeyPosition].setLayoutParams(lp);
            if (mode == 2) {
                keyImages[rowFunc][foundModeKeyPosition].setImageResource(getGlyphId(modeKey, "zix_toggle_txt", "zix_funckey_change_eng"));
            } else {
                keyImages[rowFunc][foundModeKeyPosition].setImageResource(getGlyphId(modeKey, "zix_toggle_special", "zix_funckey_change_sym"));
            }
            keyImages[rowFunc][foundModeKeyPosition].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Toggles shift and redraws the letter rows and special keys; it does nothing while the symbol
     * flag ready is set. showing flips only after the redraw, and updateShiftDescription then
     * reads the new value.
     */
    private void toggleShift() {

        if (ready) {//2=symbol mode
            return;
        }
        if (showing) {
            updateKeyImages(0);
            layoutSpecialKeys(0);
        } else {
            updateKeyImages(1);
            layoutSpecialKeys(1);
        }
        showing = !showing;
        updateShiftDescription();
    }

    /**
     * Same lookup and placement as layoutModeKey, for remap code 2; its art does not depend on the
     * mode.
     */
    private void layoutRemapKey() {

        int foundRemapKeyPosition = -1;
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 2) {
                foundRemapKeyPosition = i;
                break;
            }
        }

        if (-1 != foundRemapKeyPosition && -1 != remapKeyWidth) {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(remapKeyWidth, keyHeight);
            lp.leftMargin = columnX[rowFunc][foundRemapKeyPosition];
            lp.topMargin = rowY[rowFunc][0];

            keyImages[rowFunc][foundRemapKeyPosition].setLayoutParams(lp);
            keyImages[rowFunc][foundRemapKeyPosition].setImageResource(getGlyphId(keyButtons[rowFunc][foundRemapKeyPosition], "zix_re_normal", "zix_funckey_remap"));
            keyImages[rowFunc][foundRemapKeyPosition].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Same lookup and placement as layoutModeKey, for space code 1.
     */
    private void layoutSpaceKey() {

        int foundSpaceKeyPosition = -1;
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 1) {
                foundSpaceKeyPosition = i;
                break;
            }
        }

        if (-1 != foundSpaceKeyPosition && -1 != spaceKeyWidth) {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(spaceKeyWidth, keyHeight);

            lp.leftMargin = columnX[rowFunc][foundSpaceKeyPosition];
            lp.topMargin = rowY[rowFunc][0];
            keyImages[rowFunc][foundSpaceKeyPosition].setLayoutParams(lp);

            keyImages[rowFunc][foundSpaceKeyPosition].setImageResource(getGlyphId(keyButtons[rowFunc][foundSpaceKeyPosition], "zix_space", "zix_funckey_space"));
            keyImages[rowFunc][foundSpaceKeyPosition].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Same lookup and placement as layoutModeKey, for hide code 3.
     */
    private void layoutHideKey() {
        int foundHideKeyPosition = -1;
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 3) {
                foundHideKeyPosition = i;
                break;
            }
        }

        if (-1 != foundHideKeyPosition && -1 != hideKeyWidth) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(hideKeyWidth, keyHeight);
            lp.leftMargin = columnX[rowFunc][foundHideKeyPosition];
            lp.topMargin = rowY[rowFunc][0];
            keyImages[rowFunc][foundHideKeyPosition].setLayoutParams(lp);
            keyImages[rowFunc][foundHideKeyPosition].setImageResource(getGlyphId(keyButtons[rowFunc][foundHideKeyPosition], "zix_hide_normal", "zix_funckey_hide"));
            keyImages[rowFunc][foundHideKeyPosition].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Same lookup and placement as layoutModeKey, for cancel code 4.
     */
    private void layoutCancelKey() {
        int foundCancelKeyPosition = -1;
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 4) {
                foundCancelKeyPosition = i;
                break;
            }
        }

        if (-1 != foundCancelKeyPosition && -1 != cancelKeyWidth) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cancelKeyWidth, keyHeight);
            lp.leftMargin = columnX[rowFunc][foundCancelKeyPosition];
            lp.topMargin = rowY[rowFunc][0];
            keyImages[rowFunc][foundCancelKeyPosition].setLayoutParams(lp);
            keyImages[rowFunc][foundCancelKeyPosition].setImageResource(getGlyphId(keyButtons[rowFunc][foundCancelKeyPosition], "zix_cancel_normal", "zix_funckey_cancel"));
            keyImages[rowFunc][foundCancelKeyPosition].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Same lookup and placement as layoutModeKey, for confirm code 5.
     */
    private void layoutConfirmKey() {
        int foundConfirmKeyPosition = -1;
        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 5) {
                foundConfirmKeyPosition = i;
                break;
            }
        }

        if (-1 != foundConfirmKeyPosition && -1 != confirmKeyWidth) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(confirmKeyWidth, keyHeight);
            lp.leftMargin = columnX[rowFunc][foundConfirmKeyPosition];
            lp.topMargin = rowY[rowFunc][0];
            keyImages[rowFunc][foundConfirmKeyPosition].setLayoutParams(lp);
            keyImages[rowFunc][foundConfirmKeyPosition].setImageResource(getGlyphId(keyButtons[rowFunc][foundConfirmKeyPosition], "zix_confirm_normal", "zix_funckey_confirm"));
            keyImages[rowFunc][foundConfirmKeyPosition].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Fills rowY and columnX from the sizes set in bindListeners, matching how the LinearLayout
     * rows place the buttons. Each row starts two vertical margins below the previous bottom, one
     * margin for each key edge, so with margin 8 and height 100 the rows run 8 to 108, then 124 to
     * 224, and so on.
     */
    private void computeKeyPositions() {

        for (int i = 0; i < rowCount; i++) {// width of last function row may different

            if (i == 0) {
                rowY[i][0] = keyMarginHeight;
            } else {
                rowY[i][0] = rowY[i - 1][1] + (keyMarginHeight << 1);
            }
            rowY[i][1] = rowY[i][0] + keyHeight;

            if (rowFunc == i) {
                if (extraHorizontalSpacing > 0) {
                    // The first key sits two and a half margins in, using integer division, so
                    // margin 5 gives 12, plus any extra spacing; the function row leaves out
                    // marginLeft.
                    columnX[i][0] = ((keyMarginWidth * 5) / 2) + extraHorizontalSpacing;
                } else {
                    columnX[i][0] = (keyMarginWidth * 5) / 2;
                }

                for (int j = 0; j < functionKeyLayout.length; j++) {
                    int functionKeyWidth = 0;
                    if (functionKeyLayout[j][0] == 0) {
                        functionKeyWidth = modeKeyWidth;
                    } else if (functionKeyLayout[j][0] == 1) {
                        functionKeyWidth = spaceKeyWidth;
                    } else if (functionKeyLayout[j][0] == 2) {
                        functionKeyWidth = remapKeyWidth;
                    } else if (functionKeyLayout[j][0] == 3) {
                        functionKeyWidth = hideKeyWidth;
                    } else if (functionKeyLayout[j][0] == 4) {
                        functionKeyWidth = cancelKeyWidth;
                    } else if (functionKeyLayout[j][0] == 5) {
                        functionKeyWidth = confirmKeyWidth;
                    }

                    // Each next x is the previous x plus the key's width and two margins. This
                    // writes one entry past the last function key.
                    columnX[i][j + 1] = columnX[i][j] + functionKeyWidth + (keyMarginWidth << 1);// accumulation x
                }
            } else {
                // In rows 0 to 3 each key is a unit key after the one before it, except the slot
                // after shift, which starts after shift's own width, or after the default 1.5-unit
                // width when no unit counts were read.
                for (int j = 0; j < keyCountPerRow[i]; j++) {

                    if (j == 0) {
                        if (extraHorizontalSpacing > 0) {
                            columnX[i][j] = ((keyMarginWidth * 5) / 2) + extraHorizontalSpacing + marginLeft;
                        } else {
                            columnX[i][j] = ((keyMarginWidth * 5) / 2) + marginLeft;
                        }
                    } else if (rowZxcv == i && 1 == j) {

                        // shift keys
                        if (shiftKeyWidth == 0) {
                            columnX[i][j] = columnX[i][j - 1] + defaultKeyWidth + (keyMarginWidth << 1);
                        } else {
                            columnX[i][j] = columnX[i][j - 1] + shiftKeyWidth + (keyMarginWidth << 1);
                        }
                    } else if (rowZxcv == i && 9 == j) {
                        // (back) delete keys
                        if (deleteKeyWidth == 0) {
                            // Computed directly instead of from the previous column: shift width +
                            // 8 unit keys + 20 margins + the extra first-key spacing. For example,
                            // with no extra spacing, 135 + 696 + 100 = 931. It
                            // depends on the shift width because shift is the leftmost key.
                            columnX[i][j] = defaultKeyWidth + (keyUnitWidth << 3) + (keyMarginWidth * 10 << 1) + extraHorizontalSpacing;
                        } else {
                            columnX[i][j] = shiftKeyWidth + (keyUnitWidth << 3) + (keyMarginWidth * 10 << 1) + extraHorizontalSpacing;
                        }
                    } else {
                        columnX[i][j] = columnX[i][j - 1] + keyUnitWidth + (keyMarginWidth << 1);
                    }
                }
            }
        }
    }

    /**
     * Sets the fixed accessibility descriptions, each followed by getButtonLabelPrefix: shift in
     * its off state, delete, and each function key in the layout. Each entry's key field is used
     * without a null check, so this relies on the constructor having assigned them.
     */
    private void updateContentDescriptions() {

        String buttonLabel = getButtonLabelPrefix();

        shiftKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_shift_off") + buttonLabel);
        rightKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_backspace") + buttonLabel);

        for (int i = 0; i < functionKeyLayout.length; i++) {
            if (functionKeyLayout[i][0] == 0) {
                modeKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_change_mode") + buttonLabel);
            } else if (functionKeyLayout[i][0] == 1) {
                spaceKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_space") + buttonLabel);
            } else if (functionKeyLayout[i][0] == 2) {//remap
                leftKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_remap") + buttonLabel);
            } else if (functionKeyLayout[i][0] == 3) {//hide
                hideKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_hide") + buttonLabel);
            } else if (functionKeyLayout[i][0] == 4) {//cancel
                cancelKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_cancel") + buttonLabel);
            } else if (functionKeyLayout[i][0] == 5) {//confirm
                hideKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_confirm") + buttonLabel);
            }
        }
    }

    /**
     * Describes shift from the current showing flag, so call it after the flag changes.
     */
    private void updateShiftDescription() {

        String buttonLabel = getButtonLabelPrefix();

        if (showing) {
            shiftKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_shift_on") + buttonLabel);
        } else {
            shiftKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_shift_off") + buttonLabel);
        }
    }

    /**
     * Switches between letters and symbols. Shift is turned off first, then the grid is redrawn
     * for the target mode (2 when leaving letters, 0 when leaving symbols) before ready flips. The
     * mode key then uses the change_eng string while symbols show and change_sym otherwise, and
     * shift's description is refreshed because shift may have just turned off.
     */
    private void toggleMode() {
        if (showing) toggleShift();

        int modeId = ready ? 0 : 2;
        updateKeyImages(modeId);
        layoutSpecialKeys(modeId);

        ready = !ready;
        String buttonLabel = getButtonLabelPrefix();
        if (ready) {
            modeKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_change_eng") + buttonLabel);
        } else {
            modeKey.setContentDescription(SymbolResolver.getStringByName(activity, "zix_funckey_change_sym") + buttonLabel);
        }
        updateShiftDescription();
    }

    /**
     * Sizes and wires the whole keypad for the current screen, and must run before any touch or
     * click because it builds keyLabels and the coordinates. Each step reads the ones before it:
     * widths, heights, button params, gap placement, computeKeyPositions, then art. Each call
     * places the gaps again, adds one more layout listener to the first key, and keeps the current
     * shift and symbol state.
     */
    @Override
    public void bindListeners() {
        Point mRealSize = DeviceInfo.getScreenSize(appContext);
        int realWidth = mRealSize.x;
        int realHeight = mRealSize.y;

        int orientation = resources.getConfiguration().orientation;
        isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        int availableWidth, availableHeight;
        // Portrait subtracts the navigation bar from the height, and also the status bar when
        // getTopInset is not positive. Landscape subtracts the navigation bar height and the side
        // inset from the width unless that inset is negative.
        if (isPortrait) {
            availableWidth = realWidth;
            int topInset = DeviceInfo.getTopInset(appContext);
            if (topInset > 0) {
                availableHeight = realHeight - DeviceInfo.getNavigationBarHeight(appContext);
            } else {
                availableHeight = realHeight - DeviceInfo.getNavigationBarHeight(appContext) - DeviceInfo.getStatusBarHeight(appContext);
            }
        } else {

            availableHeight = realHeight;
            int sideInset = DeviceInfo.getSideInset(appContext);

            if (sideInset < 0) {
                availableWidth = realWidth;
            } else {
                availableWidth = realWidth - DeviceInfo.getNavigationBarHeight(appContext) - sideInset;
            }
        }

        availableWidth = availableWidth - marginLeft - marginRight;

        // One unit key fills an eleventh of the width left after 24 margins. With 1080 pixels and
        // margin 5 this is (1080 - 120) / 11 = 87, and defaultKeyWidth is 87 * 3 / 2 + 5 = 135.
        keyUnitWidth = ((availableWidth - keyMarginWidth * 24) / maxKeysPerRow);
        defaultKeyWidth = ((keyUnitWidth * 3) / 2) + keyMarginWidth;

        for (int i = 0; i < functionKeyLayout.length; i++) {
            // A key of w units spans w unit widths plus the w - 1 double margins it covers, so it
            // lines up with w ordinary keys: weight 6 gives 87 * 6 + 5 * 10 = 572.
            int tmpKeyUnitWidth = (keyUnitWidth * functionKeyLayout[i][1]) + ((functionKeyLayout[i][1] - 1) * (keyMarginWidth * 2));
            if (functionKeyLayout[i][0] == 0) {
                modeKeyWidth = tmpKeyUnitWidth;
            } else if (functionKeyLayout[i][0] == 1) {
                spaceKeyWidth = tmpKeyUnitWidth;
            } else if (functionKeyLayout[i][0] == 2) {
                remapKeyWidth = tmpKeyUnitWidth;
            } else if (functionKeyLayout[i][0] == 3) {//hide
                hideKeyWidth = tmpKeyUnitWidth;
            } else if (functionKeyLayout[i][0] == 4) {//cancel
                cancelKeyWidth = tmpKeyUnitWidth;
            } else if (functionKeyLayout[i][0] == 5) {//confirm
                confirmKeyWidth = tmpKeyUnitWidth;
            }
        }

        // Both unit counts are needed; otherwise both widths are 0 and the default width is used.
        if (shiftKeyUnits != 0 && deleteKeyUnits != 0) {
            shiftKeyWidth = (keyUnitWidth * shiftKeyUnits) + ((shiftKeyUnits - 1) * (keyMarginWidth * 2));
            deleteKeyWidth = (keyUnitWidth * deleteKeyUnits) + ((deleteKeyUnits - 1) * (keyMarginWidth * 2));
        } else {
            shiftKeyWidth = 0;
            deleteKeyWidth = 0;
        }

        if (isPortrait) {//match aspect ratio, portraitDivisor=56, default portraitRate=82
            int portraitWidthRateResId = resources.getIdentifier("qwerty_key_width_portrait_rate", "dimen", packageName);
            int portraitHeightRateResId = resources.getIdentifier("qwerty_key_height_portrait_rate", "dimen", packageName);
            // If either dimen is missing, the fixed ratio applies: with 87-pixel keys that is 87 *
            // 82 / 56 = 127 in portrait and 87 * 41 / 56 = 63 in landscape. Otherwise the height
            // is the width times the height rate over the width rate, each dimen cast to int.
            if ((portraitWidthRateResId == 0) || (portraitHeightRateResId == 0)) {
                keyHeight = ((keyUnitWidth * portraitRate) / portraitDivisor);// portrait height = width * 82/56 = width * 1.46
            } else {
                keyHeight = ((keyUnitWidth * (int) resources.getDimension(portraitHeightRateResId)) / (int) resources.getDimension(portraitWidthRateResId));
            }
        } else {
            int landscapeWidthRateResId = resources.getIdentifier("qwerty_key_width_landscape_rate", "dimen", packageName);
            int landscapeHeightRateResId = resources.getIdentifier("qwerty_key_height_landscape_rate", "dimen", packageName);
            if ((landscapeWidthRateResId == 0) || (landscapeHeightRateResId == 0)) {
                keyHeight = ((keyUnitWidth * landscapeRate) / landscapeDivisor);// landscape height = width * 41/56 = width * 0.73
            } else {
                keyHeight = ((keyUnitWidth * (int) resources.getDimension(landscapeHeightRateResId)) / (int) resources.getDimension(landscapeWidthRateResId));
            }
        }

        // The keypad height goes in the inherited mode field: five key heights plus two margins
        // per row, so 127 * 5 + 8 * 10 = 715 in the example. Rows split it equally by weight,
        // giving each row one key plus two margins, as computeKeyPositions assumes.
        super.mode = keyHeight * rowCount + keyMarginHeight * (2 * rowCount);
        if (!isPortrait) {
            int heightRate = 0;
            int landscapeHeightMaxRateResId = resources.getIdentifier("rate_landscape_height", "integer", packageName);
            if (landscapeHeightMaxRateResId == 0) {
                heightRate = 60;// at most 60% of the screen height by default
            } else {
                heightRate = resources.getInteger(landscapeHeightMaxRateResId);
            }
            // Landscape caps the height at heightRate percent of the available height. When the
            // cap applies, keyHeight is recomputed so the rows still fit: a 360-pixel height at
            // 60% caps at 216, giving keys (216 - 80) / 5 = 27 high.
            availableHeight = (availableHeight * heightRate) / 100;

            if (super.mode > availableHeight) {
                super.mode = availableHeight;

                keyHeight = (availableHeight - keyMarginHeight * (2 * rowCount)) / rowCount;
            }
        }

        // horizontal space left over after all keys and margins
        int gapWidth = availableWidth - (keyUnitWidth * maxKeysPerRow) - (keyMarginWidth * 24);
        if (gapWidth <= 0) {
            extraHorizontalSpacing = 0;
        } else {
            // Half of the leftover goes before each row's first key, so the example's 1080 - 957 -
            // 120 = 3 gives 1; a leftover of 1 is used whole.
            extraHorizontalSpacing = (1 < gapWidth) ? (gapWidth / 2) : gapWidth;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                super.mode);
        keyboardContainer.setLayoutParams(lp);

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < keyCountPerRow[i]; j++) {
                // Buttons take the row's MATCH_PARENT height, a unit width, and margins on all
                // sides; shift, delete and function keys get their own widths below.
                lp = new LinearLayout.LayoutParams(keyUnitWidth, rowLayouts[0].getLayoutParams().height);
                lp.setMargins(keyMarginWidth, keyMarginHeight, keyMarginWidth, keyMarginHeight);
                // extra left margin
                if (j == 0 && extraHorizontalSpacing > 0) {
                    lp.setMargins(extraHorizontalSpacing + keyMarginWidth, keyMarginHeight, keyMarginWidth, keyMarginHeight);
                }

                if (rowZxcv == i && j == 0) {
                    lp.width = (shiftKeyWidth == 0) ? defaultKeyWidth : shiftKeyWidth;
                } else if (rowZxcv == i && j == 9) {//8+1
                    lp.width = (deleteKeyWidth == 0) ? defaultKeyWidth : deleteKeyWidth;
                } else if (rowFunc == i) {
                    // Function-row button j takes the width of layout entry j, matching how the
                    // constructor bound its role.
                    if (functionKeyLayout[j][0] == 0) {
                        lp.width = modeKeyWidth;
                    } else if (functionKeyLayout[j][0] == 1) {
                        lp.width = spaceKeyWidth;
                    } else if (functionKeyLayout[j][0] == 2) {
                        lp.width = remapKeyWidth;
                    } else if (functionKeyLayout[j][0] == 3) {//hide
                        lp.width = hideKeyWidth;
                    } else if (functionKeyLayout[j][0] == 4) {//cancel
                        lp.width = cancelKeyWidth;
                    } else if (functionKeyLayout[j][0] == 5) {//confirm
                        lp.width = confirmKeyWidth;
                    }
                }

                keyButtons[i][j].setLayoutParams(lp);
            }
        }

        // On each layout pass, records the first key's screen y in screenOffsetY. The status bar
        // height is subtracted except when isFlagSet is true and the offset value is positive, the
        // same cases that showPreview checks.
        keyButtons[0][0].addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] location = new int[2];
                keyButtons[0][0].getLocationOnScreen(location);

                if(activity instanceof IxCustomInputActivity){
                    if (isFlagSet() && IxCustomInputActivity.keypadOffset > 0) {
                        screenOffsetY = location[1];
                    }else{
                        screenOffsetY = location[1] - DeviceInfo.getStatusBarHeight(activity);
                    }
                }else{
                    if (isFlagSet() && SecureKeypad.securityLevel > 0) {
                        screenOffsetY = location[1];
                    }else{
                        screenOffsetY = location[1] - DeviceInfo.getStatusBarHeight(activity);
                    }
                }
            }
        });

        keyLabels = new String[rowCount][maxKeysPerRow];//default empty = null

        // shuffle gap positions of the letter and number rows
        for (int i = 0; i < rowCount - 1; i++) {

            // The first gapKeysPerRow[i] indices from KeyCryptor.shuffledIndices mark the gap
            // slots; in the zxcv row they are shifted by one to skip the shift key in slot 0.
            int[] shuffledIndices = KeyCryptor.shuffledIndices(keysPerRow[i]);
            for (int j = 0; j < gapKeysPerRow[i]; j++) {

                int k = shuffledIndices[j];
                if (rowZxcv != i) {
                    keyLabels[i][k] = noKeyMarker;
                } else {
                    keyLabels[i][k + 1] = noKeyMarker;
                }
            }

            // Fills the remaining slots in order with the row's labels, each earlier gap pushing
            // the labels one slot right. With a gap at slot 3 of the number row the slots read 1,
            // 2, 3, gap, 4, and so on, ending with 0 in slot 10.
            int gapCount = 0;
            for (int j = 0; j < keysPerRow[i]; j++) {
                if (rowZxcv != i) {
                    if (noKeyMarker != keyLabels[i][j]) {
                        keyLabels[i][j] = lowerLabels[i][j - gapCount];

                        continue;
                    }
                } else {
                    if (noKeyMarker != keyLabels[i][j + 1]) {
                        keyLabels[i][j + 1] = lowerLabels[i][j + 1 - gapCount];
                        continue;
                    }
                }
                gapCount++;
            }
        }

        // Shift and delete take the fixed first and last slots of the zxcv row, with delete
        // getting "bs" from index 8 of the label row.
        keyLabels[rowZxcv][0] = lowerLabels[rowZxcv][0];
        keyLabels[rowZxcv][9] = lowerLabels[rowZxcv][8];

        // Function slots get the "func" label, whose length keeps them out of per-character art,
        // preview and touch typing.
        for (int i = 0; i < functionKeyLayout.length; i++) {
            keyLabels[rowFunc][i] = lowerLabels[rowFunc][i];
        }

        computeKeyPositions();

        // Redraws in the current mode: symbol if ready is set, otherwise uppercase if shift is on,
        // otherwise lowercase.
        int modeId = ready ? 2 : (showing ? 1 : 0);
        updateKeyImages(modeId);
        layoutSpecialKeys(modeId);

        final RelativeLayout previewLayer = leftContainer;
        final RelativeLayout touchLayer = rightContainer;
        // Touch handling needs both inherited layers; without either one, keys respond only to
        // their own clicks.
        if (previewLayer != null && touchLayer != null) {
            touchLayer.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touch coordinates are those of the touch layer and are compared directly
                    // with rowY and columnX.
                    int yAction = (int) event.getY();
                    int yRow = rowAt(yAction);// yRow>=0 valid row

                    if (yRow >= 0) {
                        int xAction = (int) event.getX();
                        int xColumn = columnAt(yRow, xAction);// xColumn>=0 valid column

                        if (xColumn >= 0) { // xColumn >= 0 && xColumn < keyCountPerRow[yRow]
                            // Multi-character keys such as shift, delete and function keys clear
                            // the preview and return false, leaving the event unhandled by this
                            // listener.
                            if (1 < keyLabels[yRow][xColumn].length()) {
                                previewLayer.removeAllViews();
                                return false;
                            }

                            // Down and move update the preview. Up clears it and clicks the key
                            // under the release point, which can differ from the key first
                            // pressed.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                showPreview(yRow, xColumn);
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                previewLayer.removeAllViews();
                                keyButtons[yRow][xColumn].performClick();
                            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                showPreview(yRow, xColumn);
                            }

                        } else {
                            previewLayer.removeAllViews();
                        }

                    } else {
                        //xPress yPress outside
                        previewLayer.removeAllViews();
                    }

                    // Consumes every other event, including touches outside the keys.
                    return true;// customized onTouch listener
                }
            });

        }
    }

    /**
     * Sends typed text to the activity when it is an IxCustomInputActivity, and otherwise to the
     * SecureKeypad given to the constructor; the space key calls this with a single space.
     */
    public void commitText(String text) {

        if (activity instanceof IxCustomInputActivity) {
            ((IxCustomInputActivity) activity).inputText(text);
        } else {
            inputSink.inputText(text);
        }
    }

    /**
     * Finds the clicked button in the grid, ignores gaps, and types its label in the current mode.
     * Symbol mode takes priority over shift; with shift on, the uppercase label is typed and shift
     * turns off again, so it lasts for one character. Keys whose own listeners replaced this one,
     * such as shift and space, never reach here.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < rowCount; i++) {

            for (int j = 0; j < keyCountPerRow[i]; j++) {

                if (keyButtons[i][j] == v) {

                    String label = keyLabels[i][j];

                    if (TextUtils.isEmpty(label) || noKeyMarker == label) {
                        return; // gap key or empty key
                    }

                    if (ready) {
                        label = getSymbolLabel(i, label);
                    } else if (showing) {
                        label = getUpperLabel(i, label);// uppercase key
                        toggleShift();
                    }

                    commitText(label);
                }
            }
        }

    }
}
