/*
 * Keeps an IxTrueMessage session for keypad input and screens each key press against a bit-coded
 * policy, using a history of salted MD5 hashes of earlier accepted characters. Static state binds
 * the class to one active IxKeypadManageHelper and an array of IxResultItem slots. allocateResults
 * sizes the array, saveResult fills a slot from the current message when autoSave is set, and
 * getResultsFor hands the array only to the active helper. Static helpers hex-decode a stored
 * result back to plaintext, or re-encrypt it with a plugin or a password. Calls into the helper go
 * through reflection by method name, and feedback for typing and deleting goes to the attached
 * SecureKeypad, which must be attached before those calls.
 */
package com.belnelor.keycryptm.crypto;

import android.text.TextUtils;

import com.belnelor.ixSmart.util.HexUtils;
import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.belnelor.keycryptm.IxResultItem;
import com.belnelor.keycryptm.plugins.IxCryptoPlugin;
import com.belnelor.truemessage.CryptoBuffer;
import com.belnelor.truemessage.IxTrueMessage;

import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

// Encrypts secure-keypad input through IxTrueMessage and checks entered characters against the input policy.
public final class KeyCryptor {
    /**
     * When false, saveResult returns without touching the result slots.
     */
    public boolean autoSave = false;
    /**
     * Set by attachHandler and cleared by clearSession; KeyGenTask sends message 0 on it after key
     * generation succeeds.
     */
    SecureKeypad.ProgressHandler handler;
    /**
     * Receives vibrate calls unconditionally, and KeyGenTask passes it to a FinishRunnable when
     * initTrueMessage fails.
     */
    SecureKeypad callback;
    /**
     * Null until initTrueMessage runs; insertAndNotify and notifyDelete then skip the message but
     * still vibrate.
     */
    private IxTrueMessage message;
    /**
     * Thirty-two random bytes mixed into every history hash, so stored hashes only compare equal
     * under the same salt.
     */
    private byte[] salt;
    /**
     * Holds one salted hash per accepted character, indexed by input position; checkViolation
     * appends and deleteAt removes.
     */
    private ArrayList history;
    private String passphrase;
    private int counter = 0;
    /**
     * deleteAt removes history entry position - step, so with step 1, position 3 removes index 2.
     */
    private int step = 1;

    // Shifts a digit or letter by delta within its own range, wrapping once; other characters are returned unchanged.
    private static char rotateChar(char c, int delta) {
        int high;
        int span;
        int lower;
        if (isDigit(c)) {
            lower = 48;
            high = 57;
            span = 10;
        } else if (c >= 'A' && c <= 'Z') {
            lower = 65;
            high = 90;
            span = 26;
        } else if (c >= 'a' && c <= 'z') {
            lower = 97;
            high = 122;
            span = 26;
        } else {
            return c;
        }
        // One correction each way keeps the result in range for a delta no larger than span;
        // checkViolation passes at most 5. Example: 'b' (98) with -3 gives 95, below 97, plus 26
        // gives 121, 'y'.
        c = (char) (c + delta);
        if (c < lower) {
            c = (char) (c + span);
        }
        if (c > high) {
            c = (char) (c - span);
        }
        return c;
    }

    /**
     * The slot index must lie inside the array made by allocateResults.
     */
    public static void resetResult(int index) {
        resultItems[index] = new IxResultItem();
    }

