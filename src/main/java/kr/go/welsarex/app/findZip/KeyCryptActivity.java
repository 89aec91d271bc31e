package kr.go.welsarex.app.findZip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.belnelor.keycryptm.IxResultItem;
import com.belnelor.keycryptm.KeypadInputState;
import com.belnelor.keycryptm.crypto.KeyCryptor;
import com.belnelor.keycryptm.crypto.SecureKeypad;
import com.belnelor.keycryptm.plugins.IxCryptoPlugin;

import kr.go.welsarex.app.findZip.config.Consts;

/**
 * Secure keypad screen for a "toapp:setkeycrypt:" request of the web page. The keypad type comes
 * under Consts.kCMD_SETKEYCRYPT ("1" number pad, anything else qwerty) and the server's public key
 * under Consts.kCPARAM_SERVERKEY. On done it returns KEY_CRYPT_RESULT_CODE with the input encrypted
 * for the server (kCSEND_ENC_DATA), the key encrypted with the server key (kCSEND_KEY) and the masked
 * text (kCSEND_FAKE_DATA). Cancel, or a server key that cannot be read, returns RESULT_CANCELED.
 */
public class KeyCryptActivity extends Activity {
	public static final int KEY_CRYPT_RESULT_CODE = 8753;
	private static final int MAX_LENGTH = 16;

	private SecureKeypad keypad;
	private IxCryptoPlugin plugin;
	private ResultHelper helper;
	private EditText edit;
	KeyCryptor cryptor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_crypt);

		Intent intent = getIntent();
		try {
			plugin = new IxCryptoPlugin(intent.getStringExtra(Consts.kCPARAM_SERVERKEY));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int inputType = "1".equals(intent.getStringExtra(Consts.kCMD_SETKEYCRYPT)) ? 1 : 0;

		edit = (EditText) findViewById(R.id.zix_edit);
		helper = new ResultHelper(this);
		cryptor = new KeyCryptor();

		KeypadInputState state = new KeypadInputState();
		state.setItems(new IxConfigureInputItem[] { new IxConfigureInputItem(edit, inputType, 1, 0, 0, MAX_LENGTH) });
		state.setInputType(inputType);
		state.setEnd(1);
		state.setLastIndex(0);
		state.setCursor(MAX_LENGTH);
		state.setCount(MAX_LENGTH);
		state.setEngine(cryptor);
		state.setHelper(helper);

		keypad = new SecureKeypad(this);
		keypad.setInputSettings(state);
		keypad.show2();
	}

	@Override
	public void onBackPressed() {
		if (keypad != null && !isFinishing()) {
			keypad.cancelInput();
		} else {
			super.onBackPressed();
		}
	}

	void onKeypadFinish(int resultCode) {
		IxResultItem item = helper.getResult(0);
		IxResultItem sealed = null;
		if (resultCode == RESULT_OK && item != null && item.getEncDataLen() > 0) {
			sealed = KeyCryptor.reencryptWithPlugin(item, plugin);
		}
		if (sealed != null && sealed.getEncData() != null) {
			Intent data = new Intent();
			data.putExtra(Consts.kCSEND_ENC_DATA, sealed.getEncData());
			data.putExtra(Consts.kCSEND_KEY, sealed.getMasterKey());
			data.putExtra(Consts.kCSEND_FAKE_DATA, edit.getText().toString());
			setResult(KEY_CRYPT_RESULT_CODE, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Takes the keypad's callbacks (SecureKeypad finds them by name, so the class is public).
	 */
	public static final class ResultHelper extends IxKeypadManageHelper {
		private final KeyCryptActivity activity;

		ResultHelper(KeyCryptActivity activity) {
			this.activity = activity;
		}

		public void onKeypadFinish(int resultCode) {
			activity.onKeypadFinish(resultCode);
		}
	}
}
