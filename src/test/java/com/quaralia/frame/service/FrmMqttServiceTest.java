/*
 * Starts FrmMqttService against LocalBroker and checks the push path: the service builds a client
 * id from the login id and the optional sequence id, connects, and turns a message on the shared
 * topic into a notification, and stopMqttService disconnects it. setUp sets a device id on the
 * shadow TelephonyManager and writes the broker URI and login id into config before each test.
 * start first checks that startMqttService asked for this service, then creates it through
 * Robolectric, because a Robolectric context only records the start intent.
 */
package com.quaralia.frame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quaralia.AppTest;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.MqttConnection;
import com.quaralia.start.LocalBroker;

import java.util.concurrent.Callable;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FrmMqttServiceTest extends AppTest {
	private Application context;
	private String uri;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		uri = LocalBroker.uri();
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_MQTT_SERVER, uri);
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_LOGIN_ID, "User1");
	}

	@Test
	public void pushedMessageShowsNotificationUntilStopped() throws Exception {
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_SEQUENCE_ID, "7");
		start();
		// With sequence id 7 the id is the lower-cased login id, the sequence id, five characters
		// without a slash, then V6. Without a sequence id the middle part is left out, as
		// clientIdNeedsLoginId checks.
		String id = FrmMqttService.buildClientId();
		assertTrue(id, id.matches("user1/7/[^/]{5}V6"));
		final MqttConnection live = MqttConnection.create(uri, id);
		waitFor("connection", new Callable<Boolean>() {
			public Boolean call() {
				return live.isConnected();
			}
		});
		publish("hello");
		waitFor("notification", new Callable<Boolean>() {
			public Boolean call() {
				return shown("hello");
			}
		});
		// The connection must already be down right after stopMqttService, with no waiting. The
		// empty publish then clears the retained message, so a later subscriber does not get
		// hello.
		FrmMqttService.stopMqttService(context);
		assertFalse(live.isConnected());
		publish("");
	}

	@Test
	public void clientIdNeedsLoginId() throws Exception {
		assertTrue(FrmMqttService.buildClientId().matches("user1/[^/]{5}V6"));
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_LOGIN_ID, "");
		// An empty login id yields an empty client id, and starting the service then must not
		// connect.
		assertEquals("", FrmMqttService.buildClientId());
		// Waits until clients left over from earlier tests have gone, so the zero count at the end
		// reflects only this start.
		waitFor("no clients", new Callable<Boolean>() {
			public Boolean call() {
				return LocalBroker.connectedClients() == 0;
			}
		});
		start();
		// Joins every thread named mqtt-connect, so the final count is taken only after any
		// connection attempt has finished.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("mqtt-connect")) {
				t.join();
			}
		}
		assertEquals(0, LocalBroker.connectedClients());
	}

	private void start() {
		FrmMqttService.startMqttService(context);
		Intent intent = shadowOf(context).getNextStartedService();
		assertEquals(FrmMqttService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(FrmMqttService.class, intent).create().startCommand(0, 1);
	}

	/** Publishes a retained message (an empty one clears it), so a client that subscribes later still gets it. */
	private void publish(String text) throws Exception {
		MqttClient publisher = new MqttClient(uri, "test-publisher", new MemoryPersistence());
		publisher.connect();
		// QoS 1 with the retained flag, on the topic the service listens to.
		publisher.publish("EpointAllClientTopic", text.getBytes("UTF-8"), 1, true);
		publisher.disconnect();
		publisher.close();
	}

	/**
	 * Scans the EXTRA_TEXT of every posted notification. String.valueOf turns a missing text into
	 * "null", which never matches the texts used here.
	 */
	private boolean shown(String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return true;
			}
		}
		return false;
	}
}
