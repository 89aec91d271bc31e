/*
 * Builds an on-screen keypad inside the host activity's key_pad_view layout, passes each key to a
 * KeyCryptor controller and shows a masked form of the entry in an EditText. show2 creates the
 * layers and keypad view on its first call; later calls save the current field and rebuild the
 * keypad for the input item at getLastIndex. Keys go through inputText, appendChar, pushChar or
 * typeCharacter, then updateDisplay, which shows the newest key until clearRunnable masks it a
 * second later. Closing runs finishKeypad, an optional slide-down, close and release, then the
 * reports. Host callbacks are found by reflection on getTarget, and several static fields are
 * shared by all instances. setInputSettings must be called before show2.
 */
package com.belnelor.keycryptm.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnelor.ixSmart.util.SystemUtil;
import com.belnelor.keycryptm.IxConfigureInputItem;
import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.belnelor.keycryptm.KeypadInputState;
import com.belnelor.keycryptm.display.DeviceInfo;
import com.belnelor.keycryptm.keypad.BaseLayout;
import com.belnelor.keycryptm.keypad.CustomDialog;
import com.belnelor.keycryptm.keypad.NumericKeypad;
import com.belnelor.keycryptm.keypad.QwertyKeypad;
import com.belnelor.keycryptm.keypad.QwertyKeypad2;
import com.belnelor.keycryptm.keypad.QwertyKeypadView;
import com.belnelor.keycryptm.keypad.StyledKeypadView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 키패드를 화면에 그리고 사용자의 입력을 처리한다.
 */
public final class SecureKeypad {

	/**
	 * Static, so shared by all instances; getTarget prefers it as the callback receiver, and every
	 * close path sets it to null once the close has been reported.
	 */
	static IxKeypadManageHelper keypadHelper;
	/**
	 * Number of filled display slots, which is also the next write position in heehee and the
	 * EditText selection.
	 */
	private int cursorPos;
	/**
	 * Index into inputItems of the field being typed; commitInput saves the result under this
	 * index.
	 */
	private int currentIndex;
	private KeyCryptor inputController;
	private RelativeLayout containerLayout;
	private RelativeLayout upperLayout;
	/**
	 * Set only by startAnimation when a listener is given, which here is the closing slide; the
	 * click handlers skip while it has not ended, so confirm or close cannot start again
	 * mid-animation.
	 */
	private Animation animation;
	private RelativeLayout customLayout;
	Activity activity;
	private RelativeLayout keyPadLayout;
	private BaseLayout inputView;
	private KeypadInputState inputSettings;
	/**
	 * One display string per slot, sized from getCount in configureView; pushChar ignores keys
	 * beyond its length.
	 */
	private String[] heehee;
	private DeleteRepeatHandler repeatHandler;
	private InputKeyHandler inputHandler;
	private RelativeLayout overlayLayout;
	private int slideDownAnimId;
	private int slideUpAnimId;
	private Resources resources;
	private ProgressBar progressBar;
	private ProgressHandler progressHandler;
	private static Context currentContext;
	private static IxConfigureInputItem[] inputItems;
	private static View customView;
	private static boolean customViewEnabled;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private String packageName;
	private final int DEFAULT_TITLE_SIZE = 0;
	private final String CONFIRM_TITLE_KEY = "zix_alert_confirm_title";
	private final String CONFIRM_BUTTON_KEY = "zix_alert_confirm_button";
	private final int FULLSCREEN_FLAG = 1;
	/**
	 * View ids of the four layers created in show2; RelativeLayout rules such as ALIGN_TOP and
	 * ABOVE refer to them, so they must stay distinct.
	 */
	private final int CONTAINER_ID = 11;
	private final int OVERLAY_ID = 12;
	private final int UPPER_ID = 13;
	private final int CUSTOM_ID = 14;
	private final String CUSTOM_INPUT_KEY = "zix_custom_input";
	private final String DEFAULT_TITLE_KEY = "zix_activity_default_title";
	private final String MAIN_LAYOUT_KEY = "zix_main_layout";
	private final String TOOLBAR_LAYOUT_KEY = "zix_toolbar_layout";
	private final String TITLE_KEY = "zix_title";
	private final String EDIT_VIEW_KEY = "zix_edit_view";
	private final String EDIT_KEY = "zix_edit";
	private final String DONE_KEY = "zix_done";
	private final String CANCEL_KEY = "zix_cancel";
	private final String DONE_SHADOW_KEY = "zix_done_sh";
	public static int securityLevel;

	/**
	 * 생성자. 키패드를 표시할 {@link Activity} 에서 리소스와 키패드 영역을 찾는다.
	 * 
	 * @param activity
	 *            {@link Activity} 객체
	 */
	public SecureKeypad(Activity activity) {
		this.activity = activity;
		packageName = this.activity.getPackageName();
		resources = this.activity.getResources();
		// getIdentifier returns 0 when the resource is missing, and finishKeypad and show2 test
		// these ids against 0 to skip the slides.
		slideUpAnimId = resources.getIdentifier("zix_slide_up", "anim", packageName);
		slideDownAnimId = resources.getIdentifier("zix_slide_down", "anim", packageName);
		// keyPadLayout stays null when the host layout has no key_pad_view id; show2 adds every
		// keypad layer to it.
		int id = this.activity.getResources().getIdentifier("key_pad_view", "id", this.activity.getPackageName());
		if (0 != id)
			keyPadLayout = (RelativeLayout) this.activity.findViewById(id);
	}

	/**
	 * Switches the keypad to the input item at inputIndex: copies that item's type, shuffle,
	 * policy and length settings into inputSettings, rebuilds the view and starts an empty entry.
	 * attempt 1 comes from auto-move after the last allowed key, and then an index past the end
	 * leaves the keypad open unless the settings are locked. Any other out-of-range index closes
	 * with -1, e.g. three items and InputKeyHandler asking for index 3.
	 */
	private void initInputView(int inputIndex, int attempt) {
		if (inputIndex < 0) {
			return;
		}

		// check valid index
		if (null == inputItems || inputItems.length <= inputIndex) {
			if (1 == attempt && !inputSettings.isLocked()) {
				return;
			}
			finishKeypad(-1);
			return;
		}

		if (null != keypadHelper) {
			keypadHelper.rollback();
		}
		// hook encryption handler
		inputController.attachHandler(progressHandler);

		if (null != inputItems) {
			KeyCryptor.resetResult(inputIndex);
		}

		if (null != inputItems) {
			setInputIndex(inputIndex);
			setInputType(inputItems[inputIndex].getInputType());
			setShuffleType(inputItems[inputIndex].getShuffleType());
			setInputPolicy(inputItems[inputIndex].getInputPolicy());
			setMinLength(inputItems[inputIndex].getMinLength());
			setMaxLength(inputItems[inputIndex].getMaxLength());
		}

		// refreshKeypad reads the settings just written, so they must be set first; it can also
		// pick a different keypad class if the new item's type differs.
		refreshKeypad();

		// Starting a field empties the cursor and the controller's entry, so nothing typed for the
		// previous field carries over.
		cursorPos = 0;
		currentIndex = inputIndex;
		inputController.reset();
		inputController.ensureHistory();

		if (null != inputItems) {
			notifyFocusEditText(inputIndex);
		}
	}

