package m.client.push.library.service;

/**
 * Result of a log-server request made by LogNetworkManager: success, then the reply text.
 */
public abstract class LogNetworkManagerCallback {
	public abstract void onResult(boolean success);

	public abstract void onResultObject(String response);
}
