/*
 * Builds an on-screen numeric keypad with three rows of four slots and a bottom row of function
 * keys (none, remap, delete, cancel, done). The top rows hold the digits 0-9 in a shuffled order
 * plus two blank slots. The function keys come from resource arrays, or default to delete and
 * done. The constructor creates every view once, stacking a grid of image views over a matching
 * grid of buttons so each glyph sits on its key. bindListeners, reached through initViews, must
 * run before any key is pressed: it sizes the keys from the screen, draws a new digitOrder and
 * applies glyphs and spoken text. onClick then maps the pressed button's slot through digitOrder
 * and sends that digit to the activity or to the SecureKeypad.
 */
package com.belnelor.keycryptm.keypad;

import android.app.Activity;
import android.content.res.Configuration;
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

/**
 * Keys are held in grids indexed [row][col]; row rowCount - 1 holds the function keys and the rows
 * above it hold the digit slots.
 */
public final class NumericKeypad extends BaseLayout implements View.OnClickListener {
    private final int rowCount = 4;
    private final int columnCount = 4;

    /**
     * Number of digit slots in the top three rows: 16 - 4 = 12, which holds ten digits and two
     * blanks.
     */
    private final int keyCount = (rowCount * columnCount) - columnCount;

    /**
     * Fallback key margins in pixels, used when the num_key_margin_width or num_key_margin_height
     * dimens are absent.
     */
    private final int defaultKeyMarginWidth = 6;
    /**
     * Fallback height-to-width ratios: keyHeight = defaultKeyWidth * 3 / 5 in portrait and
     * defaultKeyWidth * 2 / 7 in landscape.
     */
    private final int portraitRateDivisor = 5;
    private final int defaultKeyMarginHeight = 5;
    private final int portraitRateMultiplier = 3;
    private final int landscapeRateDivisor = 7;
    private final int landscapeRateMultiplier = 2;

    /**
     * Action codes stored in functionKeyTable[i][0]. New int arrays start at 0, so a name in
     * number_func_key that matches none of the five leaves its entry as actionNone.
     */
    private final int actionNone = 0;
    private final int actionRemap = 1;
    private final int actionDelete = 2;
    private final int actionCancel = 3;
    private final int actionDone = 4;

    /**
     * Receives digits whenever the host activity is not an IxCustomInputActivity.
     */
    private SecureKeypad inputListener;

    /**
     * Set by bindListeners from the current configuration.
     */
    private boolean portrait;

    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    /**
     * Height of every key in pixels; recomputed by bindListeners and possibly lowered by the
     * landscape cap.
     */
    private int keyHeight;
    private int keyMarginWidth;
    private int keyMarginHeight;

    /**
     * Pixel width of the function key for each action. There is one field per action, so if two
     * table entries share an action, both get the width of the later entry.
     */
    private int widthNone;
    private int widthRemap;
    private int widthDelete;
    private int widthCancel;
    private int widthDone;

    /**
     * One row per function key, in left-to-right order: [0] is an action code and [1] is the
     * number of digit-key columns it spans. Its length must not exceed columnCount, because each
     * entry fills buttons[rowCount - 1][i].
     */
    private int[][] functionKeyTable;
    private SymbolResolver textResources;

    /**
     * Parallel grids: images[r][c] gets the same LayoutParams as buttons[r][c] and sits in a layer
     * drawn over it. Bottom-row cells past functionKeyTable.length stay null.
     */
    private LinearLayout[] buttonRows;
    private KeyButton[][] buttons;
    private LinearLayout[] imageRows;
    private ImageView[][] images;

    /**
     * Digit shown in each of the 12 slots in row-major order (slot = row * columnCount + col),
     * with 10 marking a blank. It is null until bindListeners runs.
     */
    private int[] digitOrder;

    /**
     * Vertical stacks of rows; bindListeners sets their height to mode.
     */
    private LinearLayout buttonPanel;
    private LinearLayout imagePanel;

