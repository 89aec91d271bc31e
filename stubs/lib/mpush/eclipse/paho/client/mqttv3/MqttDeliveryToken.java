package mpush.eclipse.paho.client.mqttv3;

/**
 * Stand-in for the MQTT fork's MqttDeliveryToken: handed to deliveryComplete when Eclipse Paho
 * has delivered a published message (the library publishes none).
 */
public class MqttDeliveryToken {
}
