package kr.co.sellefen.wiseportal.library.link;

/**
 * Hands data from a screen part or the service back to the template that shows it.
 */
public interface OnApplyDataListener {
	void onApplyData(String data, int kind);
}
