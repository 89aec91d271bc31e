package kr.co.sellefen.wiseportal.library.link;

/**
 * Called once the phone information has reached the site server.
 */
public interface OnSendListener {
	void onSend();
}
