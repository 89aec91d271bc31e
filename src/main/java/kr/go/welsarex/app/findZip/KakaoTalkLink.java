/*
 * Shares a text message through KakaoTalk, and opens the KakaoTalk page in the app market when no
 * link intent can be built. The constructor obtains the KakaoLink instance from the Context. Each
 * sendKakaoTalkLink call then builds a fresh message, asks isInstalledKakaoTalk for a launch
 * intent, and starts that intent or the market one.
 */
package kr.go.welsarex.app.findZip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;
import com.kakao.helper.TalkProtocol;

public class KakaoTalkLink {

    private Context context = null;
    private KakaoLink kakaoLink = null;
    private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = null;

    public KakaoTalkLink(Context context){
        this.context = context;
        // If getKakaoLink throws here, the exception is only printed and kakaoLink stays null,
        // which sendKakaoTalkLink dereferences without a check.
        if(this.kakaoLink == null) {
            try {
                this.kakaoLink = KakaoLink.getKakaoLink(context);
            } catch (KakaoParameterException e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendKakaoTalkLink(String oText) {
        try {
            // A new builder is created on every call and replaces the field, so text from an
            // earlier message is not carried over.
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
            kakaoTalkLinkMessageBuilder.addText(oText);
            Intent intent = isInstalledKakaoTalk(kakaoTalkLinkMessageBuilder.build());
            if(intent != null) {
                // 카카오톡 링크를 보낼 수 있는 기기이면
                context.startActivity(intent);
            } else {
                // 해당 기기에 카카오톡이 없으면, 앱마켓으로 이동시켜 카카오톡 앱을 설치 하도록 안내.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.kakao.talk"));
                context.startActivity(intent);
            }
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the intent that the Kakao helper builds for the message, or null, which
     * sendKakaoTalkLink treats as KakaoTalk being unavailable.
     */
    protected Intent isInstalledKakaoTalk(String oMessage) {
        return TalkProtocol.createKakakoTalkLinkIntent(context, oMessage);
    }

}
