package org.eclipse.paho.client.mqttv3.internal;

/**
 * Stand-in for the MQTT fork's keep-alive watchdog callback (CommsTimeoutChecker): the time of the
 * last receipt, and the timeout once none came within keep-alive plus wait.
 */
public interface TimeoutCallback {
	void sendRecvTime(long time);

	void keepAliveTimeout();
}
