package m.client.push.library.service;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import m.client.push.library.PushMessagingManager;

/**
 * The app's FCM service (com.google.firebase.MESSAGING_EVENT). A message reaches
 * onMessageReceived(String, Bundle) as its data, plus "collapse_key", the form apps override;
 * messages, new tokens and a removed task go on to PushMessagingManager.
 */
public class GCMIntentService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Bundle extras = new Bundle();
		for (Map.Entry<String, String> entry : message.getData().entrySet()) {
			extras.putString(entry.getKey(), entry.getValue());
		}
		if (message.getCollapseKey() != null) {
			extras.putString("collapse_key", message.getCollapseKey());
		}
		onMessageReceived(message.getFrom(), extras);
	}

	public void onMessageReceived(String from, Bundle extras) {
		Bundle bundle = new Bundle(extras);
		if (from != null) {
			bundle.putString("from", from);
		}
		PushMessagingManager.getInstance().messageReceived(getApplicationContext(), new RemoteMessage(bundle));
	}

	@Override
	public void onNewToken(String token) {
		PushMessagingManager.getInstance().newToken(getApplicationContext());
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		PushMessagingManager.getInstance().taskRemoved(getApplicationContext(), rootIntent);
	}
}