	/**
	 * Only an animation with a listener is kept in the animation field, so the hasEnded checks
	 * track the closing slide and not the opening one.
	 */
	private void startAnimation(int animRes, final Animation.AnimationListener listener) {
		if (null == listener) {
			Animation anim = AnimationUtils.loadAnimation(activity, animRes);
			keyPadLayout.startAnimation(anim);
			return;
		}
		animation = AnimationUtils.loadAnimation(activity, animRes);
		animation.setAnimationListener(listener);
		keyPadLayout.startAnimation(animation);
	}

	/**
	 * Uses the tag as a per-position format from cursorPos: a tag character from 'A' to 'z' stores
	 * "*", a digit stores the typed key, and any other character is stored and sent to the
	 * controller as a literal before moving on. Example with tag "12-3a" and cursorPos 2: "-" is
	 * pushed and inserted, cursorPos becomes 3, tag position 3 is '3', so the key is pushed and
	 * inserted too, adding two slots for one press.
	 */
	private void typeCharacter(String source, String digit) {
		// walk the tag until a letter or digit is reached, pushing other characters as they are
		for (;;) {
			char ch = source.charAt(0);
			if (('A' <= ch) && (ch <= 'z')) {
				pushChar("*");
				break;
			} else if (('0' <= ch) && (ch <= '9')) {
				pushChar(digit);
				break;
			} else {
				pushChar(source);
			}

			inputController.insertAndNotify(source, inputSettings.getThreshold());
			notifyInputChanged(currentIndex, cursorPos);

			source = inputSettings.getTag().substring(cursorPos, cursorPos + 1);
		}

		inputController.insertAndNotify(digit, inputSettings.getThreshold());
		notifyInputChanged(currentIndex, cursorPos);
	}

	/**
	 * Binds the layout's own buttons: zix_done is required and becomes the done (secondary)
	 * button, zix_cancel becomes the cancel (primary) button; a missing done button makes
	 * buildKeypad return null.
	 */
	private boolean initButtons(BaseLayout inputView) {
		int id = resources.getIdentifier("zix_done", "id", packageName);
		if (0 == id) {
			return false;
		} else {
			inputView.secondaryButton = (Button) activity.findViewById(id);
			if (null == inputView.secondaryButton) {
				return false;
			}
		}

		id = resources.getIdentifier("zix_cancel", "id", packageName);
		if (0 != id) {
			inputView.primaryButton = (Button) activity.findViewById(id);
			if (null == inputView.primaryButton) {
				// A zix_cancel id with no view in this layout still gets a detached Button, so
				// setupListeners has one to wire.
				inputView.primaryButton = new Button(activity.getApplicationContext());
			}
		}

		// With a minimum length and a title, a view placed over the done button catches touches
		// while the button is disabled, so showConfirmAlert can explain the minimum.
		if (0 < inputSettings.getStart() && !TextUtils.isEmpty(inputSettings.getTitle())) {
			id = resources.getIdentifier("zix_done_sh", "id", packageName);
			if (0 != id) {
				inputView.contentView = activity.findViewById(id);
				if (null == inputView.contentView) {
					View shadow = new View(activity);
					id = resources.getIdentifier("zix_edit_view", "id", packageName);
					if (0 != id) {
						RelativeLayout edit = (RelativeLayout) activity.findViewById(id);
						if (null != edit) {
							id = resources.getIdentifier("zix_done", "id", packageName);
							// Starts at size 0 by 0; the ALIGN rules pin it to the done button's
							// top-left corner, and onKeypadLayout later copies the button's width
							// and height.
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
							params.addRule(RelativeLayout.ALIGN_TOP, id);
							params.addRule(RelativeLayout.ALIGN_LEFT, id);
							edit.addView(shadow, params);
							inputView.contentView = shadow;
						}
					}
				}
			}
		}

		return setupListeners(inputView);
	}

