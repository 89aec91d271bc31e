/*
 * Builds a QWERTY keypad of four character rows and a configurable function row, and turns presses
 * into text handed to commitText. The constructor creates the button grid, an image overlay above
 * it and the listeners. bindListeners, reached through initViews, then sizes every key, widens a
 * random set of keys per row, fills rowBounds and keyPositions and draws the glyphs. It must run
 * before any redraw, because wideKeys stays null until then. The showing flag holds the shift
 * state and ready the symbol state; toggleShift, the mode key and onClick change them and redraw
 * through updateCharKeyImages and updateFunctionKeyImages.
 */
package com.belnelor.keycryptm.keypad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.crypto.KeyCryptor;
import com.belnelor.keycryptm.crypto.SecureKeypad;
import com.belnelor.keycryptm.display.DeviceInfo;
import com.belnelor.keycryptm.display.SymbolResolver;

public final class QwertyKeypad2 extends BaseLayout implements View.OnClickListener {
    private KeyButton shiftKey;
    private KeyButton modeKey;
    private KeyButton spaceKey;
    // Used for the "hide" key and for the "done" key.
    private KeyButton closeKey;
    private KeyButton cancelKey;
    /**
     * Codes for the function keys, 0 to 5 for mode, space, remap, hide, cancel and done; funcKeys
     * and every branch below use the same numbers as literals.
     */
    private final int keyMode;
    private final int keySpace;
    private final int keyRemap;
    private final int keyHide;
    private final int keyCancel;
    private final int keyDone;

    /* package-private */ int keyMarginWidth;
    /**
     * Vertical margin in pixels above and below every key; 8 when qwerty_key_margin_height is
     * absent, so each row takes keyHeight plus twice this.
     */
    private int keyMarginHeight;

    /* package-private */ int keyWidth;

    /* package-private */ int wideKeyWidth;

    /* package-private */ int keyHeight;
    private int modeKeyWidth;
    private int hideKeyWidth;
    private int spaceKeyWidth;
    private int remapKeyWidth;
    private int cancelKeyWidth;
    private int doneKeyWidth;
    /**
     * Shift and delete widths from their weights; both are 0 or both are set, and 0 means those
     * keys use wideKeyWidth.
     */
    private int shiftKeyWidth;
    private int deleteKeyWidth;
    /**
     * Extra left offset of the first key in each row, half the width left over after sizing the
     * keys.
     */
    private int sidePadding;

    /* package-private */ int keypadTop;

