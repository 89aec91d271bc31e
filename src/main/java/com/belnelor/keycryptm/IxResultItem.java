package com.belnelor.keycryptm;

/**
 * The encrypted input of one field: the key (hex; null after re-encryption for a server), the
 * encrypted data (hex), the number of characters, and the master key a crypto plugin used.
 */
public class IxResultItem {
	private String key;
	private String encData;
	private int encDataLen;
	private String masterKey;

	public IxResultItem() {
	}

	public IxResultItem(String key, String encData, int encDataLen) {
		this(key, encData, encDataLen, null);
	}

	public IxResultItem(String key, String encData, int encDataLen, String masterKey) {
		this.key = key;
		this.encData = encData;
		this.encDataLen = encDataLen;
		this.masterKey = masterKey;
	}

	public String getKey() {
		return key;
	}

	public String getEncData() {
		return encData;
	}

	public int getEncDataLen() {
		return encDataLen;
	}

	public String getMasterKey() {
		return masterKey;
	}
}