    /**
     * Builds every view once; sizes, glyphs and the digit order come later from bindListeners.
     */
    public NumericKeypad(Activity activity, SecureKeypad inputListener) {
        super(activity);

        this.activity = activity;
        this.inputListener = inputListener;

        // Function keys come from two string arrays of equal length, holding action names and
        // column spans. If either array is missing or their lengths differ, the table stays null
        // and the default below is used. Each weight must parse as an int, or parseInt throws.
        int function_array_id = resources.getIdentifier("number_func_key", "array", appContext.getPackageName());
        if (function_array_id != 0) {
            String[] functionKeys = resources.getStringArray(function_array_id);
            int weight_array_id = resources.getIdentifier("number_func_weight", "array", appContext.getPackageName());
            if (weight_array_id != 0) {
                String[] functionWeights = resources.getStringArray(weight_array_id);

                if (functionKeys.length == functionWeights.length) {
                    functionKeyTable = new int[functionKeys.length][2];

                    for (int i = 0; i < functionKeys.length; i++) {
                        if (functionKeys[i].equalsIgnoreCase("none"))
                            functionKeyTable[i][0] = actionNone;
                        else if (functionKeys[i].equalsIgnoreCase("remap"))
                            functionKeyTable[i][0] = actionRemap;
                        else if (functionKeys[i].equalsIgnoreCase("delete")) 
                            functionKeyTable[i][0] = actionDelete;
                        else if (functionKeys[i].equalsIgnoreCase("cancel")) 
                            functionKeyTable[i][0] = actionCancel;
                        else if (functionKeys[i].equalsIgnoreCase("done")) 
                            functionKeyTable[i][0] = actionDone;

                        functionKeyTable[i][1] = Integer.parseInt(functionWeights[i]);
                    }
                }
            }
        }

        // Default row: delete and done, each spanning two columns, so together they cover the
        // four-column width.
        if (this.functionKeyTable == null || this.functionKeyTable.length == 0) {
            this.functionKeyTable = new int[2][2];
            this.functionKeyTable[0][0] = actionDelete;
            this.functionKeyTable[0][1] = 2;

            this.functionKeyTable[1][0] = actionDone;
            this.functionKeyTable[1][1] = 2;
        }

        textResources = new SymbolResolver(this.activity);

        // Keypad padding; a missing dimen means no padding on that side.
        int resId = resources.getIdentifier("num_keypad_margin_top", "dimen", packageName);
        if (resId != 0) {
            marginTop = (int) resources.getDimension(resId);
        } else {
            marginTop = 0;
        }

        resId = resources.getIdentifier("num_keypad_margin_bottom", "dimen", packageName);
        if (resId != 0) {
            marginBottom = (int) resources.getDimension(resId);
        } else {
            marginBottom = 0;
        }

        resId = resources.getIdentifier("num_keypad_margin_left", "dimen", packageName);
        if (resId != 0) {
            marginLeft = (int) resources.getDimension(resId);
        } else {
            marginLeft = 0;
        }

        resId = resources.getIdentifier("num_keypad_margin_right", "dimen", packageName);
        if (resId != 0) {
            marginRight = (int) resources.getDimension(resId);
        } else {
            marginRight = 0;
        }

        buttonRows = new LinearLayout[rowCount];
        buttons = new KeyButton[rowCount][columnCount];
        imageRows = new LinearLayout[rowCount];
        images = new ImageView[rowCount][columnCount];

        RelativeLayout numView = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numView.setLayoutParams(containerParams);

        // Uses the color resource if it exists, otherwise the fixed literal.
        resId = resources.getIdentifier("zix_num_keypad_bg", "color", packageName);
        if (resId != 0) {
            numView.setBackgroundResource(resId);
        } else {
            numView.setBackgroundColor(Color.parseColor("#FFADB2B9"));
        }

        numView.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        // The button layer and the image layer are both added to numView with no position rules,
        // so RelativeLayout puts them at the same origin. The image layer, added second, draws
        // over the buttons.
        LinearLayout buttonLayer = new LinearLayout(appContext);
        LinearLayout.LayoutParams buttonLayerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayer.setLayoutParams(buttonLayerParams);

        LinearLayout imageLayer = new LinearLayout(appContext);
        imageLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        buttonPanel = new LinearLayout(appContext);
        // The height is mode as it stands at construction; bindListeners replaces these params
        // with the computed height. Both panels share this one params object.
        RelativeLayout.LayoutParams panelParams = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mode);
        buttonPanel.setLayoutParams(panelParams);
        buttonPanel.setOrientation(LinearLayout.VERTICAL);

