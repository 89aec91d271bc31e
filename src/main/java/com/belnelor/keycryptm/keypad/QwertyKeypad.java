/*
 * Builds an on-screen QWERTY keypad with lower-case, upper-case and symbol layers and a
 * configurable bottom row of function keys, and sizes every key in pixels from the screen. The
 * constructor reads layout resources and creates the rows of buttons, plus an image layer that
 * draws each key's face over its button. bindListeners, reached through initViews, measures the
 * keys and shifts a random set of keys by half a key width. It then computes each key's pixel
 * bounds, redraws the faces and installs a touch layer. That layer maps coordinates back to keys
 * with rowAt and keyAt to show previews and click keys. Key clicks go through onClick to
 * commitText, and the inherited showing and ready flags (shift and symbol mode) choose which key
 * table is read.
 */
package com.belnelor.keycryptm.keypad;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.belnelor.keycryptm.display.HandoverImages;
import com.belnelor.keycryptm.display.SymbolResolver;

import java.lang.reflect.Array;

/**
 * Registered as the click listener of every key button at construction; shift and the mode, space,
 * hide, cancel and done keys get their own listeners afterwards, so their clicks no longer reach
 * onClick.
 */
public final class QwertyKeypad extends BaseLayout implements View.OnClickListener {
   /**
    * TRUE marks a key pushed right by keyWidth / 2 + keyMarginWidth. The array is created and
    * refilled only in bindListeners, so it stays null until that runs, and keyAt, showPreview and
    * updateCharKeys all read it.
    */
   Boolean[][] keyOffsetFlags;
   /**
    * One entry per bottom-row column: [action code, width in key units]. The default,
    * [[0,2],[1,6],[2,2],[3,1]], adds up to 11 units, the same count bindListeners divides the
    * usable width by.
    */
   private int[][] funcKeyMap;
   /**
    * The three key tables share one grid, so the same row and column is one physical key in each
    * layer. Entries longer than one character (sh, bs, func) mark keys that type nothing and get
    * no face image or preview.
    */
   final String[][] lowerKeys = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"}, {"a", "s", "d", "f", "g", "h", "j", "k", "l"}, {"sh", "z", "x", "c", "v", "b", "n", "m", "bs"}, {"func", "func", "func", "func", "func", "func"}};
   private final String[][] upperKeys = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"}, {"A", "S", "D", "F", "G", "H", "J", "K", "L"}, {"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"}, {"func", "func", "func", "func", "func", "func"}};
   private final String[][] symbolKeys = new String[][]{{"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"}, {"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"}, {";", ":", "'", "\"", "<", ">", "/", "\\", "|"}, {"sh", "€", "£", "¥", "₩", ",", ".", "?", "bs"}, {"func", "func", "func", "func", "func", "func"}};
   private final int rowCount = 5;
   private final int maxColumns = 10;
   /**
    * Per letter row, one less than the size passed to KeyCryptor.shuffledIndices, and how many of
    * the shuffled picks become offset keys. When every pick lands on a key, each row adds up to 11
    * key widths plus 22 margins, the same as the default bottom row.
    */
   private final int[] rowRandomSizes = new int[]{10, 10, 9, 7};
   private final int[] rowRandomCounts = new int[]{2, 2, 4, 2};
   private final int firstColumn = 0;
   private final int secondColumn = 1;
   private final int funcKeyCount = 5;
   private final int deleteColumn = 8;
   /**
    * These restate the default key height ratios that bindListeners applies as literals: 82/56 in
    * portrait and 41/56 in landscape.
    */
   private final int keyAspectBase = 56;
   private final int portraitAspect = 82;
   private final int landscapeAspect = 41;
   private final int keyAspectDivisor = 56;
   /**
    * Action codes held in column 0 of funcKeyMap entries; the constructor maps the names mode,
    * space, remap, hide, cancel and done to 0 through 5.
    */
   private final int modeAction = 0;
   private final int spaceAction = 1;
   private final int remapAction = 2;
   private final int hideAction = 3;
   private final int cancelAction = 4;
   private final int doneAction = 5;
   /**
    * Keys per row; the last entry is funcKeyMap.length, so the bottom row follows the
    * configuration.
    */
   int[] keysPerRow;
   int keyWidth;
   int keyHeight;
   /**
    * [top, bottom] pixel y of each row, filled by computeKeyPositions and read by rowAt,
    * showPreview and the face images.
    */
   int[][] rowBounds;
   /**
    * Left x of each key's slot. For an offset key the visible key begins keyWidth / 2 +
    * keyMarginWidth further right, and every reader of this array adds that amount itself.
    */
   int[][] keyXPositions;
   private LinearLayout[] rowLayouts;
   KeyButton2[][] keyButtons;
   /**
    * Image views layered over the buttons that draw each key's face, placed absolutely with
    * margins taken from rowBounds and keyXPositions.
    */
   private ImageView[][] keyImages;
   private int keyMarginHeight;
   int keyMarginWidth;
   private int spaceWidth;
   private int deleteKeyWidth;
   private int shiftKeyWidth;
   private int hideWidth;
   private int remapWidth;
   private int confirmWidth;
   private int cancelWidth;
   private int modeWidth;
   private LinearLayout keyContainer;
   /**
    * Widths of shift and delete in key units, read from resources. bindListeners uses them only
    * when both are non-zero; otherwise both keys take wideKeyWidth.
    */
   private int shiftSpan;
   private int deleteSpan;
   private SecureKeypad textSink;
   private boolean isPortrait;
   /**
    * Vertical screen offset of the first key, written by the layout-change listener set in
    * bindListeners and added to row bounds when a preview is placed.
    */
   int statusBarOffset;
   /**
    * Half of the pixels left over after fitting 11 keys and 24 margins, added on the left of each
    * row so the rows sit centered.
    */
   private int extraSideMargin;
   /**
    * One and a half key widths plus one margin: the width used for shift and delete by default,
    * and the slot width of an offset key.
    */
   private int wideKeyWidth;
   private SymbolResolver descriptionHelper;
   private int paddingTop;
   private int paddingBottom;
   private int paddingLeft;
   private int paddingRight;
   private KeyButton2 shiftButton;
   private KeyButton2 modeButton;
   private KeyButton2 spaceButton;
   private KeyButton2 hideButton;
   private KeyButton2 cancelButton;

