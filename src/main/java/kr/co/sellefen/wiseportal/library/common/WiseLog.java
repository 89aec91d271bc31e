package kr.co.sellefen.wiseportal.library.common;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log 관리를 담당
 */
public class WiseLog {

    /**
     * Starts off, and setLog only ever sets it to true. Once test.txt is found, logcat and file
     * output stay on for the life of the process, even if the file is later removed. While it is
     * off, every log call checks for the file again.
     */
    private static boolean b_log_print = false;

    /**
     * 로그 파일 생성후, 정보 Append
     *
     * @param message 출력할 로그 메시지
     * @return void
     */
    public static void appendLog(String message) {

        // The directory is not created here. If it is missing, both the create and the write fail,
        // the write's IOException only goes to logcat, and the message is lost.
        String s_dir_path = String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String s_date = formatter.format(new Date());
        // There is one file per day, named "POST_" plus the yyyyMMdd date in the device's default
        // time zone.
        File logFile = new File(s_dir_path, "POST_" + s_date + ".txt");

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
            }
        }

        //BufferedWriter for performance, true to set append to file flag
        BufferedWriter buf = null;
        try {
            // The true flag opens the file in append mode. The writer is opened and closed on
            // every call, so each message adds exactly one line.
            buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(message);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            Log.e("(WMP)WiseLog", "appendLog write error", e);
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Log.d()  출력여부 정의
     *
     * @param class_info
     * @param message
     * @return void
     */
    public static void d(String class_info, String message) {
        setLog();

        if (b_log_print)
            Log.d("(WMP)" + class_info, message);
        if (b_log_print) {
            appendLog(class_info + " : " + message);
        }

    }

    /**
     * Log.e()  출력여부 정의
     *
     * @param class_info
     * @param message
     * @return void
     */
    public static void e(String class_info, String message) {
        setLog();

        if (b_log_print)
            Log.e("(WMP)" + class_info, message);
        if (b_log_print) {
            appendLog(class_info + " : " + message);
        }

    }

    /**
     * The existence of test.txt in the storage root is the only switch for logging. Any exception
     * counts as absent.
     */
    public static boolean getDebugeFile() {
        try {
            File f = new File(WMConst.STORAGE_PAHT + "/test.txt");
            return f.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Log.i()  출력여부 정의
     *
     * @param class_info
     * @param message
     * @return void
     */
    public static void i(String class_info, String message) {
        setLog();

        if (b_log_print)
            Log.i("(WMP)" + class_info, message);
        if (b_log_print) {
            appendLog(class_info + " : " + message);
        }

    }

    /**
     * log 출력 설정 여부 저장
     */
    public static void setLog() {

        if (b_log_print == false) {
            b_log_print = getDebugeFile();
        }
    }

    /**
     * Log.v()  출력여부 정의
     *
     * @param class_info
     * @param message
     * @return void
     */
    public static void v(String class_info, String message) {
        setLog();

        if (b_log_print)
            Log.v("(WMP)" + class_info, message);
        if (b_log_print) {
            appendLog(class_info + " : " + message);
        }

    }

    /**
     * Log.w()  출력여부 정의
     *
     * @param class_info
     * @param message
     * @return void
     */
    public static void w(String class_info, String message) {
        setLog();

        if (b_log_print)
            Log.w("(WMP)" + class_info, message);
        if (b_log_print) {
            appendLog(class_info + " : " + message);
        }

    }

    /**
     * Log.w()  출력여부 정의
     *
     * @param class_info
     * @param message
     * @param throwable
     * @return void
     */
    public static void w(String class_info, String message,
                            Throwable throwable) {
        setLog();

        if (b_log_print)
            Log.w("(WMP)" + class_info, message, throwable);
        if (b_log_print) {
            appendLog(class_info + " : " + message);
        }

    }

    /**
     * Log.w()  출력여부 정의
     *
     * @param class_info
     * @param throwable
     * @return void
     */
    public static void w(String class_info, Throwable throwable) {
        setLog();

        // This overload writes only to logcat, never to the log file.
        if (b_log_print)
            Log.w("(WMP)" + class_info, throwable);

    }
}
