/*
 * Ends the keypad on the UI thread from any thread: in IxCustomInputActivity it only finishes the
 * activity, otherwise it closes the keypad, reports result 0 and the close to the target, then
 * clears the shared helper.
 */
package com.belnelor.keycryptm.crypto;

import com.belnelor.keycryptm.IxCustomInputActivity;

final class FinishRunnable implements Runnable {

	final SecureKeypad keypad;

	FinishRunnable(SecureKeypad keypad) {
		this.keypad = keypad;
	}

	public final void run() {
		keypad.activity.runOnUiThread(new Runnable() {

			public final void run() {
				if (keypad.activity instanceof IxCustomInputActivity) {
					keypad.activity.finish();
					return;
				}
				keypad.close();

				SecureKeypad.notifyKeypadFinish(0);
				SecureKeypad.notifyKeypadClosed();

				SecureKeypad.keypadHelper = null;
			}
		});
	}
}
