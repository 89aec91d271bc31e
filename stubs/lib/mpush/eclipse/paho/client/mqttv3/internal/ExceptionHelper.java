package mpush.eclipse.paho.client.mqttv3.internal;

/**
 * Stand-in for the MQTT fork's helper that FileLock uses to probe for a class.
 */
public class ExceptionHelper {

	public static boolean isClassAvailable(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
