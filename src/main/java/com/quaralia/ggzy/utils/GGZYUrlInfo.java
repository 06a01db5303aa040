/*
 * Web and service addresses. The page URLs are fixed static strings. getGGZYUrl builds the JSON
 * service endpoint from the configured server address.
 */
package com.quaralia.ggzy.utils;

import com.quaralia.mobileoa.utils.MOABaseInfo;

public class GGZYUrlInfo {
	public static String PAGEURL_DETAIL = "http://203.0.113.10/app/html/common/commonDetail.html?rowguid=";
	/**
	 * The detail page URL with one fixed row id appended. Other detail pages append an InfoID in
	 * the same way.
	 */
	public static String PAGEURL_ZXJJ = PAGEURL_DETAIL+"9f0708a1-d8e8-4492-8eb8-2db31667b6cb";
	public static String PAGEURL_SOUSUO = "http://203.0.113.10/app/html/search/search.html";
	public static String PAGEURL_SHOUCAN = "http://203.0.113.10/app/html/collection/collection.html";

	public static String getGGZYUrl() {
		// Reads the server address from MOABaseInfo.getConfig, which is given a default, then
		// appends the service path. This is evaluated on every call, so a changed setting takes
		// effect the next time it is called.
		return MOABaseInfo.getConfig(MOABaseInfo.KEY_SERVER_URL, "http://203.0.113.10") +"/EpointJsonService/api/iphone";
	}
}
