/*
 * Handles MQTT client events. A lost connection is only logged, and each arriving message is
 * decoded as UTF-8 and posted as an auto-cancelling notification titled with the app's label.
 * Delivery confirmations are ignored.
 */
package com.quaralia.frame.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/** Shows each pushed message as a notification holding its text. */
public class MqttCallbackHandler implements MqttCallback {
    /**
     * Shared counter, starting at 1, that gives each notification its own id, so a new message
     * adds a notification instead of replacing the previous one.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    @Override
    public void connectionLost(Throwable cause) {
        Log.w("MQTT", "connection lost", cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // The callback has no context of its own, so it takes AppUtil's stored one and needs
        // AppUtil.init to have run.
        Context context = AppUtil.getApplicationContext();
        String text = new String(message.getPayload(), Charset.forName("UTF-8"));
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NEXT_ID.getAndIncrement(), notification);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
