package org.eclipse.paho.client.mqttv3.internal.comms;

/**
 * This class store constants for use
 */
public class MorpheusConstants {
	/**
	 * Lib name
	 */
	public static String NAME = "[ MORPHEUS_MQTT_CLIENT ]";
	/**
	 * Lib date
	 */
	public static String DATE = "[ 2016.06.28 ]";
	/**
	 * Lib version
	 */
	public static String VERSION = "[ 1.0.0.2 ]";
}