	/**
	 * Calls onInputChanged(EditText, int) on the target by reflection with the current field's box
	 * and the cursor; a target without that method, or whose call throws, is skipped silently, so
	 * the callback is optional.
	 */
	private static void notifyInputChanged(int inputIndex, int cursorPos) {
		Object target = getTarget();
		if (null != target && null != inputItems) {
			try {
				Method method = target.getClass().getMethod("onInputChanged", new Class[] { EditText.class, Integer.TYPE });
				method.invoke(target, new Object[] { inputItems[inputIndex].getInputBox(), Integer.valueOf(cursorPos) });
			} catch (NoSuchMethodException e) {
				return;
			} catch (IllegalArgumentException e) {
				return;
			} catch (IllegalAccessException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}
	}

	/**
	 * Rebuilds the EditText from heehee: slots before the last are copied, and the last slot shows
	 * transientString when given, else its stored value. Example: cursorPos 3, slots "*","*","*"
	 * and transientString "7" give "**7"; clearRunnable later calls with null and gives "***".
	 * Cursor 0 gives an empty field.
	 */
	private void updateDisplay(String transientString) {
		StringBuilder stringBuilder = new StringBuilder();
		if (0 != cursorPos) {
			for (int index = 0; index < cursorPos - 1; index++) {
				stringBuilder.append(this.heehee[index]);
			}
			stringBuilder.append((null == transientString) ? this.heehee[cursorPos - 1] : transientString);

		}

		if (null != inputView.getInputField()) {
			inputView.getInputField().setText(stringBuilder.toString());
			inputView.getInputField().setSelection(cursorPos);
		}
	}

	/**
	 * Simple mode has no layout buttons, so detached Buttons stand in; their listeners still run
	 * through performClick from forceCancel and cancelInput.
	 */
	private boolean initDefaultButtons(BaseLayout inputView) {
		inputView.secondaryButton = new Button(activity);
		inputView.primaryButton = new Button(activity);

		return setupListeners(inputView);
	}

	/**
	 * KeyCryptor.applyKeyboardType first gets the key, the position and the field index. Without a
	 * tag, or once the cursor is past its end, the key is shown as "*" and sent unchanged;
	 * otherwise typeCharacter formats it by the tag.
	 */
	private void appendChar(String keyCode) {
		KeyCryptor.applyKeyboardType(keyCode, cursorPos, inputSettings.getLastIndex());

		String tag = inputSettings.getTag();
		if (TextUtils.isEmpty(tag) || tag.length() <= cursorPos) {
			pushChar("*");

			inputController.insertAndNotify(keyCode, inputSettings.getThreshold());
			notifyInputChanged(currentIndex, cursorPos);
		} else {
			String source = tag.substring(cursorPos, cursorPos + 1);
			typeCharacter(source, keyCode);
		}
	}

	/**
	 * Wires every key callback on the built view and always returns true, so initButtons and
	 * initDefaultButtons fail only on their own checks.
	 */
	private boolean setupListeners(BaseLayout inputView) {
		inputView.secondaryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null != animation) {
					if (!animation.hasEnded())
						return;
				}
				handleKeyCode(currentIndex);
			}
		});

		if (null != inputView.contentView) {
			inputView.contentView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					BaseLayout current = SecureKeypad.this.inputView;
					// Only a press-down with fewer keys than the minimum shows the alert, e.g.
					// minimum 6 and cursor 4; returning false lets the touch continue to the view.
					if (event.getAction() == MotionEvent.ACTION_DOWN && null != current && null != current.contentView) {
						int count = current.getContentWidth();
						if (0 < count && cursorPos < count) {
							showConfirmAlert();
						}
					}
					return false;
				}
			});
		}

		inputView.primaryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel also saves what was typed: the pending mask is cancelled and applied at
				// once, then the field is committed.
				if (null != inputItems && 0 < cursorPos) {
					baseHandler.removeCallbacks(clearRunnable);
					updateDisplay(null);

					commitInput();
				}

				// Position 4 closes with -1, which finishKeypad treats like confirm and rolls the
				// helper back; position 2 commits the helper for the last index and closes with 0
				// without rollback; other positions close with 0, rolled back only for position 3.
				int constant = 4;
				int code;
				if (constant == inputSettings.getPosition()) {
					code = -1;
				} else {
					if (2 == inputSettings.getPosition()) {
						if (null != keypadHelper) {
							keypadHelper.commit(inputSettings.getLastIndex());
						}
					}
					code = 0;
				}

				finishKeypad(code);
			}
		});

		// Placed in no layout here; confirmInput clicks it, and handleKeyCode(-1) saves the field
		// and closes with -1.
		inputView.tertiaryButton = new Button(activity);
		inputView.tertiaryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleKeyCode(-1);
			}
		});

		if (null != inputView.leftKey) {
			inputView.leftKey.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// refreshKeypad clicks this key itself for input type 0 after each rebuild.
					SecureKeypad.this.inputView.bindListeners();
				}
			});
		}

		if (null != inputView.rightKey) {
			inputView.rightKey.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deleteChar();
				}
			});
			// Long press starts the repeat loop in DeleteRepeatHandler; pending messages are
			// removed first so a second loop does not stack on the first.
			inputView.rightKey.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					if (null != repeatHandler) {
						repeatHandler.removeMessages(0);
						repeatHandler.sendEmptyMessage(0);
					}
					return true;
				}
			});
			inputView.rightKey.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Only lifting the finger stops the repeat; returning false keeps the view's
					// click and long-click detection working.
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}

					if (null != repeatHandler) {
						repeatHandler.removeMessages(0);
					}
					return false;
				}
			});
		}

		return true;
	}

	/**
	 * Shows the settings title as the message, under the zix_alert_confirm_title string, in
	 * CustomDialog when the app provides its layout, else in an AlertDialog whose
	 * zix_alert_confirm_button button dismisses it. A missing string resource prints to stderr and
	 * shows nothing.
	 */
	private void showConfirmAlert() {
		if (TextUtils.isEmpty(inputSettings.getTitle())) {
			return;
		}
		String message = inputSettings.getTitle();
		String title = null;
		if (TextUtils.isEmpty(title)) {
			int id = resources.getIdentifier("zix_alert_confirm_title", "string", packageName);
			if (0 == id) {
				System.err.println("zix_alert_confirm_title string resource is not found.");
				return;
			}
			title = resources.getString(id);
		}

		if (CustomDialog.hasCustomLayout(activity)) {
			CustomDialog dialog = new CustomDialog(activity);
			dialog.setTitleText(title);
			dialog.setContentText(message);
			dialog.show();
			return;
		}

		int id = resources.getIdentifier("zix_alert_confirm_button", "string", packageName);
		if (0 == id) {
			System.err.println("zix_alert_confirm_button string resource is not found.");
			return;
		}
		String button = resources.getString(id);

		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(button, new DismissClickListener(SecureKeypad.this)).show();
	}

	/**
	 * Writes one display slot and advances the cursor; once the cursor reaches heehee's length the
	 * slots stay as they are.
	 */
	private void pushChar(String keyCode) {
		if (heehee.length <= cursorPos) {
			return;
		}

		heehee[cursorPos] = keyCode;
		cursorPos++;

		updateDoneButton(cursorPos);
	}

	/**
	 * In simple mode the keypad writes into the input item's own EditText, chosen by getLastIndex
	 * when that is 0 or more, else by currentIndex; otherwise into the layout's zix_edit.
	 * Returning false aborts buildKeypad.
	 */
	private boolean setupEditText(BaseLayout inputView) {
		if (isSimpleMode()) {
			EditText inputBox = null;
			if (null != inputItems) {
				int index = inputSettings.getLastIndex();
				if (-1 < index) {
					SecureKeypad.this.currentIndex = index;
				}
				inputBox = inputItems[SecureKeypad.this.currentIndex].getInputBox();
			}
			inputView.setInputField(inputBox);
			if (null == inputView.getInputField()) {
				return false;
			}
		} else {
			int id = resources.getIdentifier("zix_edit", "id", packageName);
			if (0 ==id) {
				return false;
			} else {
				inputView.setInputField((EditText) activity.findViewById(id));
			}
		}
		// Focus and clicks hide the system keyboard, and the field is made non-focusable and
		// non-clickable so the system keyboard does not open for it.
		inputView.getInputField().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SystemUtil.hideDefaultKeyboard(activity, SecureKeypad.this.inputView.getInputField());
				}
			}
		});
		inputView.getInputField().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SystemUtil.hideDefaultKeyboard(activity, SecureKeypad.this.inputView.getInputField());
			}
		});
		inputView.getInputField().setClickable(false);
		inputView.getInputField().setFocusable(false);
		return true;
	}

	/**
	 * Closes the keypad with resultCode; -1 always rolls the helper back, other codes only at
	 * position 3. With a slide-down the close and the reports happen in AnimationEndListener when
	 * it ends, otherwise at once. In IxCustomInputActivity the code becomes the activity result,
	 * where -1 equals Activity.RESULT_OK and 0 RESULT_CANCELED.
	 */
	private void finishKeypad(int resultCode) {
		if (null != keypadHelper) {
			if (-1 != resultCode) {
				if (3 == inputSettings.getPosition()) {
					keypadHelper.rollback();
				}
			} else {
				keypadHelper.rollback();
			}
		}

		if (0 < slideDownAnimId) {
			startAnimation(slideDownAnimId, new AnimationEndListener(resultCode));
		} else {
			close();

			if (activity instanceof IxCustomInputActivity) {
				Intent intent = activity.getIntent();
				activity.setResult(resultCode, intent);
				activity.finish();
				return;
			}
			notifyKeypadFinish(resultCode);
			notifyKeypadClosed();
			// Cleared after both notifications because release has already nulled currentContext,
			// leaving keypadHelper as the only target getTarget can return.
			keypadHelper = null;

		}
	}

	/**
	 * getCount sizes heehee and so caps how many keys are shown; a count of 0 leaves it empty and
	 * nothing is displayed. getStart is the minimum length: above 0 it disables done, and it is
	 * kept as content width for updateDoneButton and the shadow touch check.
	 */
	private boolean configureView(BaseLayout inputView) {
		String title = inputSettings.getHint();
		if (!TextUtils.isEmpty(title)) {
			inputView.getInputField().setHint(title);
		}

		int count = inputSettings.getCount();
		if (0 != count) {
			inputView.setContentHeight(count);
		}

		heehee = new String[count];
		count = inputSettings.getStart();
		Button secondaryButton = inputView.secondaryButton;
		if (0 < count) {
			secondaryButton.setEnabled(false);
		} else {
			secondaryButton.setEnabled(true);
		}
		inputView.setContentWidth(count);

		return true;
	}

	/**
	 * Enables done once cursorPos reaches the minimum kept as content width; with minimum 4,
	 * cursor 3 disables it and 4 enables it. A minimum of 0 leaves the button as configureView set
	 * it.
	 */
	private void updateDoneButton(int cursorPos) {
		if (null != inputView.secondaryButton) {
			int minLength = inputView.getContentWidth();
			if (0 < minLength) {
				if (cursorPos >= minLength) {
					inputView.secondaryButton.setEnabled(true);
				} else {
					inputView.secondaryButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Tells the target which EditText now receives keys, through onFocusEditText(EditText);
	 * optional like the other callbacks.
	 */
	private static void notifyFocusEditText(int position) {
		Object target = getTarget();
		if (null != target && null != inputItems) {
			try {
				Method method = target.getClass().getMethod("onFocusEditText", new Class[] { EditText.class });
				method.invoke(target, new Object[] { inputItems[position].getInputBox() });
			} catch (NoSuchMethodException e) {
				return;
			} catch (IllegalArgumentException e) {
				return;
			} catch (IllegalAccessException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}
	}

	/**
	 * Reports the height the keypad takes through syncViewChangeHeight(int); callers pass
	 * inputView.mode, plus the custom view's height once it is laid out.
	 */
	private static void notifySyncHeight(int height) {
		Object target = getTarget();
		if (null != target) {
			try {
				Method method = target.getClass().getMethod("syncViewChangeHeight", new Class[] { Integer.TYPE });
				method.invoke(target, new Object[] { Integer.valueOf(height) });
			} catch (NoSuchMethodException e) {
				return;
			} catch (IllegalArgumentException e) {
				return;
			} catch (IllegalAccessException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}
	}

	/**
	 * Reports the close result through onKeypadFinish(int).
	 */
	static void notifyKeypadFinish(int resultCode) {
		Object target = getTarget();
		if (null != target) {
			try {
				Method method = target.getClass().getMethod("onKeypadFinish", Integer.TYPE);
				method.invoke(target, resultCode);
			} catch (NoSuchMethodException e) {
				return;
			} catch (IllegalArgumentException e) {
				return;
			} catch (IllegalAccessException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}
	}

	private void setInputType(int inputType) {
		inputSettings.setInputType(inputType);
	}

	private void setInputPolicy(int inputPolicy) {
		inputSettings.setMode(inputPolicy);
	}

	/**
	 * The minimum length is stored as start, which configureView reads back with getStart.
	 */
	private void setMinLength(int minLength) {
		inputSettings.setStart(minLength);
	}

	private void setMaxLength(int maxLength) {
		inputSettings.setCursor(maxLength);
	}

	/**
	 * Shuffle types above 15 are stored as 0, e.g. 20 becomes 0, which createKeypadView maps to
	 * QwertyKeypad2 for QWERTY input and to StyledKeypadView for input type 1.
	 */
	private void setShuffleType(int shuffleType) {
		int maxLimit = 15;
		if (maxLimit < shuffleType) {
			inputSettings.setEnd(0);
		} else {
			inputSettings.setEnd(shuffleType);
		}
	}

	/**
	 * Input type 1 gives NumericKeypad for shuffle 1 and StyledKeypadView otherwise; type 0 maps
	 * shuffle 1, 6 and 7 to QwertyKeypadView variants, 2 to QwertyKeypad and the rest to
	 * QwertyKeypad2, which any other input type also gets.
	 */
	private BaseLayout createKeypadView() {
		BaseLayout keypad;
		int shuffleType = inputSettings.getEnd();
		int layoutType = inputSettings.getInputType();

		switch (layoutType) {
			case 1 :
				if (1 == shuffleType) {
					keypad = new NumericKeypad(activity, this);
				} else {
					keypad = new StyledKeypadView(activity, inputSettings.getKeypadFlags(), this);
				}
				break;
			case 0 :
				switch (shuffleType) {
					case 1 :
						keypad = new QwertyKeypadView(activity, this);
						break;
					case 2 :
						keypad = new QwertyKeypad(activity, this);
						break;
					case 6 :
						keypad = new QwertyKeypadView(activity, 6, this);
						break;
					case 7 :
						keypad = new QwertyKeypadView(activity, 7, this);
						break;
					default :
						keypad = new QwertyKeypad2(activity, this);
						break;
				}
				break;
			default :
				keypad = new QwertyKeypad2(activity, this);
				break;
		}
		return keypad;
	}

	private void setInputIndex(int lastIndex) {
		inputSettings.setLastIndex(lastIndex);
	}

	/**
	 * Returns null when the buttons or the edit field cannot be found. The order matters: buttons
	 * must exist before setupEditText, and configureView then enables or disables the done button
	 * and sets the hint on the field.
	 */
	private BaseLayout buildKeypad() {
		BaseLayout keypad = createKeypadView();

		if (activity instanceof IxCustomInputActivity) {
			keypad.setFlags(inputSettings.getKeypadFlags());
			if (1 == (inputSettings.getKeypadFlags() & 1)) {
				// Keypad flag bit 1 turns on fullscreen; 1024 is
				// WindowManager.LayoutParams.FLAG_FULLSCREEN, given as both value and mask.
				activity.getWindow().setFlags(1024, 1024);
			}
		}
		
		keypad.clearDirty();
		

		if (isSimpleMode()) {
			if (!initDefaultButtons(keypad)) {
				return null;
			}
		} else {
			if (!initButtons(keypad)) {
				return null;
			}
		}

		if (!setupEditText(keypad)) {
			return null;
		}

		configureView(keypad);
		keypad.initViews();

		return keypad;
	}

	/**
	 * Swaps a freshly built view into the existing container and reconnects overlay, upper layer
	 * and custom view; if building fails the old view is already removed and inputView is left
	 * null.
	 */
	private void refreshKeypad() {
		if (null != containerLayout) {
			containerLayout.removeView(inputView);
		}
		inputView = buildKeypad();
		if (null == inputView) {
			return;
		}
		if (null != containerLayout) {
			containerLayout.addView(inputView);
		}

		overlayLayout.setEnabled(false);
		inputView.setContainers(overlayLayout, upperLayout);

		if (inputSettings.getInputType() == 0) {
			upperLayout.setEnabled(true);
			// For QWERTY input the new view gets the same bindListeners call a press on the left
			// key makes.
			inputView.leftKey.performClick();
		} else if (1 == inputSettings.getInputType()) {
			upperLayout.setEnabled(false);
		}

		attachCustomView();

		// With a custom view the height is reported after its next layout, since getHeight is 0
		// until then; otherwise it is reported at once.
		if (hasCustomView()) {
			setupLayoutListener();
			addLayoutListener();
		} else {
			notifySyncHeight(inputView.mode);
		}
	}

	/**
	 * State 1 is simple mode, where the keypad writes into the input items' own EditTexts and uses
	 * detached buttons.
	 */
	private boolean isSimpleMode() {
		return 1 == inputSettings.getState();
	}

	/**
	 * One-shot: reports keypad plus custom view height after the first layout, then removes
	 * itself.
	 */
	private void setupLayoutListener() {
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (inputView != null && customView != null)
					notifySyncHeight(inputView.mode + customView.getHeight());
				if (customView != null) {
					customView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		};
	}

	private static boolean hasCustomView() {
		return customViewEnabled && null != customView;
	}

	/**
	 * Detaches every layer and drops the static session state, so a later show2 takes its
	 * first-call path again because containerLayout is null. Pending key messages are removed
	 * first so InputKeyHandler cannot switch fields after the views are gone.
	 */
	private void release() {
		if (null != inputHandler) {
			inputHandler.removeCallbacksAndMessages(null);
			inputHandler = null;
		}
		
		inputController.clearSession();

		if (null != customView) {
			if (null != ((ViewGroup) customView.getParent())) {
				((ViewGroup) customView.getParent()).removeView(customView);
			}
			customView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			customView = null;
		}

		layoutListener = null;
		progressHandler = null;
		inputItems = null;
		currentContext = null;
		customViewEnabled = false;

		if (null != inputView && null != ((ViewGroup) inputView.getParent())) {
			((ViewGroup) inputView.getParent()).removeView(inputView);
		}

		if (null != containerLayout && null != ((ViewGroup) containerLayout.getParent())) {
			((ViewGroup) containerLayout.getParent()).removeView(containerLayout);
		}

		if (null != upperLayout && null != ((ViewGroup) upperLayout.getParent())) {
			((ViewGroup) upperLayout.getParent()).removeView(upperLayout);
		}

		if (null != overlayLayout && null != ((ViewGroup) overlayLayout.getParent())) {
			((ViewGroup) overlayLayout.getParent()).removeView(overlayLayout);
		}

		containerLayout = null;
		upperLayout = null;
		customLayout = null;
		overlayLayout = null;
	}

	/**
	 * Bound to the Looper of the thread that constructs SecureKeypad, so construction must happen
	 * on a thread with a Looper, such as the UI thread.
	 */
	private Handler baseHandler = new Handler();
	/**
	 * Posted one second after each key to replace the visible key with its stored slot value;
	 * paths that save or delete remove it first and redraw at once.
	 */
	private Runnable clearRunnable = new Runnable() {
		public void run() {
			refreshIfEmpty();
			updateDisplay(null);
		}
	};

	/**
	 * With nothing typed, the controller is reset so its state matches the empty field.
	 */
	private void refreshIfEmpty() {
		if (0 == cursorPos) {
			inputController.reset();
			inputController.ensureHistory();
		}
	}

	/**
	 * A View can have only one parent, so the custom view is taken from any previous parent before
	 * being added under customLayout at full width and wrapped height.
	 */
	private void attachCustomView() {
		if (hasCustomView()) {
			if (null != ((ViewGroup) customView.getParent())) {
				((ViewGroup) customView.getParent()).removeView(customView);
			}
			RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams (-1, -2);
			customLayout.addView(customView, params);
		}
	}

	private void addLayoutListener() {
		if (hasCustomView() && null != layoutListener) {
			customView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
	}

	/**
	 * keypadHelper wins over currentContext, so while a helper is set the activity gets no
	 * reflective callbacks.
	 */
	private static Object getTarget() {
		if (null != keypadHelper) {
			return keypadHelper;
		}
		if (null != currentContext) {
			return currentContext;
		}
		return null;
	}

	/**
	 * Calls the no-argument onKeypadFinish overload, separate from the int one in
	 * notifyKeypadFinish; close paths call it right after that one.
	 */
	static void notifyKeypadClosed() {
		Object target = getTarget();
		if (null != target) {
			try {
				Method method = target.getClass().getMethod("onKeypadFinish");
				method.invoke(target);
			} catch (NoSuchMethodException e) {
				return;
			} catch (IllegalArgumentException e) {
				return;
			} catch (IllegalAccessException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}
	}

	/**
	 * True from the start to the end of the closing slide; only AnimationEndListener sets it.
	 */
	public static boolean animating;

	/**
	 * 키패드를 화면에 표시한다. 이미 표시되어 있으면 현재 입력 항목으로 키패드를 다시 구성한다.
	 */
	public final void show2() {
		// The static fields are refreshed on every call, so a second call can switch items and
		// custom view.
		customView = this.inputSettings.getView();
		customViewEnabled = this.inputSettings.isSelected();
		currentContext = this.activity;
		inputItems = this.inputSettings.getItems();

		// A non-null container means the keypad is already shown: the active helper is updated,
		// the current field saved, and the keypad rebuilt for the item at getLastIndex; a negative
		// index changes nothing further.
		if (null != containerLayout) {
			KeyCryptor.setActiveHelper(this.inputSettings.getHelper());

			int index = this.inputSettings.getLastIndex();
			if (-1 < index) {
				if (cursorPos > 0) {
					baseHandler.removeCallbacks(clearRunnable);
					updateDisplay(null);
					commitInput();
				}

				initInputView(index, 0);
			}

			return;
		}

		keypadHelper = this.inputSettings.getHelper();
		this.inputController = this.inputSettings.getEngine();

		KeyCryptor.setActiveHelper(keypadHelper);
		inputController.attachCallback(this); // signal handler

		// Animation Layout 生成
		containerLayout = new RelativeLayout(activity);
		containerLayout.setId(CONTAINER_ID);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the container sits at the bottom,
		// upperLayout covers exactly its area, customLayout sits directly above it, and
		// overlayLayout fills the whole key_pad_view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (-1, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1); // RelativeLayout 아래쪽
		containerLayout.setLayoutParams(params);

		// Input Layout 生成
		upperLayout = new RelativeLayout(activity);
		upperLayout.setId(UPPER_ID);
		params = new RelativeLayout.LayoutParams (-1, -2);
		params.addRule(RelativeLayout.ALIGN_TOP, CONTAINER_ID);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, CONTAINER_ID); // RelativeLayout
		// 아래쪽
		upperLayout.setLayoutParams(params);

		// customWrapper 生成
		customLayout = new RelativeLayout(activity);
		customLayout.setId(CUSTOM_ID);
		params = new RelativeLayout.LayoutParams (-1, -2);
		params.addRule(RelativeLayout.ABOVE, CONTAINER_ID); // RelativeLayout
		// 위쪽
		customLayout.setLayoutParams(params);

		// overlay 생성
		overlayLayout = new RelativeLayout(activity);
		overlayLayout.setId(OVERLAY_ID);
		params = new RelativeLayout.LayoutParams (-1, -1);
		overlayLayout.setLayoutParams(params);

		// Animation Layout, KeyPadLayout에 add
		keyPadLayout.addView(containerLayout);
		keyPadLayout.addView(upperLayout);
		keyPadLayout.addView(customLayout);
		keyPadLayout.addView(overlayLayout);

		if (0 < slideUpAnimId) {
			startAnimation(slideUpAnimId, null); // start animation
		}

		// A new session starts at field 0 with an empty controller; ensureSalt is called here and
		// not on field switches.
		cursorPos = 0;
		currentIndex = 0;
		inputController.reset();
		inputController.ensureHistory();
		inputController.ensureSalt();
		repeatHandler = new DeleteRepeatHandler(this, activity);
		inputHandler = new InputKeyHandler(this, activity);

		// UI-Keypad 생성
		inputView = buildKeypad();
		// A keypad that cannot be built is closed straight away with result 0.
		if (null == inputView) {
			finishKeypad(0); // close UI-Keypad
			return;
		}

		containerLayout.addView(inputView); // Animation Layout에 add

		overlayLayout.setEnabled(false);
		inputView.setContainers(overlayLayout, upperLayout);

		if (inputSettings.getInputType() == 0) {
			upperLayout.setEnabled(true);
		} else if (1 == inputSettings.getInputType()) {
			upperLayout.setEnabled(false);
		}

		// The spinner is 1/8 of the screen width square and sits above the keypad, or above the
		// custom view, until ProgressHandler hides it; on a 1080 px wide screen it is 135 px with
		// a bottom margin of 180 px, or 90 px above a custom view.
		if (inputSettings.isFocused()) {
			// create Progress style.
			progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
			progressBar.setIndeterminate(true);

			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			// Progress Bar setting
			params = new RelativeLayout.LayoutParams(metrics.widthPixels / 8, metrics.widthPixels / 8);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (hasCustomView()) {
				params.addRule(RelativeLayout.ABOVE, customLayout.getId());
				params.bottomMargin = (metrics.widthPixels / 6) / 2;
			} else {
				params.addRule(RelativeLayout.ABOVE, containerLayout.getId());
				params.bottomMargin = metrics.widthPixels / 6;
			}

			progressBar.setLayoutParams(params);
			keyPadLayout.addView(progressBar);
		}

		// create handler for event processing.
		progressHandler = new ProgressHandler(activity, inputController, progressBar, inputSettings.isFocused());
		inputController.attachHandler(progressHandler); // attach handler

		if (null != inputItems) {
			// One result slot per input item; initInputView resets a slot each time its field
			// opens.
			KeyCryptor.allocateResults(inputItems.length);
		}

		// Usage reporting runs on its own thread, and only when the network is available.
		if (SystemUtil.checkNetWorkEnable(activity.getApplicationContext())) {
			new Thread(new ReportRunnable(SecureKeypad.this)).start();
		}

		attachCustomView();

		if (null != inputItems) {
			notifyFocusEditText(currentIndex);
		}

		inputView.initViews();

		if (null != currentContext) {
			if (hasCustomView()) {
				setupLayoutListener();
				addLayoutListener();
			} else {
				notifySyncHeight(inputView.mode);
			}

			// The catch blocks only end the method, which this call finishes anyway.
			Object target = getTarget();
			if (null != target) {
				try {
					Method method = target.getClass().getMethod("setCurrentInputContext", new Class[] { Context.class });
					method.invoke(target, new Object[] { activity });
				} catch (NoSuchMethodException e) {
					return;
				} catch (IllegalArgumentException e) {
					return;
				} catch (IllegalAccessException e) {
					return;
				} catch (InvocationTargetException e) {
					return;
				}
			}
		}
	}

	/**
	 * 현재 입력을 저장하고 다음 입력 항목으로 넘어가거나 키패드를 종료한다.
	 * 
	 * @param index 현재 입력 항목의 인덱스, 종료하려면 -1
	 */
	public final void handleKeyCode(int index) {
		// Does nothing without input items. With move-next on and a real index the switch is
		// posted through InputKeyHandler and runs after the current click returns; index -1 or
		// move-next off closes with -1.
		if (null != inputItems) {
			if (cursorPos > 0) {
				baseHandler.removeCallbacks(clearRunnable);
				updateDisplay(null);
				commitInput();
			}
			if (inputSettings.isMoveNextEnabled() && -1 != index) {
				if (null != inputHandler) {
					inputHandler.sendEmptyMessage(index);
					return;
				}
			} else {
				finishKeypad(-1);
			}
		}
	}

	public final void setInputSettings(KeypadInputState settings) {
		inputSettings = settings;
	}

	/**
	 * 눌린 키의 값을 입력한다. 입력 정책 위반이 있으면 대상에 알리고 입력하지 않는다.
	 * 
	 * @param keyCode 입력할 키 값
	 */
	public final void inputText(String keyCode) {
		synchronized (this) {
			KeyCryptor controller = this.inputController;
			if (controller != null && controller.autoSave) {
				// Keys are taken only once the field's key is ready. A violation above 0 is
				// reported through inputViolationOccured, and the key is then dropped. A failed
				// callback also drops it.
				int violation = this.inputController.checkViolation(inputItems, keyCode, currentIndex, cursorPos, inputSettings.getViolationPolicy());
				if (violation > 0) {
					Object target = getTarget();
					if (null != target) {
						try {
							Method method = target.getClass().getMethod("inputViolationOccured", new Class[] { Integer.TYPE });
							method.invoke(target, new Object[] { Integer.valueOf(violation) });
						} catch (NoSuchMethodException e) {
							return;
						} catch (IllegalArgumentException e) {
							return;
						} catch (IllegalAccessException e) {
							return;
						} catch (InvocationTargetException e) {
							return;
						}
					}
					return;
				}

				if (null != inputItems) {
					// Worked example with max length 6: cursor 6 drops the key; cursor 5 takes it
					// as the last key, saves the field at once with no one-second preview and may
					// auto-move with attempt 1; lower cursors take the normal path.
					if (cursorPos == inputItems[currentIndex].getMaxLength()) {
						return;
					}
					if (cursorPos == inputItems[currentIndex].getMaxLength() - 1) {
						appendChar(keyCode);
						baseHandler.removeCallbacks(clearRunnable);
						refreshIfEmpty();
						updateDisplay(null);
						commitInput();
						if (inputSettings.isAutoMoveEnabled()) {
							initInputView(currentIndex + 1, 1);
						}
						return;
					}
				} else if (cursorPos >= inputView.getCapacity()) {
					return;
				}

				// Normal path: the new key is shown in plain form, and clearRunnable masks it
				// after 1000 ms, restarted by every key.
				appendChar(keyCode);
				updateDisplay(keyCode);
				baseHandler.removeCallbacks(clearRunnable);
				baseHandler.postDelayed(clearRunnable, 1000L);
			}
		}
	}

	/**
	 * 완료 버튼 위의 안내 영역 크기를 완료 버튼에 맞추고, 생성 직후이면 몰입 모드를 켜고 대상에 알린다.
	 * 
	 * @param created 키패드가 막 생성되었으면 true
	 */
	public final void onKeypadLayout(boolean created) {
		BaseLayout view = this.inputView;
		if (null != view && null != view.contentView) {
			// Copies the done button's measured size onto the shadow view from initButtons, which
			// starts at 0 by 0.
			ViewGroup.LayoutParams layoutParams = this.inputView.contentView.getLayoutParams();
			layoutParams.width = this.inputView.secondaryButton.getWidth();
			layoutParams.height = this.inputView.secondaryButton.getHeight();
			this.inputView.contentView.setLayoutParams(layoutParams);
		}
		View decorView = activity.getWindow().getDecorView();
		if (created) {
			// SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x1000);
			// onKeypadCreate is optional on the target.
			Object target = getTarget();
			if (null != target) {
				try {
					Method method = target.getClass().getMethod("onKeypadCreate");
					method.invoke(target);
				} catch (NoSuchMethodException e) {
					return;
				} catch (IllegalArgumentException e) {
					return;
				} catch (IllegalAccessException e) {
					return;
				} catch (InvocationTargetException e) {
					return;
				}
			}
		}
	}

	/**
	 * 마지막으로 입력된 문자를 지운다.
	 */
	public final void deleteChar() {
		// At cursor 0 there is nothing to delete, so the field is just cleared.
		if (cursorPos <= 0) {
			inputView.getInputField().setText("");
			return;
		}
		// Each call removes one slot, including literal tag characters that typeCharacter added
		// without a key press.
		baseHandler.removeCallbacks(clearRunnable);
		inputController.deleteAt(cursorPos);
		KeyCryptor.applyKeyboardType(null, cursorPos - 1, inputSettings.getLastIndex());
		// The cursor drops first, then every slot from it to the end of heehee is emptied; e.g.
		// cursor 3 becomes 2 and slots 2 onward become "".
		updateDoneButton(--cursorPos);
		for (int index = cursorPos; index < heehee.length; index++) {
			heehee[index] = "";
		}
		inputController.notifyDelete(inputSettings.getThreshold());
		notifyInputChanged(currentIndex, cursorPos);
		updateDisplay(null);
	}

	/**
	 * 주어진 시간(ms) 동안 진동한다. API 29 이상에서만 동작한다.
	 */
	public final void vibrate(int duration) {
		if (duration > 0) {
			// "vibrator" is Context.VIBRATOR_SERVICE; amplitude 1 is the weakest nonzero level in
			// VibrationEffect's 1 to 255 range.
			Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
			if (29 <= Build.VERSION.SDK_INT) {
				vibrator.vibrate(VibrationEffect.createOneShot(duration, 1));
			}
		}
	}

	/**
	 * Finishes the close when the slide-down ends, with the same steps finishKeypad takes when
	 * there is no animation, and keeps the animating flag.
	 */
	final class AnimationEndListener implements Animation.AnimationListener {

		private final int resultCode;
		private SecureKeypad keypadClosedHandler;

		public AnimationEndListener(int resultCode) {
			this.resultCode = resultCode;
			keypadClosedHandler = SecureKeypad.this;
		}

		public void onAnimationEnd(Animation animation) {
			keypadClosedHandler.close();

			if (activity instanceof IxCustomInputActivity) {
				Intent intent = activity.getIntent();
				activity.setResult(this.resultCode, intent);
				activity.finish();
			} else {
				notifyKeypadFinish(this.resultCode);
				notifyKeypadClosed();
			}

			keypadHelper = null;

			animating = false;
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			animating = true;
		}
	}

	/**
	 * 취소 버튼을 누른 것처럼 키패드를 종료한다.
	 */
	public final void forceCancel() {
		// Unlike cancelInput, this ignores a running animation.
		inputView.primaryButton.performClick();
	}

	/**
	 * 애니메이션이 진행 중이 아니면 취소 버튼을 누른 것처럼 키패드를 종료한다.
	 */
	public final void cancelInput() {
		if (null != animation) {
			if (!animation.hasEnded())
				return;
		}
		inputView.primaryButton.performClick();
	}

	/**
	 * 키패드의 화면을 다시 구성한다.
	 */
	public final void refreshView() {
		if (null != inputView) {
			this.inputView.initViews();
		}
	}

	/**
	 * 현재 입력 항목의 입력 내용을 저장한다.
	 */
	public final void commitInput() {
		if (null == this.inputController) {
			return;
		}
		
		// Stores the controller's entry under currentIndex, so it must run before currentIndex
		// moves to another field.
		inputController.saveResult(this.currentIndex);
	}

	/**
	 * 애니메이션이 진행 중이 아니면 입력을 저장하고 다음 항목으로 넘어가거나 키패드를 종료한다.
	 */
	public final void confirmInput() {
		if (null != animation) {
			if (!animation.hasEnded()) {
				return; // do not perform
			}
		}

		inputView.tertiaryButton.performClick();
	}

	/**
	 * 키패드 화면을 감추고 사용한 자원을 반환한다.
	 */
	public final void close() {
		// release calls clearSession on inputController, so close needs show2 to have set the
		// controller first.
		release();
		inputController.reset();
	}

	/**
	 * msg.what holds the index of the field just saved, and the next one opens with attempt 0, so
	 * moving past the last item closes with -1. The activity is read through a weak reference, and
	 * messages are dropped once it is gone or finishing.
	 */
	static final class InputKeyHandler extends Handler {

		private final WeakReference activityRef;
		private final SecureKeypad keypad;

		InputKeyHandler(SecureKeypad keypad, Activity activity) {
			activityRef = new WeakReference<>(activity);
			this.keypad = keypad;
		}

		public final void handleMessage(Message msg) {
			Activity activity = (Activity) activityRef.get();
			if (null == activity || activity.isFinishing()) {
				return;
			}
			try {
				keypad.initInputView(msg.what + 1, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 0 marks the key as ready: inputText starts taking keys, and the spinner is hidden,
	 * or the end of initializing is announced when there is none. Message 1 stops input, announces
	 * initializing and starts KeyGenTask on a new thread. Exceptions are ignored.
	 */
	static final class ProgressHandler extends Handler {

		private final WeakReference activityRef;
		private KeyCryptor controller;
		private ProgressBar progressBar;
		private boolean showProgress;

		ProgressHandler(Activity activity, KeyCryptor controller, ProgressBar progress, boolean bShowProgress) {
			activityRef = new WeakReference<>(activity);
			this.controller = controller;
			progressBar = progress;
			showProgress = bShowProgress;
		}

		public final void handleMessage(Message msg) {

			Activity activity = (Activity) activityRef.get();
			if (null == activity || activity.isFinishing()) {
				return;
			}

			try {
				switch (msg.what) {
					default :
						break;
					case 0 :
						controller.autoSave = true;
						if (!showProgress) {
							KeyCryptor.notifyInitializing(false);
						} else {
							progressBar.setVisibility(ProgressBar.GONE);
						}
						break;
					case 1 :
						controller.autoSave = false;
						if (!showProgress) {
							KeyCryptor.notifyInitializing(true);
						}
						new Thread(new KeyGenTask(controller)).start();
						break;
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Each message deletes one character; a message with what 0 schedules another 50 ms later,
	 * about 20 deletions a second, until the touch-up listener removes pending messages or
	 * repeatHandler is null.
	 */
	static final class DeleteRepeatHandler extends Handler {

		private final WeakReference activityRef;
		private final SecureKeypad keypad;

		DeleteRepeatHandler(SecureKeypad keypad, Activity activity) {
			activityRef = new WeakReference<>(activity);
			this.keypad = keypad;
		}

		public final void handleMessage(Message msg) {
			if (null == (Activity) activityRef.get()) {
				return;
			}

			keypad.deleteChar();

			if (0 == msg.what && null != keypad.repeatHandler) {
				keypad.repeatHandler.postDelayed(new Runnable() {

					public final void run() {
						if (null != keypad.repeatHandler)
							keypad.repeatHandler.sendEmptyMessage(0);
					}
				}, 50L);
			}
		}
	}

	/**
	 * 기기 정보로부터 보안 수준을 읽어 {@link SecureKeypad#securityLevel} 에 저장한다.
	 */
	public final void loadDeviceState() {
		if (null != activity) {
			SecureKeypad.securityLevel = DeviceInfo.getSecurityLevel(activity);
		}
	}
}
