/*
 * Keeps the application context in a static field that init sets and derives storage paths from
 * it; every getter depends on init having run first, as FrmApplication does at startup.
 */
package com.quaralia.frame.core.app;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用上下文与存储路径
 */
public class AppUtil {
	private static Context applicationContext;

	/**
	 * 保存应用上下文，并在图片加载器未初始化时初始化它；config 为空时使用默认配置
	 */
	public static void init(Context context, ImageLoaderConfiguration config) {
		// Storing the application context keeps the static field from holding on to the caller,
		// for example an activity.
		applicationContext = context.getApplicationContext();
		// The check makes repeated init calls leave an existing loader configuration untouched.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(config != null ? config : ImageLoaderConfiguration.createDefault(applicationContext));
		}
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static String getStoragePath() {
		return applicationContext.getExternalFilesDir(null).getPath();
	}

	/**
	 * 应用安装包的下载路径
	 */
	public static String getDownloadPath(String name) {
		// e.g. name "ggzy" gives <external files dir>/download/ggzy.apk.
		return getStoragePath() + "/download/" + name + ".apk";
	}
}
