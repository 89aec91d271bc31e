package com.belnelor.keycryptm;

import android.widget.EditText;

/**
 * 키패드에 결합되는 입력 항목의 설정: 키패드 종류(0 qwerty, 1 숫자), 배열 방식, 입력 정책, 최소/최대 길이.
 */
public class IxConfigureInputItem {
	private EditText inputBox;
	private int inputType;
	private int shuffleType;
	private int inputPolicy;
	private int minLength;
	private int maxLength;

	public IxConfigureInputItem(EditText inputBox, int inputType, int shuffleType, int inputPolicy, int minLength, int maxLength) {
		this.inputBox = inputBox;
		this.inputType = inputType;
		this.shuffleType = shuffleType;
		this.inputPolicy = inputPolicy;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	public EditText getInputBox() {
		return inputBox;
	}

	public int getInputType() {
		return inputType;
	}

	public int getShuffleType() {
		return shuffleType;
	}

	public int getInputPolicy() {
		return inputPolicy;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}
}
