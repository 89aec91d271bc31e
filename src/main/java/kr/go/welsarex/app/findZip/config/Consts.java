/*
 * Holds shared string constants: colon-terminated command and parameter tokens, send-type keys,
 * and the Android package ids of several social and messaging apps.
 */
package kr.go.welsarex.app.findZip.config;

public class Consts {

    public static final String kCMD_SETKEYCRYPT = "toapp:setkeycrypt:";
    public static final String kCPARAM_REQUESTID = "withRequestId:";
    public static final String kCPARAM_SERVERKEY = "andServerKey:";
    public static final String kCSEND_ENC_DATA = "kCSEND_ENC_DATA";
    public static final String kCSEND_FAKE_DATA = "kCSEND_FAKE_DATA";
    public static final String kCSEND_KEY = "kCSEND_KEY";

    /**
     * Each value below is an Android application package id.
     */
    public static final String APP_GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
    public static final String APP_KAKAO_STORY_PACKAGE = "com.kakao.story";
    public static final String APP_KAKAO_TALK_PACKAGE = "com.kakao.talk";
    public static final String APP_FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String APP_TWITTER_PACKAGE = "com.twitter.android";
    public static final String APP_BAND_PACKAGE = "com.nhn.android.band";

}
