// Stand-in for the messenger's link SDK (not served by a registry): only the members the app calls.
package com.kakao;

/** Thrown when a link cannot be made from the given context or text. */
public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
