/*
 * Mirrors the four constructor shapes of MqttDirectException and passes each argument straight up;
 * the no-argument form leaves the id at 0 and the inserts and cause null.
 */
package mpush.eclipse.paho.client.mqttv3.internal.comms;

/**
 * SSL initialisation error, a child of MqttDirectException.
 */
@SuppressWarnings("serial")
public class MqttSSLInitException extends MqttDirectException {


	public MqttSSLInitException() {
		
	}
	public MqttSSLInitException(long msgId,Object[] inserts) {
		super(msgId,inserts);
	}
	public MqttSSLInitException(long msgId,Object[] inserts,Throwable cause) {
		super(msgId,inserts,cause);
	}
	public MqttSSLInitException(String reason, Throwable cause) {
		super(reason,cause);
	}
	

}
