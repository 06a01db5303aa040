/*
 * Wires a swipe-menu list and a search box to a page-by-page load cycle. load() marks a request as
 * in flight and calls the subclass's getData, and the shared refresh callback clears that mark,
 * appends the parsed page and notifies the adapter. The fields currentPageIndex, keyWord, loading
 * and end are the state that scrolling, searching and the callback share. A subclass must assign
 * adapter in initAdapter and call setModel before the first result arrives, because onCreate hands
 * adapter to the list and refresh parses each row into model.
 */
package com.quaralia.frame.actys.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.mobileoa.action.ResultParser;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.swipemenulistview.SwipeMenuListView;
import com.swipemenulistview.a;

import java.util.ArrayList;
import java.util.List;

/**
 * 带搜索框的分页侧滑菜单列表：子类在 getData 中按 currentPageIndex、keyWord 发起请求（listener 为本界面），
 * 结果（InfoList）追加到 dataList；滑到最后一行时取下一页，取到空页后不再取
 */
public abstract class FrmListActivity extends MOABaseActivity implements BaseTask.RequestListener {
	/**
	 * Starts at 1, goes up by one before each next-page load, and goes back to 1 on a new search.
	 */
	protected int currentPageIndex = 1;
	protected String keyWord = "";
	protected List dataList = new ArrayList();
	protected BaseAdapter adapter;
	/**
	 * Row type that ResultParser.parseList builds for each InfoList entry.
	 */
	private Class model;
	/**
	 * True from load() until refresh runs, so further scroll events cannot start a second request
	 * while one is pending.
	 */
	private boolean loading;
	/**
	 * Set when a page comes back empty and blocks further next-page loads until a new search
	 * clears it.
	 */
	private boolean end;

	public void setModel(Class model) {
		this.model = model;
	}

	public abstract void getData();

	public abstract void initAdapter();

	public void createMenu(a menu) {
	}

	public void itemClick(AdapterView<?> parent, View view, int position) {
	}

	public void menuClik(int position, a menu, int index) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_list_activity);
		SwipeMenuListView list = (SwipeMenuListView) findViewById(R.id.frm_list);
		// initAdapter must have set adapter by now, because the next line hands it to the list.
		initAdapter();
		list.setAdapter(adapter);
		list.setMenuCreator(new SwipeMenuListView.MenuCreator() {
			@Override
			public void create(a menu) {
				createMenu(menu);
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, a menu, int index) {
				menuClik(position, menu, index);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemClick(parent, view, position);
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible, e.g. first 10, visible 5, total 15 gives 10
				// + 5 == 15. totalItemCount > 0 keeps an empty list from counting as scrolled to
				// its end; the first page comes from the load() at the end of onCreate instead.
				if (!loading && !end && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					currentPageIndex++;
					load();
				}
			}
		});
		((EditText) findViewById(R.id.frm_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves other editor actions unconsumed, so the editor handles
				// them as usual.
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}
				keyWord = v.getText().toString();
				currentPageIndex = 1;
				end = false;
				// Clearing before the new load keeps rows from the previous keyword out of the new
				// results.
				dataList.clear();
				adapter.notifyDataSetChanged();
				load();
				return true;
			}
		});
		load();
	}

	private void load() {
		loading = true;
		getData();
	}

	@Override
	public void refresh(Object o) {
		loading = false;
		// checkResult shows the service's error text or the network message itself, so nothing
		// else is shown here.
		if (!ResultParser.checkResult(o, true, this)) {
			// 下次滑到底时重取这一页
			currentPageIndex = Math.max(1, currentPageIndex - 1);
			return;
		}
		List page = ResultParser.parseList(o, model, "InfoList", "");
		// An empty page marks the end of the data; a non-empty page goes after the rows already
		// shown.
		end = page.isEmpty();
		dataList.addAll(page);
		adapter.notifyDataSetChanged();
	}
}
