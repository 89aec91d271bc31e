/*
 * Opens a short-lived MQTT session to a given server to collect pending push messages for one
 * client id, then relays them as an app broadcast. start launches a background thread that
 * connects, subscribes to the topic named by clientId, and schedules a disconnect three minutes
 * later through handler. Arriving payloads are URL-decoded and, unless they are "$session_check",
 * posted to handler, which parses them in sendBroadcast. A SENDMSG action stores the PSID,
 * broadcasts the raw and decrypted message, and stops UPNSConnectService. offmessageConnection is
 * shared between the connect thread and handler.
 */
package m.client.push.library.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.net.URLDecoder;

import m.client.push.library.common.Logger;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.seed.SEED;
import m.client.push.library.utils.PushUtils;

import mpush.eclipse.paho.client.mqttv3.MqttCallback;
import mpush.eclipse.paho.client.mqttv3.MqttClient;
import mpush.eclipse.paho.client.mqttv3.MqttConnectOptions;
import mpush.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import mpush.eclipse.paho.client.mqttv3.MqttException;
import mpush.eclipse.paho.client.mqttv3.MqttMessage;
import mpush.eclipse.paho.client.mqttv3.MqttTopic;
import mpush.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

import org.json.JSONObject;

public class OffmessageConnectTask {
	private static final String	TAG					= "OffmessageConnectThread";

	private Context		context				= null;
	private String		OffmessageUpnsUrl;
	private String		clientId;

	private MqttClient	offmessageConnection	= null;

	public OffmessageConnectTask(Context context, String upnsUrl, String clientId) {
		// Only the application Context is kept; it serves storage reads, broadcasts and starting
		// the service.
		this.context = context.getApplicationContext();
		this.OffmessageUpnsUrl = upnsUrl;
		this.clientId = clientId;
	}

	public void start() {
		OffmessageConnectThread conThread = new OffmessageConnectThread();
		conThread.start();
	}
	
