package com.belnelor.keycryptm;

import android.widget.EditText;

/**
 * 
 * 키패드에 결합되는 입력 항목을 위한 클래스
 *
 */
@Deprecated
public class IxInputItem {
	private EditText edtText;
	private int max;
	private int policy;

	/**
	 * Constructor
	 * 
	 * @param et
	 *            본키패드와 결합된 EditText
	 * @param max
	 *            최대 입력 제한 길이
	 * @param policy
	 *            입력 정책
	 */
	public IxInputItem(EditText et, int max, int policy) {
		// The values are stored as given, with no range or null checks. Max and policy may be zero
		// or negative.
		this.edtText = et;
		this.max = max;
		this.policy = policy;
	}

    /**
     * Getter for the EditText bound to keypad
     * @return EditText
     */
	public EditText getEditText() {
		return edtText;
	}

    /**
     * Setter for the EditText bound to keypad
     * @param et 결합할 EditText
     */
	public void setEditText(EditText et) {
		this.edtText = et;
	}

    /**
     * Getter for the maximum length of keypad data
     * @return 최대길이
     */
	public int getMaxLength() {
		return max;
	}

    /**
     * Setter for the maximum length of keypad data
     * @param max 최대 길이
     */
	public void setMaxLength(int max) {
		this.max = max;
	}

    /**
     * Getter for the policy of inputting data
     * @return 입력 정책
     */
	public int getPolicy() {
		return policy;
	}

    /**
     * Setter for the policy of inputting data
     *
     * @param policy 입력 정책
     */
	public void setPolicy(int policy) {
		this.policy = policy;
	}

}
