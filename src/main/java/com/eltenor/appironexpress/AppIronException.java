package com.eltenor.appironexpress;

/**
 * The type Appiron exception.
 */
public class AppIronException extends Exception {
    private final int errorCode;
    private final String detail;

    /**
     * Instantiates a new Appiron exception.
     *
     * @param errorCode the error code
     * @param detail    the detail
     */
    public AppIronException(int errorCode, String detail) {
        super(DECODE_STR("") + errorCode + AppIronResult.DECODE_STR("") + detail);
        this.detail = detail;
        this.errorCode = errorCode;
    }

    /**
     * Decodes an obfuscated string, walking it from the end with two alternating xor keys.
     *
     * @param obj the encoded string
     * @return the decoded string
     */
    public static String DECODE_STR(Object obj) {
        String s = (String) obj;
        int n = s.length(), p = n - 1;
        char[] c = new char[n];
        while (p >= 0) {
            c[p] = (char) (s.charAt(p) ^ 0xe);
            if (--p < 0) break;
            c[p] = (char) (s.charAt(p) ^ 0x1b);
            p--;
        }
        return new String(c);
    }

    /**
     * Gets error code.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Gets error message.
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return detail;
    }
}
