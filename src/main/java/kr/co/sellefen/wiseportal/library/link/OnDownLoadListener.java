package kr.co.sellefen.wiseportal.library.link;

/**
 * Result of a file download (DownLoadFileTask, WebServerTask): the first value is the kind of
 * result, the second the file or option it concerns.
 */
public interface OnDownLoadListener {
	void onSuccess(int param, int option);
	void onFail(int param, int option);
}
