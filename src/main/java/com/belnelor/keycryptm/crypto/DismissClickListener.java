/*
 * Dismisses the dialog when its button is pressed; showConfirmAlert uses it as the AlertDialog's
 * positive button listener.
 */
package com.belnelor.keycryptm.crypto;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private SecureKeypad keypad;

	DismissClickListener(SecureKeypad keypad) {
		this.keypad = keypad;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
