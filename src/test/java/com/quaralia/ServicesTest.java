/*
 * Calls the network and parsing layer directly against the StubServer: NewsListRequest and
 * ResultParser for the JSON news service, WeatherLoader and WeatherParser, AppConfigLoader with
 * AppConfigManager, DownloadThread and UpdateUtil. Failure paths are reached by writing DOWN into
 * a config key, and the next request must fail to connect. So the tests rely on each request
 * reading its URL from config when it runs. Asynchronous pieces are awaited with waitFor, since
 * their results come back through the main looper.
 */
package com.quaralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.async.AsyncLoader;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.download.DownloadThread;
import com.quaralia.frame.util.UpdateUtil;
import com.quaralia.ggzy.model.GGZYNewsModel;
import com.quaralia.ggzy.model.GGZYWeatherModel;
import com.quaralia.ggzy.net.NewsListRequest;
import com.quaralia.ggzy.net.WeatherLoader;
import com.quaralia.ggzy.ui.WeatherParser;
import com.quaralia.ggzy.utils.GGZYUrlInfo;
import com.quaralia.mobileoa.action.AppConfigManager;
import com.quaralia.mobileoa.action.ResultParser;
import com.quaralia.mobileoa.task.AppConfigLoader;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: the JSON service, weather, app config, downloads and the update check. */
public class ServicesTest extends AppTest {
	/**
	 * A URL the tests expect no connection to. Writing it into a config key makes the next request
	 * that uses that key fail.
	 */
	private static final String DOWN = "http://127.0.0.1:1";
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Fills a NewsListRequest with a fixed page size of 4 and runs it synchronously. It asserts
	 * that ResultParser accepts the answer and returns the InfoList array parsed into
	 * GGZYNewsModel objects.
	 */
	private List<GGZYNewsModel> news(String page, String cateNum, String headNews, String title) {
		NewsListRequest request = new NewsListRequest();
		request.currentPageIndex = page;
		request.pageSize = "4";
		request.cateNum = cateNum;
		request.isHeadNews = headNews;
		request.title = title;
		Object answer = request.execute();
		assertTrue(ResultParser.checkResult(answer, true, context));
		return ResultParser.parseList(answer, GGZYNewsModel.class, "InfoList", "");
	}

