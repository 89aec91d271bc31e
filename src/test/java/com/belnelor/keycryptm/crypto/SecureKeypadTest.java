package com.belnelor.keycryptm.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belnelor.ixSmart.report.ReportManager;
import com.belnelor.ixSmart.util.HexUtils;
import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.belnelor.keycryptm.KeypadInputState;
import com.belnelor.keycryptm.KeypadTestSupport;
import com.belnelor.keycryptm.keypad.NumericKeypad;
import com.belnelor.keycryptm.keypad.QwertyKeypad;
import com.belnelor.keycryptm.keypad.QwertyKeypad2;
import com.belnelor.keycryptm.keypad.QwertyKeypadView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.go.welsarex.app.findZip.R;

import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SecureKeypadTest {

    /** A caller's helper that also records policy violations (SecureKeypad finds the method by name). */
    public static final class RecordingHelper extends IxKeypadManageHelper {
        final List<Integer> violations = new ArrayList<Integer>();

        public void inputViolationOccured(int code) {
            violations.add(code);
        }
    }

    private Activity activity;
    private View keypadArea;
    private RecordingHelper helper;

    /** Opens one field on the keypad screen's layout, as KeyCryptActivity does. */
    private void open(int inputType, int shuffleType, int policy, int minLength) throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_key_crypt);
        keypadArea = activity.findViewById(R.id.key_pad_view);
        EditText edit = activity.findViewById(R.id.zix_edit);
        helper = new RecordingHelper();
        KeyCryptor cryptor = new KeyCryptor();
        KeypadInputState state = new KeypadInputState();
        state.setItems(new IxConfigureInputItem[] { new IxConfigureInputItem(edit, inputType, shuffleType, policy, 0, 16) });
        state.setInputType(inputType);
        state.setEnd(shuffleType);
        state.setLastIndex(0);
        state.setCount(16);
        state.setEngine(cryptor);
        state.setHelper(helper);
        state.setStart(minLength);
        state.setTitle("최소 " + minLength + "자");
        SecureKeypad keypad = new SecureKeypad(activity);
        keypad.setInputSettings(state);
        keypad.show2();
        KeypadTestSupport.awaitReady(cryptor);
    }

    private String done() {
        activity.findViewById(R.id.zix_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return KeyCryptor.decryptToText(helper.getResult(0));
    }

    private static boolean contains(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (contains(((ViewGroup) root).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void qwertyKeypadsEnterLettersShiftedLettersAndSymbols() throws Exception {
        Object[][] styles = { { 1, QwertyKeypadView.class }, { 2, QwertyKeypad.class }, { 0, QwertyKeypad2.class } };
        for (Object[] style : styles) {
            open(0, (Integer) style[0], 0, 0);
            assertTrue(contains(keypadArea, (Class<?>) style[1]));
            // Shift holds for one key only; the mode key switches to symbols.
            KeypadTestSupport.press(keypadArea, "q 버튼", "시프트 꺼짐 버튼");
            // Each keypad shows on each key what it types in the current mode.
            assertEquals("W", ((Button) KeypadTestSupport.findKey(keypadArea, "대문자 W 버튼")).getText().toString());
            KeypadTestSupport.press(keypadArea, "대문자 W 버튼", "e 버튼", "전환 버튼", "# 버튼", "영문 전환 버튼", "7 버튼");
            assertEquals(((Class<?>) style[1]).getSimpleName(), "qWe#7", done());
        }
    }

    /** A near-square landscape screen (a foldable's inner one), where the keypad's height cap does not hide the key height. */
    @Test
    @Config(qualifiers = "w900dp-h800dp-land")
    public void qwertyKeysAreLowerThanWideInLandscape() throws Exception {
        for (int shuffle : new int[] { 1, 2, 0 }) {
            open(0, shuffle, 0, 0);
            View key = KeypadTestSupport.findKey(keypadArea, "q 버튼");
            assertTrue("shuffle " + shuffle + ": " + key.getWidth() + "x" + key.getHeight(), key.getHeight() < key.getWidth());
        }
    }

    @Test
    public void policyRefusesARepeatAndDeleteRemovesTheLastKey() throws Exception {
        // Digits only (1); three identical characters in a row are refused (16); at least 3 digits.
        open(1, 1, 1 | 16, 3);
        assertTrue(contains(keypadArea, NumericKeypad.class));
        EditText edit = activity.findViewById(R.id.zix_edit);

        KeypadTestSupport.press(keypadArea, "5 버튼", "5 버튼", "5 버튼");
        assertEquals(Arrays.asList(16), helper.violations);
        assertEquals("*5", edit.getText().toString());
        // Below the minimum length, a touch on done (the view over it) shows the alert.
        ViewGroup editView = activity.findViewById(R.id.zix_edit_view);
        editView.getChildAt(editView.getChildCount() - 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("최소 3자", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        KeypadTestSupport.press(keypadArea, "삭제 버튼");
        assertEquals("*", edit.getText().toString());
        KeypadTestSupport.press(keypadArea, "5 버튼", "7 버튼");
        assertEquals(Arrays.asList(16), helper.violations);
        assertEquals("557", done());
    }

    private static String decryptReport(String hex) throws Exception {
        byte[] bytes = HexUtils.toByteArray(hex);
        PaddedBufferedBlockCipher aria = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new ARIAEngine()));
        // The report key is still the all-zero placeholder of ReportManager.
        aria.init(false, new ParametersWithIV(new KeyParameter(new byte[32]), bytes, 0, 16));
        byte[] out = new byte[aria.getOutputSize(bytes.length - 16)];
        int length = aria.processBytes(bytes, 16, bytes.length - 16, out, 0);
        length += aria.doFinal(out, length);
        return new String(out, 0, length, StandardCharsets.UTF_16LE);
    }

    private static int runCount(ReportManager report) throws Exception {
        String xml = decryptReport(report.buildMessage(ReportManager.SERVICE_TYPE.KEY_MA, ReportManager.MESSAGE_TYPE.SERVICE_CNT_MSG));
        assertTrue(xml, xml.contains("<belnelor type=\"service_count\" version=\"2.0\">"));
        Matcher count = Pattern.compile("<service name=\"key_ma\" run_cnt=\"(\\d+)\"").matcher(xml);
        assertTrue(xml, count.find());
        return Integer.parseInt(count.group(1));
    }

    @Test
    public void usageReportIsCountedEncryptedAndItsSendFailsQuietly() throws Exception {
        open(1, 1, 0, 0);
        ReportManager report = ReportManager.getInstance(activity.getApplicationContext());
        String setup = decryptReport(report.buildMessage(ReportManager.SERVICE_TYPE.KEY_MA, ReportManager.MESSAGE_TYPE.SETUP_CNT_MSG));
        assertTrue(setup, setup.contains("<belnelor type=\"setup_count\" version=\"2.0\"><product code=\"KEY_MA\""));
        int before = runCount(report);

        // What show2 starts on its own thread: count one run, then send both messages (the server
        // URL is hidden, so nothing is posted and nothing is thrown).
        new ReportRunnable(new SecureKeypad(activity)).run();

        assertTrue(runCount(report) > before);
    }
}
