/*
 * Runs KeyCryptor's message setup. On failure it starts a FinishRunnable for the keypad on a new
 * thread, and on success it sends message 0 to any attached handler.
 */
package com.belnelor.keycryptm.crypto;

final class KeyGenTask implements Runnable {
    private KeyCryptor cryptor;

    KeyGenTask(KeyCryptor cryptor) {
        this.cryptor = cryptor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.cryptor.initTrueMessage()) {
            new Thread(new FinishRunnable(this.cryptor.callback)).start();
        } else if (this.cryptor.handler != null) {
            this.cryptor.handler.sendEmptyMessage(0);
        }
    }
}
