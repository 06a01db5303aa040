// Stands in for the Baidu map SDK class BaiduMap: it draws no map, it writes the centre and zoom it was
// given on the map view and shows each marker's drawable in the middle.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private final MapView view;
	private LatLng center;
	private float zoom = Float.NaN;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.center != null) {
			center = update.center;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		((TextView) view.getChildAt(0)).setText((center == null ? "" : center.latitude + ", " + center.longitude)
				+ (Float.isNaN(zoom) ? "" : "  zoom " + zoom));
	}

	/**
	 * Returns nothing here, where the Baidu SDK returns the Overlay it added.
	 */
	public void addOverlay(MarkerOptions options) {
		ImageView marker = new ImageView(view.getContext());
		marker.setImageResource(options.icon.resId);
		view.addView(marker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
