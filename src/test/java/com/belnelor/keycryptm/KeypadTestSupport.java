package com.belnelor.keycryptm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belnelor.keycryptm.crypto.KeyCryptor;

/**
 * Test helpers: find a key by its spoken description, and wait for a field's key to be made.
 */
public final class KeypadTestSupport {

    private KeypadTestSupport() {
    }

    /** The clickable view whose content description is exactly the given text. */
    public static View findKey(View root, String description) {
        if (root.isShown() && root.isClickable() && description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findKey(group.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the cryptor's key thread has reported (at most 5 s). */
    public static void awaitReady(KeyCryptor cryptor) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!cryptor.autoSave && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!cryptor.autoSave) {
            throw new AssertionError("the field's key was not made");
        }
    }

    /** Clicks the keys with these descriptions, in order. */
    public static void press(View root, String... descriptions) {
        for (String description : descriptions) {
            View key = findKey(root, description);
            if (key == null) {
                throw new AssertionError("no key " + description);
            }
            key.performClick();
        }
    }
}