   /**
    * Builds every view once: function-key and span configuration, five rows of buttons, a matching
    * image layer, and wiring for the special keys. No size is set here; all pixel sizes come later
    * from bindListeners.
    */
   public QwertyKeypad(Activity activity, SecureKeypad textSink) {
      super(activity);
      this.activity = activity;
      this.showing = false;
      this.ready = false;
      this.textSink = textSink;
      // qwerty_func_key names each bottom-row key and qwerty_func_weight gives its width in key
      // units. Both arrays must exist and be the same length, or funcKeyMap stays null and the
      // default below is used.
      int keyArrayId = this.resources.getIdentifier("qwerty_func_key", "array", this.appContext.getPackageName());
      int resId;
      if(keyArrayId != 0) {
         String[] keyNames = this.resources.getStringArray(keyArrayId);
         resId = this.resources.getIdentifier("qwerty_func_weight", "array", this.appContext.getPackageName());
         if(resId != 0) {
            String[] weights = this.resources.getStringArray(resId);
            if(keyNames.length == weights.length) {
               this.funcKeyMap = (int[][])Array.newInstance(Integer.TYPE, new int[]{keyNames.length, 2});

               for(int index = 0; index < keyNames.length; ++index) {
                  // Names are matched without regard to case, so "Space" and "SPACE" both give
                  // code 1.
                  if(keyNames[index].equalsIgnoreCase("mode")) {
                     this.funcKeyMap[index][0] = 0;
                  } else if(keyNames[index].equalsIgnoreCase("space")) {
                     this.funcKeyMap[index][0] = 1;
                  } else if(keyNames[index].equalsIgnoreCase("remap")) {
                     this.funcKeyMap[index][0] = 2;
                  } else if(keyNames[index].equalsIgnoreCase("hide")) {
                     this.funcKeyMap[index][0] = 3;
                  } else if(keyNames[index].equalsIgnoreCase("cancel")) {
                     this.funcKeyMap[index][0] = 4;
                  } else if(keyNames[index].equalsIgnoreCase("done")) {
                     this.funcKeyMap[index][0] = 5;
                  }

                  this.funcKeyMap[index][1] = Integer.parseInt(weights[index]);
               }
            }
         }
      }

      // The spans are used only when the array holds exactly two integers. A wrong count or a
      // parse failure leaves both at 0, which bindListeners reads as no custom width.
      boolean parsed = false;
      int shiftDeleteId = this.resources.getIdentifier("qwerty_shift_delete", "array", this.appContext.getPackageName());
      if(shiftDeleteId != 0) {
         String[] spans = this.resources.getStringArray(shiftDeleteId);
         if(2 == spans.length) {
            try {
               this.shiftSpan = Integer.parseInt(spans[0]);
               this.deleteSpan = Integer.parseInt(spans[1]);
               parsed = true;
            } catch (NumberFormatException ignored) {
            }
         }

         if(!parsed) {
            this.shiftSpan = 0;
            this.deleteSpan = 0;
         }
      }

      // Default bottom row when no valid configuration was read: mode 2, space 6, remap 2 and hide
      // 1 key units, with no cancel or done key.
      if(this.funcKeyMap == null || 0 == this.funcKeyMap.length) {
         this.funcKeyMap = (int[][])Array.newInstance(Integer.TYPE, new int[]{4, 2});
         this.funcKeyMap[0][0] = 0;
         this.funcKeyMap[0][1] = 2;
         this.funcKeyMap[1][0] = 1;
         this.funcKeyMap[1][1] = 6;
         this.funcKeyMap[2][0] = 2;
         this.funcKeyMap[2][1] = 2;
         this.funcKeyMap[3][0] = 3;
         this.funcKeyMap[3][1] = 1;
      }

      // Row 3 has 9 entries (sh, seven letters, bs), and the bottom row has one button per
      // funcKeyMap entry.
      this.keysPerRow = new int[]{10, 10, 9, 9, this.funcKeyMap.length};
      this.descriptionHelper = new SymbolResolver(this.activity);
      resId = this.resources.getIdentifier("qwerty_keypad_margin_top", "dimen", this.packageName);
      if(resId != 0) {
         this.paddingTop = (int)this.resources.getDimension(resId);
      } else {
         this.paddingTop = 0;
      }

      resId = this.resources.getIdentifier("qwerty_keypad_margin_bottom", "dimen", this.packageName);
      if(resId != 0) {
         this.paddingBottom = (int)this.resources.getDimension(resId);
      } else {
         this.paddingBottom = 0;
      }

      resId = this.resources.getIdentifier("qwerty_keypad_margin_left", "dimen", this.packageName);
      if(resId != 0) {
         this.paddingLeft = (int)this.resources.getDimension(resId);
      } else {
         this.paddingLeft = 0;
      }

      resId = this.resources.getIdentifier("qwerty_keypad_margin_right", "dimen", this.packageName);
      if(resId != 0) {
         this.paddingRight = (int)this.resources.getDimension(resId);
      } else {
         this.paddingRight = 0;
      }

      RelativeLayout background = new RelativeLayout(this.appContext);
      // In these layout params -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
      background.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
      int backgroundId = this.resources.getIdentifier("zix_qwerty_keypad_bg", "color", this.packageName);
      if(backgroundId != 0) {
         background.setBackgroundResource(backgroundId);
      } else {
         // Fallback background color, used when the color resource is missing.
         background.setBackgroundColor(Color.parseColor("#FFADB2B9"));
      }

      background.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
      LinearLayout keyHolder = new LinearLayout(this.appContext);
      keyHolder.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      // All per-key arrays are 5 rows by 10 columns, the widest row; shorter rows leave their
      // trailing slots null.
      this.rowBounds = (int[][])Array.newInstance(Integer.TYPE, new int[]{5, 2});
      this.keyXPositions = (int[][])Array.newInstance(Integer.TYPE, new int[]{5, 10});
      this.rowLayouts = new LinearLayout[5];
      this.keyButtons = (KeyButton2[][])Array.newInstance(KeyButton2.class, new int[]{5, 10});
      this.keyImages = (ImageView[][])Array.newInstance(ImageView.class, new int[]{5, 10});
      this.keyContainer = new LinearLayout(this.appContext);
      this.keyContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      this.keyContainer.setOrientation(1);
      // Returning true consumes any touch that reaches the container outside a key button, so it
      // does not fall through to views behind the keypad.
      this.keyContainer.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public final boolean onTouch(View view, MotionEvent event) {
            return true;
         }
      });
      // Without the dimension resources, the margins default to 5 pixels wide and 8 high.
      resId = this.resources.getIdentifier("qwerty_key_margin_width", "dimen", this.packageName);
      if(resId == 0) {
         this.keyMarginWidth = 5;
      } else {
         this.keyMarginWidth = (int)this.resources.getDimension(resId);
      }

      resId = this.resources.getIdentifier("qwerty_key_margin_height", "dimen", this.packageName);
      if(resId == 0) {
         this.keyMarginHeight = 8;
      } else {
         this.keyMarginHeight = (int)this.resources.getDimension(resId);
      }

      for(int row = 0; row < 5; ++row) {
         this.rowLayouts[row] = new LinearLayout(this.appContext);
         // Each row fills the container's height with weight 1, so the five rows share it equally.
         // bindListeners later sets the container's height to the full keypad height.
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -1);
         rowParams.weight = 1.0F;
         rowParams.setMargins(this.keyMarginWidth, 0, this.keyMarginWidth, 0);
         this.rowLayouts[row].setLayoutParams(rowParams);
         this.rowLayouts[row].setOrientation(0);
         this.keyContainer.addView(this.rowLayouts[row]);

         for(int column = 0; column < this.keysPerRow[row]; ++column) {
            // The second constructor argument is true only for the number row. Every button starts
            // with this class as its click listener.
            this.keyButtons[row][column] = new KeyButton2(this.appContext, 0 == row);
            this.keyButtons[row][column].setOnClickListener(this);
            this.rowLayouts[row].addView(this.keyButtons[row][column]);
         }
      }

      // Delete sits at row 3, column 8, and shift at row 3, column 0, matching "bs" and "sh" in
      // the key tables.
      super.rightKey = this.keyButtons[3][8];
      super.rightKey.setBackgroundResource(this.getDrawableId("zix_qwerty_del_btn_press"));
      this.shiftButton = this.keyButtons[3][0];
      this.shiftButton.setBackgroundResource(this.getDrawableId("zix_qwerty_shift_btn_press"));
      // The new listener sends shift straight to toggleShift instead of through onClick.
      this.shiftButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            QwertyKeypad.this.toggleShift();
         }
      });

      // Bottom-row buttons are matched to actions by index: column i of row 4 takes the action of
      // funcKeyMap entry i.
      for(int index = 0; index < this.funcKeyMap.length; ++index) {
         if(this.funcKeyMap[index][0] == 0) {
            this.modeButton = this.keyButtons[4][index];
            this.modeButton.setBackgroundResource(this.getDrawableId("zix_qwerty_mode_btn_press"));
            this.modeButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  QwertyKeypad.this.toggleMode();
               }
            });
         } else if(this.funcKeyMap[index][0] == 1) {
            this.spaceButton = this.keyButtons[4][index];
            this.spaceButton.setBackgroundResource(this.getDrawableId("zix_qwerty_space_btn_press"));
            this.spaceButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  QwertyKeypad.this.commitText(" ");
               }
            });
         } else if(this.funcKeyMap[index][0] == 2) {
            // The remap key keeps this class as its click listener and is stored in leftKey.
            super.leftKey = this.keyButtons[4][index];
            super.leftKey.setBackgroundResource(this.getDrawableId("zix_qwerty_remap_btn_press"));
         } else if(this.funcKeyMap[index][0] == 3) {
            this.hideButton = this.keyButtons[4][index];
            this.hideButton.setBackgroundResource(this.getDrawableId("zix_qwerty_hide_btn_press"));
            this.hideButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  QwertyKeypad.super.secondaryButton.performClick();
               }
            });
         } else if(this.funcKeyMap[index][0] == 4) {
            this.cancelButton = this.keyButtons[4][index];
            this.cancelButton.setBackgroundResource(this.getDrawableId("zix_qwerty_cancel_btn_press"));
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  QwertyKeypad.super.primaryButton.performClick();
               }
            });
         } else if(this.funcKeyMap[index][0] == 5) {
            // The done key is stored in the hideButton field and, like hide, forwards its click to
            // secondaryButton; it gets its own background and white text.
            this.hideButton = this.keyButtons[4][index];
            this.hideButton.setBackgroundResource(this.getDrawableId("zix_qwerty_confirm_btn_press"));
            this.hideButton.setTextColor(Color.WHITE);
            this.hideButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  QwertyKeypad.super.secondaryButton.performClick();
               }
            });
         }
      }

      // The fixed descriptions are set here; character-key descriptions come from updateCharKeys
      // once bindListeners runs.
      this.updateContentDescriptions();
      RelativeLayout imageLayer = new RelativeLayout(this.appContext);
      imageLayer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
      // The image layer is added after the key holder, so in the RelativeLayout the faces draw on
      // top of the buttons.
      this.addKeyImages(imageLayer);
      keyHolder.addView(this.keyContainer);
      background.addView(keyHolder);
      background.addView(imageLayer);
      this.addView(background);
   }

   // Returns the column under the x coordinate in the given row, or -1 when none is hit.
   private int keyAt(int row, int x) {
      // Columns are found by comparing x with the next key's slot start, so the gap after a key
      // counts as part of that key.
      int column;
      // Bottom-row keys are never offset. The last key catches every x from its start rightward,
      // and any x left of the second key's start maps to column 0.
      if(4 == row) {
         if(x >= this.keyXPositions[row][this.keysPerRow[row] - 1]) {
            column = this.keysPerRow[row] - 1;
            return column;
         }

         for(column = 0; column < this.keysPerRow[row] - 1; ++column) {
            if(x < this.keyXPositions[row][column + 1]) {
               return column;
            }
         }

         return -1;
      }

      if(x >= this.keyXPositions[row][this.keysPerRow[row] - 1]) {
         // Worked example for an offset last key: with keyWidth 80, margin 5 and slot start S,
         // only x from S + 45 to S + 125 hits; the half-key gap in front of it returns -1.
         if(this.keyOffsetFlags[row][this.keysPerRow[row] - 1].booleanValue()) {
            if(x >= this.keyXPositions[row][this.keysPerRow[row] - 1] + this.keyWidth / 2 + this.keyMarginWidth && x <= this.keyXPositions[row][this.keysPerRow[row] - 1] + this.keyWidth / 2 + this.keyMarginWidth + this.keyWidth) {
               return this.keysPerRow[row] - 1;
            }
         } else if(x <= this.keyXPositions[row][this.keysPerRow[row] - 1] + this.keyWidth) {
            return this.keysPerRow[row] - 1;
         }

         return -1;
      }

      for(column = 0; column < this.keysPerRow[row] - 1; ++column) {
         if(x < this.keyXPositions[row][column + 1]) {
            // With keyWidth 80, margin 5 and an offset key whose slot starts at 100, x from 100 to
            // 145 is the empty gap and returns -1. x above 145 up to the next slot start, 100 +
            // 125 + 10 = 235, returns the key.
            if(this.keyOffsetFlags[row][column].booleanValue() && x <= this.keyXPositions[row][column] + this.keyWidth / 2 + this.keyMarginWidth) {
               return -1;
            }

            return column;
         }
      }

      return -1;
   }

   /**
    * Builds the spoken description from the label the key shows in the given state, translated by
    * descriptionHelper, with getButtonLabelPrefix() appended.
    */
   private void updateKeyDescription(int row, int column, int state) {
      String label = this.keyLabel(row, column, state);
      if(label != null) {
         String description = this.descriptionHelper.translateSymbol(this.activity, label).toString();
         this.keyButtons[row][column].setContentDescription(description + this.getButtonLabelPrefix());
      }
   }

   /**
    * Adds one image per existing key, in row order; their positions are set later by
    * updateCharKeys and updateFunctionKeys.
    */
   private void addKeyImages(RelativeLayout layout) {
      for(int row = 0; row < 5; ++row) {
         for(int column = 0; column < this.keysPerRow[row]; ++column) {
            this.keyImages[row][column] = new ImageView(this.appContext);
            layout.addView(this.keyImages[row][column]);
         }
      }

   }

   // Returns the row under the y coordinate, -2 above the keypad and -1 when none is hit.
   private int rowAt(int y) {
      if(y < 0) {
         return -2;
      } else if(y > this.rowBounds[4][1]) {
         return 4;
      } else {
         // Only bottoms are compared, so a y in the gap above a row, or between 0 and row 0's top,
         // maps to that row. A y exactly at row 4's bottom matches no row and returns -1.
         for(int row = 0; row < 5; ++row) {
            if(y < this.rowBounds[row][1]) {
               return row;
            }
         }

         return -1;
      }
   }

   /**
    * State 2 reads the symbol table, 1 the upper-case table, and any other value the lower-case
    * table.
    */
   private String keyLabel(int row, int column, int state) {
      return 2 == state?this.symbolKeys[row][column]:(1 == state?this.upperKeys[row][column]:this.lowerKeys[row][column]);
   }

   /**
    * Switches between the letter and symbol layers and redraws all faces and descriptions to
    * match.
    */
   private void toggleMode() {
      // Shift is cleared first, so leaving symbol mode always lands on lower case.
      if(this.showing) {
         this.toggleShift();
      }

      int state;
      if(this.ready) {
         state = 0;
      } else {
         state = 2;
      }

      this.updateCharKeys(state);
      this.updateFunctionKeys(state);
      // ready is flipped only after the redraw, which takes its target state from the old value.
      this.ready ^= true;
      String suffix = this.getButtonLabelPrefix();
      if(this.ready) {
         this.modeButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_change_eng") + suffix);
      } else {
         this.modeButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_change_sym") + suffix);
      }

      this.updateShiftDescription();
   }

   /**
    * Draws an enlarged preview of a single-character key into leftContainer, clearing any previous
    * preview. It only shows when HandoverImages returns a bitmap for the key.
    */
   private void showPreview(int row, int column) {
      RelativeLayout previewLayer = super.leftContainer;
      if(previewLayer != null) {
         previewLayer.removeAllViews();
         if(1 == this.lowerKeys[row][column].length()) {
            // The image key is built from the lower-case character plus the current shift and
            // symbol flags, so one key yields a different image in each layer.
            String imageKey = HandoverImages.buildHandoverKey(this.lowerKeys[row][column], this.showing, this.ready);
            Bitmap bitmap = HandoverImages.createHandoverBitmap(this.appContext, imageKey, this.keyWidth, this.keyHeight);
            if(bitmap != null) {
               ImageView preview = new ImageView(this.appContext);
               preview.setImageBitmap(bitmap);
               previewLayer.addView(preview);
               // Centers the bitmap on the key. With slot x 100, button width 90, margin 5 and a
               // 60-pixel bitmap, previewX = 100 + (90 - 5 - 60) / 2 = 112.
               int previewX = this.keyXPositions[row][column] + (this.keyButtons[row][column].getWidth() - this.keyMarginWidth - bitmap.getWidth()) / 2;
               if(this.keyOffsetFlags[row][column].booleanValue()) {
                  previewX += this.keyWidth / 2 + this.keyMarginWidth;
               }

               int previewY;
               if(this.activity instanceof IxCustomInputActivity) {
                  if(this.isFlagSet() && IxCustomInputActivity.keypadOffset > 0) {
                     // The bitmap's bottom edge is aligned with the key row's bottom, then moved
                     // by statusBarOffset and the flag-dependent status-bar or keypadOffset
                     // correction.
                     previewY = this.rowBounds[row][1] - bitmap.getHeight() + (this.statusBarOffset - IxCustomInputActivity.keypadOffset);
                  } else if(this.isFlagSet()) {
                     previewY = this.rowBounds[row][1] - bitmap.getHeight() + this.statusBarOffset + DeviceInfo.getStatusBarHeight(this.activity);
                  } else {
                     previewY = this.rowBounds[row][1] - bitmap.getHeight() + this.statusBarOffset;
                  }
               } else {
                  if(this.isFlagSet() && SecureKeypad.securityLevel > 0) {
                     previewY = this.rowBounds[row][1] - bitmap.getHeight() + (this.statusBarOffset - SecureKeypad.securityLevel);
                  } else if(this.isFlagSet()) {
                     previewY = this.rowBounds[row][1] - bitmap.getHeight() + this.statusBarOffset + DeviceInfo.getStatusBarHeight(this.activity);
                  } else {
                     previewY = this.rowBounds[row][1] - bitmap.getHeight() + this.statusBarOffset;
                  }

                  // Outside IxCustomInputActivity, when key_pad_view's top on screen differs from
                  // the status bar height, previewY is recomputed by subtracting that difference,
                  // replacing the flag-based result above.
                  RelativeLayout keypadView = (RelativeLayout)this.activity.findViewById(this.resources.getIdentifier("key_pad_view", "id", this.packageName));
                  int[] location = new int[2];
                  keypadView.getLocationOnScreen(location);
                  if(location[1] != DeviceInfo.getStatusBarHeight(this.activity)) {
                     previewY = this.rowBounds[row][1] - bitmap.getHeight() + this.statusBarOffset - (location[1] - DeviceInfo.getStatusBarHeight(this.activity));
                  }
               }

               preview.setX((float)previewX);
               preview.setY((float)previewY);
            }
         }

      }
   }

   /**
    * Positions and redraws the shift and delete faces and every bottom-row face for the given
    * state (0 lower, 1 shift, 2 symbols).
    */
   private void updateFunctionKeys(int state) {
      RelativeLayout.LayoutParams shiftParams;
      if(this.shiftKeyWidth == 0) {
         shiftParams = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
      } else {
         shiftParams = new RelativeLayout.LayoutParams(this.shiftKeyWidth, this.keyHeight);
      }

      // keyXPositions for rows 0 to 3 include paddingLeft, and the image layer already sits inside
      // the padded background, so the padding is subtracted here.
      shiftParams.leftMargin = this.keyXPositions[3][0] - this.paddingLeft;
      shiftParams.topMargin = this.rowBounds[3][0];
      this.keyImages[3][0].setLayoutParams(shiftParams);
      // State 1 shows shift as locked, with the lock background and pushed glyph.
      if(state == 1) {
         this.keyImages[3][0].setImageResource(this.getGlyphId(this.shiftButton, "zix_shift_push", "zix_funckey_shift"));
         this.shiftButton.setBackgroundResource(this.getDrawableId("zix_qwerty_shift_btn_lock"));
      } else {
         this.keyImages[3][0].setImageResource(this.getGlyphId(this.shiftButton, "zix_shift_normal", "zix_funckey_shift"));
         this.shiftButton.setBackgroundResource(this.getDrawableId("zix_qwerty_shift_btn_press"));
      }

      // The shift lock's background is dark, the other state's light.
      this.shiftButton.setTextColor(state == 1 ? Color.WHITE : Color.BLACK);

      this.keyImages[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      RelativeLayout.LayoutParams deleteParams;
      if(this.shiftKeyWidth == 0) {
         deleteParams = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
      } else {
         deleteParams = new RelativeLayout.LayoutParams(this.deleteKeyWidth, this.keyHeight);
      }

      deleteParams.leftMargin = this.keyXPositions[3][8];
      deleteParams.topMargin = this.rowBounds[3][0];
      this.keyImages[3][8].setLayoutParams(deleteParams);
      this.keyImages[3][8].setImageResource(this.getGlyphId(super.rightKey, "zix_del_normal", "zix_funckey_backspace"));
      this.keyImages[3][8].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

      // Each helper looks up the first column holding its code, so calling it once per entry
      // repositions that key again if the code is repeated.
      for(int index = 0; index < this.funcKeyMap.length; ++index) {
         if(this.funcKeyMap[index][0] == 0) {
            this.updateModeKey(state);
         } else if(this.funcKeyMap[index][0] == 1) {
            this.updateSpaceKey();
         } else if(this.funcKeyMap[index][0] == 2) {
            this.updateRemapKey();
         } else if(this.funcKeyMap[index][0] == 3) {
            this.updateHideKey();
         } else if(this.funcKeyMap[index][0] == 4) {
            this.updateCancelKey();
         } else if(this.funcKeyMap[index][0] == 5) {
            this.updateConfirmKey();
         }
      }

   }

   /**
    * Places and redraws the face of every character key in rows 0 to 3 for the given state.
    */
   private void updateCharKeys(int state) {
      for(int row = 0; row < 4; ++row) {
         for(int column = 0; column < this.keysPerRow[row]; ++column) {
            ImageView image = this.keyImages[row][column];
            String key = this.lowerKeys[row][column];
            // Keys longer than one character (sh, bs) are skipped; updateFunctionKeys draws them.
            if(1 == key.length()) {
               RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.keyWidth, this.keyHeight);
               params.leftMargin = this.keyXPositions[row][column] - this.paddingLeft;
               if(this.keyOffsetFlags[row][column].booleanValue()) {
                  params.leftMargin += this.keyWidth / 2 + this.keyMarginWidth;
               }

               params.topMargin = this.rowBounds[row][0];
               image.setLayoutParams(params);
               int drawableId;
               // The drawable name always uses the lower-case table's entry. For example, row 1,
               // column 0 gives "zix_btn_q_special" in symbol mode, where "`" is typed. Row 0
               // never uses "_capital", so digits keep "zix_btn_1_normal" under shift.
               if(row == 0 || 1 != state) {
                  drawableId = this.getDrawableId(new StringBuilder("zix_btn_").append(key).append(2 == state ? "_special" : "_normal").toString());
               } else {
                  drawableId = this.getDrawableId(new StringBuilder("zix_btn_").append(key).append("_capital").toString());
               }

               this.updateKeyDescription(row, column, state);
               image.setImageResource(drawableId);
               // Placeholder art: a key without its glyph shows its character in this mode.
               this.keyButtons[row][column].setText(drawableId == 0 ? this.keyLabel(row, column, state) : null);
               image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
         }
      }

   }

   /**
    * Places the mode key's face over its column and picks its glyph for the given state.
    */
   private void updateModeKey(int state) {
      int index = -1;

      for(int position = 0; position < this.funcKeyMap.length; ++position) {
         if(this.funcKeyMap[position][0] == 0) {
            index = position;
            break;
         }
      }

      if(-1 != index && -1 != this.modeWidth) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.modeWidth, this.keyHeight);
         params.leftMargin = this.keyXPositions[4][index];
         params.topMargin = this.rowBounds[4][0];
         this.keyImages[4][index].setLayoutParams(params);
         // In symbol mode the mode key shows the glyph for returning to text; otherwise it shows
         // the glyph for switching to symbols.
         if(state == 2) {
            this.keyImages[4][index].setImageResource(this.getGlyphId(this.keyButtons[4][index], "zix_toggle_txt", "zix_funckey_change_eng"));
         } else {
            this.keyImages[4][index].setImageResource(this.getGlyphId(this.keyButtons[4][index], "zix_toggle_special", "zix_funckey_change_sym"));
         }

         this.keyImages[4][index].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

   }

   /**
    * Shift is ignored in symbol mode. Otherwise it redraws faces in the opposite case and flips
    * showing, which onClick reads to choose upper case.
    */
   private void toggleShift() {
      if(!this.ready) {
         if(this.showing) {
            this.updateCharKeys(0);
            this.updateFunctionKeys(0);
         } else {
            this.updateCharKeys(1);
            this.updateFunctionKeys(1);
         }

         this.showing ^= true;
         this.updateShiftDescription();
      }
   }

   /**
    * Places the remap key's face. Bottom-row images take keyXPositions as is, since that row's
    * positions leave out paddingLeft.
    */
   private void updateRemapKey() {
      int index = -1;

      for(int position = 0; position < this.funcKeyMap.length; ++position) {
         if(this.funcKeyMap[position][0] == 2) {
            index = position;
            break;
         }
      }

      if(-1 != index && -1 != this.remapWidth) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.remapWidth, this.keyHeight);
         params.leftMargin = this.keyXPositions[4][index];
         params.topMargin = this.rowBounds[4][0];
         this.keyImages[4][index].setLayoutParams(params);
         this.keyImages[4][index].setImageResource(this.getGlyphId(this.keyButtons[4][index], "zix_re_normal", "zix_funckey_remap"));
         this.keyImages[4][index].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

   }

   /**
    * Places the space key's face over the first column whose code is 1, using spaceWidth from
    * bindListeners.
    */
   private void updateSpaceKey() {
      int index = -1;

      for(int position = 0; position < this.funcKeyMap.length; ++position) {
         if(this.funcKeyMap[position][0] == 1) {
            index = position;
            break;
         }
      }

      if(-1 != index && -1 != this.spaceWidth) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.spaceWidth, this.keyHeight);
         params.leftMargin = this.keyXPositions[4][index];
         params.topMargin = this.rowBounds[4][0];
         this.keyImages[4][index].setLayoutParams(params);
         this.keyImages[4][index].setImageResource(this.getGlyphId(this.keyButtons[4][index], "zix_space", "zix_funckey_space"));
         this.keyImages[4][index].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

   }

   /**
    * Places the hide key's face over the first column whose code is 3.
    */
   private void updateHideKey() {
      int index = -1;

      for(int position = 0; position < this.funcKeyMap.length; ++position) {
         if(this.funcKeyMap[position][0] == 3) {
            index = position;
            break;
         }
      }

      if(-1 != index && -1 != this.hideWidth) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.hideWidth, this.keyHeight);
         params.leftMargin = this.keyXPositions[4][index];
         params.topMargin = this.rowBounds[4][0];
         this.keyImages[4][index].setLayoutParams(params);
         this.keyImages[4][index].setImageResource(this.getGlyphId(this.keyButtons[4][index], "zix_hide_normal", "zix_funckey_hide"));
         this.keyImages[4][index].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

   }

   /**
    * Places the cancel key's face over the first column whose code is 4.
    */
   private void updateCancelKey() {
      int index = -1;

      for(int position = 0; position < this.funcKeyMap.length; ++position) {
         if(this.funcKeyMap[position][0] == 4) {
            index = position;
            break;
         }
      }

      if(-1 != index && -1 != this.cancelWidth) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.cancelWidth, this.keyHeight);
         params.leftMargin = this.keyXPositions[4][index];
         params.topMargin = this.rowBounds[4][0];
         this.keyImages[4][index].setLayoutParams(params);
         this.keyImages[4][index].setImageResource(this.getGlyphId(this.keyButtons[4][index], "zix_cancel_normal", "zix_funckey_cancel"));
         this.keyImages[4][index].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

   }

   /**
    * Places the done key's face over the first column whose code is 5, using confirmWidth.
    */
   private void updateConfirmKey() {
      int index = -1;

      for(int position = 0; position < this.funcKeyMap.length; ++position) {
         if(this.funcKeyMap[position][0] == 5) {
            index = position;
            break;
         }
      }

      if(-1 != index && -1 != this.confirmWidth) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.confirmWidth, this.keyHeight);
         params.leftMargin = this.keyXPositions[4][index];
         params.topMargin = this.rowBounds[4][0];
         this.keyImages[4][index].setLayoutParams(params);
         this.keyImages[4][index].setImageResource(this.getGlyphId(this.keyButtons[4][index], "zix_confirm_normal", "zix_funckey_confirm"));
         this.keyImages[4][index].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

   }

   /**
    * Fills rowBounds and keyXPositions from the sizes and offset flags set in bindListeners. It
    * must run after both, since it reads keyOffsetFlags and every width.
    */
   private void computeKeyPositions() {
      for(int row = 0; row < 5; ++row) {
         // Rows are keyHeight tall with 2 * keyMarginHeight between them. With keyHeight 127 and
         // margin 8, row 0 is [8, 135] and row 1 is [151, 278].
         this.rowBounds[row][0] = row == 0?this.keyMarginHeight:this.rowBounds[row - 1][1] + (this.keyMarginHeight << 1);
         this.rowBounds[row][1] = this.rowBounds[row][0] + this.keyHeight;
         int column;
         if(4 == row) {
            if(this.extraSideMargin > 0) {
               // Integer arithmetic: with margin 5, 5 * 5 / 2 gives 12. The bottom row's start
               // leaves out paddingLeft, unlike the other rows.
               this.keyXPositions[row][0] = this.keyMarginWidth * 5 / 2 + this.extraSideMargin;
            } else {
               this.keyXPositions[row][0] = this.keyMarginWidth * 5 / 2;
            }

            for(column = 0; column < this.funcKeyMap.length; ++column) {
               int width;
               if(this.funcKeyMap[column][0] == 0) {
                  width = this.modeWidth;
               } else if(this.funcKeyMap[column][0] == 1) {
                  width = this.spaceWidth;
               } else if(this.funcKeyMap[column][0] == 2) {
                  width = this.remapWidth;
               } else if(this.funcKeyMap[column][0] == 3) {
                  width = this.hideWidth;
               } else if(this.funcKeyMap[column][0] == 4) {
                  width = this.cancelWidth;
               } else if(this.funcKeyMap[column][0] == 5) {
                  width = this.confirmWidth;
               } else {
                  width = 0;
               }

               // Each bottom-row slot is the key's width plus two margins. With start 13 and a
               // mode key 184 wide, the next key starts at 13 + 184 + 10 = 207.
               this.keyXPositions[row][column + 1] = this.keyXPositions[row][column] + (width + this.keyMarginWidth * 2);
            }
         } else {
            for(column = 0; column < this.keysPerRow[row]; ++column) {
               if(column == 0) {
                  if(this.extraSideMargin > 0) {
                     this.keyXPositions[row][column] = this.keyMarginWidth * 5 / 2 + this.extraSideMargin + this.paddingLeft;
                  } else {
                     this.keyXPositions[row][column] = this.keyMarginWidth * 5 / 2 + this.paddingLeft;
                  }
               } else if(3 == row && 1 == column) {
                  // The key after shift starts past shift's full width, wideKeyWidth or the custom
                  // shiftKeyWidth.
                  if(this.shiftKeyWidth == 0) {
                     this.keyXPositions[row][column] = this.keyXPositions[row][column - 1] + this.wideKeyWidth + (this.keyMarginWidth * 1 * 2);
                  } else {
                     this.keyXPositions[row][column] = this.keyXPositions[row][column - 1] + this.shiftKeyWidth + (this.keyMarginWidth * 1 * 2);
                  }
               } else if(3 == row && 8 == column) {
                  if(this.deleteKeyWidth == 0) {
                     // Delete's x is computed outright rather than chained: with wideKeyWidth 135,
                     // keyWidth 87 and margin 5 it is 135 + 696 + 100 = 931.
                     this.keyXPositions[row][column] = this.wideKeyWidth + this.keyWidth * 8 + this.keyMarginWidth * 10 * 2;
                  } else {
                     this.keyXPositions[row][column] = this.shiftKeyWidth + this.keyWidth * 8 + this.keyMarginWidth * 10 * 2;
                  }
               } else if(this.keyOffsetFlags[row][column - 1].booleanValue()) {
                  this.keyXPositions[row][column] = this.keyXPositions[row][column - 1] + this.wideKeyWidth + (this.keyMarginWidth * 1 * 2);
               } else {
                  this.keyXPositions[row][column] = this.keyXPositions[row][column - 1] + this.keyWidth + (this.keyMarginWidth * 1 * 2);
               }
            }
         }
      }

   }

   /**
    * Sets the fixed descriptions of shift, delete and each configured bottom-row key, each
    * followed by getButtonLabelPrefix().
    */
   private void updateContentDescriptions() {
      String suffix = this.getButtonLabelPrefix();
      this.shiftButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_shift_off") + suffix);
      super.rightKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_backspace") + suffix);

      for(int index = 0; index < this.funcKeyMap.length; ++index) {
         if(this.funcKeyMap[index][0] == 0) {
            this.modeButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_change_mode") + suffix);
         } else if(this.funcKeyMap[index][0] == 1) {
            this.spaceButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_space") + suffix);
         } else if(this.funcKeyMap[index][0] == 2) {
            super.leftKey.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_remap") + suffix);
         } else if(this.funcKeyMap[index][0] == 3) {
            this.hideButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_hide") + suffix);
         } else if(this.funcKeyMap[index][0] == 4) {
            this.cancelButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_cancel") + suffix);
         } else if(this.funcKeyMap[index][0] == 5) {
            this.hideButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_confirm") + suffix);
         }
      }

   }

   /**
    * Matches shift's spoken description to the showing flag.
    */
   private void updateShiftDescription() {
      String suffix = this.getButtonLabelPrefix();
      if(this.showing) {
         this.shiftButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_shift_on") + suffix);
      } else {
         this.shiftButton.setContentDescription(SymbolResolver.getStringByName(this.activity, "zix_funckey_shift_off") + suffix);
      }

   }

   /**
    * initViews only forwards to bindListeners.
    */
   @Override
   public final void initViews() {
      this.bindListeners();
   }

   /**
    * Lays out the keypad for the current screen and orientation and draws a fresh random set of
    * offset keys on each call. It then redraws the faces for the current mode and installs the
    * touch layer. keyOffsetFlags and every pixel size are first set here, so it must run before
    * any hit test, redraw or mode change.
    */
   @Override
   public final void bindListeners() {
      Point screenSize = DeviceInfo.getScreenSize(this.appContext);
      boolean portrait;
      // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT.
      if(this.resources.getConfiguration().orientation == 1) {
         portrait = true;
      } else {
         portrait = false;
      }

      this.isPortrait = portrait;
      int screenWidth;
      int screenHeight;
      if(portrait) {
         screenWidth = screenSize.x;
         int topInset = DeviceInfo.getTopInset(this.appContext);
         // In portrait, a positive top inset removes only the navigation bar height; otherwise the
         // status bar height is removed as well.
         screenHeight = screenSize.y - (topInset > 0?DeviceInfo.getNavigationBarHeight(this.appContext):DeviceInfo.getNavigationBarHeight(this.appContext) + DeviceInfo.getStatusBarHeight(this.appContext));
      } else {
         screenHeight = screenSize.y;
         int sideInset = DeviceInfo.getSideInset(this.appContext);
         screenWidth = screenSize.x;
         // In landscape, the navigation bar height and the side inset are taken off the width when
         // the inset is zero or more; a negative inset keeps the full screen width.
         if(sideInset >= 0) {
            screenWidth = screenSize.x - (DeviceInfo.getNavigationBarHeight(this.appContext) + sideInset);
         }
      }

      int availableWidth = screenWidth - this.paddingLeft - this.paddingRight;
      // Eleven key units with two margins each, plus the row's own margins, give 24 margins. With
      // 1080 pixels and margin 5, keyWidth = (1080 - 120) / 11 = 87.
      this.keyWidth = (availableWidth - this.keyMarginWidth * 6 * 4) / 11;
      // With keyWidth 87 and margin 5, wideKeyWidth = 130 + 5 = 135.
      this.wideKeyWidth = this.keyWidth * 3 / 2 + this.keyMarginWidth;

      for(int index = 0; index < this.funcKeyMap.length; ++index) {
         // A key of weight w spans w key widths plus the w - 1 gaps between them. Weight 6 at
         // keyWidth 87 and margin 5 gives 522 + 50 = 572.
         int width = this.keyWidth * this.funcKeyMap[index][1] + (this.funcKeyMap[index][1] - 1) * (this.keyMarginWidth * 2);
         if(this.funcKeyMap[index][0] == 0) {
            this.modeWidth = width;
         } else if(this.funcKeyMap[index][0] == 1) {
            this.spaceWidth = width;
         } else if(this.funcKeyMap[index][0] == 2) {
            this.remapWidth = width;
         } else if(this.funcKeyMap[index][0] == 3) {
            this.hideWidth = width;
         } else if(this.funcKeyMap[index][0] == 4) {
            this.cancelWidth = width;
         } else if(this.funcKeyMap[index][0] == 5) {
            this.confirmWidth = width;
         }
      }

      // Custom shift and delete widths follow the same span formula and are used only when both
      // spans are non-zero.
      if(this.shiftSpan != 0 && this.deleteSpan != 0) {
         int width = this.keyWidth;
         int gap = this.keyMarginWidth * 2;
         this.shiftKeyWidth = width * this.shiftSpan + (this.shiftSpan - 1) * gap;
         this.deleteKeyWidth = width * this.deleteSpan + (this.deleteSpan - 1) * gap;
      } else {
         this.shiftKeyWidth = 0;
         this.deleteKeyWidth = 0;
      }

      if(this.isPortrait) {
         int widthRateId = this.resources.getIdentifier("qwerty_key_width_portrait_rate", "dimen", this.packageName);
         int heightRateId = this.resources.getIdentifier("qwerty_key_height_portrait_rate", "dimen", this.packageName);
         if(widthRateId != 0 && heightRateId != 0) {
            // Height = keyWidth * height rate / width rate, each dimension truncated to int first.
            int scaled = this.keyWidth * (int)this.resources.getDimension(heightRateId);
            this.keyHeight = scaled / (int)this.resources.getDimension(widthRateId);
         } else {
            // Default portrait ratio: keyWidth 87 gives 87 * 82 / 56 = 127.
            int scaled = this.keyWidth * 82;
            this.keyHeight = scaled / 56;
         }
      } else {
         int widthRateId = this.resources.getIdentifier("qwerty_key_width_landscape_rate", "dimen", this.packageName);
         int heightRateId = this.resources.getIdentifier("qwerty_key_height_landscape_rate", "dimen", this.packageName);
         if(widthRateId != 0 && heightRateId != 0) {
            int scaled = this.keyWidth * (int)this.resources.getDimension(heightRateId);
            this.keyHeight = scaled / (int)this.resources.getDimension(widthRateId);
         } else {
            int scaled = this.keyWidth * 41;
            this.keyHeight = scaled / 56;
         }
      }

      // The total keypad height, stored in the inherited mode field: five key heights plus a top
      // and bottom margin for each row. Height 127 and margin 8 give 715.
      this.mode = this.keyHeight * 5 + this.keyMarginHeight * 10;
      if(!this.isPortrait) {
         int rateId = this.resources.getIdentifier("rate_landscape_height", "integer", this.packageName);
         int scaledHeight;
         if(rateId == 0) {
            scaledHeight = screenHeight * 60;
         } else {
            scaledHeight = screenHeight * this.resources.getInteger(rateId);
         }

         // In landscape the keypad is capped at a percentage of the screen height, 60 by default.
         // With a 1000-pixel screen the cap is 600, and a 715 keypad shrinks to keyHeight (600 -
         // 80) / 5 = 104.
         int maxHeight = scaledHeight / 100;
         if(this.mode > maxHeight) {
            this.mode = maxHeight;
            this.keyHeight = (maxHeight - this.keyMarginHeight * 10) / 5;
         }
      }

      // The leftover is the remainder of the floor division, from 0 up to 10 pixels. With 1080,
      // 1080 - 957 - 120 = 3, so 1 pixel goes on the left; a leftover of exactly 1 is used whole.
      if(availableWidth - this.keyWidth * 11 - this.keyMarginWidth * 24 <= 0) {
         this.extraSideMargin = 0;
      } else if(1 < availableWidth - this.keyWidth * 11 - this.keyMarginWidth * 24) {
         this.extraSideMargin = (availableWidth - this.keyWidth * 11 - this.keyMarginWidth * 24) / 2;
      } else {
         this.extraSideMargin = availableWidth - this.keyWidth * 11 - this.keyMarginWidth * 24;
      }

      this.keyContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, this.mode));

      for(int row = 0; row < 5; ++row) {
         for(int column = 0; column < this.keysPerRow[row]; ++column) {
            // The height comes from the row's params, which is MATCH_PARENT, so each button fills
            // its row's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.keyWidth, this.rowLayouts[0].getLayoutParams().height);
            // The first key of each row carries the centering margin.
            if(column == 0 && this.extraSideMargin > 0) {
               params.setMargins(this.extraSideMargin + this.keyMarginWidth, this.keyMarginHeight, this.keyMarginWidth, this.keyMarginHeight);
            } else {
               params.setMargins(this.keyMarginWidth, this.keyMarginHeight, this.keyMarginWidth, this.keyMarginHeight);
            }

            if(3 == row && column == 0) {
               if(this.shiftKeyWidth == 0) {
                  params.width = this.wideKeyWidth;
               } else {
                  params.width = this.shiftKeyWidth;
               }
            } else if(3 == row && 8 == column) {
               if(this.deleteKeyWidth == 0) {
                  params.width = this.wideKeyWidth;
               } else {
                  params.width = this.deleteKeyWidth;
               }
            } else if(4 == row) {
               if(this.funcKeyMap[column][0] == 0) {
                  params.width = this.modeWidth;
               } else if(this.funcKeyMap[column][0] == 1) {
                  params.width = this.spaceWidth;
               } else if(this.funcKeyMap[column][0] == 2) {
                  params.width = this.remapWidth;
               } else if(this.funcKeyMap[column][0] == 3) {
                  params.width = this.hideWidth;
               } else if(this.funcKeyMap[column][0] == 4) {
                  params.width = this.cancelWidth;
               } else if(this.funcKeyMap[column][0] == 5) {
                  params.width = this.confirmWidth;
               }
            }

            this.keyButtons[row][column].setLayoutParams(params);
         }
      }

      // Each layout of the first key stores its screen y as statusBarOffset, less the status bar
      // height unless the flag and keypadOffset or securityLevel conditions hold; showPreview uses
      // this offset.
      this.keyButtons[0][0].addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
         @Override
         public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int[] location = new int[2];
            QwertyKeypad.this.keyButtons[0][0].getLocationOnScreen(location);
            QwertyKeypad keypad = QwertyKeypad.this;
            int offset;
            if(QwertyKeypad.this.activity instanceof IxCustomInputActivity) {
               if(QwertyKeypad.this.isFlagSet() && IxCustomInputActivity.keypadOffset > 0) {
                  offset = location[1];
               } else {
                  offset = location[1] - DeviceInfo.getStatusBarHeight(QwertyKeypad.this.activity);
               }
            } else if(QwertyKeypad.this.isFlagSet() && SecureKeypad.securityLevel > 0) {
               offset = location[1];
            } else {
               offset = location[1] - DeviceInfo.getStatusBarHeight(QwertyKeypad.this.activity);
            }

            keypad.statusBarOffset = offset;
         }
      });
      // All flags start FALSE so only keys picked below are offset.
      this.keyOffsetFlags = (Boolean[][])Array.newInstance(Boolean.class, new int[]{5, 10});

      for(int row = 0; row < 5; ++row) {
         for(int column = 0; column < this.keysPerRow[row]; ++column) {
            this.keyOffsetFlags[row][column] = Boolean.FALSE;
         }
      }

      // Shift a random selection of keys in each row by half a key width.
      for(int row = 0; row < 4; ++row) {
         // The first rowRandomCounts[row] shuffled indices are offset. An index at or past the
         // row's key count is skipped, leaving that row with fewer offset keys.
         int[] order = KeyCryptor.shuffledIndices(this.rowRandomSizes[row] + 1);

         for(int pick = 0; pick < this.rowRandomCounts[row]; ++pick) {
            int column = order[pick];
            if(column < this.keysPerRow[row]) {
               LinearLayout.LayoutParams params;
               // In row 3 each pick is moved one column right, so shift at column 0 is never
               // offset. A pick of 7 offsets delete, which keeps its wide width.
               if(3 == row) {
                  if(7 == column) {
                     if(this.shiftKeyWidth == 0) {
                        params = new LinearLayout.LayoutParams(this.wideKeyWidth, this.rowLayouts[0].getLayoutParams().height);
                     } else {
                        params = new LinearLayout.LayoutParams(this.deleteKeyWidth, this.rowLayouts[0].getLayoutParams().height);
                     }
                  } else {
                     params = new LinearLayout.LayoutParams(this.keyWidth, this.rowLayouts[0].getLayoutParams().height);
                  }

                  params.setMargins(this.keyMarginWidth * 2 + this.keyWidth / 2, this.keyMarginHeight, this.keyMarginWidth, this.keyMarginHeight);
                  this.keyButtons[row][column + 1].setLayoutParams(params);
                  this.keyOffsetFlags[row][column + 1] = Boolean.TRUE;
               } else {
                  params = new LinearLayout.LayoutParams(this.keyWidth, this.rowLayouts[0].getLayoutParams().height);
                  params.setMargins(this.keyMarginWidth * 2 + this.keyWidth / 2, this.keyMarginHeight, this.keyMarginWidth, this.keyMarginHeight);
                  this.keyButtons[row][column].setLayoutParams(params);
                  this.keyOffsetFlags[row][column] = Boolean.TRUE;
               }
            }
         }
      }

      // Positions are computed only after the offset flags are final, since each slot depends on
      // its left neighbour's flag.
      this.computeKeyPositions();
      // Symbol mode takes priority over shift when choosing the redraw state.
      int state;
      if(this.ready) {
         state = 2;
      } else if(this.showing) {
         state = 1;
      } else {
         state = 0;
      }

      this.updateCharKeys(state);
      this.updateFunctionKeys(state);
      final RelativeLayout previewLayer = super.leftContainer;
      RelativeLayout touchLayer = super.rightContainer;
      if(previewLayer != null && touchLayer != null) {
         // The touch layer hit-tests with rowAt and keyAt instead of relying on the buttons. It
         // previews single-character keys while the finger is down or moving and clicks the key on
         // release.
         touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
               int row = QwertyKeypad.this.rowAt((int)event.getY());
               if(row >= 0) {
                  int column = QwertyKeypad.this.keyAt(row, (int)event.getX());
                  if(column >= 0) {
                     // Multi-character keys clear the preview and return false, so this listener
                     // does not consume the touch.
                     if(1 < QwertyKeypad.this.lowerKeys[row][column].length()) {
                        previewLayer.removeAllViews();
                        return false;
                     } else {
                        // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP; other
                        // actions are consumed without effect.
                        if(event.getAction() == 0 || event.getAction() == 2) {
                           QwertyKeypad.this.showPreview(row, column);
                        } else if(event.getAction() == 1) {
                           previewLayer.removeAllViews();
                           QwertyKeypad.this.keyButtons[row][column].performClick();
                        }

                        return true;
                     }
                  }
               }

               // A touch that hits no key clears the preview and is still consumed.
               previewLayer.removeAllViews();
               return true;
            }
         });
      }

   }

   /**
    * Sends text to the activity when it is an IxCustomInputActivity, and otherwise to the
    * SecureKeypad passed to the constructor.
    */
   public final void commitText(String text) {
      if(this.activity instanceof IxCustomInputActivity) {
         ((IxCustomInputActivity)this.activity).inputText(text);
      } else {
         this.textSink.inputText(text);
      }

   }

   /**
    * Finds the clicked button by scanning every row and column, then sends the character its
    * position holds in the current layer.
    */
   @Override
   public final void onClick(View view) {
      for(int row = 0; row < 5; ++row) {
         for(int column = 0; column < this.keysPerRow[row]; ++column) {
            if(this.keyButtons[row][column] == view) {
               String text = this.lowerKeys[row][column];
               if(4 < text.length()) {
                  text = " ";
               } else {
                  if(1 < text.length()) {
                     this.keyButtons[row][column].performClick();
                     continue;
                  }

                  // Symbol mode reads the same position in the symbol table, so row 1, column 0
                  // types "`" instead of "q".
                  if(this.ready) {
                     text = this.symbolKeys[row][column];
                  } else if(this.showing) {
                     text = this.upperKeys[row][column];
                     // Shift lasts for one character: after an upper-case key is typed,
                     // toggleShift switches back to lower case.
                     this.toggleShift();
                  }
               }

               this.commitText(text);
            }
         }
      }

   }
}
