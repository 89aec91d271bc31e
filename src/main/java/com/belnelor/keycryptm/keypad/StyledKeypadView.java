package com.belnelor.keycryptm.keypad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.crypto.KeyCryptor;
import com.belnelor.keycryptm.crypto.SecureKeypad;
import com.belnelor.keycryptm.display.DeviceInfo;
import com.belnelor.keycryptm.display.SymbolResolver;

/**
 * Secure numeric keypad with every digit at a random place: three rows of three digits, then remap,
 * the tenth digit and delete. Remap (leftKey) draws a new order; done is the host's button.
 */
public final class StyledKeypadView extends BaseLayout implements View.OnClickListener {
    private static final int ROWS = 4;
    private static final int COLUMNS = 3;

    private final SecureKeypad inputListener;
    private final KeyButton[] digitKeys = new KeyButton[10];
    private final LinearLayout[] rows = new LinearLayout[ROWS];
    private int[] digitOrder;

    public StyledKeypadView(Activity activity, int flags, SecureKeypad inputListener) {
        super(activity);
        this.inputListener = inputListener;
        setFlags(flags);

        LinearLayout panel = new LinearLayout(appContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        int colorId = resources.getIdentifier("zix_num_keypad_bg", "color", packageName);
        panel.setBackgroundColor(colorId != 0 ? resources.getColor(colorId) : Color.parseColor("#FFADB2B9"));

        for (int i = 0; i < digitKeys.length; i++) {
            digitKeys[i] = new KeyButton(appContext);
            digitKeys[i].setBackgroundResource(getDrawableId("zix_num_btn_press"));
            digitKeys[i].setOnClickListener(this);
        }
        leftKey = new KeyButton(appContext);
        leftKey.setBackgroundResource(getDrawableId("zix_num_remap_btn_press"));
        leftKey.setText(SymbolResolver.getStringByName(activity, "zix_funckey_remap"));
        rightKey = new KeyButton(appContext);
        rightKey.setBackgroundResource(getDrawableId("zix_num_del_btn_press"));
        rightKey.setText(SymbolResolver.getStringByName(activity, "zix_funckey_backspace"));

        for (int row = 0; row < ROWS; row++) {
            rows[row] = new LinearLayout(appContext);
            rows[row].setOrientation(LinearLayout.HORIZONTAL);
            panel.addView(rows[row]);
            for (int column = 0; column < COLUMNS; column++) {
                View key;
                if (row < ROWS - 1) {
                    key = digitKeys[row * COLUMNS + column];
                } else {
                    key = (column == 0) ? leftKey : (column == 1) ? digitKeys[9] : rightKey;
                }
                rows[row].addView(key);
            }
        }
        addView(panel);
    }

    @Override
    public void initViews() {
        bindListeners();
    }

    /**
     * Sizes the keys from the screen width and draws a new digit order.
     */
    @Override
    public void bindListeners() {
        Point screen = DeviceInfo.getScreenSize(appContext);
        int keyHeight = (screen.x / COLUMNS) * 3 / 5;
        mode = keyHeight * ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, keyHeight);
                params.weight = 1;
                rows[row].getChildAt(column).setLayoutParams(params);
            }
        }

        digitOrder = KeyCryptor.shuffledIndices(digitKeys.length);
        String suffix = getButtonLabelPrefix();
        for (int i = 0; i < digitKeys.length; i++) {
            String digit = String.valueOf(digitOrder[i]);
            digitKeys[i].setText(digit);
            digitKeys[i].setContentDescription(digit + suffix);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < digitKeys.length; i++) {
            if (digitKeys[i] == v) {
                String digit = String.valueOf(digitOrder[i]);
                if (activity instanceof IxCustomInputActivity) {
                    ((IxCustomInputActivity) activity).inputText(digit);
                } else {
                    inputListener.inputText(digit);
                }
            }
        }
    }
}
