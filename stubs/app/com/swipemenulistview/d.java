// Stands in for the swipe-menu list library's menu entry class, shrunk to the name `d` that the app
// calls: one entry's background, width, title (size, colour) or icon.
package com.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class d {
	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;
	int icon;

	/**
	 * The context is dropped here, where the library's SwipeMenuItem keeps it to load resources by
	 * id.
	 */
	public d(Context context) {
	}

	/** Background. */
	public void a(Drawable background) {
		this.background = background;
	}

	/** Width in px. */
	public void d(int width) {
		this.width = width;
	}

	/** Title. */
	public void a(String title) {
		this.title = title;
	}

	/** Title size in sp. */
	public void a(int titleSize) {
		this.titleSize = titleSize;
	}

	/** Title colour. */
	public void b(int titleColor) {
		this.titleColor = titleColor;
	}

	/** Icon resource. */
	public void c(int icon) {
		this.icon = icon;
	}
}
