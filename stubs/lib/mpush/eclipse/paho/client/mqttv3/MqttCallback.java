package mpush.eclipse.paho.client.mqttv3;

/**
 * Stand-in for the MQTT fork's callback. MqttClient calls messageArrived with the message id when
 * the client acks by hand (pubAck), and without it otherwise. Eclipse Paho 1.2.5 reports no ping
 * responses, so pingResponse is not called.
 */
public interface MqttCallback {
	void connectionLost(Throwable cause);

	void deliveryComplete(MqttDeliveryToken token);

	void messageArrived(MqttTopic topic, MqttMessage message) throws Exception;

	void messageArrived(MqttTopic topic, MqttMessage message, String messageId) throws Exception;

	void pingResponse();
}
