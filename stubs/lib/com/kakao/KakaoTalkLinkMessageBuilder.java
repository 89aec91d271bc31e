// Stand-in for the messenger's link SDK (not served by a registry): only the members the app calls.
package com.kakao;

import android.net.Uri;

/** Builds the link message: a kakaolink://send URI carrying the text and the sending app. */
public class KakaoTalkLinkMessageBuilder {

    private final String appPackage;
    private String text;

    KakaoTalkLinkMessageBuilder(String appPackage) {
        this.appPackage = appPackage;
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        if (text == null || text.length() == 0) {
            throw new KakaoParameterException("text is empty");
        }
        this.text = text;
        return this;
    }

    public String build() throws KakaoParameterException {
        if (text == null) {
            throw new KakaoParameterException("no content");
        }
        return new Uri.Builder().scheme("kakaolink").authority("send")
                .appendQueryParameter("text", text)
                .appendQueryParameter("appid", appPackage)
                .build().toString();
    }
}
