// Stands in for the swipe-menu list library's menu class, shrunk to the name `a` that the app calls:
// the entries of one row's menu.
package com.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class a {
	final List<d> items = new ArrayList<d>();

	/** Empties the menu. */
	public void b() {
		items.clear();
	}

	/** Adds an entry. */
	public void a(d item) {
		items.add(item);
	}
}
