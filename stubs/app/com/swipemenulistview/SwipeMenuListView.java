// Stands in for the swipe-menu list library's list view: each row holds the adapter's view with its
// menu beside it, hidden; a swipe to the left on a row shows that row's menu, a swipe to the right
// hides it, and a tap on an entry reports (position, menu, entry index).
package com.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
	public interface MenuCreator {
		void create(a menu);
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, a menu, int index);
	}

	private MenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private int openPosition = INVALID_POSITION;
	private float downX, downY;
	private int downPosition;
	private boolean swiped;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(MenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private void showMenu(int position) {
		openPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Row) {
				Row row = (Row) getChildAt(i);
				row.menuView.setVisibility(row.position == openPosition ? VISIBLE : GONE);
			}
		}
	}

	/** A horizontal move past the touch slop is a swipe: the list gets a cancel and no tap. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiped = false;
		} else if (!swiped && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
			float dx = ev.getX() - downX;
			if (downPosition != INVALID_POSITION && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiped = true;
				// The menu appears all at once when the swipe is recognised, where the library
				// slides it in, following the finger.
				showMenu(dx < 0 ? downPosition : INVALID_POSITION);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return swiped || super.dispatchTouchEvent(ev);
	}

	/** One row: the adapter's view, then the menu entries built from a new menu. */
	private class Row extends LinearLayout {
		final a menu = new a();
		final LinearLayout menuView;
		View content;
		int position;

		Row(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			if (creator != null) {
				// Every row's menu is built with no view type, where the library's SwipeMenu
				// carries the row's view type so that a creator can give different rows different
				// menus.
				creator.create(menu);
			}
			for (int i = 0; i < menu.items.size(); i++) {
				d item = menu.items.get(i);
				View entry;
				if (item.icon != 0) {
					ImageView image = new ImageView(context);
					image.setImageResource(item.icon);
					image.setScaleType(ImageView.ScaleType.CENTER);
					entry = image;
				} else {
					TextView text = new TextView(context);
					text.setText(item.title);
					if (item.titleSize > 0) {
						text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
					}
					text.setTextColor(item.titleColor);
					text.setGravity(Gravity.CENTER);
					entry = text;
				}
				entry.setBackground(item.background);
				final int index = i;
				entry.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenu(INVALID_POSITION);
						if (menuListener != null) {
							menuListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(entry, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
		}
	}

	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			View content = inner.getView(position, row.content, parent);
			if (content != row.content) {
				if (row.content != null) {
					row.removeView(row.content);
				}
				row.addView(content, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				row.content = content;
			}
			row.position = position;
			row.menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
			return row;
		}
	}
}
