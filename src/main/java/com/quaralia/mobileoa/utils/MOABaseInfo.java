/*
 * Wraps named config keys and substitutes a built-in address when a key is unset or set to an
 * empty string.
 */
package com.quaralia.mobileoa.utils;

import com.quaralia.frame.core.config.db.ConfigUtil;

/**
 * 基础信息：配置存储中的设置，未设置时取默认值
 */
public class MOABaseInfo {
	public static final String KEY_SERVER_URL = "MOAConfigKeys_ServerUrl";
	public static final String KEY_WEATHER_URL = "MOAConfigKeys_WeatherUrl";
	public static final String KEY_APP_CONFIG_URL = "MOAConfigKeys_AppConfigUrl";
	public static final String KEY_MQTT_SERVER = "MOAConfigKeys_MQTTServer";
	public static final String KEY_LOGIN_ID = "MOAConfigKeys_LoginId";
	public static final String KEY_SEQUENCE_ID = "MOAConfigKeys_SequenceId";

	public static String getConfig(String key, String defaultValue) {
		String value = ConfigUtil.getConfigValue(key);
		// ConfigUtil returns "" for unset keys, so an unset key and a key saved as "" both yield
		// defaultValue.
		return value.equals("") ? defaultValue : value;
	}

	public static String getAppConfigUrl() {
		return getConfig(KEY_APP_CONFIG_URL, "http://203.0.113.10/appconfig/androidphone.xml");
	}

	public static String getMQTTserverIP() {
		return getConfig(KEY_MQTT_SERVER, "tcp://203.0.113.10:1883");
	}

	public static String getUserLoginId() {
		// Has no default, so it reads "" until a login id is saved.
		return ConfigUtil.getConfigValue(KEY_LOGIN_ID);
	}

	public static int isWxxEnable() {
		// Returns 1 only when the stored value is exactly "1"; an unset key or any other value
		// gives 0.
		return "1".equals(ConfigUtil.getConfigValue("MOAConfigKeys_WxxEnable")) ? 1 : 0;
	}
}
