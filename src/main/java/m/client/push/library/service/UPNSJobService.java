/*
 * Keeps one MQTT connection to the push server alive from a job service, reconnecting with stepped
 * delays and, after repeated failures, asking the server for a new broker address. Most entry
 * points (onStartJob, the actionReconnect variants, cancelReconnect, the connectivity receiver) go
 * through reconnectIfNecessary, which either pings a live connection, calls connect, or schedules
 * a reallocation; actionStart goes through start instead. connect builds the client on the shared
 * executor and subscribes to the client id 3.5 s after connecting. The connection, client id and
 * context are static, so every instance shares them. Retry and reallocation delays are kept in
 * storage and advance one step per use, returning to their first step after a successful
 * subscribe.
 */
package m.client.push.library.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import m.client.push.library.PushHandler;
import m.client.push.library.PushManager;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.mqtt.UPNSCallback;
import m.client.push.library.network.PushConnectivityManager;
import m.client.push.library.receiver.ServiceHandleReceiver;
import m.client.push.library.utils.PushUtils;

import mpush.eclipse.paho.client.mqttv3.MqttClient;
import mpush.eclipse.paho.client.mqttv3.MqttConnectOptions;
import mpush.eclipse.paho.client.mqttv3.MqttException;
import mpush.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being run by the job dispatcher, the class is also created directly through getInstance;
 * because the connection and context are static, both kinds of instance act on the same MQTT
 * client.
 */
public class UPNSJobService extends JobService {
	final String TAG_UPNS = "UPNSJobService";
	/**
	 * Shared by every connect call; built once in the static initializer below.
	 */
	static Executor THREAD_POOL_EXECUTOR;
	/**
	 * The single broker connection for the process; set to null whenever it is dropped, so null
	 * means "not connected" to the rest of the class.
	 */
	public static MqttClient mConnection;
	static ServiceHandleReceiver mHandlerReceiver;
	public AsyncTask<Void, Void, Void> mConnectTask = null;
	private AlarmManager mAlarmManager;
	private PushConfigInfo mPushConfigInfo;
	static UPNSJobService jobService;
	static Context mContext;
	/**
	 * Loaded from UPNS_PSID in connect and used as the MQTT client id, the user name and the
	 * subscription topic.
	 */
	public static String mMqttClientId = "";
	/**
	 * Guards connect against starting a second attempt while one is in flight; cleared by
	 * onPostExecute, the task's catch block, the connect error path and start.
	 */
	boolean isConnecting = false;
	private boolean restartServiceAlarmFlag = true;

	private final String KEY_UPNSSERVICE_STARTED = "isStarted";
	private final String KEY_RETRY_INTERVAL = "retryInterval";
	private final String KEY_RETRY_REALLOCATE_INTERVAL = "retryReallocateInterval";
	static boolean mIsStartForegroundService = false;

	/**
	 * Set on the first scheduleReconnect of a failure streak and zeroed after a successful
	 * subscribe; it is used only to log how long reconnection has been going on.
	 */
	long mStartTime = 0;
	/**
	 * Counts connect attempts made by reconnectIfNecessary; at 3 the next call switches to a
	 * reallocation instead of another connect.
	 */
	int mReconnectCount = 0;
	/**
	 * At most one pending reconnect timer; scheduleReconnect cancels the old one before making a
	 * new one.
	 */
	Timer mTimer = null;
	NetworkRequest networkRequest;
	ConnectivityManager.NetworkCallback netCallback;
	/**
	 * Stops registerLollipopNetworkReceiver from registering the same callback twice on this
	 * instance.
	 */
	boolean iscallbackregist;

	/**
	 * Only actionReconnect sets this, and only to true, so it requests the server config at most
	 * once per process.
	 */
	private static boolean mIsGetServerConfig = false;

	static {
		// With an unbounded queue, work beyond five busy threads waits in the queue rather than
		// growing the pool toward 50; allowCoreThreadTimeOut lets the idle core threads end after
		// 10 s.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 50, 10L,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
		THREAD_POOL_EXECUTOR = executor;
	}
	/**
	 * Time of the last reconnect accepted by actionReconnect; also read by the network callback to
	 * skip reSubscribe within 3 s of it.
	 */
	static long oldSystemCurrentTime = 0;

	/**
	 * Created lazily by setScreenLock and set back to null after release, so each lock cycle gets
	 * a new wake lock.
	 */
	static PowerManager.WakeLock wakeLock = null;
	static boolean isScreenOn = false;

	public UPNSJobService() {
		networkRequest = null;
		netCallback = null;
		iscallbackregist = false;
	}

	/**
	 * Builds the instance with the plain constructor when none exists; methods called on it rely
	 * on the static mContext passed in by earlier calls.
	 */
	public static UPNSJobService getInstance() {
		if (jobService == null) {
			PushLog.e("UPNSJOBSERVIE", "CREATE UPNSJOBSERVICE");
			jobService = new UPNSJobService();
		}
		return jobService;
	}

	/**
	 * Uses the static mContext, so some other method must have set it first.
	 */
	public static boolean isNetworkAvailable() {
		PushConnectivityManager mgr = new PushConnectivityManager(mContext);
		return mgr.isConnected(mContext);
	}

