package com.belnelor.keycryptm.keypad;

import android.content.Context;

import com.belnelor.keycryptm.KeyCellButton;

/**
 * A key of the keypads: a KeyCellButton (number-row or letter pressed background); keypads that
 * draw their own background use the one-argument form.
 */
public class KeyButton extends KeyCellButton {

    public KeyButton(Context context) {
        this(context, false);
    }

    public KeyButton(Context context, boolean digitRow) {
        super(context, digitRow);
    }
}
