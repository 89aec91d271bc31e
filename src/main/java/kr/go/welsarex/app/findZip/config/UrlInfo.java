/*
 * Collects the site and market URLs and the query fragments from which request URLs are built.
 */
package kr.go.welsarex.app.findZip.config;

public class UrlInfo {

    public static final String DOMAIN = "https://m.welsarex.go.kr";
    public static final String HOME_RESOURCE = "/mobile/index.jsp";

    public static final String HOME_URL = DOMAIN + HOME_RESOURCE + "?isApp=true";  //https://m.welsarex.go.kr/mobile/index.jsp?isApp=true
    public static final String APP_LOGCAT_INFO = "m.welsarex.go.kr";

    /**
     * Starts with '&', so it is meant to be appended after a query that already has a parameter.
     */
    public static final String PUSH_SETTING = "&usedYn=";


    /**
     * The header, a device id and the footer are joined, e.g. the id "abc" gives
     * ...pushService.do?deviceId=abc&deviceType=ANDROID.
     */
    public static final String DEVICE_REG_HEADER = "https://m.welsarex.go.kr/mo/push/pushService.do?deviceId=";
    public static final String DEVICE_REG_FOOTER = "&deviceType=ANDROID";

    // PC Web 을 이용하기 위한 Url QueryString
    public static final String PC_WEB_VERSION = "extweb=true";


    // App Market App Public URL
    public static final String MARKET_APP_URL = "https://play.google.com/store/apps/details?id=kr.go.welsarex.app.findZip";

}
