package mpush.eclipse.paho.client.mqttv3.internal;

/**
 * Stand-in for the MQTT fork's in-memory message store: Eclipse Paho 1.2.5's MemoryPersistence.
 */
public class MemoryPersistence extends org.eclipse.paho.client.mqttv3.persist.MemoryPersistence {
}
