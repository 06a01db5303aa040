/*
 * Exercises three shared pieces without the main screens. OrgUnitAdapter gets hand-built rows and
 * its views are inspected. DeviceUtil runs against Robolectric's shadowed telephony, notification
 * and package services. AsyncLoader is run to see which threads load and which deliver. Only the
 * loader test needs waitFor, because the other calls finish before they return.
 */
package com.quaralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.async.AsyncLoader;
import com.quaralia.frame.core.device.DeviceUtil;
import com.quaralia.mobileoa.contacts.OrgUnitAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shared parts that callers use: the contact list adapter, device utilities and the async loader. */
public class PartsTest extends AppTest {
	/**
	 * Builds one adapter row from alternating key and value arguments, so row("type", "ou",
	 * "OUName", x) gives {type=ou, OUName=x}. An odd number of arguments throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static HashMap<String, Object> row(Object... pairs) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@Test
	public void orgUnitAdapterShowsDepartmentAndPersonRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// Row 0 is a department, row 1 a checked person with an empty Title and row 2 an unchecked
		// person with a title. The Title decides whether the subtitle shows only the department or
		// "department:title".
		items.add(row("type", "ou", "OUName", "财务处"));
		items.add(row("type", "user", "DisplayName", "张三", "OUName", "财务处", "Title", "", "UserGuid", "u1", "check", true));
		items.add(row("type", "user", "DisplayName", "李四", "OUName", "财务处", "Title", "处长", "check", false));
		OrgUnitAdapter adapter = new OrgUnitAdapter(items, activity);
		FrameLayout parent = new FrameLayout(activity);
		View ou = adapter.getView(0, null, parent);
		assertEquals("财务处", ((TextView) ou.findViewById(R.id.dept_title)).getText());
		assertEquals(View.VISIBLE, ou.findViewById(R.id.dept_arrow).getVisibility());
		assertEquals(View.GONE, ou.findViewById(R.id.dept_subtitle).getVisibility());
		assertEquals(View.GONE, ou.findViewById(R.id.dept_headImageView).getVisibility());
		// The department view is passed back as convertView, which checks that a recycled row is
		// reset for a person: arrow hidden, subtitle shown.
		View person = adapter.getView(1, ou, parent);
		assertEquals("张三", ((TextView) person.findViewById(R.id.dept_title)).getText());
		assertEquals("财务处", ((TextView) person.findViewById(R.id.dept_subtitle)).getText());
		assertEquals(View.GONE, person.findViewById(R.id.dept_arrow).getVisibility());
		assertEquals(R.drawable.moa_checked_btn, checkMark(person));
		View titled = adapter.getView(2, null, parent);
		assertEquals("财务处:处长", ((TextView) titled.findViewById(R.id.dept_subtitle)).getText());
		assertEquals(R.drawable.moa_unchecked_btn, checkMark(titled));
		// This row is added to the list the adapter already holds, and getView(3) reaches it
		// without setItems. It has no Title and no DisplayName, and the subtitle still falls back
		// to the department alone.
		items.add(row("type", "user", "OUName", "财务处"));
		View untitled = adapter.getView(3, titled, parent);
		assertEquals("财务处", ((TextView) untitled.findViewById(R.id.dept_subtitle)).getText());
		// After hideCheckBoxes a newly built person row has its check mark GONE, whereas checkMark
		// expects VISIBLE for the rows built before.
		adapter.hideCheckBoxes();
		assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.dept_check).getVisibility());
		final boolean[] redrawn = {false};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redrawn[0] = true;
			}
		});
		// setItems must both notify registered observers and replace the list, so the count drops
		// from four to one.
		adapter.setItems(new ArrayList<HashMap<String, Object>>(items.subList(0, 1)));
		assertTrue(redrawn[0]);
		assertEquals(1, adapter.getCount());
	}

	/**
	 * Asserts that the check image is visible and returns the resource its drawable was created
	 * from, for comparison with the checked or unchecked resource.
	 */
	private static int checkMark(View row) {
		View check = row.findViewById(R.id.dept_check);
		assertEquals(View.VISIBLE, check.getVisibility());
		return shadowOf(((ImageView) check).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void deviceUtilCalls() {
		Context context = RuntimeEnvironment.getApplication();
		// While the shadow TelephonyManager has no device id, getDeviceId must equal
		// getMacAddress2. Once an id is set, that id is returned instead.
		assertEquals(DeviceUtil.getMacAddress2(context), DeviceUtil.getDeviceId(context));
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86000001");
		assertEquals("86000001", DeviceUtil.getDeviceId(context));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification.Builder(context).setSmallIcon(R.drawable.ic_delete).build();
		nm.notify(42, n);
		nm.notify(7, n);
		// Of the two posted ids, this call must remove 42 and keep 7, as the following asserts
		// check. cancelAllNotifications then leaves none.
		DeviceUtil.cancelNotification("12", "30", context);
		assertEquals(1, shadowOf(nm).size());
		assertTrue(shadowOf(nm).getNotification(7) != null);
		DeviceUtil.cancelAllNotifications(context);
		assertEquals(0, shadowOf(nm).size());
		assertTrue(DeviceUtil.isAppInstalled(context, context.getPackageName()));
		assertFalse(DeviceUtil.isAppInstalled(context, "com.example.notinstalled"));
		assertEquals("1.0", DeviceUtil.getVersionName(context));
		assertFalse(DeviceUtil.isTablet(context));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// sendSms starts an activity rather than sending anything: the intent carries an smsto:
		// URI and the text in the sms_body extra.
		DeviceUtil.sendSms(activity, "10086", "hi");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("hi", sms.getStringExtra("sms_body"));
	}

	@Test
	public void asyncLoaderLoadsOnAWorkerAndRefreshesOnItsOwnThread() throws Exception {
		// threads[0] records where loadData ran and threads[1] where refresh ran. result holds the
		// request id and data that refresh received.
		final Thread[] threads = new Thread[2];
		final Object[] result = new Object[2];
		new AsyncLoader(5, new AsyncLoader.RefreshListener() {
			@Override
			public void refresh(int requestId, Object data) {
				threads[1] = Thread.currentThread();
				result[0] = requestId;
				result[1] = data;
			}
		}) {
			@Override
			public Object loadData() {
				threads[0] = Thread.currentThread();
				return "loaded";
			}
		}.execute();
		// refresh arrives through the main looper, so waitFor keeps idling it until data appears.
		waitFor("the refresh", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[1] != null;
			}
		});
		// loadData must run off the main thread and refresh on it. The constructor's request id
		// (5) and loadData's return value must reach refresh unchanged.
		assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
		assertEquals(Looper.getMainLooper().getThread(), threads[1]);
		assertEquals(5, result[0]);
		assertEquals("loaded", result[1]);
	}
}
