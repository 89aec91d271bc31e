package kr.go.welsarex.app.findZip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnelor.ixSmart.util.HexUtils;
import com.belnelor.keycryptm.IxResultItem;
import com.belnelor.keycryptm.KeypadTestSupport;
import com.belnelor.keycryptm.crypto.KeyCryptor;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class KeyCryptActivityTest {

    /** The Intent MainActivity builds for "toapp:setkeycrypt:1...withRequestId:12345678...andServerKey:<key>". */
    private static Intent keyCryptIntent(String type, String serverKey) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("kr.go.welsarex.app.findZip", KeyCryptActivity.class.getName());
        intent.putExtra("toapp:setkeycrypt:", type);
        intent.putExtra("withRequestId:", "12345678");
        intent.putExtra("andServerKey:", serverKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Test
    public void numberKeypadReturnsDigitsEncryptedForTheServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair server = generator.generateKeyPair();
        String serverKey = Base64.getEncoder().encodeToString(server.getPublic().getEncoded());

        KeyCryptActivity activity = Robolectric.buildActivity(KeyCryptActivity.class, keyCryptIntent("1", serverKey)).setup().get();
        KeypadTestSupport.awaitReady(activity.cryptor);
        View keypad = activity.findViewById(R.id.key_pad_view);
        EditText edit = activity.findViewById(R.id.zix_edit);

        KeypadTestSupport.press(keypad, "1 버튼", "2 버튼", "3 버튼");
        assertEquals("**3", edit.getText().toString());
        assertEquals("3", ((Button) KeypadTestSupport.findKey(keypad, "3 버튼")).getText().toString());
        KeypadTestSupport.press(keypad, "9 버튼");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("****", edit.getText().toString());

        activity.findViewById(R.id.zix_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(KeyCryptActivity.KEY_CRYPT_RESULT_CODE, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals("****", data.getStringExtra("kCSEND_FAKE_DATA"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        byte[] key = rsa.doFinal(HexUtils.toByteArray(data.getStringExtra("kCSEND_KEY")));
        String encData = data.getStringExtra("kCSEND_ENC_DATA");
        assertEquals("1239", KeyCryptor.decryptToText(new IxResultItem(HexUtils.toHexString(key), encData, 4)));
    }

    @Test
    public void cancelReturnsNoData() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String serverKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        KeyCryptActivity activity = Robolectric.buildActivity(KeyCryptActivity.class, keyCryptIntent("1", serverKey)).setup().get();
        KeypadTestSupport.awaitReady(activity.cryptor);
        KeypadTestSupport.press(activity.findViewById(R.id.key_pad_view), "5 버튼");

        activity.findViewById(R.id.zix_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
