/*
 * Holder with final fields that MqttConnection.connectWith copies into MqttConnectOptions and the
 * subscribe call. topics and qos are paired by index.
 */
package com.quaralia.mqtt;

/**
 * The options FrmMqttService connects with: the topics to subscribe and their qos, keep-alive,
 * connection timeout and clean session.
 */
public class ConnectConfig {
    public final String[] topics;
    public final int[] qos;
    /**
     * Both durations are in seconds, the unit MqttConnectOptions takes.
     */
    public final int keepAliveSeconds;
    public final int connectionTimeoutSeconds;
    public final boolean cleanSession;

    public ConnectConfig(String[] topics, int[] qos, int keepAliveSeconds, int connectionTimeoutSeconds,
            boolean cleanSession) {
        this.topics = topics;
        this.qos = qos;
        this.keepAliveSeconds = keepAliveSeconds;
        this.connectionTimeoutSeconds = connectionTimeoutSeconds;
        this.cleanSession = cleanSession;
    }
}
