package mpush.eclipse.paho.client.mqttv3;

/**
 * Stand-in for the MQTT fork's MqttTopic: the topic a message arrived on.
 */
public class MqttTopic {
	private final String name;

	public MqttTopic(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
