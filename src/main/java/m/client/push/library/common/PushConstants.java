package m.client.push.library.common;

/**
 * Timing and retry settings of the push library. They are not final: PushHandler.initPushConfigInfo
 * and UPNSJobService overwrite them from the config asset and the server.
 */
public class PushConstants {
	/** FCM sender id, from the gcm-sender-id or fcm-sender-id tag. */
	public static String GCM_SENDER_ID = "";
	/** Register attempts: a number, or "auto" to retry until the server answers. */
	public static String MAX_ATTEMPTS = "2";
	/** UPNS keep-alive and restart interval in ms. */
	public static int KEEP_ALIVE_INTERVAL = 60000;
	/** MQTT reconnect back-off steps in ms (reconnect-interval). */
	public static long RETRY_INTERVAL_CNT1 = 5000;
	public static long RETRY_INTERVAL_CNT2 = 10000;
	public static long RETRY_INTERVAL_CNT3 = 30000;
	/** Upper bounds in ms of the random wait before a reallocation (reallocate-interval). */
	public static int REALLOCATE_INTERVAL_CNT1 = 5000;
	public static int REALLOCATE_INTERVAL_CNT2 = 10000;
	public static int REALLOCATE_INTERVAL_CNT3 = 30000;
	/** Registration requests within this many ms of the last one are dropped. */
	public static long REGISTER_DELAY = 3000;
	/** Reconnect interval in ms once the back-off steps are used up (slow_retry_interval). */
	public static int SLOW_RETRY_INTERVAL = 180000;
}