	@Test
	public void getInfoListPagesFiltersAndReportsFailures() {
		List<GGZYNewsModel> first = news("1", "009", "1", "");
		assertEquals(4, first.size());
		assertEquals("a1f0c001", first.get(0).InfoID);
		assertTrue(first.get(0).HeadNewsAttachUrl.startsWith(server + "/images/"));
		// Page 1 is full and page 2 holds one item, so category 009 has five head-news items in
		// all. The title filter 交易 narrows page 1 to three.
		assertEquals(1, news("2", "009", "1", "").size());
		assertEquals(3, news("1", "009", "1", "交易").size());
		// An empty isHeadNews drops the head-news restriction, so the same title filter fills a
		// whole page of four. Category 001 has only two items.
		assertEquals(4, news("1", "009", "", "交易").size());
		assertEquals(2, news("1", "001", "", "").size());
		// An unknown method name makes the service answer with an Error field. checkResult must
		// return false and toast exactly that text.
		JsonObject refused = ResultParser.callService(new JsonObject(), "NoSuchMethod", GGZYUrlInfo.getGGZYUrl());
		assertFalse(ResultParser.checkResult(refused, true, context));
		assertEquals(refused.get("Error").getAsString(), ShadowToast.getTextOfLatestToast());
		// With the server URL unreachable, execute returns null instead of throwing, and
		// checkResult turns null into false with the network-failure toast.
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_SERVER_URL, DOWN);
		assertNull(new NewsListRequest().execute());
		assertFalse(ResultParser.checkResult(null, true, context));
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weatherFallsBackToTodaysCacheAndNeedsAFullAnswer() {
		// The cache key is "weather" followed by today's date in yyyy-MM-dd form, so only a value
		// cached today is used when the weather URL cannot be reached.
		ConfigUtil.setConfigValue("weather" + DateUtil.format(new Date(), "yyyy-MM-dd"), "cached");
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_WEATHER_URL, DOWN);
		assertEquals("cached", new WeatherLoader().execute());
		// A reply with a single entry is too short to describe any day, so parsing yields an empty
		// list rather than partial days.
		assertEquals(0, WeatherParser.parseWeather("<ArrayOfString><string>西宁</string></ArrayOfString>").size());
		// an empty entry keeps its place, so each day still reads its own fields
		String reply = WeatherLoader.fetchText(server + "/WebServices/WeatherWS.asmx/getWeather");
		// replaceFirst empties only the first non-empty <string> element, so comparing index 4
		// with the unmodified reply shows that a blank early field does not shift later days.
		List<GGZYWeatherModel> days = WeatherParser.parseWeather(reply.replaceFirst("<string>[^<]+</string>", "<string></string>"));
		assertEquals(5, days.size());
		assertEquals(WeatherParser.parseWeather(reply).get(4).wendu, days.get(4).wendu);
	}

	/**
	 * Runs AppConfigLoader with request id 1 and waits until refresh delivers a non-null result.
	 * The callers compare that result with true or false.
	 */
	private Object loadAppConfig() throws Exception {
		final Object[] result = new Object[1];
		new AppConfigLoader(1, new AsyncLoader.RefreshListener() {
			@Override
			public void refresh(int requestId, Object data) {
				result[0] = data;
			}
		}).execute();
		waitFor("the app config", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[0] != null;
			}
		});
		return result[0];
	}

	@Test
	public void appConfigLoaderStoresTheModulesOrAnswersFalse() throws Exception {
		// The module list starts empty, and a successful load of the app config fills it with six
		// entries. The fourth entry's appUrl is a bare file name.
		assertEquals(0, AppConfigManager.getAppConfigList().size());
		assertEquals(true, loadAppConfig());
		assertEquals(6, AppConfigManager.getAppConfigList().size());
		assertEquals("demoapp.apk", AppConfigManager.getAppConfigList().get(3).appUrl);
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_APP_CONFIG_URL, DOWN + "/androidphone.xml");
		// A failed load answers false and keeps the six modules from the earlier load instead of
		// clearing them.
		assertEquals(false, loadAppConfig());
		assertEquals(6, AppConfigManager.getAppConfigList().size());
	}

	@Test
	public void downloadSavesTheFileForTheInstallerOrReportsAMissingOne() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File file = new File(AppUtil.getDownloadPath("demo"));
		// DownloadThread runs on its own thread, then writes the file and starts the installer on
		// the activity. The test therefore polls until that start shows up.
		new DownloadThread(activity, server + "/appconfig/app/demoapp.apk", file.getPath()).start();
		waitFor("the installer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The installer intent must carry the APK MIME type and point at the saved file, and the
		// file must not be empty.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		assertTrue(file.length() > 0);
		// A file missing on the server is reported with the 下载失败 toast instead of an installer
		// start. The same target path is reused.
		new DownloadThread(activity, server + "/appconfig/app/missing.apk", file.getPath()).start();
		waitFor("the failure", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "下载失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void updateCheckOffersANewerVersion() throws Exception {
		// This config offers a newer version, so checkUpdate must show its dialog and never call
		// deal, which this callback turns into a failure.
		ConfigUtil.setConfigValue(MOABaseInfo.KEY_APP_CONFIG_URL, server + "/appconfig/next/androidphone.xml");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateUtil.checkUpdate(activity, new UpdateUtil.Callback() {
			@Override
			public void deal() {
				throw new AssertionError("1.1 is newer than 1.0");
			}
		});
		waitFor("the offer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the offer downloads the new APK to the ggzy download path. The test ends once
		// that file exists.
		final File apk = new File(AppUtil.getDownloadPath("ggzy"));
		waitFor("the new version", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apk.exists();
			}
		});
	}
}
