package kr.ai.app;

public class NetConstants {
    public static final String STR_KEY_1 = HttpGetThread.xorDecode("");
    public static final String STR_KEY_2 = AuthInfo.decodeXorGa("");
    public static final String STR_KEY_3 = HttpGetThread.xorDecode("");
    public static final String STR_KEY_4 = AuthInfo.decodeXorGa("");
    public static final String STR_KEY_5 = HttpGetThread.xorDecode("");
    public static final String STR_KEY_6 = AuthInfo.decodeXorGa("");
    public static final String STR_KEY_7 = HttpGetThread.xorDecode("");
    public static final String STR_KEY_8 = AuthInfo.decodeXorGa("");
    public static final String STR_KEY_9 = HttpGetThread.xorDecode("");
    public static final String STR_KEY_10 = AuthInfo.decodeXorGa("");
    public static final String STR_KEY_11 = HttpGetThread.xorDecode("");
    public static final String STR_KEY_12 = AuthInfo.decodeXorGa("");
    public static final String STR_KEY_13 = HttpGetThread.xorDecode("");
    public static final String STR_KEY_14 = AuthInfo.decodeXorGa("");

    public static final int HTTP_OK = 200;
    public static final int HTTP_CREATED = 201;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_CONFLICT = 409;
    public static final int HTTP_SERVER_ERROR = 500;
}
