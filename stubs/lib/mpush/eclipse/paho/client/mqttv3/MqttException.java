package mpush.eclipse.paho.client.mqttv3;

/**
 * Stand-in for the MQTT fork's MqttException: a failure of Eclipse Paho 1.2.5, with its reason code.
 */
public class MqttException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int reasonCode;

	public MqttException(org.eclipse.paho.client.mqttv3.MqttException cause) {
		super(cause.getMessage(), cause);
		reasonCode = cause.getReasonCode();
	}

	public int getReasonCode() {
		return reasonCode;
	}
}
