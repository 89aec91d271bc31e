/*
 * Callback run after a request finishes, with its status code and response text.
 */
package kr.go.welsarex.app.findZip.posttalk;

public interface IReqAfter {
	public void onAfter(final int resCode, final String resStr);
}
