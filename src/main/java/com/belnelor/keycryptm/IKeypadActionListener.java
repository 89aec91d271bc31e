package com.belnelor.keycryptm;

/**
 * 
 * 키패드 클릭시 발생하는 응답처리
 *
 */
public interface IKeypadActionListener {
	
	/**
	 * Callbacks for a key value, a deletion, or a reset.
	 */
	public void actionKey(String keyValue);
	public void delete();
	public void reset();

}
