package com.belnelor.keycryptm;

import com.belnelor.keycryptm.crypto.KeyCryptor;

/**
 * The caller's side of a keypad session. It holds the results the session has saved, as of the
 * last rollback or commit. A subclass (a public class) may add the callbacks SecureKeypad looks up
 * by name, e.g. onKeypadFinish(int) and inputViolationOccured(int).
 */
public class IxKeypadManageHelper {
	private IxResultItem[] results;

	/**
	 * Goes back to the session's saved state: takes every result saved so far.
	 */
	public void rollback() {
		IxResultItem[] saved = KeyCryptor.getResultsFor(this);
		results = (saved == null) ? null : saved.clone();
	}

	/**
	 * Takes the saved result of one field.
	 */
	public void commit(int index) {
		IxResultItem[] saved = KeyCryptor.getResultsFor(this);
		if (saved == null || index < 0 || index >= saved.length) {
			return;
		}
		if (results == null || results.length != saved.length) {
			results = new IxResultItem[saved.length];
		}
		results[index] = saved[index];
	}

	/**
	 * Another helper has taken the session over: the results held are dropped.
	 */
	public void release() {
		results = null;
	}

	/**
	 * The result of a field, or null when none was taken.
	 */
	public IxResultItem getResult(int index) {
		if (results == null || index < 0 || index >= results.length) {
			return null;
		}
		return results[index];
	}
}