	class OffmessageConnectThread extends Thread {
		@Override
		public void run() {
			try {
				// With an empty URL the thread ends at once: no client is created and no
				// disconnect is scheduled.
				if (!TextUtils.isEmpty(OffmessageUpnsUrl)) {
					offmessageConnection = new MqttClient(OffmessageUpnsUrl, clientId,
							new MemoryPersistence());
					
					offmessageConnection.setCallback(new MqttCallback() {
						@Override
						public void connectionLost(Throwable cause) {
							PushLog.d(TAG, "### [OffmessageConnectThread] connectionLost");
						}
		
						@Override
						public void deliveryComplete(MqttDeliveryToken token) {
							PushLog.d(TAG, "### [OffmessageConnectThread] deliveryComplete");
						}
		
						@Override
						public void messageArrived(MqttTopic topic, MqttMessage message, String msgId) throws Exception {
							PushLog.d(TAG, "### [OffmessageConnectThread] messageArrived #1");
							try {
								byte[] payload = message.getPayload();
								String data = new String(payload, "UTF-8");
								PushLog.d(TAG, "[OffmessageConnectThread] messageArrived with id: raw data: " + data);
								// The bytes are read as UTF-8 and then URL-decoded, so "%7B"
								// becomes "{" and "+" becomes a space before any JSON parsing.
								data = URLDecoder.decode(data, "UTF-8");
								PushLog.d(TAG, "[OffmessageConnectThread] messageArrived_2 decoded data: " + data);
								 
								// Everything except "$session_check" is handed to handler, so
								// sendBroadcast runs on the handler's thread rather than the MQTT
								// callback thread.
								if(data != null && !data.equals("$session_check")) {									
									Message msg = handler.obtainMessage(SEND_BRAODCAST_ACTION);
									msg.what = SEND_BRAODCAST_ACTION;
									
									Bundle bundle = new Bundle();
									bundle.putString(ENCODED_DATA_KEY, data);
									bundle.putString(MESSAGEID_KEY, msgId);
									bundle.putByteArray(PAYLOAD_KEY, payload);
									msg.setData(bundle);
									
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
		
						@Override
						public void messageArrived(MqttTopic topic, MqttMessage message) throws Exception {
							PushLog.d(TAG, "### [OffmessageConnectThread] messageArrived #2");
							try {
								byte[] payload = message.getPayload();
								String data = new String(payload, "UTF-8");
								PushLog.d(TAG, "[OffmessageConnectThread] messageArrived raw data: " + data);
								data = URLDecoder.decode(data, "UTF-8");
								PushLog.d(TAG, "[OffmessageConnectThread] messageArrived_1 decoded data: " + data);
								 
								if(data != null && !data.equals("$session_check")) {									
									Message msg = handler.obtainMessage(SEND_BRAODCAST_ACTION);
									msg.what = SEND_BRAODCAST_ACTION;
									
									Bundle bundle = new Bundle();
									bundle.putString(ENCODED_DATA_KEY, data);
									bundle.putString(MESSAGEID_KEY, "");
									bundle.putByteArray(PAYLOAD_KEY, payload);
									msg.setData(bundle);
									
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
		
						@Override
						public void pingResponse() {
							PushLog.d(TAG, "### [OffmessageConnectThread] pingResponse");
						}
					});
		
					MqttConnectOptions connOpt = new MqttConnectOptions();
					
					String clearPassword = clientId;
					// A persistent session (cleanSession false) lets the broker keep the
					// subscription and queued QoS 1 messages for this client id between these
					// short connections.
					connOpt.setCleanSession(false);
					int timeOut = 10;
					
					try {
						// The connection timeout defaults to 10 seconds and can be overridden by
						// the stored KEY_MQTT_TIMEOUT. If that read throws, 10 is kept.
						timeOut = PushUtils.getIntFromStorage("KEY_MQTT_TIMEOUT", context, timeOut);
						Logger.i("mqtt timeout : "+timeOut);
					} catch (Exception e) {
					}
	
					connOpt.setConnectionTimeout(timeOut);
					// 300 * 60 = 18000 seconds, far longer than the three-minute session.
					connOpt.setKeepAliveInterval(300 * 60);
					connOpt.setKeepAliveWaitSecs(1000);
					
					// The password is the hex form of clientId.hashCode(). For example, a hash of
					// 255 gives "ff" and a hash of -1 gives "ffffffff".
					String password = Integer.toHexString(clearPassword.hashCode());
					connOpt.setUserName(clientId);
					connOpt.setPassword(password.toCharArray());
					
					try {
						offmessageConnection.connect(connOpt); // 접속
						offmessageConnection.subscribe(clientId, 1); // 구독 (1: qos)
						PushLog.d(TAG, "### [OffmessageConnectThread] 접속 성공!! OffmessageUpnsUrl:" + OffmessageUpnsUrl);
						PushLog.d(TAG, "### [OffmessageConnectThread] 접속 성공!! 접속아이디:" + clientId + " ::: 구독정보:" + clientId);
					} finally {
						// disconnect after three minutes
						Message msg = handler.obtainMessage(DISCONNCET_ACTION);
						// The disconnect is scheduled even when connect or subscribe throws. That
						// exception still reaches the outer catch, and the later message does
						// nothing if the client is not connected.
						msg.what = DISCONNCET_ACTION;
						handler.sendMessageDelayed(msg, 3 * 60 * 1000l);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that constructs
	 * this task. Constructing the task on a thread without a Looper therefore throws
	 * RuntimeException.
	 */
	final Handler		handler						= new Handler() {
															@Override
															public void handleMessage(Message msg) {
																PushLog.d(TAG, "### [Handler] action: "
																		+ msg.what);

																Bundle extras = msg.getData();
																// Any message other than DISCONNCET_ACTION is
																// treated as a relay, and its bundle fields go to
																// sendBroadcast. Parse or decryption errors are only
																// printed.
																if (msg.what != DISCONNCET_ACTION) {
																	String data = extras
																			.getString(ENCODED_DATA_KEY);
																	String msgId = extras.getString(MESSAGEID_KEY);
																	byte[] payload = extras
																			.getByteArray(PAYLOAD_KEY);
																	
																	try {
																		sendBroadcast(data, msgId, payload);
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																} else {
																	// offmessage
																	// 접속종료.
																	if (offmessageConnection != null
																			&& offmessageConnection
																					.isConnected()) {
																		// The field is cleared only after a successful
																		// disconnect. If disconnect throws, the reference
																		// stays set.
																		try {
																			offmessageConnection
																					.disconnect();
																			offmessageConnection = null;
																		} catch (MqttException e) {
																			e.printStackTrace();
																		}
																	}
																}
															}
														};

	private static final String	ENCODED_DATA_KEY	= "ENCODED_DATA_KEY";
	private static final String	MESSAGEID_KEY		= "MESSAGEID_KEY";
	private static final String	PAYLOAD_KEY			= "PAYLOAD_KEY";

	private void sendBroadcast(String encodedData, String msgId, byte[] payload) throws Exception {
		JSONObject decryptedData;

		// The payload must be a JSON object with HEADER.ACTION and BODY. A missing key throws
		// JSONException back to the handler. Actions other than SENDMSG are ignored.
		decryptedData = new JSONObject(encodedData);
		
		JSONObject header = decryptedData.getJSONObject("HEADER");
		String action = header.getString("ACTION");
		JSONObject body = decryptedData.getJSONObject("BODY");

		if (TextUtils.equals(action, "SENDMSG")) {
			String psid = body.getString("PSID");
			String message;

			PushUtils.setStringToStorage("UPNS_PSID", psid, context.getApplicationContext());
			final String UPNS_MESSAGE_ARRIVED = context.getPackageName() + ".UPNS_MESSAGE_ARRIVED";
			Intent broadcastMessageArrived = new Intent(UPNS_MESSAGE_ARRIVED);

			// The JSON extra is taken before MESSAGE is replaced below, so it keeps the message as
			// received. JSON_DECRYPT gets the decrypted text.
			broadcastMessageArrived.putExtra("JSON", body.toString());
			broadcastMessageArrived.putExtra("PSID", psid);
			broadcastMessageArrived.putExtra("UPNSMESSAGEID", msgId);
			broadcastMessageArrived.putExtra("ORIGINAL_PAYLOAD_STRING", encodedData);
			broadcastMessageArrived.putExtra("ORIGINAL_PAYLOAD_BYTES", payload);

			try {
				// MESSAGE is decrypted from Base64 with SEED, using the PSID as key. If that
				// throws, the text is used unchanged.
				message = new String(SEED.decryptFromBase64(body.getString("MESSAGE"), psid));
			} catch (Exception e) {
				message = body.getString("MESSAGE");
			}
			
			body.put("MESSAGE", message);
			
			if(PushUtils.higherVersion3dot1()) {
				// FLAG_INCLUDE_STOPPED_PACKAGES
				broadcastMessageArrived.addFlags(0x00000020); 
			}

			broadcastMessageArrived.putExtra("JSON_DECRYPT", PushUtils.convertStandardJSONString(body.toString()));
			PushLog.d(TAG, "[OffmessageConnectThread] sendBroadcast message: " + PushUtils.convertStandardJSONString(body.toString()));
			PushUtils.sendBroadcast(context, broadcastMessageArrived);

			// After broadcasting, the connect service is started with ACTION_UPNS_STOP through
			// startForegroundService.
			Intent upnsConnectService = new Intent(context, UPNSConnectService.class);
			upnsConnectService.setAction("ACTION_UPNS_STOP");
			ContextCompat.startForegroundService(context, upnsConnectService);
		}
	}

	/**
	 * These are the handler message codes: 1 relays a received payload and 2 closes the
	 * connection.
	 */
	private static final int	SEND_BRAODCAST_ACTION	= 1;
	private static final int	DISCONNCET_ACTION		= 2;
}
