/*
 * Stores the module list as one JSON string under a fixed config key, written with Gson and read
 * back as MOAAppConfigModel objects. AppConfigLoader writes it after each successful download.
 */
package com.quaralia.mobileoa.action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用模块配置：保存在配置存储中，首次加载前为空列表
 */
public class AppConfigManager {
	private static final String KEY = "MOAConfigKeys_AppConfig";

	public static List<MOAAppConfigModel> getAppConfigList() {
		String json = ConfigUtil.getConfigValue(KEY);
		// ConfigUtil returns "" for an unset key; this returns an empty list instead of handing
		// that string to Gson.
		if (json.equals("")) {
			return new ArrayList<MOAAppConfigModel>();
		}
		return new Gson().fromJson(json, new TypeToken<List<MOAAppConfigModel>>() {
		}.getType());
	}

	public static void setAppConfigList(List<MOAAppConfigModel> list) {
		ConfigUtil.setConfigValue(KEY, new Gson().toJson(list));
	}
}
