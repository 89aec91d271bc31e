package m.client.push.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FcmHost;
import com.mcore.permission.MCorePermissionProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import m.client.push.library.receiver.ServiceHandleReceiver;
import m.client.push.library.service.UPNSJobService;
import m.client.push.library.utils.PushUtils;

import org.robolectric.Robolectric;

/**
 * Test helpers: the library keeps process-wide singletons that Robolectric carries from one test
 * to the next, so each test starts them afresh; results are awaited on the main looper.
 */
public final class PushTestSupport {

	public static void resetLibrary() throws Exception {
		setStatic(LocalBroadcastManager.class, "mInstance", null);
		// The PushManager instance stays: its finalizer would drop the loaded config.
		Field initialised = PushManager.class.getDeclaredField("mIsInitialised");
		initialised.setAccessible(true);
		initialised.setBoolean(PushManager.getInstance(), false);
		PushHandler.isPushInit = false;
		PushUtils.mHashMap.clear();
		PushUtils.getObjectBroadCasstReceiver().clear();
		PushUtils.getPathBroadCasstReceiver().clear();
		((Map<?, ?>) getStatic(PushUtils.class, "mPathMessageArrived")).clear();
		((Map<?, ?>) getStatic(PushUtils.class, "mObjectMessageArrived")).clear();
		quiesceMqtt();
		setStatic(UPNSJobService.class, "jobService", null);
		setStatic(UPNSJobService.class, "mHandlerReceiver", null);
		setStatic(UPNSJobService.class, "oldSystemCurrentTime", 0L);
		setStatic(UPNSJobService.class, "mIsGetServerConfig", false);
		setStatic(ServiceHandleReceiver.class, "jobDispatcher", null);
		// The platform creates the manifest's providers with the application; Robolectric does not.
		Robolectric.setupContentProvider(MCorePermissionProvider.class);
		FcmHost.start();
	}

	/** Lets a connect in progress finish, stops reconnect timers and closes the MQTT client. */
	public static void quiesceMqtt() throws Exception {
		Object jobService = getStatic(UPNSJobService.class, "jobService");
		if (jobService != null) {
			Field connecting = UPNSJobService.class.getDeclaredField("isConnecting");
			connecting.setAccessible(true);
			long end = System.currentTimeMillis() + 10000;
			while (connecting.getBoolean(jobService) && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(5);
			}
			Field timer = UPNSJobService.class.getDeclaredField("mTimer");
			timer.setAccessible(true);
			if (timer.get(jobService) != null) {
				((Timer) timer.get(jobService)).cancel();
			}
		}
		UPNSJobService.stop();
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Object getStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Delayed work (the subscribe 3.5 s after connecting) runs as the looper's clock moves.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Collects the library's <pkg>.ACTION_COMPLETED broadcasts. */
	public static final class Completed extends BroadcastReceiver {
		final List<Intent> intents = new CopyOnWriteArrayList<Intent>();

		public Completed(Context context) {
			context.registerReceiver(this, new IntentFilter(context.getPackageName() + ".ACTION_COMPLETED"));
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			intents.add(intent);
		}

		/** The RESULT of the next broadcast for this BUNDLE, e.g. "{RESULT_CODE=200, ...}". */
		public String await(String bundle) throws InterruptedException {
			PushTestSupport.await(() -> find(bundle) != null);
			Intent intent = find(bundle);
			intents.remove(intent);
			return intent.getStringExtra("RESULT");
		}

		private Intent find(String bundle) {
			for (Intent intent : intents) {
				if (bundle.equals(intent.getStringExtra("BUNDLE"))) {
					return intent;
				}
			}
			return null;
		}
	}
}
