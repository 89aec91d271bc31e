package m.client.push.library.implement;

/**
 * Receives the FCM token that PushUtils.getFcmToken fetched; the token is null or empty on failure.
 */
public interface OnTokenListener {
	void onCompleted(String token);
}
