package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;
import java.util.UUID;

import org.robolectric.Robolectric;

/**
 * Stand-in for FCM's host on a device (Google Play services, which this machine lacks): what FCM
 * does for the app, done through the Firebase SDK that the app links. It lives in the SDK's package
 * to keep a token where the SDK keeps the ones it fetches.
 */
public final class FcmHost {

	private FcmHost() {
	}

	/**
	 * The process starts: the platform runs the manifest's FirebaseInitProvider. Robolectric runs
	 * no providers and keeps Firebase's statics from the last test, so those are dropped first.
	 */
	public static void start() {
		FirebaseApp.clearInstancesForTest();
		FirebaseMessaging.clearStoreForTest();
		Robolectric.setupContentProvider(FirebaseInitProvider.class);
	}

	/**
	 * FCM issues a token: the SDK keeps it (getToken() answers it from now on) and tells the app's
	 * service. FCM answers the token's deletion, and later token requests, too.
	 */
	public static void newToken(Context context, String token) throws Exception {
		FirebaseApp app = FirebaseApp.getInstance();
		new Store(app.getApplicationContext()).saveToken("", Metadata.getDefaultSenderId(app), token,
				new Metadata(context).getAppVersionCode());
		answerTokenRequests(app.getApplicationContext());
		service(context).onNewToken(token);
	}

	/**
	 * The SDK's requests to Play services go through its Rpc, and FCM answers the app's token
	 * requests from now on: a deletion ("delete" = "1") with "unregistered", so deleteToken()
	 * completes and the SDK drops the token from its store; a token request (as after a deletion)
	 * with a new token ("registration_id"), which the SDK keeps and getToken() answers. A topic
	 * request goes on to Play services as before.
	 */
	private static void answerTokenRequests(Context context) throws Exception {
		Field gmsRpc = FirebaseMessaging.class.getDeclaredField("gmsRpc");
		gmsRpc.setAccessible(true);
		Field rpc = GmsRpc.class.getDeclaredField("rpc");
		rpc.setAccessible(true);
		rpc.set(gmsRpc.get(FirebaseMessaging.getInstance()), new Rpc(context) {
			@Override
			public Task<Bundle> send(Bundle request) {
				if (request.getString("gcm.topic") != null) {
					return super.send(request);
				}
				Bundle reply = new Bundle();
				if ("1".equals(request.getString("delete"))) {
					reply.putString("unregistered", context.getPackageName());
				} else {
					reply.putString("registration_id", "fcm-" + UUID.randomUUID());
				}
				return Tasks.forResult(reply);
			}
		});
	}

	/** FCM delivers a message to the app's service. */
	public static void message(Context context, RemoteMessage message) throws Exception {
		service(context).onMessageReceived(message);
	}

	/** The app's service for com.google.firebase.MESSAGING_EVENT, as its manifest declares it. */
	@SuppressWarnings("unchecked")
	private static FirebaseMessagingService service(Context context) throws Exception {
		ResolveInfo info = context.getPackageManager().resolveService(
				new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
		return (FirebaseMessagingService) Robolectric.setupService(
				(Class<? extends Service>) Class.forName(info.serviceInfo.name));
	}
}
