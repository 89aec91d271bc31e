package mpush.eclipse.paho.client.mqttv3;

/**
 * Stand-in for the MQTT fork's connect options, held in Eclipse Paho 1.2.5's own options.
 */
public class MqttConnectOptions {
	final org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();

	public void setCleanSession(boolean cleanSession) {
		options.setCleanSession(cleanSession);
	}

	/** In seconds. */
	public void setConnectionTimeout(int seconds) {
		options.setConnectionTimeout(seconds);
	}

	/** In seconds. */
	public void setKeepAliveInterval(int seconds) {
		options.setKeepAliveInterval(seconds);
	}

	/**
	 * The fork's wait for a ping response; Paho gives up on a missing response by itself, after
	 * the keep-alive interval.
	 */
	public void setKeepAliveWaitSecs(int seconds) {
	}

	public void setUserName(String userName) {
		options.setUserName(userName);
	}

	public void setPassword(char[] password) {
		options.setPassword(password);
	}
}
