/*
 * Every screen and service test extends this base: before each test it writes the StubServer URL
 * into the three config keys that hold the server, weather and app-config locations, so the code
 * under test reaches that server. idle and waitFor drive Robolectric's main looper, because
 * results that worker threads hand back only arrive while the looper runs.
 */
package com.quaralia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.stubs.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points the app's settings at the local stand-in server before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected String server;

	@Before
	public void pointSettings() {
		server = StubServer.shared().url();
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_SERVER_URL, server);
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_WEATHER_URL, server);
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_APP_CONFIG_URL, server + "/appconfig/androidphone.xml");
	}

	/** Runs the main looper with its clock 20 ms on, so that posted frames (layout, selection) run too. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Allows ten seconds of wall-clock time. Each pass idles the looper, checks the condition
		// and sleeps 20 ms, so a condition that never holds fails with its description instead of
		// hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that turns true in the
			// last pass still passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
