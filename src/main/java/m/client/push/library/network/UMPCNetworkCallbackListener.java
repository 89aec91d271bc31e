package m.client.push.library.network;

import org.json.JSONObject;

/**
 * Receives the JSON reply of a UMPC campaign request (PushManager.updatePurchase, updateSession).
 */
public interface UMPCNetworkCallbackListener {
	void onResult(JSONObject result);
}
