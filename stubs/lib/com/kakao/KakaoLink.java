// Stand-in for the messenger's link SDK (not served by a registry): only the members the app calls.
package com.kakao;

import android.content.Context;

/** Entry point of the link API: hands out message builders. */
public class KakaoLink {

    private final Context context;

    private KakaoLink(Context context) {
        this.context = context;
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null) {
            throw new KakaoParameterException("context is null");
        }
        return new KakaoLink(context);
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder(context.getPackageName());
    }
}