    /* package-private */ Boolean[][] wideKeys;
    private boolean portrait;
    /* package-private */ KeyButton[][] keys;
    /* package-private */ final String[][] lowerLabels = {{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"}, {"a", "s", "d", "f", "g", "h", "j", "k", "l"}, {"sh", "z", "x", "c", "v", "b", "n", "m", "bs"}, {"func", "func", "func", "func", "func", "func"}};
    private final String[][] upperLabels = {{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"}, {"A", "S", "D", "F", "G", "H", "J", "K", "L"}, {"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"}, {"func", "func", "func", "func", "func", "func"}};
    /**
     * Labels in symbol mode, matched to keys by the same row and column as lowerLabels, so the
     * backtick at row 1, column 0 is drawn from the q key's drawable name.
     */
    private final String[][] symbolLabels = {{"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"}, {"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"}, {";", ":", "'", "\"", "<", ">", "/", "\\", "|"}, {"sh", "€", "£", "¥", "₩", ",", ".", "?", "bs"}, {"func", "func", "func", "func", "func", "func"}};
    private final int rowCount = 5;
    private final int columnCount = 10;
    /**
     * Number of character keys per row among which wide keys are chosen; row 3 counts only the
     * seven letters between shift and delete.
     */
    private final int[] rowKeyCounts = {10, 10, 9, 7};
    /**
     * Wide keys per row. With these counts, and shift and delete at wideKeyWidth, each of rows 0
     * to 3 totals eleven keyWidths and 24 margins; for example row 2 has five plain and four wide
     * keys, 5 + 4 × 1.5 = 11.
     */
    private final int[] wideKeyCounts = {2, 2, 4, 2};
    private final int rowTop = 0;
    private final int rowBottom = 1;
    /**
     * State codes passed to the redraw methods: 0 lowercase, 1 shifted, 2 symbols.
     */
    private final int stateNormal = 0;
    private final int stateShift = 1;
    private final int stateSymbol = 2;
    private final int defaultKeyMarginWidth = 5;
    private final int defaultKeyMarginHeight = 8;
    /**
     * Default height-to-width ratios of a key, 82 to 56 in portrait and 41 to 56 in landscape,
     * used when the ratio dimensions are absent.
     */
    private final int portraitWidthRate = 56;
    private final int portraitHeightRate = 82;
    private final int landscapeHeightRate = 41;
    private final int landscapeWidthRate = 56;
    private SecureKeypad keypad;
    /**
     * One entry per function key in row order: index 0 is the key code and index 1 its width
     * weight in keyWidths.
     */
    private int[][] funcKeys;
    private int shiftWeight;
    private int deleteWeight;
    /* package-private */ int[] rowSizes;
    private SymbolResolver symbolResolver;
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    /* package-private */ int[][] rowBounds;
    /* package-private */ int[][] keyPositions;
    private LinearLayout[] rowLayouts;
    private LinearLayout keyContainer;
    /**
     * Glyph images in an overlay laid over the buttons, one per key, placed from keyPositions and
     * rowBounds.
     */
    private ImageView[][] keyImages;

    /**
     * Builds the view tree and listeners from optional resources; no key sizes or positions are
     * set here, since bindListeners computes them.
     */
    public QwertyKeypad2(Activity activity, SecureKeypad keyboard) {
        super(activity);
        this.keyMode = 0;
        this.keySpace = 1;
        this.keyRemap = 2;
        this.keyHide = 3;
        this.keyCancel = 4;
        this.keyDone = 5;

        this.activity = activity;
        this.keypad = keyboard;
        this.showing = false;
        this.ready = false;
        // Reads the function row from two parallel string arrays, names and weights; if either
        // array is missing or their lengths differ, funcKeys stays null and the default row below
        // is used.
        int funcKeyId = this.resources.getIdentifier("qwerty_func_key", "array", this.appContext.getPackageName());
        if (funcKeyId != 0) {
            String[] funcKeyNames = this.resources.getStringArray(funcKeyId);
            int funcWeightId = this.resources.getIdentifier("qwerty_func_weight", "array", this.appContext.getPackageName());
            if (funcWeightId != 0) {
                String[] funcKeyWeights = this.resources.getStringArray(funcWeightId);
                if (funcKeyNames.length == funcKeyWeights.length) {
                    this.funcKeys = new int[funcKeyNames.length][2];
                    for (int i = 0; i < funcKeyNames.length; i++) {
                        // A name matching none of the six leaves the code at 0, which is the mode
                        // key's code.
                        if (funcKeyNames[i].equalsIgnoreCase("mode")) {
                            this.funcKeys[i][0] = 0;
                        } else if (funcKeyNames[i].equalsIgnoreCase("space")) {
                            this.funcKeys[i][0] = 1;
                        } else if (funcKeyNames[i].equalsIgnoreCase("remap")) {
                            this.funcKeys[i][0] = 2;
                        } else if (funcKeyNames[i].equalsIgnoreCase("hide")) {
                            this.funcKeys[i][0] = 3;
                        } else if (funcKeyNames[i].equalsIgnoreCase("cancel")) {
                            this.funcKeys[i][0] = 4;
                        } else if (funcKeyNames[i].equalsIgnoreCase("done")) {
                            this.funcKeys[i][0] = 5;
                        }
                        // A weight that is not an integer throws NumberFormatException out of the
                        // constructor, unlike the shift and delete weights below.
                        this.funcKeys[i][1] = Integer.parseInt(funcKeyWeights[i]);
                    }
                }
            }
        }
        int shiftDeleteId = this.resources.getIdentifier("qwerty_shift_delete", "array", this.appContext.getPackageName());
        if (shiftDeleteId != 0) {
            String[] shiftDelete = this.resources.getStringArray(shiftDeleteId);
            // Exactly two integers are needed, shift weight then delete weight; otherwise both
            // stay 0 and those keys fall back to wideKeyWidth.
            if (2 == shiftDelete.length) {
                try {
                    this.shiftWeight = Integer.parseInt(shiftDelete[0]);
                    this.deleteWeight = Integer.parseInt(shiftDelete[1]);
                } catch (NumberFormatException e) {
                    this.shiftWeight = 0;
                    this.deleteWeight = 0;
                }
            } else {
                this.shiftWeight = 0;
                this.deleteWeight = 0;
            }
        }
        // Default function row: mode, space, remap, hide.
        if (this.funcKeys == null || this.funcKeys.length == 0) {
            // Weights 2, 6, 2 and 1 sum to 11, the number of keyWidths each character row is sized
            // for, so the default function row lines up with the rows above.
            this.funcKeys = new int[4][2];
            this.funcKeys[0][0] = 0;
            this.funcKeys[0][1] = 2;
            this.funcKeys[1][0] = 1;
            this.funcKeys[1][1] = 6;
            this.funcKeys[2][0] = 2;
            this.funcKeys[2][1] = 2;
            this.funcKeys[3][0] = 3;
            this.funcKeys[3][1] = 1;
        }
        // Row 3 counts shift and delete around its seven letters; the function row's length comes
        // from funcKeys, and the grids below allow at most 10 keys per row.
        this.rowSizes = new int[]{10, 10, 9, 9, this.funcKeys.length};
        this.symbolResolver = new SymbolResolver(this.activity);
        int marginTopId = this.resources.getIdentifier("qwerty_keypad_margin_top", "dimen", this.packageName);
        if (marginTopId != 0) {
            this.marginTop = (int) this.resources.getDimension(marginTopId);
        } else {
            this.marginTop = 0;
        }
        int marginBottomId = this.resources.getIdentifier("qwerty_keypad_margin_bottom", "dimen", this.packageName);
        if (marginBottomId != 0) {
            this.marginBottom = (int) this.resources.getDimension(marginBottomId);
        } else {
            this.marginBottom = 0;
        }
        int marginLeftId = this.resources.getIdentifier("qwerty_keypad_margin_left", "dimen", this.packageName);
        if (marginLeftId != 0) {
            this.marginLeft = (int) this.resources.getDimension(marginLeftId);
        } else {
            this.marginLeft = 0;
        }
        int marginRightId = this.resources.getIdentifier("qwerty_keypad_margin_right", "dimen", this.packageName);
        if (marginRightId != 0) {
            this.marginRight = (int) this.resources.getDimension(marginRightId);
        } else {
            this.marginRight = 0;
        }
        // Outer container padded by the four keypad margins; it holds the button rows and, on top
        // of them, the glyph overlay.
        RelativeLayout relativeLayout = new RelativeLayout(this.appContext);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        // Background comes from the zix_qwerty_keypad_bg color resource, else from a fixed ARGB
        // color.
        int bgColorId = this.resources.getIdentifier("zix_qwerty_keypad_bg", "color", this.packageName);
        if (bgColorId != 0) {
            relativeLayout.setBackgroundResource(bgColorId);
        } else {
            relativeLayout.setBackgroundColor(Color.parseColor("#FFADB2B9"));
        }
        relativeLayout.setPadding(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        LinearLayout linearLayout = new LinearLayout(this.appContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.rowBounds = new int[5][2];
        this.keyPositions = new int[5][10];
        this.rowLayouts = new LinearLayout[5];
        this.keys = new KeyButton[5][10];
        this.keyImages = new ImageView[5][10];
        this.keyContainer = new LinearLayout(this.appContext);
        this.keyContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.keyContainer.setOrientation(LinearLayout.VERTICAL);
        // Touches that reach the key container itself are consumed, so they are not passed on to
        // its parents.
        this.keyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        int marginWidthId = this.resources.getIdentifier("qwerty_key_margin_width", "dimen", this.packageName);
        if (marginWidthId == 0) {
            this.keyMarginWidth = 5;
        } else {
            this.keyMarginWidth = (int) this.resources.getDimension(marginWidthId);
        }
        int marginHeightId = this.resources.getIdentifier("qwerty_key_margin_height", "dimen", this.packageName);
        if (marginHeightId == 0) {
            this.keyMarginHeight = 8;
        } else {
            this.keyMarginHeight = (int) this.resources.getDimension(marginHeightId);
        }
        // Each row takes an equal share of the container height through weight 1 and has
        // keyMarginWidth on both sides; its keys are sized later by bindListeners.
        for (int row = 0; row < 5; row++) {
            this.rowLayouts[row] = new LinearLayout(this.appContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.weight = 1.0f;
            layoutParams.setMargins(this.keyMarginWidth, 0, this.keyMarginWidth, 0);
            this.rowLayouts[row].setLayoutParams(layoutParams);
            this.rowLayouts[row].setOrientation(LinearLayout.HORIZONTAL);
            this.keyContainer.addView(this.rowLayouts[row]);
            for (int col = 0; col < this.rowSizes[row]; col++) {
                // Every key first gets this keypad as its click listener; some keys below replace
                // it with their own action.
                this.keys[row][col] = new KeyButton(this.appContext, row == 0);
                this.keys[row][col].setOnClickListener(this);
                this.rowLayouts[row].addView(this.keys[row][col]);
            }
        }
        // Row 3 column 8 is delete and column 0 is shift, matching bs and sh in the label tables.
        this.rightKey = this.keys[3][8];
        this.rightKey.setBackgroundResource(getDrawableId("zix_qwerty_del_btn_press"));
        this.shiftKey = this.keys[3][0];
        this.shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));
        // This listener replaces onClick, so a shift press only toggles the shift state.
        this.shiftKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                QwertyKeypad2.this.toggleShift();
            }
        });
        // Function keys are bound by their code in funcKeys order. If codes repeat, the field ends
        // up pointing at the last matching key, and hide and done both write closeKey.
        for (int i = 0; i < this.funcKeys.length; i++) {
            if (this.funcKeys[i][0] == 0) {
                this.modeKey = this.keys[4][i];
                this.modeKey.setBackgroundResource(getDrawableId("zix_qwerty_mode_btn_press"));
                this.modeKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        int state;
                        // Shift is released before the mode changes, so the symbol set never shows
                        // with shift held. Images are redrawn for the new state before ready
                        // flips. The description then names the mode the next press switches to.
                        if (QwertyKeypad2.this.showing) {
                            QwertyKeypad2.this.toggleShift();
                        }
                        if (QwertyKeypad2.this.ready) {
                            state = 0;
                        } else {
                            state = 2;
                        }
                        QwertyKeypad2.this.updateCharKeyImages(state);
                        QwertyKeypad2.this.updateFunctionKeyImages(state);
                        QwertyKeypad2.this.ready = !QwertyKeypad2.this.ready;
                        String suffix = QwertyKeypad2.this.getButtonLabelPrefix();
                        if (QwertyKeypad2.this.ready) {
                            QwertyKeypad2.this.modeKey.setContentDescription(SymbolResolver.getStringByName(QwertyKeypad2.this.activity, "zix_funckey_change_eng") + suffix);
                        } else {
                            QwertyKeypad2.this.modeKey.setContentDescription(SymbolResolver.getStringByName(QwertyKeypad2.this.activity, "zix_funckey_change_sym") + suffix);
                        }
                        QwertyKeypad2.this.updateShiftDescription();
                    }
                });
            } else if (this.funcKeys[i][0] == 1) {
                this.spaceKey = this.keys[4][i];
                this.spaceKey.setBackgroundResource(getDrawableId("zix_qwerty_space_btn_press"));
                this.spaceKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        QwertyKeypad2.this.commitText(" ");
                    }
                });
            } else if (this.funcKeys[i][0] == 2) {
                // The remap key is stored as leftKey and gets no listener of its own here.
                this.leftKey = this.keys[4][i];
                this.leftKey.setBackgroundResource(getDrawableId("zix_qwerty_remap_btn_press"));
            } else if (this.funcKeys[i][0] == 3) {
                this.closeKey = this.keys[4][i];
                this.closeKey.setBackgroundResource(getDrawableId("zix_qwerty_hide_btn_press"));
                this.closeKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Hide and done both act by clicking secondaryButton, and cancel by
                        // clicking primaryButton.
                        QwertyKeypad2.this.secondaryButton.performClick();
                    }
                });
            } else if (this.funcKeys[i][0] == 4) {
                this.cancelKey = this.keys[4][i];
                this.cancelKey.setBackgroundResource(getDrawableId("zix_qwerty_cancel_btn_press"));
                this.cancelKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        QwertyKeypad2.this.primaryButton.performClick();
                    }
                });
            } else if (this.funcKeys[i][0] == 5) {
                this.closeKey = this.keys[4][i];
                this.closeKey.setBackgroundResource(getDrawableId("zix_qwerty_confirm_btn_press"));
                // Done uses a confirm background and white text, unlike the other function keys.
                this.closeKey.setTextColor(Color.WHITE);
                this.closeKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        QwertyKeypad2.this.secondaryButton.performClick();
                    }
                });
            }
        }
        // Descriptions need shiftKey, rightKey and the function key fields, so this runs after
        // they are all assigned.
        this.initDescriptions();
        RelativeLayout relativeLayout2 = new RelativeLayout(this.appContext);
        relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        // The overlay is added after the button rows, so its glyphs are drawn over the buttons.
        createKeyImages(relativeLayout2);
        linearLayout.addView(this.keyContainer);
        relativeLayout.addView(linearLayout);
        relativeLayout.addView(relativeLayout2);
        addView(relativeLayout);
    }

    /**
     * Sets a key's accessibility description from its label in the given state, as translated by
     * symbolResolver, followed by getButtonLabelPrefix.
     */
    private void updateKeyDescription(int row, int col, int state) {
        String keyLabel = keyLabel(row, col, state);
        if (keyLabel != null) {
            String string = this.symbolResolver.translateSymbol(this.activity, keyLabel).toString();
            this.keys[row][col].setContentDescription(string + getButtonLabelPrefix());
        }
    }

    /**
     * Creates one glyph image per key, in the same row and column order as keys; positions come
     * later from the redraw methods.
     */
    private void createKeyImages(RelativeLayout relativeLayout) {
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < this.rowSizes[row]; col++) {
                this.keyImages[row][col] = new ImageView(this.appContext);
                relativeLayout.addView(this.keyImages[row][col]);
            }
        }
    }

    /**
     * Returns the label for a state: 2 gives symbols, 1 uppercase and anything else lowercase; the
     * column must exist in that row of the tables.
     */
    private String keyLabel(int row, int col, int state) {
        if (2 == state) {
            return this.symbolLabels[row][col];
        } else if (1 == state) {
            return this.upperLabels[row][col];
        } else {
            return this.lowerLabels[row][col];
        }
    }

    /**
     * Redraws the shift and delete glyphs and then every function key glyph; state 1 also switches
     * shift to its lock background.
     */
    private void updateFunctionKeyImages(int state) {
        RelativeLayout.LayoutParams layoutParams;
        if (this.shiftKeyWidth == 0) {
            layoutParams = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(this.shiftKeyWidth, this.keyHeight);
        }
        // Positions in rows 0 to 3 include marginLeft while the overlay sits inside the padded
        // container, so marginLeft is subtracted to get overlay coordinates.
        layoutParams.leftMargin = this.keyPositions[3][0] - this.marginLeft;
        layoutParams.topMargin = this.rowBounds[3][0];
        this.keyImages[3][0].setLayoutParams(layoutParams);
        if (state == 1) {
            this.keyImages[3][0].setImageResource(getGlyphId(this.shiftKey, "zix_shift_push", "zix_funckey_shift"));
            this.shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_lock"));
        } else {
            this.keyImages[3][0].setImageResource(getGlyphId(this.shiftKey, "zix_shift_normal", "zix_funckey_shift"));
            this.shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));
        }
        // The shift lock's background is dark, the other state's light.
        this.shiftKey.setTextColor(state == 1 ? Color.WHITE : Color.BLACK);
        this.keyImages[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams layoutParams2;
        // shiftKeyWidth and deleteKeyWidth are zeroed or set together, so testing shiftKeyWidth
        // here also decides the delete width.
        if (this.shiftKeyWidth == 0) {
            layoutParams2 = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
        } else {
            layoutParams2 = new RelativeLayout.LayoutParams(this.deleteKeyWidth, this.keyHeight);
        }
        // The delete position is computed without marginLeft, so it is used as it stands.
        layoutParams2.leftMargin = this.keyPositions[3][8];
        layoutParams2.topMargin = this.rowBounds[3][0];
        this.keyImages[3][8].setLayoutParams(layoutParams2);
        this.keyImages[3][8].setImageResource(getGlyphId(this.rightKey, "zix_del_normal", "zix_funckey_backspace"));
        this.keyImages[3][8].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Each function key code present triggers the redraw for that code; each helper places
        // only the first key with that code.
        for (int i = 0; i < this.funcKeys.length; i++) {
            if (this.funcKeys[i][0] == 0) {
                updateModeKeyImage(state);
            } else if (this.funcKeys[i][0] == 1) {
                this.updateSpaceKeyImage();
            } else if (this.funcKeys[i][0] == 2) {
                updateRemapKeyImage();
            } else if (this.funcKeys[i][0] == 3) {
                this.updateHideKeyImage();
            } else if (this.funcKeys[i][0] == 4) {
                this.updateCancelKeyImage();
            } else if (this.funcKeys[i][0] == 5) {
                this.updateDoneKeyImage();
            }
        }
    }

    /**
     * Redraws the glyph, description and fallback text of every one-character key in rows 0 to 3
     * for the given state; it needs wideKeys, keyPositions and rowBounds from bindListeners.
     */
    private void updateCharKeyImages(int state) {
        for (int i = 0; i < 4; i++) {
            for (int col = 0; col < this.rowSizes[i]; col++) {
                ImageView imageView = this.keyImages[i][col];
                String str = this.lowerLabels[i][col];
                // Shift and delete have multi-character labels and are drawn by
                // updateFunctionKeyImages instead.
                if (1 == str.length()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.keyWidth, this.keyHeight);
                    if (this.wideKeys[i][col]) {
                        // A glyph keeps keyWidth on a wide key and is moved right by a quarter
                        // keyWidth to sit near its centre: keyWidth 87 on a 135-wide key moves it
                        // 21 pixels, against an exact centre offset of 24.
                        layoutParams.leftMargin = (this.keyPositions[i][col] - this.marginLeft) + (this.keyWidth / 4);
                    } else {
                        layoutParams.leftMargin = this.keyPositions[i][col] - this.marginLeft;
                    }
                    layoutParams.topMargin = this.rowBounds[i][0];
                    imageView.setLayoutParams(layoutParams);
                    String suffix;
                    // Row 0 holds digits in both cases, so it keeps its _normal glyphs under
                    // shift.
                    if (i != 0 && 1 == state) {
                        suffix = "_capital";
                    } else if (2 == state) {
                        suffix = "_special";
                    } else {
                        suffix = "_normal";
                    }
                    // Drawable names always use the lowercase label: the q key in symbol mode
                    // looks up zix_btn_q_special, while its description and fallback text use the
                    // symbol label.
                    int resourceId = getDrawableId("zix_btn_" + str + suffix);
                    updateKeyDescription(i, col, state);
                    imageView.setImageResource(resourceId);
                    // Placeholder art: a key without its glyph shows its character in this mode.
                    this.keys[i][col].setText(resourceId == 0 ? keyLabel(i, col, state) : null);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
        }
    }

    /**
     * Places and sets the mode key glyph at the first funcKeys entry with code 0; with no such
     * entry the search ends at -1 and nothing is drawn.
     */
    private void updateModeKeyImage(int state) {
        int i = 0;
        while (true) {
            if (i >= this.funcKeys.length) {
                i = -1;
                break;
            } else if (this.funcKeys[i][0] == 0) {
                break;
            } else {
                i++;
            }
        }
        if (-1 != i && -1 != this.modeKeyWidth) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.modeKeyWidth, this.keyHeight);
            layoutParams.leftMargin = this.keyPositions[4][i];
            layoutParams.topMargin = this.rowBounds[4][0];
            this.keyImages[4][i].setLayoutParams(layoutParams);
            // In symbol mode the glyph offers the switch back to text, otherwise the switch to
            // symbols.
            if (state == 2) {
                this.keyImages[4][i].setImageResource(getGlyphId(this.keys[4][i], "zix_toggle_txt", "zix_funckey_change_eng"));
            } else {
                this.keyImages[4][i].setImageResource(getGlyphId(this.keys[4][i], "zix_toggle_special", "zix_funckey_change_sym"));
            }
            this.keyImages[4][i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Shift does nothing in symbol mode. Images are redrawn with the new state before showing
     * flips.
     */
    private void toggleShift() {
        if (this.ready) {
            return;
        }
        // showing still holds its old value here, so true means shift is turning off and the keys
        // return to state 0.
        if (this.showing) {
            updateCharKeyImages(0);
            updateFunctionKeyImages(0);
        } else {
            updateCharKeyImages(1);
            updateFunctionKeyImages(1);
        }
        this.showing = !this.showing;
        updateShiftDescription();
    }

    /**
     * Places the remap glyph on the first function key with code 2, using the same
     * search-and-place pattern as updateModeKeyImage.
     */
    private void updateRemapKeyImage() {
        int i = 0;
        while (true) {
            if (i >= this.funcKeys.length) {
                i = -1;
                break;
            } else if (this.funcKeys[i][0] == 2) {
                break;
            } else {
                i++;
            }
        }
        if (-1 != i && -1 != this.remapKeyWidth) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.remapKeyWidth, this.keyHeight);
            layoutParams.leftMargin = this.keyPositions[4][i];
            layoutParams.topMargin = this.rowBounds[4][0];
            this.keyImages[4][i].setLayoutParams(layoutParams);
            this.keyImages[4][i].setImageResource(getGlyphId(this.keys[4][i], "zix_re_normal", "zix_funckey_remap"));
            this.keyImages[4][i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Places the space glyph on the first function key with code 1.
     */
    private void updateSpaceKeyImage() {
        int i = 0;
        while (true) {
            if (i >= this.funcKeys.length) {
                i = -1;
                break;
            } else if (this.funcKeys[i][0] == 1) {
                break;
            } else {
                i++;
            }
        }
        if (-1 != i && -1 != this.spaceKeyWidth) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.spaceKeyWidth, this.keyHeight);
            layoutParams.leftMargin = this.keyPositions[4][i];
            layoutParams.topMargin = this.rowBounds[4][0];
            this.keyImages[4][i].setLayoutParams(layoutParams);
            this.keyImages[4][i].setImageResource(getGlyphId(this.keys[4][i], "zix_space", "zix_funckey_space"));
            this.keyImages[4][i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Places the hide glyph on the first function key with code 3.
     */
    private void updateHideKeyImage() {
        int i = 0;
        while (true) {
            if (i >= this.funcKeys.length) {
                i = -1;
                break;
            } else if (this.funcKeys[i][0] == 3) {
                break;
            } else {
                i++;
            }
        }
        if (-1 != i && -1 != this.hideKeyWidth) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.hideKeyWidth, this.keyHeight);
            layoutParams.leftMargin = this.keyPositions[4][i];
            layoutParams.topMargin = this.rowBounds[4][0];
            this.keyImages[4][i].setLayoutParams(layoutParams);
            this.keyImages[4][i].setImageResource(getGlyphId(this.keys[4][i], "zix_hide_normal", "zix_funckey_hide"));
            this.keyImages[4][i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Places the cancel glyph on the first function key with code 4.
     */
    private void updateCancelKeyImage() {
        int i = 0;
        while (true) {
            if (i >= this.funcKeys.length) {
                i = -1;
                break;
            } else if (this.funcKeys[i][0] == 4) {
                break;
            } else {
                i++;
            }
        }
        if (-1 != i && -1 != this.cancelKeyWidth) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.cancelKeyWidth, this.keyHeight);
            layoutParams.leftMargin = this.keyPositions[4][i];
            layoutParams.topMargin = this.rowBounds[4][0];
            this.keyImages[4][i].setLayoutParams(layoutParams);
            this.keyImages[4][i].setImageResource(getGlyphId(this.keys[4][i], "zix_cancel_normal", "zix_funckey_cancel"));
            this.keyImages[4][i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Places the confirm glyph on the first function key with code 5, the done key.
     */
    private void updateDoneKeyImage() {
        int i = 0;
        while (true) {
            if (i >= this.funcKeys.length) {
                i = -1;
                break;
            } else if (this.funcKeys[i][0] == 5) {
                break;
            } else {
                i++;
            }
        }
        if (-1 != i && -1 != this.doneKeyWidth) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.doneKeyWidth, this.keyHeight);
            layoutParams.leftMargin = this.keyPositions[4][i];
            layoutParams.topMargin = this.rowBounds[4][0];
            this.keyImages[4][i].setLayoutParams(layoutParams);
            this.keyImages[4][i].setImageResource(getGlyphId(this.keys[4][i], "zix_confirm_normal", "zix_funckey_confirm"));
            this.keyImages[4][i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    // Computes the vertical bounds of each row and the left edge of each key.
    private void computeKeyPositions() {
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                // Each row's top is the previous bottom plus twice keyMarginHeight, one margin
                // below the previous keys and one above these; keyHeight 127 and margin 8 give
                // rows [8,135], [151,278] and so on, ending at [580,707].
                this.rowBounds[0][0] = this.keyMarginHeight;
            } else {
                this.rowBounds[i][0] = this.rowBounds[i - 1][1] + (this.keyMarginHeight << 1);
            }
            this.rowBounds[i][1] = this.rowBounds[i][0] + this.keyHeight;
            // Row 4 starts from half of five margins plus sidePadding, without marginLeft, and
            // each next left edge adds the previous key's width and two margins; margin 5 gives a
            // first edge of 12.
            if (4 == i) {
                if (this.sidePadding > 0) {
                    this.keyPositions[i][0] = ((this.keyMarginWidth * 5) / 2) + this.sidePadding;
                } else {
                    this.keyPositions[i][0] = (this.keyMarginWidth * 5) / 2;
                }
                for (int i3 = 0; i3 < this.funcKeys.length; i3++) {
                    int w = 0;
                    if (this.funcKeys[i3][0] == 0) {
                        w = this.modeKeyWidth;
                    } else if (this.funcKeys[i3][0] == 1) {
                        w = this.spaceKeyWidth;
                    } else if (this.funcKeys[i3][0] == 2) {
                        w = this.remapKeyWidth;
                    } else if (this.funcKeys[i3][0] == 3) {
                        w = this.hideKeyWidth;
                    } else if (this.funcKeys[i3][0] == 4) {
                        w = this.cancelKeyWidth;
                    } else if (this.funcKeys[i3][0] == 5) {
                        w = this.doneKeyWidth;
                    }
                    // The slot after the last key receives the row's right end, so funcKeys.length
                    // must stay below 10 for it to fit.
                    this.keyPositions[i][i3 + 1] = this.keyPositions[i][i3] + (w + (this.keyMarginWidth << 1));
                }
            } else {
                for (int i2 = 0; i2 < this.rowSizes[i]; i2++) {
                    if (i2 == 0) {
                        if (this.sidePadding > 0) {
                            // Rows 0 to 3 add marginLeft to the first edge, which the glyph
                            // placement subtracts again.
                            this.keyPositions[i][0] = ((this.keyMarginWidth * 5) / 2) + this.sidePadding + this.marginLeft;
                        } else {
                            this.keyPositions[i][0] = ((this.keyMarginWidth * 5) / 2) + this.marginLeft;
                        }
                    } else if (3 == i && 1 == i2) {
                        // The key after shift steps over the shift width, which is wideKeyWidth
                        // when no shift weight is set.
                        if (this.shiftKeyWidth == 0) {
                            this.keyPositions[i][i2] = this.keyPositions[i][i2 - 1] + this.wideKeyWidth + (this.keyMarginWidth << 1);
                        } else {
                            this.keyPositions[i][i2] = this.keyPositions[i][i2 - 1] + this.shiftKeyWidth + (this.keyMarginWidth << 1);
                        }
                    } else if (3 == i && 8 == i2) {
                        // Delete's edge is computed in one step rather than accumulated: wide
                        // shift, plus seven letters totalling 8 keyWidths since two are wide, plus
                        // 20 margins. With keyWidth 87, margin 5 and wide 135 this gives 931. It
                        // carries neither marginLeft nor sidePadding, and when a delete weight is
                        // set shiftKeyWidth stands in for the shift width.
                        if (this.deleteKeyWidth == 0) {
                            this.keyPositions[i][i2] = this.wideKeyWidth + (this.keyWidth << 3) + (this.keyMarginWidth * 20);
                        } else {
                            this.keyPositions[i][i2] = this.shiftKeyWidth + (this.keyWidth << 3) + (this.keyMarginWidth * 20);
                        }
                    } else if (this.wideKeys[i][i2 - 1]) {
                        this.keyPositions[i][i2] = this.keyPositions[i][i2 - 1] + this.wideKeyWidth + (this.keyMarginWidth << 1);
                    } else {
                        this.keyPositions[i][i2] = this.keyPositions[i][i2 - 1] + this.keyWidth + (this.keyMarginWidth << 1);
                    }
                }
            }
        }
    }

    /**
     * Gives shift, delete and each function key its base description followed by
     * getButtonLabelPrefix; shift starts described as off.
     */
    private void initDescriptions() {
        String suffix = getButtonLabelPrefix();
        this.shiftKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_shift_off") + suffix);
        this.rightKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_backspace") + suffix);
        for (int i = 0; i < this.funcKeys.length; i++) {
            if (this.funcKeys[i][0] == 0) {
                this.modeKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_change_mode") + suffix);
            } else if (this.funcKeys[i][0] == 1) {
                this.spaceKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_space") + suffix);
            } else if (this.funcKeys[i][0] == 2) {
                this.leftKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_remap") + suffix);
            } else if (this.funcKeys[i][0] == 3) {
                this.closeKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_hide") + suffix);
            } else if (this.funcKeys[i][0] == 4) {
                this.cancelKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_cancel") + suffix);
            } else if (this.funcKeys[i][0] == 5) {
                this.closeKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_confirm") + suffix);
            }
        }
    }

    /**
     * Describes shift as on or off from showing; callers run it after showing changes.
     */
    private void updateShiftDescription() {
        String suffix = getButtonLabelPrefix();
        if (this.showing) {
            this.shiftKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_shift_on") + suffix);
        } else {
            this.shiftKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_shift_off") + suffix);
        }
    }

    @Override
    public final void initViews() {
        this.bindListeners();
    }

    @Override
    public final void bindListeners() {
        Point point = DeviceInfo.getScreenSize(this.appContext);
        int orientation = this.resources.getConfiguration().orientation;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value is handled as
        // landscape.
        if (orientation == 1) {
            this.portrait = true;
        } else {
            this.portrait = false;
        }
        int screenWidth;
        int screenHeight;
        if (this.portrait) {
            screenWidth = point.x;
            int topInset = DeviceInfo.getTopInset(this.appContext);
            // Portrait height drops the navigation bar, and also the status bar when there is no
            // top inset.
            screenHeight = point.y - (topInset > 0 ? DeviceInfo.getNavigationBarHeight(this.appContext)
                    : DeviceInfo.getNavigationBarHeight(this.appContext) + DeviceInfo.getStatusBarHeight(this.appContext));
        } else {
            screenHeight = point.y;
            int sideInset = DeviceInfo.getSideInset(this.appContext);
            // In landscape the navigation bar and a side inset come off the width; a negative side
            // inset leaves the full width.
            screenWidth = sideInset >= 0 ? point.x - (DeviceInfo.getNavigationBarHeight(this.appContext) + sideInset) : point.x;
        }
        int availableWidth = screenWidth - this.marginLeft - this.marginRight;
        // Eleven key widths and 24 margins fill each row: width 1080, no side margins and margin 5
        // give (1080 - 120) / 11 = 87.
        this.keyWidth = (availableWidth - this.keyMarginWidth * 24) / 11;
        this.wideKeyWidth = this.keyWidth * 3 / 2 + this.keyMarginWidth;
        for (int i = 0; i < this.funcKeys.length; i++) {
            int[] funcKey = this.funcKeys[i];
            // A key of weight w spans w keyWidths plus the 2(w - 1) margins between them: weight 6
            // with keyWidth 87 and margin 5 is 522 + 50 = 572.
            int width = this.keyWidth * funcKey[1] + (funcKey[1] - 1) * (this.keyMarginWidth * 2);
            if (funcKey[0] == 0) {
                this.modeKeyWidth = width;
            } else if (funcKey[0] == 1) {
                this.spaceKeyWidth = width;
            } else if (funcKey[0] == 2) {
                this.remapKeyWidth = width;
            } else if (funcKey[0] == 3) {
                this.hideKeyWidth = width;
            } else if (funcKey[0] == 4) {
                this.cancelKeyWidth = width;
            } else if (funcKey[0] == 5) {
                this.doneKeyWidth = width;
            }
        }
        // Shift and delete get their own widths only when both weights are non-zero; otherwise
        // both stay 0 and wideKeyWidth is used.
        if (this.shiftWeight != 0 && this.deleteWeight != 0) {
            this.shiftKeyWidth = this.keyWidth * this.shiftWeight + (this.shiftWeight - 1) * (this.keyMarginWidth * 2);
            this.deleteKeyWidth = this.keyWidth * this.deleteWeight + (this.deleteWeight - 1) * (this.keyMarginWidth * 2);
        } else {
            this.shiftKeyWidth = 0;
            this.deleteKeyWidth = 0;
        }
        if (this.portrait) {
            int widthRateId = this.resources.getIdentifier("qwerty_key_width_portrait_rate", "dimen", this.packageName);
            int heightRateId = this.resources.getIdentifier("qwerty_key_height_portrait_rate", "dimen", this.packageName);
            if (widthRateId == 0 || heightRateId == 0) {
                // keyHeight = keyWidth × height rate / width rate, e.g. 87 × 82 / 56 = 127 in
                // portrait; resource rates are used only when both are present.
                this.keyHeight = (this.keyWidth * this.portraitHeightRate) / this.portraitWidthRate;
            } else {
                this.keyHeight = (this.keyWidth * ((int) this.resources.getDimension(heightRateId))) / ((int) this.resources.getDimension(widthRateId));
            }
        } else {
            int widthRateId = this.resources.getIdentifier("qwerty_key_width_landscape_rate", "dimen", this.packageName);
            int heightRateId = this.resources.getIdentifier("qwerty_key_height_landscape_rate", "dimen", this.packageName);
            if (widthRateId == 0 || heightRateId == 0) {
                this.keyHeight = (this.keyWidth * this.landscapeHeightRate) / this.landscapeWidthRate;
            } else {
                this.keyHeight = (this.keyWidth * ((int) this.resources.getDimension(heightRateId))) / ((int) this.resources.getDimension(widthRateId));
            }
        }
        // mode is the total keypad height: five rows of keys with a margin above and below each,
        // e.g. 5 × 127 + 10 × 8 = 715.
        this.mode = (this.keyHeight * this.rowCount) + (this.keyMarginHeight * 10);
        if (!this.portrait) {
            int maxHeight;
            int heightRateId = this.resources.getIdentifier("rate_landscape_height", "integer", this.packageName);
            if (heightRateId == 0) {
                maxHeight = (screenHeight * 60) / 100;
            } else {
                maxHeight = (screenHeight * this.resources.getInteger(heightRateId)) / 100;
            }
            // Landscape height is capped at a percentage of the screen, 60 unless
            // rate_landscape_height is given; screen height 1080 caps at 648, and keyHeight
            // becomes (648 - 80) / 5 = 113.
            if (this.mode > maxHeight) {
                this.mode = maxHeight;
                this.keyHeight = (maxHeight - (this.keyMarginHeight * 10)) / this.rowCount;
            }
        }
        // For a non-negative width this is the remainder of the keyWidth division, 0 to 10 pixels.
        // For example, 960 / 11 leaves 3, so sidePadding becomes 1 and shifts each row right; a
        // single pixel is used whole.
        int extraWidth = (availableWidth - (this.keyWidth * 11)) - (this.keyMarginWidth * 24);
        if (extraWidth <= 0) {
            this.sidePadding = 0;
        } else if (1 < extraWidth) {
            this.sidePadding = extraWidth / 2;
        } else {
            this.sidePadding = extraWidth;
        }
        // The key container takes the computed height mode, and the rows share it equally.
        this.keyContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, this.mode));
        for (int row = 0; row < this.rowCount; row++) {
            for (int col = 0; col < this.rowSizes[row]; col++) {
                // The height is the row layout's MATCH_PARENT (-1) set in the constructor, so keys
                // fill their row; only the first key of a row carries sidePadding.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.keyWidth, this.rowLayouts[0].getLayoutParams().height);
                if (col == 0 && this.sidePadding > 0) {
                    layoutParams.setMargins(this.sidePadding + this.keyMarginWidth, this.keyMarginHeight, this.keyMarginWidth, this.keyMarginHeight);
                } else {
                    layoutParams.setMargins(this.keyMarginWidth, this.keyMarginHeight, this.keyMarginWidth, this.keyMarginHeight);
                }
                if (3 == row && col == 0) {
                    if (this.shiftKeyWidth == 0) {
                        layoutParams.width = this.wideKeyWidth;
                    } else {
                        layoutParams.width = this.shiftKeyWidth;
                    }
                } else if (3 == row && 8 == col) {
                    if (this.deleteKeyWidth == 0) {
                        layoutParams.width = this.wideKeyWidth;
                    } else {
                        layoutParams.width = this.deleteKeyWidth;
                    }
                } else if (4 == row) {
                    // Function keys are sized from their code, with col indexing funcKeys in the
                    // same order the keys were created.
                    if (this.funcKeys[col][0] == 0) {
                        layoutParams.width = this.modeKeyWidth;
                    } else if (this.funcKeys[col][0] == 1) {
                        layoutParams.width = this.spaceKeyWidth;
                    } else if (this.funcKeys[col][0] == 2) {
                        layoutParams.width = this.remapKeyWidth;
                    } else if (this.funcKeys[col][0] == 3) {
                        layoutParams.width = this.hideKeyWidth;
                    } else if (this.funcKeys[col][0] == 4) {
                        layoutParams.width = this.cancelKeyWidth;
                    } else if (this.funcKeys[col][0] == 5) {
                        layoutParams.width = this.doneKeyWidth;
                    }
                }
                this.keys[row][col].setLayoutParams(layoutParams);
            }
        }
        this.keys[0][0].addOnLayoutChangeListener(new QwertyKeypad2LayoutListener(this));
        // wideKeys is rebuilt on every call; row 4 entries stay false, since function keys are
        // never widened.
        this.wideKeys = new Boolean[5][10];
        for (int row = 0; row < this.rowCount; row++) {
            for (int col = 0; col < this.rowSizes[row]; col++) {
                this.wideKeys[row][col] = Boolean.FALSE;
            }
        }
        // Widen a random selection of character keys in each row.
        for (int row = 0; row < this.rowCount - 1; row++) {
            // The first wideKeyCounts[row] indices from
            // KeyCryptor.shuffledIndices(rowKeyCounts[row]) choose the keys, and the widths set
            // here keep each row at eleven keyWidths.
            int[] indices = KeyCryptor.shuffledIndices(this.rowKeyCounts[row]);
            for (int n = 0; n < this.wideKeyCounts[row]; n++) {
                int col = indices[n];
                if (3 == row) {
                    // Row 3 starts with the shift key.
                    this.keys[row][col + 1].getLayoutParams().width = this.wideKeyWidth;
                    this.wideKeys[row][col + 1] = Boolean.TRUE;
                } else {
                    this.keys[row][col].getLayoutParams().width = this.wideKeyWidth;
                    this.wideKeys[row][col] = Boolean.TRUE;
                }
            }
        }
        // Positions need the final widths and wideKeys, so they are computed after widening and
        // before any glyph is placed.
        this.computeKeyPositions();
        // Symbol mode takes precedence over shift when choosing the redraw state.
        int state = this.ready ? 2 : this.showing ? 1 : 0;
        this.updateCharKeyImages(state);
        this.updateFunctionKeyImages(state);
        RelativeLayout previewLayout = this.leftContainer;
        RelativeLayout touchLayout = this.rightContainer;
        // Touches on rightContainer are mapped to keys, with previews drawn into leftContainer; if
        // either is null, no touch listener is attached.
        if (!(previewLayout == null || touchLayout == null)) {
            touchLayout.setOnTouchListener(new QwertyKeypad2TouchListener(this, previewLayout));
        }
    }

    /**
     * Sends text to the activity when it is an IxCustomInputActivity, otherwise to the
     * SecureKeypad passed to the constructor.
     */
    public final void commitText(String txt) {
        if (this.activity instanceof IxCustomInputActivity) {
            ((IxCustomInputActivity) this.activity).inputText(txt);
            return;
        }
        this.keypad.inputText(txt);
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < 5; i++) {
            for (int col = 0; col < this.rowSizes[i]; col++) {
                if (this.keys[i][col] == v) {
                    String str = this.lowerLabels[i][col];
                    if (4 < str.length()) {
                        str = " ";
                    } else {
                        // Multi-character labels commit nothing; the matched key's performClick is
                        // called instead, and the scan goes on.
                        if (1 < str.length()) {
                            this.keys[i][col].performClick();
                            continue;
                        }
                        // Symbol mode picks the symbol label; shift picks the uppercase label and
                        // then turns shift off, so a digit typed under shift releases it too.
                        if (this.ready) {
                            str = this.symbolLabels[i][col];
                        } else if (this.showing) {
                            str = this.upperLabels[i][col];
                            toggleShift();
                        }
                    }
                    commitText(str);
                }
            }
        }
    }
}
