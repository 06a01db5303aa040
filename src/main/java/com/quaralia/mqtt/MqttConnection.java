/*
 * Keeps a process-wide registry of clients keyed by server URI and client id, guarded by the map's
 * lock. Connecting and closing both synchronize on the client, so a connect on the worker thread
 * and a release cannot interleave. The usual order is create, registerCallback, connectWith and
 * finally release. release drops the registry entry first, so a later create builds a fresh
 * client.
 */
package com.quaralia.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.HashMap;
import java.util.Map;

/**
 * A Paho MQTT client kept open per server URI and client id: create() hands back the open
 * connection for the same pair until release().
 */
public class MqttConnection {
    /**
     * Guarded by synchronizing on the map itself in create and release.
     */
    private static final Map<String, MqttConnection> OPEN = new HashMap<String, MqttConnection>();

    private final String key;
    private final MqttClient client;

    private MqttConnection(String key, MqttClient client) {
        this.key = key;
        this.client = client;
    }

    public static MqttConnection create(String serverUri, String clientId) throws MqttException {
        synchronized (OPEN) {
            String key = serverUri + " " + clientId;
            MqttConnection connection = OPEN.get(key);
            if (connection == null) {
                // MemoryPersistence keeps in-flight message state in memory only, so nothing is
                // written to disk.
                connection = new MqttConnection(key, new MqttClient(serverUri, clientId, new MemoryPersistence()));
                OPEN.put(key, connection);
            }
            return connection;
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /** Connects and subscribes on a worker thread, so the caller (the main thread) is not blocked. */
    public void connectWith(final ConnectConfig config) {
        // Returns at once. A failure is only logged, so callers learn the state through
        // isConnected.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setKeepAliveInterval(config.keepAliveSeconds);
                    options.setConnectionTimeout(config.connectionTimeoutSeconds);
                    options.setCleanSession(config.cleanSession);
                    synchronized (client) {
                        // Skipping when already connected means repeated connectWith calls do
                        // nothing and topics are not subscribed twice.
                        if (!client.isConnected()) {
                            client.connect(options);
                            // The subscription is made right after each fresh connect.
                            client.subscribe(config.topics, config.qos);
                        }
                    }
                } catch (Exception e) {
                    Log.e("MQTT", "connect to " + client.getServerURI() + " failed", e);
                }
            }
        }, "mqtt-connect").start();
    }

    public void release() {
        synchronized (OPEN) {
            // The entry is removed before disconnecting, so a concurrent create for the same pair
            // gets a new client rather than this one, which is being closed.
            OPEN.remove(key);
        }
        try {
            synchronized (client) {
                if (client.isConnected()) {
                    client.disconnect();
                }
                // close follows disconnect; a closed client is not reused, because its registry
                // entry is already gone.
                client.close();
            }
        } catch (MqttException e) {
            Log.e("MQTT", "release failed", e);
        }
    }

    public String getServerURI() {
        return client.getServerURI();
    }

    public String getClientId() {
        return client.getClientId();
    }

    public void registerCallback(MqttCallback callback) {
        // Registering before connectWith lets messages that arrive right after subscribe reach the
        // callback.
        client.setCallback(callback);
    }
}
