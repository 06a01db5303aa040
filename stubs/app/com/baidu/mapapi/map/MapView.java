// Stands in for the Baidu map SDK class MapView: a plain frame whose first child is a text line that
// BaiduMap fills with the map's centre and zoom; markers are laid over it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView status = new TextView(context);
		status.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in has no zoom controls to show or hide. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * These are empty here, while the Baidu SDK's MapView uses them to pause, resume and free its
	 * map rendering, so the activity must pass them on.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
