package kr.co.sellefen.wiseportal.library.link;

/**
 * Result of a file upload over the session socket.
 */
public interface OnUploadListener {
	void onResult(String result);
	void onCancel();
}
