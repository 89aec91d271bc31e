/*
 * Keeps the keypad's keypadTop in step with the screen position of its first key each time that
 * key's layout changes; the touch listener's preview placement reads it.
 */
package com.belnelor.keycryptm.keypad;

import android.view.View;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.crypto.SecureKeypad;
import com.belnelor.keycryptm.display.DeviceInfo;

final class QwertyKeypad2LayoutListener implements View.OnLayoutChangeListener {
    private QwertyKeypad2 keypad;

    /* package-private */ QwertyKeypad2LayoutListener(QwertyKeypad2 keypad) {
        this.keypad = keypad;
    }

    // Records the on-screen top of the keypad once it has been laid out.
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int[] location = new int[2];
        this.keypad.keys[0][0].getLocationOnScreen(location);
        if (this.keypad.activity instanceof IxCustomInputActivity) {
            // With the flag set and a positive keypadOffset, or a positive securityLevel outside
            // IxCustomInputActivity, the raw screen y is kept. Otherwise the status bar height
            // comes off: y 1300 with a 60-pixel bar stores 1240.
            if (this.keypad.isFlagSet() && IxCustomInputActivity.keypadOffset > 0) {
                this.keypad.keypadTop = location[1];
            } else {
                this.keypad.keypadTop = location[1] - DeviceInfo.getStatusBarHeight(this.keypad.activity);
            }
        } else if (this.keypad.isFlagSet() && SecureKeypad.securityLevel > 0) {
            this.keypad.keypadTop = location[1];
        } else {
            this.keypad.keypadTop = location[1] - DeviceInfo.getStatusBarHeight(this.keypad.activity);
        }
    }
}
