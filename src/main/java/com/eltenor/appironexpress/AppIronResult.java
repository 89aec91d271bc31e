package com.eltenor.appironexpress;

/**
 * The type App iron result.
 */
public class AppIronResult {

    private final int code;
    private String deviceId = null;
    private String token = null;
    private String payload = null;

    /**
     * Instantiates a new App iron result.
     *
     * @param message the message
     */
    public AppIronResult(String message) {
        int headerLength = 4;
        if(message.startsWith(DECODE_STR("")))
            headerLength = 5;

        this.code = Integer.parseInt( message.substring(0, headerLength));
        if(code ==0) {
            deviceId = message.substring(4, 20);
            if(message.length() > 20) {
                token = message.substring(20);
            }
        }
        else{
            if(message.length() > 4) {
                payload = message.substring(headerLength);
            }
        }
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
            c[p] = (char) (s.charAt(p) ^ 0x74);
            if (--p < 0) break;
            c[p] = (char) (s.charAt(p) ^ 0x16);
            p--;
        }
        return new String(c);
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets payload.
     *
     * @return the payload
     */
    public String getPayload() {
        return payload;
    }


    /**
     * Gets device id.
     *
     * @return the device id
     */
    public String getDeviceId() {
            return deviceId;
    }

    /**
     * Gets token.
     *
     * @return the token
     */
    public String getToken() {
        return token;
    }
}