        imagePanel = new LinearLayout(appContext);
        imagePanel.setLayoutParams(panelParams);
        imagePanel.setOrientation(LinearLayout.VERTICAL);

        // Returning true consumes touches that no key handles, such as those in the margins
        // between keys, so they stop at the panel.
        buttonPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        resId = resources.getIdentifier("num_key_margin_width", "dimen", packageName);
        if (resId != 0) {
            keyMarginWidth = (int) resources.getDimension(resId);
        } else {
            keyMarginWidth = defaultKeyMarginWidth;
        }

        resId = resources.getIdentifier("num_key_margin_height", "dimen", packageName);
        if (resId != 0) {
            keyMarginHeight = (int) resources.getDimension(resId);
        } else {
            keyMarginHeight = defaultKeyMarginHeight;
        }

        int rowIndex;
        int colIndex;
        // Both grids get identical rows from the same rowParams, so their cells stay aligned;
        // every row has weight 1 in its vertical panel.
        for (rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rowParams.weight = 1;
            rowParams.setMargins(keyMarginWidth, 0, keyMarginWidth, 0);

            buttonRows[rowIndex] = new LinearLayout(appContext);
            buttonRows[rowIndex].setLayoutParams(rowParams);
            buttonRows[rowIndex].setOrientation(LinearLayout.HORIZONTAL);
            buttonPanel.addView(buttonRows[rowIndex]);

            imageRows[rowIndex] = new LinearLayout(appContext);
            imageRows[rowIndex].setLayoutParams(rowParams);
            imageRows[rowIndex].setOrientation(LinearLayout.HORIZONTAL);
            imagePanel.addView(imageRows[rowIndex]);

            for (colIndex = 0; colIndex < columnCount; ++colIndex) {
                // Only the top rowCount - 1 rows get digit keys, each clicking into onClick; the
                // bottom row is filled by the function-key loop below.
                if (rowIndex < rowCount - 1) {
                    buttons[rowIndex][colIndex] = new KeyButton(appContext);
                    buttons[rowIndex][colIndex].setBackgroundResource(getDrawableId("zix_num_btn_press"));

                    buttons[rowIndex][colIndex].setOnClickListener(this);

                    buttonRows[rowIndex].addView(buttons[rowIndex][colIndex]);

                    images[rowIndex][colIndex] = new ImageView(appContext);
                    imageRows[rowIndex].addView(images[rowIndex][colIndex]);
                }
            }
        }

