/*
 * Runs the launcher screen as one JUnit test. Settings are written first so the app reads the
 * local broker address and a login id. Then the activity is built, and if it started a service,
 * that service is created and given a start command. After waiting for the main screen's content,
 * the test prints every visible text and renders the decor view into a PNG.
 */
package com.quaralia.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.AppTest;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.ggzy.actys.GGZYMainActivity;
import com.quaralia.ggzy.commonview.focus.FocusImgView;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app the way its host does, under Robolectric. The stand-in server and the MQTT broker run on this
 * machine and the settings point at them; the manifest's launcher activity is launched, the service it starts is run, the
 * texts that the screen shows are printed and a picture of the screen is written to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		// This has to happen before the activity is built, because the app reads these keys while
		// starting.
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_MQTT_SERVER, LocalBroker.uri());
		// The loginId system property, when given, replaces the default Guest.
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_LOGIN_ID, System.getProperty("loginId", "Guest"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, GGZYMainActivity.class.getName());
		// Fails early unless the manifest resolves the launcher intent to GGZYMainActivity.
		assertNotNull("the manifest's launcher", app.getPackageManager().resolveActivity(launch, 0));
		// setup() drives the activity through create, start, resume and visible, so the screen
		// exists before the checks below.
		final Activity activity = Robolectric.buildActivity(GGZYMainActivity.class, launch).setup().get();
		// Robolectric records started services instead of running them; this takes the one the
		// activity requested, or null if there is none.
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			// Flags 0 and start id 1, as for a first start.
			Robolectric.buildService(FrmMqttService.class, service).create().startCommand(0, 1);
		}
		// The condition holds only when the module pager has an adapter and FocusImgView's static
		// focusimg_title is non-null.
		waitFor("module pages and head news", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.main_module_vp);
				return pager.getAdapter() != null && FocusImgView.focusimg_title != null;
			}
		});
		Thread.sleep(1000);
		idle();
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// Lays the window out at a fixed 480x800 so the picture size does not depend on the
		// emulated display.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to target/main-screen.png");
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so only labels with content are printed, in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