	/**
	 * Acknowledges a message id only on a live connection; otherwise the ack is dropped, and any
	 * failure is only printed.
	 */
	private void pubAckToServer(String _ackId) {
		try {
			if (mConnection != null && mConnection.isConnected()) {
				mConnection.pubAck(_ackId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subscribes at QoS 1 to the client id when connected; when not connected it opens a
	 * connection, and connect subscribes on its own after it succeeds.
	 */
	final void reSubscribe() {
		try {
			if (mConnection != null && mConnection.isConnected()) {
				mConnection.subscribe(mMqttClientId, 1);
				Logger.i("subscribe [" + mMqttClientId + "]");
			} else {
				connect(mContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests new reconnect info from the server, then drops the current connection and
	 * reconnects so the stored server address is picked up; skipped with a log line when there is
	 * no network or no stored server URL.
	 */
	private void reallocate(final Context context) {
		final String reconnectServerURL = PushUtils.getStringFromStorage(
				"UPNS_SERVER_URL", context);

		boolean isNetwork = PushUtils.checkNetwork(mContext);
		if (isNetwork && !TextUtils.isEmpty(reconnectServerURL)) {
			UPNSReceiverService getReconnectInfo = new UPNSReceiverService() {
				public void taskCompleted(Map<String, String> result) {
					PushLog.d(
							TAG_UPNS,
							TAG_UPNS
									+ " RECONNECT_SERVERINFO task Completed! resultCode:: "
									+ result.toString());
					// Disconnects first so that reconnectIfNecessary does not just ping the old
					// broker but goes on to connect with the newly stored settings.
					if (mConnection != null && mConnection.isConnected()) {
						try {
							mConnection.disconnect(0);
							mConnection = null;
							mReconnectCount = 0;
						} catch (MqttException e) {
							e.printStackTrace();
						}
					}
					reconnectIfNecessary(context);
				}
			};
			getReconnectInfo.getReconnectInfo(mContext);
		} else {
			if (!TextUtils.isEmpty(reconnectServerURL)) {
				if (!PushUtils.checkNetwork(mContext)) {
					Logger.e("Network Error: Not connected.");
				}
			} else {
				Logger.e("UPNS SERVER INFO( Url ) is NULL");
			}
		}
	}

	/**
	 * Decides per call between pinging a live connection, connecting, reallocating or waiting;
	 * synchronized on the instance so two triggers cannot run these decisions at once.
	 */
	final void reconnectIfNecessary(final Context context) {
		synchronized (this) {
			// A stored UPNS_STOP flag overrides everything: the connection is dropped and the
			// service stops instead of reconnecting.
			if (PushUtils.getBoolFromStorage("UPNS_STOP", context, false)) {
				try {
					UPNSJobService.stop();
					stopSelf();
					Logger.i("UPNS STOP");
					return;
				} catch (MqttException e) {
					e.printStackTrace();
				}
			}

			mContext = context;

			// The receiver is static and registered on the application context, so it is
			// registered once per process and outlives this service instance.
			if (mHandlerReceiver == null) {
				mHandlerReceiver = new ServiceHandleReceiver();
				IntentFilter screenFilter = new IntentFilter();
				screenFilter.addAction(Intent.ACTION_SCREEN_ON);
				screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
				screenFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
				// From Android 13 an exported or not-exported flag must be passed when registering
				// a receiver for these broadcasts.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					mContext.getApplicationContext().registerReceiver(mHandlerReceiver, screenFilter , Context.RECEIVER_EXPORTED);
				} else {
					mContext.getApplicationContext().registerReceiver(mHandlerReceiver, screenFilter);
				}
			}

			PushLog.d(TAG_UPNS, "[UPNSService] reconnectIfNecessary Reconnecting...");
			// Reconnect only if currently not connected
			if (mConnection != null && mConnection.isConnected()) {
				PushLog.d(TAG_UPNS, "[UPNSService] reconnectIfNecessary else.");
				try {
					mConnection.sendNotifyAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (isNetworkAvailable()) {

				PushLog.d(TAG_UPNS, "[UPNSService] Reconnecting...isNetworkAvailable");
				PushLog.d(TAG_UPNS, "[UPNSService] Reconnecting...mReconnectCount: " + mReconnectCount);

				String reconnectServerURL = PushUtils.getStringFromStorage("UPNS_SERVER_URL", mContext);

				// Example: with the server version check passing and a stored URL, calls with the
				// count at 0, 1 and 2 each connect and raise it by one; the fourth call sees 3 and
				// reallocates instead.
				if ((PushUtils.isServerVersionOver41(mContext) && !TextUtils.isEmpty(reconnectServerURL) && mReconnectCount >= 3)) {
					Random random = new Random();
					// The stored value is the bound used now; the next value stored steps CNT1 to
					// CNT2, CNT2 to CNT3, and any other value back to CNT1.
					int reallocateInterval = PushUtils.getIntFromStorage(KEY_RETRY_REALLOCATE_INTERVAL, mContext, PushConstants.REALLOCATE_INTERVAL_CNT1);

					int next_reallocateInterval = PushConstants.REALLOCATE_INTERVAL_CNT1;
					if (reallocateInterval == PushConstants.REALLOCATE_INTERVAL_CNT1) {
						next_reallocateInterval = PushConstants.REALLOCATE_INTERVAL_CNT2;
					} else if (reallocateInterval == PushConstants.REALLOCATE_INTERVAL_CNT2) {
						next_reallocateInterval = PushConstants.REALLOCATE_INTERVAL_CNT3;
					}
					PushUtils.setIntToStorage(KEY_RETRY_REALLOCATE_INTERVAL, next_reallocateInterval, mContext);
					// nextInt needs a positive bound; the result is 1 to the bound inclusive, so a
					// bound of 10 gives a delay of 1 to 10 ms.
					int interval = random.nextInt(reallocateInterval) + 1;
					long givenTime = System.currentTimeMillis() + (long) interval;

					// Reset so that after reallocation three more plain connect attempts are made
					// before the next reallocation.
					mReconnectCount = 0;

					PushLog.d(TAG_UPNS, "[UPNSService] Reconnecting...interval: " + interval);

					Intent intent = new Intent();
					intent.setClass(mContext, ServiceHandleReceiver.class);
					intent.setAction(mContext.getPackageName() + ".RESTART_PUSHSERVICE");
					intent.putExtra("ACTION", ".REALLOCATE_PUSHSERVICE");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// actionReallocate then waits a second random delay before calling reallocate.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						public void run() {
							actionReallocate(mContext);
						}
					}, interval);
				} else {
					mReconnectCount++;

					// connect can block up to 6 s waiting on its task, so it runs on a new thread
					// instead of holding the caller.
					new Thread(new Runnable() {
		                @Override
		                public void run() {
		                	connect(mContext);
		                }
		            }).start();
				}
			} else {
				Logger.i("isNetworkAvailable : false");
				// With no network the attempt is deferred to a fixed slower interval instead of
				// using the stepped retry delays.
				scheduleReconnect(mContext, PushConstants.SLOW_RETRY_INTERVAL);
			}
		}
	}

	/**
	 * Starts a connection when none is live and re-registers the connectivity receiver so network
	 * changes trigger reconnects.
	 */
	final void start(final Context context) {
		synchronized (this) {
			mContext = context;
			PushLog.d(TAG_UPNS, "[UPNSService] Starting service...");
			// Clears a leftover in-flight flag so that connect is not skipped by an earlier
			// attempt that never finished.
			isConnecting = false;

			if (mConnection == null || !mConnection.isConnected()) {
				connect(context);
				try {
					// Unregistering first keeps the receiver from being registered twice; the
					// exception when it was never registered is ignored.
					if (mConnectReceiver != null) {
						try {
							context.getApplicationContext().unregisterReceiver(mConnectReceiver);
						} catch (Exception ignored) { }// not registered yet
					};
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						context.getApplicationContext().registerReceiver(mConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
								Context.RECEIVER_EXPORTED);
					} else {
						context.getApplicationContext().registerReceiver(mConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
					}
				} catch (Exception e) {	}// ignore
			} else {
				PushLog.d(TAG_UPNS,"[UPNSService] Attempt to start connection that is already active");
			}
		}
	}

	/**
	 * Builds and opens the MQTT client on THREAD_POOL_EXECUTOR and waits up to 6 s for it; when
	 * the attempt fails or finishes unconnected, scheduleReconnect sets up the next try.
	 */
	private synchronized void connect(Context context) {
		mContext = context;
		if (PushUtils.getBoolFromStorage("UPNS_STOP", context, false)) {
			Logger.i("UPNS SERVICE already stopped");
			try {
				stop();
				stopSelf();
				return;
			} catch (MqttException e) {
				e.printStackTrace();
				return;
			}
		}

		// Config is loaded only once per instance; actionStart may already have set it from its
		// intent.
		if (mPushConfigInfo == null) {
			PushHandler.getInstance().initPushConfigInfo(mContext);
			mPushConfigInfo = PushHandler.getInstance().getPushConfigInfo(mContext);
		}

		PushLog.d(TAG_UPNS, "[UPNSService] Connecting...");

		// A second call while an attempt is in flight does nothing; that attempt's onPostExecute
		// schedules any retry.
		if (isConnecting) {
			PushLog.d(TAG_UPNS, "[UPNSService] isConnecting..." + isConnecting );
		} else if (isNetworkAvailable()) {
			mMqttClientId = PushUtils.getStringFromStorage("UPNS_PSID", mContext);
			PushLog.d(TAG_UPNS, "[UPNSService] connect mMqttClientId: " + mMqttClientId);

			// Without a stored PSID no connection is tried and no retry is scheduled.
			if (!TextUtils.isEmpty(mMqttClientId)) {
				
				if (mConnection != null && mConnection.isConnected()) {
					isConnecting = true;
					Logger.e("is connect [ connected ]");
					return;
				}

				isConnecting = true;

				// Shadows the static field; the task below uses this local for port and timeout
				// reads and the static one elsewhere.
				final Context mContext = context;
				// Create a MQTT connection with the MQTT Service.
				AsyncTask<Void, Void, Void> mConnectTask = new AsyncTask<Void, Void, Void>() {

					protected void onPreExecute() {
					}

					@Override
					protected Void doInBackground(Void... arg0) {
						try {
							final boolean isSSL = PushUtils.getBoolFromStorage("KEY_IS_UPNS_SSL", UPNSJobService.mContext, false);
							final String Url = PushUtils.getStringFromStorage("UPNS_SERVER_URL", UPNSJobService.mContext);
							final String nowSSLPort = PushUtils.getStringFromStorage("KEY_SSL_PORT", mContext);
							final String nowTCPPort = PushUtils.getStringFromStorage("KEY_TCP_PORT", mContext);

							// MQTT Client 생성
							String serverURL = "";
							if (isSSL) {
								serverURL = Url.replaceAll("tcp", "ssl");
								// 저장된 port가 있는 경우
								if (!TextUtils.isEmpty(nowSSLPort) && !TextUtils.isEmpty(nowTCPPort)) {
									serverURL = serverURL.replaceAll(nowTCPPort, nowSSLPort);
								}
							}
							else {
								serverURL = Url.replaceAll("ssl", "tcp");
								// 저장된 port가 있는 경우
								if (!TextUtils.isEmpty(nowSSLPort) && !TextUtils.isEmpty(nowTCPPort)) {
									serverURL = serverURL.replaceAll(nowSSLPort, nowTCPPort);
								}
							}

							// Defaults to auto; only the exact value manual selects the
							// four-argument MqttClient constructor below.
							final String sp_receive_confirm_type = PushUtils.getStringFromStorage(
							"KEY_RECEIVE_CONFIRM_TYPE", UPNSJobService.mContext, "auto");
							mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog.setDebugOn(PushLog.mDebugOn);
							mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog.setUseLogging(PushLog.mDebugOn ? "Y" : "N", UPNSJobService.mContext);

							PushLog.d(TAG_UPNS, "[UPNSService] Request upns server url:" + serverURL);

							// An empty URL skips the attempt entirely; onPostExecute then finds no
							// connection and schedules a retry.
							if (!TextUtils.isEmpty(serverURL)) {
								// Closes any earlier client before replacing it, so the old one is
								// not left open.
								if (mConnection != null) {
									try {
										mConnection.close();
									} catch (Exception ignored) {
									}
								}
								if (!TextUtils.isEmpty(sp_receive_confirm_type) && "manual".equals(sp_receive_confirm_type)) {
									mConnection = new MqttClient(serverURL, mMqttClientId, new MemoryPersistence(), true);
								}else {
									mConnection = new MqttClient(serverURL, mMqttClientId, new MemoryPersistence());
								}

								// 재접속이 될 때 CallBack
								mConnection.setCallback(new UPNSCallback(UPNSJobService.mContext));
								// MQTT Connection 설정
								final MqttConnectOptions options = new MqttConnectOptions();
								// A persistent session lets the broker keep the subscription and
								// undelivered QoS 1 messages for this client id across reconnects.
								options.setCleanSession(false);

								final String sp_receive_confirm_type1 = PushUtils.getStringFromStorage(
										"KEY_RECEIVE_CONFIRM_TYPE", UPNSJobService.mContext, "auto");
								// Seconds; 10 is kept if the stored value cannot be read.
								int mqttTimeout = 10;
								try {
									mqttTimeout = PushUtils.getIntFromStorage(
											"KEY_MQTT_TIMEOUT", mContext, 10);
									Logger.i("mqtt timeout : " + mqttTimeout + " sec");
								} catch (Exception e) {
								}

								options.setConnectionTimeout(mqttTimeout);

								// Both stored values are narrowed to int seconds for the options.
								options.setKeepAliveInterval((int) PushUtils.getMqttKeepAliveTime(UPNSJobService.mContext));
								options.setKeepAliveWaitSecs((int) PushUtils.getMqttKeepAliveWaitTime(UPNSJobService.mContext));


								// The password is the hex form of the client id's String.hashCode;
								// a hash of 255 gives "ff", and a negative hash gives its 8-digit
								// two's complement form.
								String hashBasedPassword = Integer.toHexString(mMqttClientId.hashCode());
								options.setUserName(mMqttClientId);
								options.setPassword(hashBasedPassword.toCharArray());

								// When ROLLBACK_CON is "Y" the user name is replaced by that
								// literal; the flag goes back to "N" after the next successful
								// subscribe.
								final String rollbackString = PushUtils.getStringFromStorage("ROLLBACK_CON", UPNSJobService.mContext, "N");
								if ("Y".equals(rollbackString)) {
									options.setUserName("ROLLBACK_CON");
								}

								// Blocks this background thread until connected or until the
								// connection timeout above.
								mConnection.connect(options);
								
								final String upnsServerUrl = serverURL;

								// Subscription and the success bookkeeping run 3.5 s later on the
								// main thread; if the connection is gone by then the exception is
								// only printed.
								Handler handler = new Handler(Looper.getMainLooper());
								handler.postDelayed(new Runnable() {
									public void run() {
										try {
											mConnection.subscribe(mMqttClientId, 1);
											mStartTime = 0;
											mReconnectCount = 0;

											PushLog.d(TAG_UPNS, "[UPNSService] 접속 성공!! upns server url:" + upnsServerUrl);
											PushLog.d(TAG_UPNS, "[UPNSService] 접속 성공!! 접속아이디:" + mMqttClientId + " ::: 구독정보:" + mMqttClientId);
											PushLog.d(TAG_UPNS, "[UPNSService] 접속 성공!! Keep alive time:" + (int) PushUtils.getMqttKeepAliveTime(UPNSJobService.mContext));
											PushLog.d(TAG_UPNS, "[UPNSService] 접속 성공!! Keep alive wait secs:" + (int) PushUtils.getMqttKeepAliveWaitTime(UPNSJobService.mContext));

											// A successful subscribe resets the rollback flag and
											// both delay sequences to their first step.
											PushUtils.setStringToStorage("ROLLBACK_CON","N", UPNSJobService.mContext);
											PushUtils.setLongToStorage(KEY_RETRY_INTERVAL, PushConstants.RETRY_INTERVAL_CNT1, UPNSJobService.mContext);
											PushUtils.setIntToStorage(KEY_RETRY_REALLOCATE_INTERVAL, PushConstants.REALLOCATE_INTERVAL_CNT1, UPNSJobService.mContext);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, 3500);
							}

						} catch (Exception e) {
							// Cleared here so onPostExecute and later calls can retry; reason
							// codes 6 and 2 are only logged.
							isConnecting = false;
							if (e instanceof MqttException) {
								MqttException me = (MqttException) e;
								if (me.getReasonCode() == 6) {
									PushLog.d(TAG_UPNS,"[UPNSService] ResponseCode: 6 (접속할 다른 서버를 알아내는 로직 구현해야함.)");
								}else if (me.getReasonCode() == 2) {
									PushLog.d(TAG_UPNS, "[UPNSService] ResponseCode: 2 (해당 클라이언트아이디 허용하지 않음.)");
								}
								PushLog.d(TAG_UPNS,"[UPNSService] ResponseCode: " + me.getReasonCode());
							}
							Logger.w(Logger.getTraceLog(e));
						}
						return null;
					}

					// Runs after every attempt; the second call, when there is also no network,
					// cancels the first one's timer and waits 60 s instead.
					protected void onPostExecute(Void result) {
						isConnecting = false;
						if (mConnection == null || !mConnection.isConnected()) {
							scheduleReconnect(mContext);
						}
						if(!isNetworkAvailable()) {
							scheduleReconnect(mContext, 60000);
						}
					}
				};
				Logger.e(mConnectTask.getStatus().toString());
				if (mConnectTask.getStatus() != AsyncTask.Status.PENDING)
					mConnectTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
				try {
					PushLog.d(TAG_UPNS, "[UPNSService] Start 상태:" + mConnectTask.getStatus());
					// The wait is at most 6000 ms; on timeout the task keeps running and its
					// onPostExecute still handles the outcome.
					if (mConnectTask.getStatus() == AsyncTask.Status.PENDING) {
						mConnectTask.executeOnExecutor(THREAD_POOL_EXECUTOR).get(6000, TimeUnit.MILLISECONDS);
					}
				} catch (Exception e) {
					PushLog.e(TAG_UPNS, "[UPNSService] Connection Error: "+ e.getMessage()
							+ "::: mConnectTask.getStatus(): " + mConnectTask.getStatus()
							+ " :::mConnection: " + mConnection);

					// Only non-timeout errors with no live connection cancel the running task,
					// clear state and schedule a retry.
					if (!(e instanceof TimeoutException) && ((mConnection == null) || (!mConnection.isConnected()))) {
						if (mConnectTask.getStatus() == AsyncTask.Status.RUNNING) {
							mConnectTask.cancel(true);
							mConnectTask = null;
						}
						isConnecting = false;
						mConnection = null;
						Logger.e("scheduleReconnt 01");
						scheduleReconnect(mContext);
					}
				}
				// Kept so getTask can return the most recent attempt.
				this.mConnectTask = mConnectTask;
			} else {
				PushLog.e(TAG_UPNS, "[UPNSService] psid is null");
			}
		}
	}

	/**
	 * The timer task runs on the Timer's own thread and hands off to actionReconnect with config
	 * retry on.
	 */
	private TimerTask crateTimerTask() {
		TimerTask task = new TimerTask() {
			public void run() {
				Intent intent = new Intent();
				intent.setClass(mContext, ServiceHandleReceiver.class);
				intent.setAction(mContext.getPackageName() + ".RESTART_PUSHSERVICE");
				intent.putExtra("ACTION", ".RESTART_PUSHSERVICE");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				actionReconnect(mContext);
			}
		};
		return task;
	}

	/**
	 * -1 means "use the stored stepped interval" rather than a fixed delay.
	 */
	public void scheduleReconnect(Context context) {
		scheduleReconnect(context, -1);
	}

	/**
	 * Every call advances the stored retry step, even when a fixed reconnectTime is used instead
	 * of the stored value.
	 */
	public void scheduleReconnect(Context context, int reconnectTime) {
		mContext = context;
		PushLog.d(TAG_UPNS, "[UPNSService] scheduleReconnect...");

		if (mStartTime == 0) {
			mStartTime = System.currentTimeMillis();
		}
		
		long endTime = System.currentTimeMillis();

		PushLog.d(TAG_UPNS, "[UPNSService] (현재시간-시작시간) = 경과시간: (" + endTime + "-" + mStartTime + ") =" + (endTime - mStartTime) + "ms.");

		// Example: first failure waits CNT1 and stores CNT2, the next waits CNT2 and stores CNT3,
		// the next waits CNT3 and stores CNT1, unless a subscribe resets it sooner.
		long nextRetryInterval = PushUtils.getLongFromStorage(KEY_RETRY_INTERVAL, mContext, PushConstants.RETRY_INTERVAL_CNT1);
		long next_nextRetryInterval = PushConstants.RETRY_INTERVAL_CNT1;
		if (nextRetryInterval == PushConstants.RETRY_INTERVAL_CNT1) {
			next_nextRetryInterval = PushConstants.RETRY_INTERVAL_CNT2;
		} else if (nextRetryInterval == PushConstants.RETRY_INTERVAL_CNT2) {
			next_nextRetryInterval = PushConstants.RETRY_INTERVAL_CNT3;
		}
		PushUtils.setLongToStorage(KEY_RETRY_INTERVAL, next_nextRetryInterval, mContext);

		try {
			// Cancelling the old timer first means only the most recent schedule fires.
			stopTimer();
			TimerTask task = crateTimerTask();
			mTimer = new Timer();
			if (reconnectTime == -1) {
				Logger.d("[UPNSService] scheduleReconnect: " + nextRetryInterval + "ms.");
				mTimer.schedule(task, nextRetryInterval);
			} else {
				Logger.d("[UPNSService] scheduleReconnect: " + reconnectTime + "ms.");
				mTimer.schedule(task, reconnectTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * All exceptions are caught here, so callers in the UPNS_STOP branches always go on to
	 * stopSelf and return.
	 */
	public static void stop() throws MqttException {
		try {
			if (mConnection != null) {
				mConnection.disconnect(0);
				mConnection = null;
			}
		} catch (Exception e) {	}// ignore
	}

	/**
	 * Registered by start for connectivity broadcasts: on a working network it reconnects and
	 * resubscribes, and on loss it tears down the client so the next connect starts fresh.
	 */
	private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			PushLog.d(TAG_UPNS, "[UPNSService] 네트워크 상태:" + (isNetworkAvailable()) + " :: 브로커 연결상태 :" +mConnection);
			if (isNetworkAvailable()) {
				try {
					reconnectIfNecessary(context);
					reSubscribe();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Nothing to tear down when there is no client.
				if (mConnection == null) {
					return;
				}
				try {
					if (mConnection.isConnected()) {
						mConnection.disconnect(0);
					}
					mConnection.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mConnection = null;
			}
		}
	};

	/**
	 * Returns false in both paths, telling the dispatcher no work is still running for this job.
	 */
	@Override
	public boolean onStartJob(final JobParameters params) {
		try {
		Logger.i("UPNS start job service [" + params.getTag() + "]");
			Logger.i(PushManager.getInstance().getPushConfigInfo(this).getPushType());
			// When the app uses FCM or GCM instead, the UPNS service is stopped and no connection
			// is made.
			if (PushManager.getInstance().getPushConfigInfo(this).getPushType().equals("FCM") || PushManager.getInstance().getPushConfigInfo(this).getPushType().equals("GCM")) {
				PushHandler.getInstance().stopUPNSService(getApplicationContext());
				return false;
			}
		} catch (Exception e) { }
		// A failure while reading the push type falls through to a normal reconnect.
		reconnectIfNecessary(getApplicationContext());
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		Logger.e("stop job");
		try {
			stop();
			if (mConnectReceiver != null) {
				unregisterReceiver(mConnectReceiver);
			}
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public void actionStop() {
		try {
			stop();
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores settings from the intent's config, checks with the server when online, and then
	 * starts the connection.
	 */
	public void actionStart(final Context context, Intent intent) {
		mContext = context;
		PushLog.d(TAG_UPNS, TAG_UPNS + " upnsservice actionStart");

		Object infoObj = intent.getSerializableExtra("push_config_info");

		if (infoObj != null) {
			mPushConfigInfo = (PushConfigInfo) infoObj;
			if (mPushConfigInfo != null) {
				PushUtils.setStringToStorage("RESTART_INTERVAL",mPushConfigInfo.getUpnsRestartInterval(), mContext);
				PushUtils.setStringToStorage("API_TYPE",mPushConfigInfo.getPushType(), mContext);
				PushUtils.setStringToStorage("KEY_RECEIVE_CONFIRM_TYPE", mPushConfigInfo.getReceiveConfirmType(), mContext);
				try {
					// The restart interval is in seconds, e.g. "30" gives 30000 ms.
					PushConstants.KEEP_ALIVE_INTERVAL = Integer.parseInt(mPushConfigInfo.getUpnsRestartInterval()) * 1000;
				} catch (Exception e) {
					// A non-numeric interval falls back to 60000 ms and reloads the config from
					// PushHandler.
					PushConstants.KEEP_ALIVE_INTERVAL = 60000;

					try {
						PushHandler.getInstance().initPushConfigInfo(mContext);
						mPushConfigInfo = PushHandler.getInstance().getPushConfigInfo(mContext);
					} catch (Exception e1) {
					}
				}
			}
		}

		if (mPushConfigInfo == null) {
			PushHandler.getInstance().initPushConfigInfo(mContext);
			mPushConfigInfo = PushHandler.getInstance()
					.getPushConfigInfo(mContext);

			if (mPushConfigInfo != null) {
				if (mPushConfigInfo.getIsFileLog()) {
					PushLog.setUseFileLogging(mContext, "Y", true);
				}
			}
		}

		// GCM skips UPNS entirely; only the error log runs.
		if (mPushConfigInfo != null && !mPushConfigInfo.getPushType().equals("GCM")) {
			if (PushUtils.checkNetwork(mContext)) {
				Logger.i(" [upnsservice actionStart] network true.");
				UPNSReceiverService getServerConfig = new UPNSReceiverService() {
					public void taskCompleted(Map<String, String> result) {
						try {
							if (result == null) {
								Logger.i("result is null");
								return;
							}

							PushLog.d(TAG_UPNS, "SERVER CONFIG task Completed! resultCode:: " + result.toString());
							if (result != null && !result.isEmpty() && result.containsKey("RESULT_CODE")) {
								final String resultCode = result.get("RESULT_CODE");

								// Only result code 200 starts the connection; other codes do not.
								if (resultCode.equals("200")) {
									start(context);
									Logger.i("start");
								}
								else {
									Logger.i("result code :" + resultCode);
									// For 500, the service and user are registered again when a
									// CUID is stored; nothing starts the connection from this
									// branch.
									if (result.get("RESULT_CODE").equals("500")) {
										String cuid = PushUtils.getStringFromStorage("CUID", context);
										if (!TextUtils.isEmpty(cuid)) {
											String cname = PushUtils.getStringFromStorage("CNAME", context);
											PushManager.getInstance().registerServiceAndUser(context, cuid, cname);
										}
									}
								}
							} else {
								Logger.i("result key is null");
							}
						}catch (Exception e){

						}
					}
				};
				getServerConfig.getServerConfig(mContext);
			} else { // not network
				// Offline, the connection is still started; connect finds no network and the
				// task's onPostExecute schedules retries.
				start(context);
			}
		} else {
			PushLog.e("UPNSService","[UPNSService] UPNS SERVICE ActionStop.");
		}
	}

	/**
	 * Drops a live connection so that reconnectIfNecessary opens a fresh one instead of only
	 * pinging the old broker.
	 */
	public void cancelReconnect(Context context) {
		mContext = context;
		PushLog.d(TAG_UPNS, "[UPNSService] cancelReconnect...");
		if (mConnection != null && mConnection.isConnected()) {
			try {
				mConnection.disconnect(0);
				mConnection = null;
				mReconnectCount = 0;
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
		reconnectIfNecessary(mContext);
	}

	public void actionReconnect(final Context context) {
		actionReconnect(context, true);
	}

	/**
	 * Calls within 3000 ms of the last accepted one are dropped. Example: accepted at t=10000, a
	 * call at 12000 is ignored and one at 13500 runs; only accepted calls move the timestamp.
	 */
	public void actionReconnect(final Context context, final boolean retryConfig) {
		mContext = context;
		long systemCurrentTime = System.currentTimeMillis();
		if ((systemCurrentTime - oldSystemCurrentTime) <= 3000) {
			Logger.v("not yet time to reconnect.");
			return;
		}
		oldSystemCurrentTime = systemCurrentTime;

		if (mPushConfigInfo == null) {
			PushHandler.getInstance().initPushConfigInfo(mContext);
			mPushConfigInfo = PushHandler.getInstance().getPushConfigInfo(mContext);
			if (mPushConfigInfo != null) {
				if (mPushConfigInfo.getIsFileLog()) {
					PushLog.setUseFileLogging(mContext, "Y", true);
				}
			}
		}

		// The config result is only logged here; it is requested once per process regardless of
		// its outcome.
		if (!mIsGetServerConfig && retryConfig) {
			UPNSReceiverService getServerConfig = new UPNSReceiverService() {
				public void taskCompleted(Map<String, String> result) {
					try {
						final JSONObject jsonObj = new JSONObject(result);
						Logger.i(jsonObj.toString(2));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			getServerConfig.getServerConfig(mContext);
			mIsGetServerConfig = true;
		}
		reconnectIfNecessary(mContext);
	}

	/**
	 * Only CHANGED_PSID or CHANGED_UPNS_URL force a disconnect, so the reconnect reads the new
	 * PSID or URL from storage; other codes just reconnect if needed.
	 */
	public void actionReconnect(Context context, String code, String message) {
		mContext = context;
		if (PushUtils.checkNetwork(mContext)) {
			if (!TextUtils.isEmpty(code)) {
				if (mConnection != null && mConnection.isConnected()) {
					try {
						if ("CHANGED_PSID".equals(code) || "CHANGED_UPNS_URL".equals(code)) {
							mConnection.disconnect(0);
							mConnection = null;
							mReconnectCount = 0;
						}
					} catch (MqttException e) {
						e.printStackTrace();
					}
				}
			}
		}
		reconnectIfNecessary(mContext);
	}

	public void actionSubscribe(Context context) {
		mContext = context;
		reSubscribe();
	}

	public void actionPubAck(Context context, String msgId) {
		pubAckToServer(msgId);
	}

	/**
	 * Delays reallocate by a random 1 to bound ms using the stored reallocation step, without
	 * advancing it; reconnectIfNecessary is what advances that step.
	 */
	public void actionReallocate(final Context context) {
		mContext = context;
		Random random = new Random();
		int reallocateInterval = PushUtils.getIntFromStorage(KEY_RETRY_REALLOCATE_INTERVAL, mContext, PushConstants.REALLOCATE_INTERVAL_CNT1);
		int interval = random.nextInt(reallocateInterval) + 1;

		PushLog.d(TAG_UPNS, "[UPNSService] actionReallocate...interval: " + interval);

		// Posts to the given context's main looper, so this can be called from any thread.
		Handler handler = new Handler(context.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				reallocate(context);
			}
		}, interval);

	}

	public AsyncTask getTask() {
		return mConnectTask;
	}

	/**
	 * Reports only whether a client object exists, not whether it is connected.
	 */
	public boolean isJobServiceRunning() {
		UPNSJobService u = UPNSJobService.getInstance();
		return u.mConnection != null;
	}

	/**
	 * Holds a partial wake lock while locked is true and releases it 500 ms after locked becomes
	 * false; skipped when KEY_USE_SCREEN_LOCK is false.
	 */
	public void setScreenLock(final boolean locked, final Context context) {
		try {
			if (context == null) {
				return;
			}
			if (PushUtils.getBoolFromStorage("KEY_USE_SCREEN_LOCK", mContext, true) == false) {
				return;
			}
			isScreenOn = locked;
			// The wake lock is created on first use and after each release, since the release path
			// sets it back to null.
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
				if (pm != null) wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MPUSH:POWER");
			}

			if (locked) {
				if ((wakeLock != null) && (wakeLock.isHeld() == false)) {
					wakeLock.acquire();
				}
			} else {
				// new Handler() uses the calling thread's Looper; if it has none, the exception is
				// caught by the outer catch and the release never happens.
				new Handler().postDelayed(() -> {
						if (wakeLock != null && wakeLock.isHeld()) {
							try {
								wakeLock.release();
							} catch (Exception e) {
								PushLog.e("MPUSH", "WakeLock release error", e);
							}
						}

						wakeLock = null;

				}, 500);
			}
		} catch (Exception e) { }
	}

	/**
	 * Builds the callback once per instance; the ConnectivityManager captured on that first call
	 * is used by every later onAvailable.
	 */
	ConnectivityManager.NetworkCallback getNetworkCallback(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (netCallback == null) {
			netCallback = new ConnectivityManager.NetworkCallback() {
				@Override
				public void onAvailable(Network network) {
					// Binding routes this process's traffic through the new network; only when
					// that works is a resubscribe tried.
					if (connectivityManager.bindProcessToNetwork(network)) {
						Logger.e("network is actived");

						long systemCurrentTime = System
								.currentTimeMillis();
						// Reads the reconnect timestamp without updating it, so this only avoids
						// resubscribing right after an actionReconnect.
						if ((systemCurrentTime - oldSystemCurrentTime) <= 3000) {
							Logger.v("not yet time to reconnect.");
							return;
						} else {
							UPNSJobService.getInstance()
									.reSubscribe();
						}
					}
				}
			};
		}
		return netCallback;
	}

	/**
	 * Builds the request once per instance, asking for each transport type known up to the running
	 * API level.
	 */
	NetworkRequest getNetworkRequest(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (networkRequest == null) {
			NetworkRequest.Builder builder = new NetworkRequest.Builder();

			int versionCode = Build.VERSION.SDK_INT;
			int enumLength = 4;
			if (versionCode >= Build.VERSION_CODES.O_MR1) {
				enumLength = 6;
			} else if (versionCode >= Build.VERSION_CODES.O) {
				enumLength = 5;
			}

			// add every transport type known for this API level
			for (int i = 0; i <= enumLength; i++) {
				try {
					builder.addTransportType(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			networkRequest = builder.build();
		}

		return networkRequest;
	}

	/**
	 * Registers the request and callback at most once per instance; nothing in this class
	 * unregisters them.
	 */
	public void registerLollipopNetworkReceiver(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkRequest request = getNetworkRequest(context);
		ConnectivityManager.NetworkCallback networkCallback = getNetworkCallback(context);

		if (!iscallbackregist) {
			connectivityManager.registerNetworkCallback(request,
					networkCallback);
			iscallbackregist = true;
		}
	}


	/**
	 * Static, so the flag is shared by all instances of the service.
	 */
	public void setForegroundService(boolean is_started) {
		mIsStartForegroundService = is_started;
	}

	public boolean getIsForegroundService() {
		return mIsStartForegroundService;
	}

	public boolean getIsScreenOn() {
		return isScreenOn;
	}


}
