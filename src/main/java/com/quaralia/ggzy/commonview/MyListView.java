/*
 * A ListView whose measuring ignores the height limit from its parent, so it always asks for the
 * full height of all its rows instead of scrolling within a smaller box.
 */
package com.quaralia.ggzy.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so the size must fit in the low 30
		// bits; shifting MAX_VALUE right by 2 gives the largest size that fits, and AT_MOST lets
		// the list size itself to its content.
		int expandSpec= MeasureSpec.makeMeasureSpec(
		        Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,expandSpec);
	}
	
}
