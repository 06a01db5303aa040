/*
 * Opens SMPCommonListViewActivity with a title extra and drives its list. It waits for the first
 * 20 rows, taps a row, swipes a row open to tap its menu entries, triggers the end-of-list page
 * load and submits a search. Rows are read from the ListView's children, so the asserts depend on
 * the layout that runs while waitFor idles the looper.
 */
package com.quaralia.frame.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.AppTest;
import com.quaralia.frame.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SMPCommonListViewActivityTest extends AppTest {
	private SMPCommonListViewActivity activity;
	private ListView list;

	private void open() throws Exception {
		activity = Robolectric.buildActivity(SMPCommonListViewActivity.class,
				new Intent().putExtra("viewtitle", "常用应用")).setup().get();
		list = (ListView) activity.findViewById(R.id.frm_list);
		// The first page holds 20 rows, and every later check starts from that count.
		rows(20);
	}

	private void rows(final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.tvAppTitle)).getText().toString();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Swipes row 1 to the left and taps menu entry index; the entry reports that row. */
	private void swipeAndTap(int index) {
		View row = list.getChildAt(1);
		// Starts 10 px inside the right edge at the row's vertical centre and moves 200 px left.
		// That opens the swipe menu, which is the row's second child.
		float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x - 200, y);
		touch(MotionEvent.ACTION_UP, x - 200, y);
		ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(index).performClick();
		// Each menu entry toasts "点击", then its index, then the row's name. Entry 0 on a row named
		// X gives "点击0X".
		assertEquals("点击" + index + name(row), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsAppsAndAnswersTapsAndSwipeMenus() throws Exception {
		open();
		assertEquals("常用应用", ((TextView) activity.findViewById(R.id.nb_title)).getText().toString());
		View row = list.getChildAt(2);
		assertEquals("便民办理", name(row));
		// A plain tap on a row toasts that row's app name.
		list.performItemClick(row, 2, list.getItemIdAtPosition(2));
		assertEquals("便民办理", ShadowToast.getTextOfLatestToast());
		swipeAndTap(0);
		// After the first swipe the menu's first entry is labelled Open. The second call taps
		// entry 1 on the same row.
		assertEquals("Open", ((TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getChildAt(0)).getText().toString());
		swipeAndTap(1);
	}

	@Test
	public void endOfListLoadsNextPageOnceAndSearchStartsFromPageOne() throws Exception {
		open();
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The first visible row 15 plus 5 visible rows reaches the total of 20, the end of the
		// list, so the activity asks for page 2.
		scroll.onScroll(list, 15, 5, 20);
		scroll.onScroll(list, 15, 5, 20); // page 2 is still loading: no second request
		rows(40);
		// Waits past the time a duplicate load would take, then idles. A second request would then
		// show up as more than 40 rows.
		Thread.sleep(500);
		idle();
		assertEquals(40, list.getAdapter().getCount());

		EditText search = (EditText) activity.findViewById(R.id.frm_search);
		search.setText("交易");
		// The search action must restart from page one, so the list is replaced by four matches
		// instead of growing past 40.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(4);
		for (int i = 0; i < 4; i++) {
			assertTrue(name(list.getChildAt(i)).contains("交易"));
		}
	}
}
