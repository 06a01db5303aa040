// Stands in for the Baidu map SDK class SDKInitializer: the stand-in map has no service to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Does nothing here, unlike the Baidu SDK, which sets up the map engine before any MapView is
	 * made.
	 */
	public static void initialize(Context context) {
	}
}
