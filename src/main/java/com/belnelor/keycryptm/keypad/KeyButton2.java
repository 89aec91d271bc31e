package com.belnelor.keycryptm.keypad;

import android.content.Context;

/**
 * The qwerty keypads' name for KeyButton.
 */
public class KeyButton2 extends KeyButton {

    public KeyButton2(Context context, boolean digitRow) {
        super(context, digitRow);
    }
}
