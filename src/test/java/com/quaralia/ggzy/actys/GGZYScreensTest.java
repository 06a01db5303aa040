/*
 * Builds four secondary screens directly and checks what each shows or starts: the five-day
 * forecast from the StubServer, the contact list with its address, map view and dial dialog, the
 * guide screen's download offers and double-back exit, and the web page host BaseWebLoader. Only
 * the forecast loads asynchronously and needs waitFor. The other screens are checked right after
 * setup.
 */
package com.quaralia.ggzy.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.AppTest;
import com.quaralia.frame.R;
import com.quaralia.webloader.BaseWebLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GGZYScreensTest extends AppTest {
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void weatherForecastShowsFiveDays() throws Exception {
		final GGZYWeaterActivity activity = Robolectric.buildActivity(GGZYWeaterActivity.class).setup().get();
		waitFor("the forecast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(activity, R.id.tv_tq).length() > 0;
			}
		});
		assertEquals("晴", text(activity, R.id.tv_tq));
		// The first date is today's in M月d日 form, so the expected text is built from the current
		// date rather than written out.
		assertTrue(text(activity, R.id.tv_date1).startsWith(new SimpleDateFormat("M月d日").format(new Date())));
		// Each day's temperature is shown as two values with ℃, joined by a dash.
		assertEquals("-6℃-9℃", text(activity, R.id.tv_temp1));
		assertEquals("-7℃-3℃", text(activity, R.id.tv_temp5));
		assertEquals(R.drawable.weather_14, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_img5)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void contactUsListsPhonesShowsMapAndDials() throws Exception {
		Intent intent = new Intent().putExtra("viewtitle", "联系我们");
		GGZYContactUsActivity activity = Robolectric.buildActivity(GGZYContactUsActivity.class, intent).setup().get();
		assertEquals("联系我们", text(activity, R.id.nb_title));
		ListView list = (ListView) activity.findViewById(R.id.contact_lv);
		// All six entries are laid out as children, so rows can be read by index without
		// scrolling.
		assertEquals(6, list.getChildCount());
		assertEquals("（2）保证金业务:", ((TextView) list.getChildAt(1).findViewById(R.id.contact_name)).getText());
		assertEquals("示例省示例市示例路1号", text(activity, R.id.contact_address));
		ViewGroup map = (ViewGroup) activity.findViewById(R.id.bmapView);
		// The map container's first child is a TextView giving the centre coordinates and the
		// zoom.
		assertEquals("36.408049, 94.928637  zoom 18.0", ((TextView) map.getChildAt(0)).getText());
		// Tapping the third entry offers its number in a dialog. Choosing that number starts
		// ACTION_CALL with a tel: URI.
		list.performItemClick(list.getChildAt(2), 2, 2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("0000-0000002", dialog.getListView().getAdapter().getItem(0));
		dialog.getListView().performItemClick(null, 0, 0);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0000-0000002", call.getDataString());
	}

	@Test
	public void guideOpensAppsOrOffersDownloadAndExitsOnSecondBack() throws Exception {
		// With checkActivities(true), starting an intent that no installed activity handles fails.
		// Tapping zwfw therefore finds no app and offers a download.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		GGZYGuideActivity activity = Robolectric.buildActivity(GGZYGuideActivity.class).setup().get();
		activity.findViewById(R.id.zwfw).performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否要下载政务服务？", shadowOf(dialog).getMessage());
		// Declining closes the dialog once the looper runs.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		activity.findViewById(R.id.ggzy).performClick();
		// Checks are switched off before accepting, so the ACTION_VIEW start for the download page
		// is recorded instead of failing for lack of a handler.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://203.0.113.20:8080/JsonService/html/appDownload_downloadPage.html", page.getDataString());
		// The first back press only toasts and leaves the activity open. The second one must
		// finish it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPageShowsTitleAndLoadsUrl() {
		Intent intent = new Intent().putExtra("PAGE_TITLE", "详情").putExtra("PAGE_URL", "file:///android_asset/x.html");
		BaseWebLoader activity = Robolectric.buildActivity(BaseWebLoader.class, intent).setup().get();
		assertEquals("详情", text(activity, R.id.nb_title));
		// The web view's last loaded URL must be the PAGE_URL extra unchanged, and PAGE_TITLE must
		// appear as the nav bar title.
		assertEquals("file:///android_asset/x.html", shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