    /**
     * Returns null for a null item, an empty key or data string, or a key that does not decode to
     * 16, 24 or 32 bytes; otherwise CryptoBuffer decrypts the hex-decoded data.
     */
    public static byte[] decryptToBytes(IxResultItem item) {
        if (item == null) return null;
        String key = item.getKey();
        String data = item.getEncData();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) return null;
        byte[] keyBytes = HexUtils.toByteArray(key);
        byte[] dataBytes = HexUtils.toByteArray(data);
        if (!isValidKeyLength(keyBytes)) return null;
        return CryptoBuffer.getPlain(dataBytes, keyBytes);
    }

    /**
     * Decrypts the item, hands the plaintext to plugin.encrypt, then zeroes the plaintext, key and
     * data arrays. The new item carries no key, the plugin's master key and the original entry
     * count. A null plugin yields null.
     */
    public static IxResultItem reencryptWithPlugin(IxResultItem item, IxCryptoPlugin plugin) {
        if (plugin == null) return null;
        String key = item.getKey();
        String data = item.getEncData();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) return null;
        byte[] keyBytes = HexUtils.toByteArray(key);
        byte[] dataBytes = HexUtils.toByteArray(data);
        if (!isValidKeyLength(keyBytes)) return null;
        byte[] plain = CryptoBuffer.getPlain(dataBytes, keyBytes);
        String reEncrypted = plugin.encrypt(plain);
        Arrays.fill(plain, (byte) 0);
        Arrays.fill(keyBytes, (byte) 0);
        Arrays.fill(dataBytes, (byte) 0);
        return new IxResultItem(null, reEncrypted, item.getEncDataLen(), plugin.getMasterKey());
    }

    /**
     * Builds a fresh password-keyed IxTrueMessage and moves each of the item's len entries into it
     * one at a time, zeroing each decrypted entry after insertion. The new count is the built data
     * length over 64, so 192 hex characters give 3. A failed genKey or any exception returns null.
     */
    public static IxResultItem encryptWithPassword(IxResultItem item, String password) {
        if (item == null || TextUtils.isEmpty(password)) return null;
        String key = item.getKey();
        String data = item.getEncData();
        int len = item.getEncDataLen();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) return null;
        byte[] keyBytes = HexUtils.toByteArray(key);
        byte[] dataBytes = HexUtils.toByteArray(data);
        if (!isValidKeyLength(keyBytes)) return null;
        try {
            IxTrueMessage msg = new IxTrueMessage(1, password);
            if (msg.genKey()) {
                for (int i = 0; i < len; i++) {
                    byte[] entry = CryptoBuffer.getPlain(dataBytes, keyBytes, i);
                    msg.insertKey(entry);
                    Arrays.fill(entry, (byte) 0);
                }
                Arrays.fill(keyBytes, (byte) 0);
                Arrays.fill(dataBytes, (byte) 0);
                String newData = msg.build();
                return new IxResultItem(msg.buildKey(), newData, newData.length() / 64);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Replaces the whole array, dropping any results stored before.
     */
    public static void allocateResults(int count) {
        resultItems = new IxResultItem[count];
    }

    /**
     * A different previous helper is released before the switch; passing the current helper again
     * releases nothing.
     */
    public static void setActiveHelper(IxKeypadManageHelper h) {
        IxKeypadManageHelper prev = activeHelper;
        if (prev != null && prev != h) {
            prev.release();
        }
        activeHelper = h;
    }

    // Random permutation of 0..n-1.
    public static int[] shuffledIndices(int n) {
        int[] arr = new int[n];
        SecureRandom rng;
        try {
            rng = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException ignored) {
            rng = null;
        }
        for (int i = 0; i < n; i++) arr[i] = i;
        for (int i = 0; i < n; i++) {
            int j = i + rng.nextInt(n - i);
            int tmp = arr[i];
            arr[i] = arr[j];
            arr[j] = tmp;
        }
        return arr;
    }

    /**
     * Hands out the shared results only when helper is the very instance set as active, compared
     * by reference.
     */
    public static IxResultItem[] getResultsFor(IxKeypadManageHelper helper) {
        if (activeHelper == null) return null;
        if (helper != activeHelper) return null;
        return resultItems;
    }

    private static IxResultItem[] resultItems;
    private static IxKeypadManageHelper activeHelper;

    private static Object getActiveTarget() {
        IxKeypadManageHelper h = activeHelper;
        return h != null ? h : null;
    }

    public final void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    /**
     * gestureType goes straight to vibrate whether or not a message exists.
     */
    public final void insertAndNotify(String character, int gestureType) {
        IxTrueMessage msg = this.message;
        if (msg != null) {
            msg.insertKey(character);
        }

        this.callback.vibrate(gestureType);
    }

    /**
     * A non-empty passphrase builds a mode-1 message keyed by it, and a constructor exception
     * returns false. Otherwise a mode-0 message is built. The result is genKey's, which KeyGenTask
     * uses to choose between finishing and signalling progress.
     */
    final boolean initTrueMessage() {
        if (!TextUtils.isEmpty(this.passphrase)) {
            try {
                this.message = new IxTrueMessage(1, this.passphrase);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            this.message = new IxTrueMessage(0);
        }
        return this.message.genKey();
    }

    private static boolean isDigit(char c) {
        return c >= '0' && '9' >= c;
    }

    private static boolean isValidKeyLength(byte[] key) {
        return key.length == 16 || key.length == 24 || key.length == 32;
    }

    /**
     * Applies the same null, empty and key-length checks as decryptToBytes but returns text.
     */
    public static String decryptToText(IxResultItem item) {
        if (item == null) return null;
        String key = item.getKey();
        String data = item.getEncData();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) return null;
        byte[] keyBytes = HexUtils.toByteArray(key);
        byte[] dataBytes = HexUtils.toByteArray(data);
        if (!isValidKeyLength(keyBytes)) return null;
        return CryptoBuffer.getPlainText(dataBytes, keyBytes);
    }

    /**
     * Only the first character's class counts: "Q" gives 1024, "q" 512, "5" 128 and "#" 2048. A
     * null typeString passes 0.
     */
    public static void applyKeyboardType(String typeString, int id, int keyboardType) {
        int result = 0;
        if (typeString != null) {
            char c = typeString.charAt(0);
            if (isUppercase(c)) {
                result = 1024;
            } else if (isLowercase(c)) {
                result = 512;
            } else if (isDigit(c)) {
                result = 128;
            } else if (isSymbol(c)) {
                result = 2048;
            } else {
                return;
            }
        }
        applyInputType(keyboardType, id, result);
    }

    /**
     * Looks up setForInputType(int, int, int) on the active helper by name; with no helper, or on
     * any reflection failure, nothing happens.
     */
    private static void applyInputType(int keyboardType, int id, int type) {
        Object target = getActiveTarget();
        if (target != null) {
            try {
                target.getClass().getMethod("setForInputType", Integer.TYPE, Integer.TYPE, Integer.TYPE)
                        .invoke(target, keyboardType, id, type);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Reaches onInitializing(boolean) on the active helper through reflection, silently skipping
     * when it cannot be called.
     */
    public static void notifyInitializing(boolean initializing) {
        Object target = getActiveTarget();
        if (target != null) {
            try {
                target.getClass().getMethod("onInitializing", Boolean.TYPE)
                        .invoke(target, initializing);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    private static boolean isLetter(char c) {
        return isLowercase(c) || isUppercase(c);
    }

    private static boolean isUppercase(char c) {
        return c >= 'A' && 'Z' >= c;
    }

    private static boolean isLowercase(char c) {
        return c >= 'a' && 'z' >= c;
    }

    /**
     * Covers everything outside ASCII letters and digits, including spaces and non-ASCII
     * characters.
     */
    private static boolean isSymbol(char c) {
        return !isLetter(c) && !isDigit(c);
    }

    // Hex MD5 of the string, salted with the given bytes.
    private static String md5Hex(String s, byte[] salt) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null salt gives an unsalted hash. A
            // missing MD5 algorithm returns null.
            messageDigest.update(s.getBytes());
            if (salt != null) {
                messageDigest.update(salt);
            }
            return HexUtils.toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Returns 0 and records the pressed character's hash when allowed, or the policy bit it
     * breaks. Checks run in a fixed order: character class, then runs, then repeats. A rejected
     * character is never added to history. When items are given, items[gestureId]'s policy
     * replaces the inputType argument. pressed must be non-empty.
     */
    public final int checkViolation(IxConfigureInputItem[] items, String pressed, int gestureId, int currentIndex, int inputType) {
        char pressedChar = pressed.charAt(0);
        if (items != null) {
            inputType = items[gestureId].getInputPolicy();
        }
        // No policy bits outside 0xf80: nothing to check
        if ((inputType & ~0xf80) == 0) {
            // This early return also skips the history add, so characters accepted here leave no
            // hash behind.
            return 0;
        }

        // Character classes the policy does not allow
        if ((inputType & 7) != 7) {
            if ((inputType & 4) == 0 && isSymbol(pressedChar)) {
                return 4;
            }
            if ((inputType & 2) == 0 && isLetter(pressedChar)) {
                return 2;
            }
            if ((inputType & 1) == 0 && isDigit(pressedChar)) {
                return 1;
            }
        }

        // Rising or falling runs of consecutive characters of length 6, 4 or 3
        int ordinalCount;
        // With bit 32, history [h('a'), h('b')] and currentIndex 2, pressing 'c' compares 'b' with
        // history[1] and 'a' with history[0] and returns 32. Because rotateChar wraps, '8', '9',
        // '0' also counts as a run.
        if (!isSymbol(pressedChar)) {
            if ((inputType & 8192) == 8192) {
                ordinalCount = 6;
            } else if ((inputType & 64) == 64) {
                ordinalCount = 4;
            } else if ((inputType & 32) == 32) {
                ordinalCount = 3;
            } else {
                ordinalCount = 0;
            }
            // currentIndex must equal the number of hashes already stored; the guard ensures
            // ordinalCount - 1 earlier entries exist.
            if (ordinalCount > 0 && currentIndex >= ordinalCount - 1 && this.history != null && !this.history.isEmpty()) {
                boolean matched = true;
                for (int prev = 1; prev < ordinalCount; prev++) {
                    // Only hashes are stored, so each expected neighbour is hashed with the same
                    // salt before comparing.
                    String hashedStored = md5Hex(Character.toString(rotateChar(pressedChar, -prev)), this.salt);
                    if (!hashedStored.equals(this.history.get(currentIndex - prev))) {
                        matched = false;
                        break;
                    }
                }
                if (!matched) {
                    matched = true;
                    for (int next = 1; next < ordinalCount; next++) {
                        String hashedStored = md5Hex(Character.toString(rotateChar(pressedChar, next)), this.salt);
                        if (!hashedStored.equals(this.history.get(currentIndex - next))) {
                            matched = false;
                            break;
                        }
                    }
                }
                if (matched) {
                    if (3 == ordinalCount) {
                        return 32;
                    } else if (4 == ordinalCount) {
                        return 64;
                    }
                    return 8192;
                }
            }
        }

        // The same character entered 6, 3 or 2 times in a row; history keeps salted hashes only
        String hashed = md5Hex(pressed, this.salt);
        // Priority is 4096, then 16, then 8. Bit 4096 needs currentIndex above 4 and five matching
        // earlier hashes, so it rejects the sixth identical character. Bit 16 rejects the third,
        // and bit 8 rejects the second.
        if ((inputType & 4096) != 4096 || this.history == null || this.history.isEmpty() || currentIndex <= 4 || !this.history.get(currentIndex - 1).equals(hashed) || !this.history.get(currentIndex - 2).equals(hashed) || !this.history.get(currentIndex - 3).equals(hashed)
                || !this.history.get(currentIndex - 4).equals(hashed) || !this.history.get(currentIndex - 5).equals(hashed)) {
            if ((inputType & 16) != 16 || this.history == null || this.history.isEmpty() || currentIndex <= 1 || !this.history.get(currentIndex - 1).equals(hashed) || !this.history.get(currentIndex - 2).equals(hashed)) {
                ordinalCount = ((inputType & 8) == 8 && this.history != null && !this.history.isEmpty() && this.history.get(currentIndex - 1).equals(hashed)) ? 8 : 0;
            } else {
                ordinalCount = 16;
            }
        } else {
            ordinalCount = 4096;
        }
        if (ordinalCount > 0) {
            return ordinalCount;
        }

        if (this.history == null) {
            // The first accepted character may arrive before any history exists.
            ensureHistory();
        }
        this.history.add(hashed);
        return 0;
    }

    /**
     * Unlike setActiveHelper, the static helper is dropped without calling release.
     */
    public final void clearSession() {
        handler = null;
        activeHelper = null;
    }

    /**
     * The slot holds the built key, the data and the data length over 64. An index beyond the
     * array is skipped without error, and message must already exist.
     */
    public final void saveResult(int resultIndex) {
        if (this.autoSave) {
            IxTrueMessage msg = this.message;
            String key = msg.buildKey();
            String data = msg.build();
            int entryCount = data.length() / 64;
            if (resultItems.length > resultIndex) {
                resultItems[resultIndex] = new IxResultItem(key, data, entryCount);
            }
        }
    }

    /**
     * Message 1 goes out immediately; KeyGenTask later sends 0 on success.
     */
    public final void attachHandler(SecureKeypad.ProgressHandler handler) {
        this.handler = handler;
        this.handler.sendEmptyMessage(1);
    }

    public final void attachCallback(SecureKeypad keypad) {
        this.callback = keypad;
    }

    public final void ensureHistory() {
        if (this.history == null) {
            this.history = new ArrayList();
        }
    }

    /**
     * An existing salt is kept so hashes already in history stay comparable.
     */
    public final void ensureSalt() {
        if (this.salt == null) {
            this.salt = new byte[32];
            new SecureRandom().nextBytes(this.salt);
        }
    }

    /**
     * History and salt are cleared together, so a new salt never meets hashes made under the old
     * one.
     */
    public final void reset() {
        this.history = null;
        this.salt = null;
    }

    /**
     * swipeVelocity is forwarded to vibrate even when no message exists.
     */
    public final void notifyDelete(int swipeVelocity) {
        IxTrueMessage msg = this.message;
        if (msg != null) {
            msg.delete();
        }

        this.callback.vibrate(swipeVelocity);
    }

    /**
     * An absent or empty history leaves nothing to remove.
     */
    public final void deleteAt(int position) {
        if (this.history != null && !this.history.isEmpty()) {
            this.history.remove(position - step);
        }
    }
}
