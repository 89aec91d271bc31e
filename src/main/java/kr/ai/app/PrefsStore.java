package kr.ai.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefsStore {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static void saveKeyValue(Context context, String key, String value) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveAutoLogin(Context context, boolean isAutoLogin) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        editor = prefs.edit();
        editor.putBoolean(AppLauncher.decodeXorA(""), isAutoLogin);
        editor.commit();
    }

    public static String loadSessionId(Context context) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        return prefs.getString(AppLauncher.decodeXorA(""), "");
    }

    public static void saveNotifyEnabled(Context context, boolean isNotifyAllowed) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        editor = prefs.edit();
        editor.putBoolean(HttpUtils.decode(""), isNotifyAllowed);
        editor.commit();
    }

    public static String loadPushKey(Context context) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        return prefs.getString(AppLauncher.decodeXorA(""), null);
    }

    public static void saveCount(Context context, int count) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        editor = prefs.edit();
        editor.putInt(AppLauncher.decodeXorA(""), count);
        Log.d(HttpUtils.decode(""), new StringBuilder(AppLauncher.decodeXorA("")).append(count).toString());
        editor.commit();
    }

    public static boolean isAlarmEnabled(Context context) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        return prefs.getBoolean(HttpUtils.decode(""), false);
    }

    public static void saveToken(Context context, String token) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        editor = prefs.edit();
        editor.putString(AppLauncher.decodeXorA(""), token);
        editor.commit();
    }

    public static String loadUserName(Context context) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        return prefs.getString(HttpUtils.decode(""), "");
    }

    public static boolean isVibrateEnabled(Context context) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        return prefs.getBoolean(AppLauncher.decodeXorA(""), true);
    }

    public static void saveEmail(Context context, String email) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        editor = prefs.edit();
        editor.putString(AppLauncher.decodeXorA(""), email);
        Log.d(HttpUtils.decode(""), new StringBuilder(AppLauncher.decodeXorA("")).append(email).toString());
        editor.commit();
    }

    public static String loadAddress(Context context) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        return prefs.getString(HttpUtils.decode(""), "");
    }

    public static void saveName(Context context, String userName) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        editor = prefs.edit();
        editor.putString(AppLauncher.decodeXorA(""), userName);
        editor.commit();
    }

    // Decodes from the end, XOR-ing characters alternately with two keys.
    public static String xorDecode(Object obj) {
        String str = (String) obj;
        int length = str.length();
        char[] result = new char[length];
        int i = length - 1;
        while (true) {
            if (i < 0) {
                return new String(result);
            }
            result[i] = (char) (str.charAt(i) ^ 93);
            int i2 = i - 1;

            if (i2 < 0) {
                return new String(result);
            }

            char c1 = str.charAt(i2);
            result[i2] = (char) (c1 ^ 70);
            i = i2 - 1;
        }
    }

    public static String loadValue(Context context, String key) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        return prefs.getString(key, "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        editor = prefs.edit();
        editor.putString(HttpUtils.decode(""), deviceId);
        Log.d(AppLauncher.decodeXorA(""), new StringBuilder(HttpUtils.decode("")).append(deviceId).toString());
        editor.commit();
    }

    public static void saveSession(Context context, String session) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        editor = prefs.edit();
        editor.putString(HttpUtils.decode(""), session);
        editor.commit();
    }

    /** The id saveSession stored (AppUtils.getDeviceUuid keeps the device UUID there), or null. */
    public static String loadDeviceUuid(Context context) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        return prefs.getString(HttpUtils.decode(""), null);
    }

    public static void saveRegId(Context context, String regId) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        editor = prefs.edit();
        editor.putString(HttpUtils.decode(""), regId);
        editor.commit();
    }

    public static String loadDeviceId(Context context) {
        prefs = context.getSharedPreferences(HttpUtils.decode(""), 0);
        return prefs.getString(AppLauncher.decodeXorA(""), "");
    }

    public static String loadNickname(Context context) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        return prefs.getString(HttpUtils.decode(""), "");
    }

    public static int loadRetryCount(Context context) {
        prefs = context.getSharedPreferences(AppLauncher.decodeXorA(""), 0);
        return prefs.getInt(HttpUtils.decode(""), 0);
    }
}
