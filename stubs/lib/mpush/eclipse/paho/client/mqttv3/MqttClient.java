package mpush.eclipse.paho.client.mqttv3;

import javax.net.ssl.HttpsURLConnection;

import mpush.eclipse.paho.client.mqttv3.internal.MemoryPersistence;
import mpush.eclipse.paho.client.mqttv3.internal.comms.MqttUtil;

/**
 * Stand-in for the MQTT fork's client, handing on to Eclipse Paho 1.2.5's synchronous client. With
 * manual acks a message is acknowledged only by pubAck(messageId).
 */
public class MqttClient {
	private final org.eclipse.paho.client.mqttv3.MqttClient client;
	private final boolean manualAck;

	public MqttClient(String serverURI, String clientId, MemoryPersistence persistence) throws MqttException {
		this(serverURI, clientId, persistence, false);
	}

	public MqttClient(String serverURI, String clientId, MemoryPersistence persistence, boolean manualAck) throws MqttException {
		try {
			client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId, persistence);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
		this.manualAck = manualAck;
		client.setManualAcks(manualAck);
	}

	public void setCallback(final MqttCallback callback) {
		client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			@Override
			public void connectionLost(Throwable cause) {
				callback.connectionLost(cause);
			}

			@Override
			public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
				if (manualAck) {
					callback.messageArrived(new MqttTopic(topic), new MqttMessage(message.getPayload()), String.valueOf(message.getId()));
				} else {
					callback.messageArrived(new MqttTopic(topic), new MqttMessage(message.getPayload()));
				}
			}

			@Override
			public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
				callback.deliveryComplete(new MqttDeliveryToken());
			}
		});
	}

	/** An ssl:// broker with a private certificate uses the socket factory PushNetworkManager set up. */
	public void connect(MqttConnectOptions options) throws MqttException {
		if (MqttUtil.isPrivateSSL() && client.getServerURI().startsWith("ssl://")) {
			options.options.setSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
		}
		try {
			client.connect(options.options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public void subscribe(String topic, int qos) throws MqttException {
		try {
			client.subscribe(topic, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	/** Acknowledges a message that arrived with this id (manual acks). */
	public void pubAck(String messageId) throws MqttException {
		try {
			client.messageArrivedComplete(Integer.parseInt(messageId), 1);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	/** The fork woke its keep-alive thread here; Paho's keep-alive timer runs by itself. */
	public void sendNotifyAll() {
	}

	public void close() throws MqttException {
		try {
			client.close();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void disconnect() throws MqttException {
		disconnect(30000);
	}

	/**
	 * Waits up to quiesceTimeout ms for work in progress, then closes the client. Paho does not let
	 * its callback thread disconnect (the library does so on a system message), so there the
	 * disconnect runs on its own thread once the callback returns.
	 */
	public void disconnect(final long quiesceTimeout) throws MqttException {
		try {
			if (client.isConnected()) {
				client.disconnect(quiesceTimeout);
			}
			client.close();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			if (e.getReasonCode() != org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CLIENT_DISCONNECT_PROHIBITED) {
				throw new MqttException(e);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						client.disconnect(quiesceTimeout);
						client.close();
					} catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
						// already closed
					}
				}
			}, "MqttClient-disconnect").start();
		}
	}
}
