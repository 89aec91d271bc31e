package com.eltenor.appironexpress;

import android.content.Context;

/**
 * Stand-in for the vendor's native integrity engine (a JNI library, not in the tree and not
 * served). Without the engine nothing can be verified, so the check fails closed: verifyApp()
 * throws and run() reports false.
 */
public class AppIronExpress {
    public AppIronExpress(Context context, String host, int port, int connectTimeout, int readTimeout, int flags) {
    }

    public void verifyApp() throws AppIronException {
        throw new AppIronException(-1, "native engine not in this build");
    }

    public static boolean U1UlNilHNHII() {
        return false;
    }
}