        // Creates one bottom-row key per table entry, in table order. Remap and delete keys are
        // only recorded as leftKey and rightKey here and get no click listener in this class.
        // Cancel and done forward their clicks to primaryButton and secondaryButton, and a none
        // key gets only its background.
        for (colIndex = 0; colIndex < functionKeyTable.length; ++colIndex) {
            buttons[rowCount - 1][colIndex] = new KeyButton(appContext);

            int action = functionKeyTable[colIndex][0];
            if (action == actionNone) {
                buttons[rowCount - 1][colIndex].setBackgroundResource(getDrawableId("zix_num_none_btn_press"));
            } else if (action == actionRemap) {
                leftKey = buttons[rowCount - 1][colIndex];
                buttons[rowCount - 1][colIndex].setBackgroundResource(getDrawableId("zix_num_remap_btn_press"));
            } else if (action == actionDelete) {
                rightKey = buttons[rowCount - 1][colIndex];
                buttons[rowCount - 1][colIndex].setBackgroundResource(getDrawableId("zix_num_del_btn_press"));
            } else if (action == actionCancel) {
                buttons[rowCount - 1][colIndex].setBackgroundResource(getDrawableId("zix_num_cancel_btn_press"));
                buttons[rowCount - 1][colIndex].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            primaryButton.performClick();
                        }
                    });
            } else if (action == actionDone) {
                buttons[rowCount - 1][colIndex].setBackgroundResource(getDrawableId("zix_num_done_btn_press"));
                buttons[rowCount - 1][colIndex].setTextColor(Color.WHITE);
                buttons[rowCount - 1][colIndex].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            secondaryButton.performClick();
                        }
                    });
            }

            buttonRows[rowCount - 1].addView(buttons[rowCount - 1][colIndex]);

            images[rowCount - 1][colIndex] = new ImageView(appContext);
            imageRows[rowCount - 1].addView(images[rowCount - 1][colIndex]);
        }

        // Function keys get their spoken text once, here; describeKey redoes the digit slots on
        // each reshuffle.
        updateFunctionKeyDescriptions();

        buttonLayer.addView(buttonPanel);
        imageLayer.addView(imagePanel);

        numView.addView(buttonLayer);
        numView.addView(imageLayer);

        addView(numView);
    }

    /**
     * Gives a digit slot spoken text made of the translated digit plus getButtonLabelPrefix(). For
     * a blank slot (num 10) it clears the text and hides the key from accessibility services.
     * applyDigitKeyIcons, the only caller, passes only digit rows, so the row check always passes.
     */
    private void describeKey(int row, int col, int num) {
        if (num < 10) {
            String num_desc = textResources.translateSymbol(activity, String.valueOf(num)).toString();
            if (row < rowCount - 1) {
                buttons[row][col].setContentDescription(num_desc + getButtonLabelPrefix());
                buttons[row][col].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        } else {
            buttons[row][col].setContentDescription(null);
            buttons[row][col].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Disables and unclicks none keys, then gives each other function key its glyph. getGlyphId
     * receives a drawable name and a fallback string name for each action.
     */
    private void applyFunctionKeyIcons() {
        int colIndex;
        colIndex = 0;
        while (colIndex < functionKeyTable.length) {
            int action = functionKeyTable[colIndex][0];
            if (action == actionNone) {
                buttons[rowCount - 1][colIndex].setClickable(false);
                buttons[rowCount - 1][colIndex].setEnabled(false);
            } else {
                if (action == actionRemap) {
                    int resId = getGlyphId(buttons[rowCount - 1][colIndex], "zix_num_re", "zix_funckey_remap");
                    // If the drawable is missing, the key shows its word instead of an icon.
                    if (resId != 0) {
                        images[rowCount - 1][colIndex].setImageResource(resId);
                        images[rowCount - 1][colIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                } else if (action == actionDelete) {
                    int resId = getGlyphId(buttons[rowCount - 1][colIndex], "zix_num_del", "zix_funckey_backspace");
                    if (resId != 0) {
                        images[rowCount - 1][colIndex].setImageResource(resId);
                        images[rowCount - 1][colIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                } else if (action == actionCancel) {
                    int resId = getGlyphId(buttons[rowCount - 1][colIndex], "zix_cancel_normal", "zix_funckey_cancel");
                    if (resId != 0) {
                        images[rowCount - 1][colIndex].setImageResource(resId);
                        images[rowCount - 1][colIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                } else if (action == actionDone) {
                    int resId = getGlyphId(buttons[rowCount - 1][colIndex], "zix_num_done", "zix_funckey_confirm");
                    if (resId != 0) {
                        images[rowCount - 1][colIndex].setImageResource(resId);
                        images[rowCount - 1][colIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }
            }
            ++colIndex;
        }
    }

    /**
     * Walks the digit grid row by row with gridIndex running 0..11, the same slot order onClick
     * uses. Every branch sets visibility and clickability explicitly, because a slot that was
     * blank in an earlier shuffle may now hold a digit, and the reverse.
     */
    private void applyDigitKeyIcons() {
        int gridIndex = 0;
        int rowIndex = 0;
        while (rowIndex < rowCount - 1) {
            int colIndex = 0;
            while (colIndex < columnCount) {
                if (digitOrder[gridIndex] < 10) {
                    images[rowIndex][colIndex].setImageResource(getDrawableId("zix_num_" + digitOrder[gridIndex]));
                    images[rowIndex][colIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    buttons[rowIndex][colIndex].setClickable(true);
                    describeKey(rowIndex, colIndex, digitOrder[gridIndex]);
                    buttons[rowIndex][colIndex].setVisibility(View.VISIBLE);
                    images[rowIndex][colIndex].setVisibility(View.VISIBLE);
                } else {
                    // Blank slot: it shows zix_num_gap if that drawable exists, otherwise both
                    // views turn invisible. Either way the key cannot be clicked and loses its
                    // spoken text.
                    int resId = getDrawableId("zix_num_gap");
                    if (resId == 0) {
                        buttons[rowIndex][colIndex].setVisibility(View.INVISIBLE);
                        images[rowIndex][colIndex].setVisibility(View.INVISIBLE);
                    } else {
                        images[rowIndex][colIndex].setImageResource(resId);
                        images[rowIndex][colIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        images[rowIndex][colIndex].setClickable(false);
                        buttons[rowIndex][colIndex].setVisibility(View.VISIBLE);
                        images[rowIndex][colIndex].setVisibility(View.VISIBLE);
                    }
                    buttons[rowIndex][colIndex].setClickable(false);
                    describeKey(rowIndex, colIndex, digitOrder[gridIndex]);
                }
                // Placeholder art: a digit without its glyph shows the digit; a blank slot stays blank.
                buttons[rowIndex][colIndex].setText(digitOrder[gridIndex] < 10 && images[rowIndex][colIndex].getDrawable() == null ? String.valueOf(digitOrder[gridIndex]) : null);
                ++gridIndex;
                ++colIndex;
            }
            ++rowIndex;
        }
    }

    /**
     * Sets spoken text for every action except none, which keeps none.
     */
    private void updateFunctionKeyDescriptions() {
        String suffix = getButtonLabelPrefix();
        for (int i = 0; i < functionKeyTable.length; ++i) {
            int action = functionKeyTable[i][0];
            if (action == actionRemap) {
                buttons[rowCount - 1][i].setContentDescription(
                    SymbolResolver.getStringByName(activity, "zix_funckey_remap") + suffix);
            } else if (action == actionDelete) {
                buttons[rowCount - 1][i].setContentDescription(
                    SymbolResolver.getStringByName(activity, "zix_funckey_backspace") + suffix);
            } else if (action == actionCancel) {
                buttons[rowCount - 1][i].setContentDescription(
                    SymbolResolver.getStringByName(activity, "zix_funckey_cancel") + suffix);
            } else if (action == actionDone) {
                buttons[rowCount - 1][i].setContentDescription(
                    SymbolResolver.getStringByName(activity, "zix_funckey_confirm") + suffix);
            }
        }
    }

    /**
     * Sizing and the digit shuffle all happen in bindListeners, so every call here also reshuffles
     * the digits.
     */
    @Override
    public void initViews() {
        bindListeners();
    }

    /**
     * Lays out the keypad for the current screen and orientation, then draws a fresh digit order
     * and applies glyphs. It attaches no listeners; those are set in the constructor.
     */
    @Override
    public void bindListeners() {
        Point displaySize = DeviceInfo.getScreenSize(appContext);
        int screenWidth = displaySize.x;
        int screenHeight = displaySize.y;
        
        // Screen width minus margins, split over the columns. Each key has keyMarginWidth on both
        // sides (columnCount * 2), and each row adds one more margin at each end (+2). For
        // example, width 1080 and margin 6 give (1080 - 60) / 4 = 255.
        int defaultKeyWidth = (screenWidth - (keyMarginWidth * (columnCount * 2 + 2))) / columnCount;
        
        int orientation = resources.getConfiguration().orientation;
        portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        int widthRateId;
        int heightRateId;
        if (portrait) {
            widthRateId = resources.getIdentifier("num_key_width_portrait_rate", "dimen", packageName);
            heightRateId = resources.getIdentifier("num_key_height_portrait_rate", "dimen", packageName);
            // Key height follows the ratio of the two rate dimens. Both must exist, and widthRate
            // must be at least 1 after the int cast, or the division throws. Otherwise the 3/5
            // fallback gives 255 * 3 / 5 = 153.
            if (widthRateId != 0 && heightRateId != 0) {
                int widthRate = (int) resources.getDimension(widthRateId);
                int heightRate = (int) resources.getDimension(heightRateId);
                keyHeight = (defaultKeyWidth * heightRate) / widthRate;
            } else {
                keyHeight = (defaultKeyWidth * portraitRateMultiplier) / portraitRateDivisor;
            }
        } else {
            widthRateId = resources.getIdentifier("num_key_width_landscape_rate", "dimen", packageName);
            heightRateId = resources.getIdentifier("num_key_height_landscape_rate", "dimen", packageName);
            // The landscape fallback is 2/7: 255 * 2 / 7 = 72.
            if (widthRateId != 0 && heightRateId != 0) {
                int widthRate = (int) resources.getDimension(widthRateId);
                int heightRate = (int) resources.getDimension(heightRateId);
                keyHeight = (defaultKeyWidth * heightRate) / widthRate;
            } else {
                keyHeight = (defaultKeyWidth * landscapeRateMultiplier) / landscapeRateDivisor;
            }
        }

        // Total keypad height is four rows of keys plus a top and bottom margin per row; with 153
        // and margin 5 that is 612 + 40 = 652.
        mode = (keyHeight * rowCount) + (keyMarginHeight * rowCount * 2);

        for (int i = 0; i < functionKeyTable.length; ++i) {
            int spanCount = functionKeyTable[i][1];
            // A key spanning n columns also covers the 2 * keyMarginWidth gaps between those
            // columns, so it lines up with n digit keys above. Span 2 gives 255 * 2 + 1 * 12 =
            // 522.
            int keyWidth = (defaultKeyWidth * spanCount) + ((spanCount - 1) * (keyMarginWidth * 2));
            
            int action = functionKeyTable[i][0];
            if (action == actionNone) {
                widthNone = keyWidth;
            } else if (action == actionRemap) {
                widthRemap = keyWidth;
            } else if (action == actionDelete) {
                widthDelete = keyWidth;
            } else if (action == actionCancel) {
                widthCancel = keyWidth;
            } else if (action == actionDone) {
                widthDone = keyWidth;
            }
        }

        // In landscape the keypad is capped at a percentage of the screen height, from
        // rate_landscape_height or else 60. For example, height 1080 gives limit 648; a mode of
        // 700 becomes 648 and keyHeight becomes (648 - 40) / 4 = 152.
        if (!portrait) {
            int rateId = resources.getIdentifier("rate_landscape_height", "integer", packageName);
            int limit;
            if (rateId != 0) {
                limit = (screenHeight * resources.getInteger(rateId)) / 100;
            } else {
                limit = (screenHeight * 60) / 100;
            }

            if (mode > limit) {
                mode = limit;
                keyHeight = (limit - (keyMarginHeight * 2 * rowCount)) / rowCount;
            }
        }

        // The panels' parents are the LinearLayout layers, so these LinearLayout params replace
        // the RelativeLayout params from the constructor and carry the new height.
        buttonPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mode));
        imagePanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mode));

        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            for (int colIndex = 0; colIndex < columnCount; ++colIndex) {
                if (rowIndex < rowCount - 1) {
                    // Digit keys use width 0 with weight 1, so the four keys share the row width
                    // equally. Button and image share one params object, so they overlap exactly.
                    LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, keyHeight);
                    keyParams.setMargins(keyMarginWidth, keyMarginHeight, keyMarginWidth, keyMarginHeight);
                    keyParams.weight = 1;

                    buttons[rowIndex][colIndex].setLayoutParams(keyParams);
                    images[rowIndex][colIndex].setLayoutParams(keyParams);
                }
            }
        }

        for (int i = 0; i < functionKeyTable.length; ++i) {
            // Function keys use the fixed widths computed above and no weight. keyParams is
            // created anew on each pass, so one key's width never carries over to the next.
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, keyHeight);
            keyParams.setMargins(keyMarginWidth, keyMarginHeight, keyMarginWidth, keyMarginHeight);

            int action = functionKeyTable[i][0];
            if (action == actionNone) {
                keyParams.width = widthNone;
            } else if (action == actionRemap) {
                keyParams.width = widthRemap;
            } else if (action == actionDelete) {
                keyParams.width = widthDelete;
            } else if (action == actionCancel) {
                keyParams.width = widthCancel;
            } else if (action == actionDone) {
                keyParams.width = widthDone;
            }

            buttons[rowCount - 1][i].setLayoutParams(keyParams);
            images[rowCount - 1][i].setLayoutParams(keyParams);
        }

        // Two randomly chosen slots become blanks (10); the other slots get the digits 0-9 in order.
        digitOrder = new int[keyCount];
        int[] shuffledIndices = KeyCryptor.shuffledIndices(keyCount);

        for (int i = 0; i < 2; ++i) {
            digitOrder[shuffledIndices[i]] = 10;
        }

        // Numbers the non-blank slots by subtracting the blanks seen so far. With blanks at slots
        // 3 and 7 the result is 0,1,2,10,3,4,5,10,6,7,8,9. Exactly ten digits result only if the
        // two chosen indices differ.
        int blankCount = 0;
        for (int i = 0; i < keyCount; ++i) {
            if (10 == digitOrder[i]) {
                blankCount++;
            } else {
                digitOrder[i] = i - blankCount;
            }
        }

        // Digit glyphs come first, then function-key glyphs; both read the sizes and the
        // digitOrder set above.
        applyDigitKeyIcons();
        applyFunctionKeyIcons();
    }

    /**
     * Handles digit keys only; function keys either have their own listeners or none. The pressed
     * button's slot, row * columnCount + col, indexes digitOrder in the same order
     * applyDigitKeyIcons used, so the digit sent is the one drawn on the key. Blank slots (10)
     * send nothing, and digitOrder must already be set by bindListeners.
     */
    @Override
    public void onClick(View v) {
        for (int rowIndex = 0; rowIndex < rowCount - 1; ++rowIndex) {
            for (int colIndex = 0; colIndex < columnCount; ++colIndex) {
                if (buttons[rowIndex][colIndex] == v) {
                    int digit = digitOrder[(rowIndex * columnCount) + colIndex];
                    if (digit < 10) {
                        String num = String.valueOf(digit);
                        // An IxCustomInputActivity host takes the digit directly; any other host
                        // gets it through inputListener.
                        if (activity instanceof IxCustomInputActivity) {
                            ((IxCustomInputActivity) activity).inputText(num);
                        } else {
                            inputListener.inputText(num);
                        }
                    }
                }
            }
        }
    }
}
