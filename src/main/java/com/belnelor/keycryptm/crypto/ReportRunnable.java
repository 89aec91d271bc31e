/*
 * Counts one keypad run and sends the setup and service count messages through ReportManager;
 * show2 starts it on a new background thread, and only when the network is available.
 */
package com.belnelor.keycryptm.crypto;

import com.belnelor.ixSmart.report.ReportManager;

final class ReportRunnable implements Runnable {

	private SecureKeypad keypad;

	ReportRunnable(SecureKeypad keypad) {
		this.keypad = keypad;
	}

	@Override
	public final void run() {
		ReportManager report = ReportManager.getInstance(keypad.activity.getApplicationContext());
		report.increaseRunCount(ReportManager.SERVICE_TYPE.KEY_MA);
		report.send(ReportManager.SERVICE_TYPE.KEY_MA, ReportManager.MESSAGE_TYPE.SETUP_CNT_MSG);
		report.send(ReportManager.SERVICE_TYPE.KEY_MA, ReportManager.MESSAGE_TYPE.SERVICE_CNT_MSG);
	}

}
