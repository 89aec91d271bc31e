/*
 * Listens for incoming SMS broadcasts and, when a message comes from a configured sender number
 * and contains a configured text, pulls out the text between two configured delimiters and hands
 * it to a listener. The four match strings are given at construction and passed through
 * replaceWord at the start of each onReceive. The PDUs from the broadcast are then decoded and
 * joined into one text that all the checks run against. The listener is held in a static field, so
 * one setOnChangeDataListener call serves every instance, and it must be set before a match for
 * the result to be delivered.
 */
package kr.co.sellefen.wiseportal.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Pattern;

import kr.co.sellefen.wiseportal.library.common.WiseLog;

public class SmsReceiver extends BroadcastReceiver {
    private final String TAG = "SmsReceiver";
    /**
     * Sender number, compared with both the originating and the display address; every onReceive
     * overwrites this and the other three match fields with replaceWord's output.
     */
    String catch_num;
    String catchmsg;
    String catchclip;
    String endclip;
    private static ChangeDataListener mChangeDataListener;


    public SmsReceiver(String catch_number, String catch_msg, String catch_clip, String end_clip) {
        catch_num = catch_number;
        catchmsg = catch_msg;
        catchclip = catch_clip;
        endclip = end_clip;
    }

    public static void setOnChangeDataListener(ChangeDataListener changeDataListener) {
        mChangeDataListener = changeDataListener;
    }
    /**
     * Delivers the extracted text; when no listener is registered the text is silently dropped.
     */
    private void update(String msg)
    {
        if(mChangeDataListener != null ) mChangeDataListener.onChangeData(msg);
    }

    public interface ChangeDataListener {
        public void onChangeData(String str);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            WiseLog.e(TAG, "before catch_num " + catch_num);
            WiseLog.e(TAG, "before catchmsg " + catchmsg);
            WiseLog.e(TAG, "before catchclip " + catchclip);
            WiseLog.e(TAG, "before endclip " + endclip);
            // A null match field makes replaceWord throw, which the outer catch absorbs, so
            // nothing is delivered for that broadcast.
            catch_num = replaceWord(catch_num);
            catchmsg = replaceWord(catchmsg);
            catchclip = replaceWord(catchclip);
            endclip = replaceWord(endclip);
            WiseLog.e(TAG, "after catch_num " + catch_num);
            WiseLog.e(TAG, "after catchmsg " + catchmsg);
            WiseLog.e(TAG, "after catchclip " + catchclip);
            WiseLog.e(TAG, "after endclip " + endclip);
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            String str = "";
            String strc_num = "";
            String strc_DISPLAY_num = "";


            if (bundle != null) {
                // A bundle without a pdus entry leaves pdus null, so the length access throws and
                // the handler ends in the catch below.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];

                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    // The joined text includes these prefixes and addresses, so catchmsg and the
                    // delimiters are searched in them as well as in the message bodies.
                    str += "SMS from getOriginatingAddress" + msgs[i].getOriginatingAddress();
                    str += "SMS from " + msgs[i].getDisplayOriginatingAddress();
                    str += " :";
                    str += msgs[i].getMessageBody();
                    str += " \n";
                    // Only the last PDU's addresses survive the loop, so a multipart message is
                    // matched by its final part's sender.
                    strc_num = msgs[i].getOriginatingAddress();
                    strc_DISPLAY_num = msgs[i].getDisplayOriginatingAddress();
                }

                WiseLog.e(TAG, "str " + str);

                // Extract the text between catchclip and endclip from a message of the expected sender
                if(strc_num.equals(catch_num) || catch_num.equals(strc_DISPLAY_num)) {
                    WiseLog.e(TAG, "catchmsg " +  catchmsg);
                    String[] sendKeywords = new String[0];
                    if(str.contains(catchmsg)) {
                        WiseLog.e(TAG, "catchclip " + catchclip);
                        // Pattern.quote makes the delimiter literal. For example, with catchclip
                        // "[" and endclip "]", a body "Code [1234] ok" splits into "...Code " and
                        // "1234] ok", and the second split then yields "1234".
                        sendKeywords = str.split(Pattern.quote(catchclip));
                        if(sendKeywords.length > 1) {
                            WiseLog.e(TAG, "endclip " + endclip);
                            sendKeywords = sendKeywords[1].split(Pattern.quote(endclip));
                            // If the text after catchclip is only endclip, split drops the
                            // trailing empty strings and returns no elements, so this check skips
                            // delivery; text that starts with endclip delivers an empty string.
                            if(sendKeywords.length >= 1) {
                                WiseLog.e(TAG, "end end");
                                update(sendKeywords[0].toString());
                            }
                        }
                    }
                }
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies two regex replacements to bracket characters; a null argument throws
     * NullPointerException.
     */
    public String replaceWord(String targetString)
    {
        String tmpStr = targetString;
        tmpStr = tmpStr.replaceAll("\\[", "\\[");
        tmpStr =tmpStr.replaceAll("\\]", "\\]");
        return tmpStr;

    }
}
