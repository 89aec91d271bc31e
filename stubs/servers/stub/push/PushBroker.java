package stub.push;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The UPNS broker for tests: Moquette 0.17 on 127.0.0.1. It accepts a client whose password is the
 * hex of its client id's hashCode (the library's rule), with the client id or "ROLLBACK_CON" as
 * user name, and refuses any other.
 */
public class PushBroker {
	private final Server server = new Server();
	private final int port;
	/** "clientId topic" of each subscription. */
	public final Set<String> subscriptions = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/** User name of each client's last connect. */
	public final Map<String, String> userNames = new ConcurrentHashMap<String, String>();

	public PushBroker() throws IOException {
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		Properties properties = new Properties();
		properties.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
		properties.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
		properties.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
		properties.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
		properties.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
		properties.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");

		IAuthenticator authenticator = (clientId, userName, password) -> {
			boolean valid = password != null
					&& new String(password, StandardCharsets.UTF_8).equals(Integer.toHexString(clientId.hashCode()))
					&& (clientId.equals(userName) || "ROLLBACK_CON".equals(userName));
			if (valid) {
				userNames.put(clientId, userName);
			}
			return valid;
		};
		AbstractInterceptHandler interceptor = new AbstractInterceptHandler() {
			@Override
			public String getID() {
				return "stub.push";
			}

			@Override
			public void onSubscribe(InterceptSubscribeMessage message) {
				subscriptions.add(message.getClientID() + " " + message.getTopicFilter());
			}

			@Override
			public void onSessionLoopError(Throwable error) {
			}
		};
		server.startServer(new MemoryConfig(properties), Collections.singletonList(interceptor), null, authenticator, null);
	}

	public int port() {
		return port;
	}

	public boolean isConnected(String clientId) {
		return server.listConnectedClients().stream().anyMatch(client -> client.getClientID().equals(clientId));
	}

	/** Publishes the UTF-8 text with QoS 1. */
	public void publish(String topic, String payload) {
		server.internalPublish(MqttMessageBuilders.publish()
				.topicName(topic)
				.qos(MqttQoS.AT_LEAST_ONCE)
				.retained(false)
				.payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
				.build(), "stub.push");
	}

	/** Whether a message sent to the client still waits for its ack (PUBACK). */
	public boolean hasUnacked(String clientId) throws Exception {
		Field sessionsField = Server.class.getDeclaredField("sessions");
		sessionsField.setAccessible(true);
		Object sessions = sessionsField.get(server);
		Method retrieve = sessions.getClass().getDeclaredMethod("retrieve", String.class);
		retrieve.setAccessible(true);
		Object session = retrieve.invoke(sessions, clientId);
		Field inflight = session.getClass().getDeclaredField("inflightWindow");
		inflight.setAccessible(true);
		return !((Map<?, ?>) inflight.get(session)).isEmpty();
	}

	public void stop() {
		server.stopServer();
	}
}
