/*
 * Launches GGZYMainActivity against the StubServer and checks the main screen: the weather icon in
 * the nav bar, module pages from the app config with their dots, the head-news carousel and its
 * thread, the cache kept for the next start, and the centre-panel buttons. launch waits until the
 * pager has an adapter, the head-news view is added and the weather icon is set, because each of
 * these comes from a background load. The @After destroys the activity if the test did not, so no
 * carousel thread keeps running into the next test.
 */
package com.quaralia.ggzy.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.AppTest;
import com.quaralia.frame.R;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.google.gson.JsonParser;
import com.quaralia.ggzy.commonview.focus.FocusImgView;
import com.quaralia.ggzy.model.GGZYNewsModel;
import com.quaralia.mobileoa.action.ResultParser;
import com.quaralia.ggzy.utils.GGZYUrlInfo;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.webloader.BaseWebLoader;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GGZYMainActivityTest extends AppTest {
	private ActivityController<GGZYMainActivity> controller;
	private GGZYMainActivity activity;

	private void launch() throws Exception {
		controller = Robolectric.buildActivity(GGZYMainActivity.class).setup();
		activity = controller.get();
		waitFor("module pages and head news", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each condition matches one asynchronous load: app config, head news and weather.
				// Waiting for only one would let later asserts race the others.
				return activity.vp.getAdapter() != null && activity.headnewsLayout.getChildCount() == 1
						&& activity.getNbBar().nbRight.getDrawable() != null;
			}
		});
	}

	@After
	public void stopCarousel() {
		// mainScreenShowsWeatherHeadNewsAndModulePages destroys the controller itself, so a second
		// destroy is skipped.
		if (!activity.isDestroyed()) {
			controller.destroy();
		}
	}

	/** The carousel threads that the main screens have started and that still run. */
	private static Set<Thread> carouselThreads() {
		// Picks threads whose class is nested in GGZYMainActivity. Taking the set before and after
		// a launch isolates the thread that launch started.
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == GGZYMainActivity.class) {
				threads.add(thread);
			}
		}
		return threads;
	}

	private static int drawableOf(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private View page(int index) {
		return activity.vp.getChildAt(index);
	}

	/**
	 * Clicks a view on the given page and returns the next activity the screen started, or null
	 * when it started none.
	 */
	private Intent click(View page, int id) {
		page.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void mainScreenShowsWeatherHeadNewsAndModulePages() throws Exception {
		Set<Thread> earlier = carouselThreads();
		launch();
		final Set<Thread> carousel = carouselThreads();
		carousel.removeAll(earlier);
		// Each launch starts exactly one carousel thread.
		assertEquals(1, carousel.size());
		assertEquals("西宁市公共资源交易服务", ((TextView) activity.findViewById(R.id.nb_title)).getText());
		assertEquals(View.GONE, activity.getNbBar().nbBack.getVisibility());
		assertEquals(R.drawable.weather_0, drawableOf(activity.getNbBar().nbRight));
		// Opening the main screen also starts the MQTT service.
		assertEquals(FrmMqttService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(2, activity.vp.getAdapter().getCount());
		// llPoint holds one dot per module page.
		assertEquals(2, activity.llPoint.getChildCount());
		LinearLayout firstPage = (LinearLayout) page(0).findViewById(R.id.main_module_ll);
		assertEquals("联系我们", ((TextView) firstPage.findViewById(R.id.module_name_zw)).getText());
		assertEquals("Contact Us", ((TextView) firstPage.findViewById(R.id.module_name_yw)).getText());
		activity.vp.setCurrentItem(1);
		// Selecting a page moves the current-dot drawable to that page's dot and resets the
		// others.
		assertEquals(R.drawable.ggzy_module_point_current, drawableOf(activity.llPoint.getChildAt(1)));
		assertEquals(R.drawable.ggzy_module_point_normal, drawableOf(activity.llPoint.getChildAt(0)));
		// head news: page 1 of 4, turning every 5 s with title and dots following
		assertEquals(4, FocusImgView.focusimg_pot.getChildCount());
		idle();
		waitFor("the carousel to turn", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return FocusImgView.selectIndex != 0;
			}
		});
		// Whichever image the carousel turned to, its dot and title must follow it. The title is
		// checked against the NewsListPic_Cache JSON at the same index.
		int shown = FocusImgView.selectIndex;
		assertEquals(R.drawable.ggzy_module_point_current, drawableOf(FocusImgView.focusimg_pot.getChildAt(shown)));
		GGZYNewsModel news = ResultParser.parseList(new JsonParser().parse(ConfigUtil.getConfigValue("NewsListPic_Cache")),
				GGZYNewsModel.class, "InfoList", "").get(shown);
		assertEquals(news.Title, FocusImgView.focusimg_title.getText().toString());
		// tapping the carousel opens the detail page of the news shown
		FocusImgView.mFocusImgGallery.performItemClick(null, shown, shown);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		// The detail intent carries the title 详情 and a URL built from PAGEURL_DETAIL plus the news
		// item's InfoID.
		assertEquals("详情", detail.getStringExtra("PAGE_TITLE"));
		assertEquals(GGZYUrlInfo.PAGEURL_DETAIL + news.InfoID, detail.getStringExtra("PAGE_URL"));
		// the nav bar's right button opens the forecast
		activity.getNbBar().nbRight.performClick();
		assertEquals(GGZYWeaterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// the next start shows the head news from the cache before the service answers
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_SERVER_URL, "http://127.0.0.1:1");
		// The activity is created and destroyed at once with the server unreachable, so no network
		// answer can arrive. The single head-news view must therefore come from NewsListPic_Cache.
		GGZYMainActivity next = Robolectric.buildActivity(GGZYMainActivity.class).create().destroy().get();
		assertEquals(1, next.headnewsLayout.getChildCount());
		// leaving the screen ends its carousel thread
		controller.destroy();
		// Polled rather than checked once, because the thread may still be running for a moment
		// after destroy returns.
		waitFor("the carousel thread to end", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !carousel.iterator().next().isAlive();
			}
		});
	}

	@Test
	public void modulesOpenTheirActivityOrOfferTheAppDownload() throws Exception {
		launch();
		View first = page(0);
		Intent open = click(first, R.id.module_ll);
		// The first module opens GGZYContactUsActivity with its Chinese and English names as
		// extras.
		assertEquals(GGZYContactUsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("联系我们", open.getStringExtra("viewtitle"));
		assertEquals("Contact Us", open.getStringExtra("ywname"));
		((LinearLayout) first.findViewById(R.id.main_module_ll)).getChildAt(1).findViewWithTag(3).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The view tagged 3 on the second row offers its app for download. Accepting saves
		// demoapp.apk under the storage path's apps folder and then starts an ACTION_VIEW intent,
		// so the test waits for both.
		final File saved = new File(AppUtil.getStoragePath() + "/apps/demoapp.apk");
		waitFor("the app download", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return saved.exists() && shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void centrePanelButtons() throws Exception {
		launch();
		View page = page(0);
		View panel = page.findViewById(R.id.main_module_center_rl);
		page.findViewById(R.id.main_module_center).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The centre button toggles the panel, but hiding it completes only after the looper is
		// advanced, here by one second.
		page.findViewById(R.id.main_module_center).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, panel.getVisibility());
		Intent search = click(page, R.id.center_search_btn);
		assertEquals(BaseWebLoader.class.getName(), search.getComponent().getClassName());
		assertEquals("搜索", search.getStringExtra("PAGE_TITLE"));
		assertEquals(GGZYUrlInfo.PAGEURL_SOUSUO, search.getStringExtra("PAGE_URL"));
		// With the default app config the update check finds no newer version and toasts
		// 当前已经是最新版本.
		click(page, R.id.center_jcgx_btn);
		waitFor("the update check", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		click(page, R.id.center_hcql_btn);
		// Clearing the cache empties NewsListPic_Cache and toasts 清理完成.
		assertEquals("", ConfigUtil.getConfigValue("NewsListPic_Cache"));
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		click(page, R.id.center_tc_btn);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出当前系统", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
		// Confirming the exit dialog finishes the activity once the looper runs.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
