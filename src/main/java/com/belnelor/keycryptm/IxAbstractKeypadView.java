/*
 * Abstract RelativeLayout base for keypad views. It holds package-private widget references, input
 * length limits, shift and change flags (both starting false) and a stored height, none of which
 * it assigns apart from the limits. Subclasses supply the layout through setKeypadLayout along
 * with key-cell setup, remapping and text entry.
 */
package com.belnelor.keycryptm;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * 키패드의 기본 구조를 가진다.
 * 
 * <p>
 * 반드시 상속받아서 구현해야 한다.
 * </p>
 * 
 *
 */
public abstract class IxAbstractKeypadView extends RelativeLayout {
	RelativeLayout contentView;
	TextView titleView;
	EditText edtText;
	Button btn_hide;
	Button btn_cancel;
	Button btn_ok;
	Button btn_delete;
	Button btn_remap;

	int maxInputLen;
	int minInputLen;

	boolean push_shift = false;
	boolean push_change = false;

	int keypadview_height;

	int contentViewTop;

	int uiVisibility;

	public IxAbstractKeypadView(Context context) {
		super(context);
	}

	/**
	 * Zero and negative values are ignored and keep the previous limit, which stays 0 until a
	 * positive value is set; setMinInputLength follows the same rule.
	 */
	public void setMaxInputLength(int inLength) {
		if (inLength > 0)
			maxInputLen = inLength;
	}

	public int getMaxInputLength() {
		return maxInputLen;
	}

	public void setMinInputLength(int inLength) {
		if (inLength > 0)
			minInputLen = inLength;
	}

	public int getMinInputLength() {
		return minInputLen;
	}

	public int getkeypadViewHeight() {
		return keypadview_height;
	}

	public abstract RelativeLayout setKeypadLayout(IxCustomInputActivity context);

	public abstract void initializeKeyCells();

	public abstract void remapKeyCells();

	public abstract void putTextOnEditText(String strCharacter);

	public abstract void getInitialValue();

	public abstract void changeOrientation();
}
