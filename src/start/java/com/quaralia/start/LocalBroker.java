// A launcher for the real MQTT broker package (io.moquette:moquette-broker), used by the start command and the
// tests: one broker in this process on 127.0.0.1 on a free port, nothing persisted, anonymous clients allowed, and
// empty client ids with a clean session too, as MQTT 3.1.1 brokers accept them.
package com.quaralia.start;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

public class LocalBroker {
	/**
	 * Both are set together on the first uri() call; connectedClients expects uri() to have run.
	 */
	private static String uri;
	private static Server server;

	/** Starts the broker on first call; returns its tcp:// URI. */
	public static synchronized String uri() {
		// Because the method is synchronized, concurrent first callers still get a single broker.
		if (uri == null) {
			try {
				int port;
				// Binding port 0 lets the OS pick a free port; the socket is closed right away so
				// the broker can bind it.
				try (ServerSocket socket = new ServerSocket(0)) {
					port = socket.getLocalPort();
				}
				Properties props = new Properties();
				props.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
				props.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
				// "disabled" turns off the websocket listener and leaves only plain TCP.
				props.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
				props.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
				props.setProperty(BrokerConstants.ALLOW_ZERO_BYTE_CLIENT_ID_PROPERTY_NAME, "true");
				props.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
				props.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
				server = new Server();
				server.startServer(new MemoryConfig(props));
				// uri is set only after the server has started, so a failed start leaves it null
				// and the next call tries again.
				uri = "tcp://127.0.0.1:" + port;
			} catch (IOException e) {
				throw new IllegalStateException("MQTT broker did not start", e);
			}
		}
		return uri;
	}

	/** How many clients are connected to the broker now. */
	public static synchronized int connectedClients() {
		return server.listConnectedClients().size();
	}
}
