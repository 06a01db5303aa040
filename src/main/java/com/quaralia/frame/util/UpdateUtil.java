/*
 * Fetches a version string with a BaseTask and compares it with the installed version name in the
 * listener. The listener either reports that nothing is new through callback.deal or asks the user
 * first. If the user confirms, it starts a DownloadThread that saves the package to
 * AppUtil.getDownloadPath("ggzy"). Both the version file address and the package address are
 * derived from the app config URL.
 */
package com.quaralia.frame.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.frame.core.device.DeviceUtil;
import com.quaralia.frame.core.download.DownloadThread;
import com.quaralia.ggzy.net.WeatherLoader;
import com.quaralia.ggzy.ui.DialogUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 检查更新：读取 androidphone.xml 旁的 version.txt，比当前版本新时提示下载 app/ggzy.apk，否则回调 deal
 */
public class UpdateUtil {
	public interface Callback {
		void deal();
	}

	public static void checkUpdate(final Activity activity, final Callback callback) {
		final String configUrl = MOABaseInfo.getAppConfigUrl();
		BaseTask task = new BaseTask() {
			@Override
			public Object execute() {
				return WeatherLoader.fetchText(configUrl.replace("androidphone.xml", "version.txt"));
			}
		};
		task.listener = new BaseTask.RequestListener() {
			@Override
			public void refresh(Object data) {
				// A failed fetch (null) becomes an empty string. isNewer reads that as 0, so it is
				// never newer and the flow goes on to callback.deal.
				String version = data == null ? "" : data.toString().trim();
				if (!isNewer(version, DeviceUtil.getVersionName(activity))) {
					callback.deal();
					return;
				}
				DialogUtil.showDialog(activity, "检查更新", "发现新版本" + version + "，是否下载？", true,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new DownloadThread(activity, configUrl.replace("androidphone.xml", "app/ggzy.apk"),
										AppUtil.getDownloadPath("ggzy")).start();
							}
						}, null);
			}
		};
		task.start();
	}

	/**
	 * 按点分隔的数字逐段比较，如 1.10 比 1.9 新
	 */
	static boolean isNewer(String version, String current) {
		// The dot is escaped because split takes a regular expression.
		String[] v = version.split("\\."), c = current.split("\\.");
		// Runs to the longer of the two lengths and counts missing parts as 0, so 1.0 equals 1 and
		// 1.0.1 is newer than 1.0.
		for (int i = 0; i < Math.max(v.length, c.length); i++) {
			int a = part(v, i), b = part(c, i);
			// The first differing part decides: 2.0 against 1.9.9 is settled at index 0, because 2
			// > 1.
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int part(String[] parts, int i) {
		// A part that is not all digits, such as "1beta", reads as 0.
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
	}
}
