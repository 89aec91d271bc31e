/*
 * Callback contract for asynchronous work, which reports either one result object or an error
 * message.
 */
package kr.go.welsarex.app.findZip.net;

public interface Received {
	public void onReceived(Object output);
	public void onError(String message);			
}
