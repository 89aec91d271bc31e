package com.belnelor.keycryptm;

import android.app.Activity;

import com.belnelor.keycryptm.crypto.SecureKeypad;
import com.belnelor.keycryptm.display.DeviceInfo;

/**
 * 키패드 전용 화면의 기반 Activity. 키패드는 눌린 키를 inputText(예전 키패드 뷰는 keyActionUp)로 넘기고,
 * SecureKeypad는 끝날 때 setResult로 결과 코드를 돌려준다. 하위 클래스가 secureKeypad를 만든다.
 */
public class IxCustomInputActivity extends Activity {
	/**
	 * Pixels between the top of the screen and the window, which the keypads take off when they
	 * place key previews in full screen.
	 */
	public static int keypadOffset;

	protected SecureKeypad secureKeypad;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			keypadOffset = DeviceInfo.getSecurityLevel(this);
		}
	}

	public void inputText(String key) {
		if (secureKeypad != null) {
			secureKeypad.inputText(key);
		}
	}

	/**
	 * The older keypad views' name for inputText.
	 */
	public void keyActionUp(String key) {
		inputText(key);
	}
}
