package com.belnelor.keycryptm.keypad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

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
        // A key's word or character shows as written, readable on the light key backgrounds; a
        // word that does not fit a narrow key is made smaller (API 26 and later).
        setAllCaps(false);
        setTextColor(Color.BLACK);
        setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 26) {
            setAutoSizeTextTypeUniformWithConfiguration(6, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        }
    }
}
