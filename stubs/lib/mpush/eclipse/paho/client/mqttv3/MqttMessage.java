package mpush.eclipse.paho.client.mqttv3;

/**
 * Stand-in for the MQTT fork's MqttMessage: the payload of a message Eclipse Paho received.
 */
public class MqttMessage {
	private final byte[] payload;

	public MqttMessage(byte[] payload) {
		this.payload = payload;
	}

	public byte[] getPayload() {
		return payload;
	}
}
