/*
 * Turns touches on the keypad's touch layer into key presses by matching coordinates against the
 * keypad's rowBounds and keyPositions, filled by bindListeners, which also attaches this listener.
 * A press or move over a character key shows an enlarged image of it in the preview container. A
 * release clears the preview and calls performClick on the key. Touches on shift, delete or
 * function keys clear the preview and return false; touches outside every row clear it and are
 * consumed.
 */
package com.belnelor.keycryptm.keypad;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.crypto.SecureKeypad;
import com.belnelor.keycryptm.display.DeviceInfo;
import com.belnelor.keycryptm.display.HandoverImages;

final class QwertyKeypad2TouchListener implements View.OnTouchListener {
    private QwertyKeypad2 keypad;

    private RelativeLayout previewContainer;

    /* package-private */ QwertyKeypad2TouchListener(QwertyKeypad2 keypad, RelativeLayout previewContainer) {
        this.keypad = keypad;
        this.previewContainer = previewContainer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A negative y clears the preview, and anything below row 4's bottom counts as row 4.
        // Otherwise the first row whose bottom is below y wins, so the gap above a row belongs to
        // it: bounds [8,135] and [151,278] put y 140 in row 1.
        int y = (int) event.getY();
        int row = -1;
        if (y < 0) {
            row = -2;
        } else if (y > this.keypad.rowBounds[4][1]) {
            row = 4;
        } else {
            for (int i = 0; i < 5; i++) {
                if (y < this.keypad.rowBounds[i][1]) {
                    row = i;
                    break;
                }
            }
        }
        if (row >= 0) {
            int x = (int) event.getX();
            int column = -1;
            // At or right of the last key's left edge means the last key; otherwise the key is the
            // one before the first left edge beyond x, so any x left of column 1 gives column 0.
            if (x >= this.keypad.keyPositions[row][this.keypad.rowSizes[row] - 1]) {
                column = this.keypad.rowSizes[row] - 1;
            } else {
                for (int i2 = 0; i2 < this.keypad.rowSizes[row] - 1; i2++) {
                    if (x < this.keypad.keyPositions[row][i2 + 1]) {
                        column = i2;
                        break;
                    }
                }
            }
            if (column >= 0) {
                // Multi-character labels mark shift, delete and function keys, and their touches
                // are left unconsumed.
                if (1 < this.keypad.lowerLabels[row][column].length()) {
                    this.previewContainer.removeAllViews();
                    return false;
                }
                // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE: down and move
                // show the preview, up clears it and clicks the key, and any other action is
                // consumed with no change.
                if (event.getAction() != 0) {
                    if (event.getAction() == 1) {
                        this.previewContainer.removeAllViews();
                        this.keypad.keys[row][column].performClick();
                        return true;
                    } else if (event.getAction() != 2) {
                        return true;
                    }
                }
                showPreview(row, column);
                return true;
            }
        }
        this.previewContainer.removeAllViews();
        return true;
    }

    // Shows the enlarged key image above the touched key.
    private void showPreview(int row, int column) {
        RelativeLayout container = this.keypad.leftContainer;
        if (container != null) {
            container.removeAllViews();
            if (1 == this.keypad.lowerLabels[row][column].length()) {
                // The image key comes from the lowercase label together with the shift and symbol
                // flags; a wide key uses createHandoverBitmapAt, which is also given wideKeyWidth.
                String key = HandoverImages.buildHandoverKey(this.keypad.lowerLabels[row][column], this.keypad.showing, this.keypad.ready);
                Bitmap bitmap = this.keypad.wideKeys[row][column] ? HandoverImages.createHandoverBitmapAt(this.keypad.appContext, key, this.keypad.keyWidth, this.keypad.wideKeyWidth, this.keypad.keyHeight) : HandoverImages.createHandoverBitmap(this.keypad.appContext, key, this.keypad.keyWidth, this.keypad.keyHeight);
                if (bitmap != null) {
                    ImageView imageView = new ImageView(this.keypad.appContext);
                    imageView.setImageBitmap(bitmap);
                    container.addView(imageView);
                    int keyX = this.keypad.keyPositions[row][column];
                    // The preview is centred on the key's measured width less one margin: a
                    // 135-wide key, margin 5 and a 100-wide bitmap give an offset of 15.
                    int offsetX = ((this.keypad.keys[row][column].getWidth() - this.keypad.keyMarginWidth) - bitmap.getWidth()) / 2;
                    int previewY;
                    if (this.keypad.activity instanceof IxCustomInputActivity) {
                        if (this.keypad.isFlagSet() && IxCustomInputActivity.keypadOffset > 0) {
                            // The base is the row bottom minus the bitmap height plus keypadTop,
                            // e.g. 278 - 200 + 1240 = 1318, which puts the preview's bottom at the
                            // row's bottom. With the flag set, the offset is subtracted when
                            // positive; otherwise the status bar height the layout listener took
                            // off is added back.
                            previewY = (this.keypad.rowBounds[row][1] - bitmap.getHeight()) + (this.keypad.keypadTop - IxCustomInputActivity.keypadOffset);
                        } else if (this.keypad.isFlagSet()) {
                            previewY = (this.keypad.rowBounds[row][1] - bitmap.getHeight()) + this.keypad.keypadTop + DeviceInfo.getStatusBarHeight(this.keypad.activity);
                        } else {
                            previewY = (this.keypad.rowBounds[row][1] - bitmap.getHeight()) + this.keypad.keypadTop;
                        }
                    } else {
                        int defaultY;
                        if (this.keypad.isFlagSet() && SecureKeypad.securityLevel > 0) {
                            defaultY = (this.keypad.rowBounds[row][1] - bitmap.getHeight()) + (this.keypad.keypadTop - SecureKeypad.securityLevel);
                        } else if (this.keypad.isFlagSet()) {
                            defaultY = (this.keypad.rowBounds[row][1] - bitmap.getHeight()) + this.keypad.keypadTop + DeviceInfo.getStatusBarHeight(this.keypad.activity);
                        } else {
                            defaultY = (this.keypad.rowBounds[row][1] - bitmap.getHeight()) + this.keypad.keypadTop;
                        }
                        int keypadViewId = this.keypad.resources.getIdentifier("key_pad_view", "id", this.keypad.packageName);
                        RelativeLayout keypadView = (RelativeLayout) this.keypad.activity.findViewById(keypadViewId);
                        int[] location = new int[2];
                        keypadView.getLocationOnScreen(location);
                        // When key_pad_view's screen top differs from the status bar height, that
                        // difference replaces the flag-based adjustment; otherwise defaultY
                        // stands.
                        previewY = location[1] != DeviceInfo.getStatusBarHeight(this.keypad.activity)
                                ? this.keypad.rowBounds[row][1] - bitmap.getHeight() + this.keypad.keypadTop
                                - (location[1] - DeviceInfo.getStatusBarHeight(this.keypad.activity)) : defaultY;
                    }
                    imageView.setX((float) (keyX + offsetX));
                    imageView.setY((float) previewY);
                }
            }
        }
    }
}
