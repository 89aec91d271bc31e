package mpush.eclipse.paho.client.mqttv3.internal.comms;

/**
 * Stand-in for the MQTT fork's setting that lets an ssl:// broker use a private certificate
 * (KEY_IS_PRIVATE_SSL); MqttClient reads it when it connects.
 */
public class MqttUtil {
	private static boolean privateSSL;

	public static void setPrivateSSL(boolean isPrivateSSL) {
		privateSSL = isPrivateSSL;
	}

	public static boolean isPrivateSSL() {
		return privateSSL;
	}
}
