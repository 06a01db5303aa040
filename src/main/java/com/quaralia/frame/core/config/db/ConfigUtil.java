/*
 * Reads and writes string settings in the private preferences file "config". The file is looked up
 * through AppUtil's context on every call, so AppUtil.init must have run.
 */
package com.quaralia.frame.core.config.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 配置存储：键值保存在设备上，重启后仍在；从未设置的键读作空字符串
 */
public class ConfigUtil {
	private static SharedPreferences getPreferences() {
		return AppUtil.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getConfigValue(String key) {
		return getPreferences().getString(key, "");
	}

	public static void setConfigValue(String key, String value) {
		// commit writes synchronously, so the value is stored by the time the call returns.
		getPreferences().edit().putString(key, value).commit();
	}
}
