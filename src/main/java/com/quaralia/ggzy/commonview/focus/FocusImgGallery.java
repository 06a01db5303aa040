/*
 * The sliding gallery of focus news images. It is fed through FocusImgAdp with wrapped positions.
 * On selection it writes FocusImgView.selectIndex and refreshes the title and indicator dots held
 * in FocusImgView's static fields, so those fields must already be set up. A tap opens
 * BaseWebLoader on the detail page for that item's InfoID. A fling moves exactly one image.
 */
package com.quaralia.ggzy.commonview.focus;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.ggzy.model.GGZYNewsModel;
import com.quaralia.ggzy.utils.GGZYUrlInfo;
import com.quaralia.webloader.BaseWebLoader;

import java.util.ArrayList;
import java.util.List;

public class FocusImgGallery extends Gallery {
	private static final int GALLERY_SPACING = 2;
	Context con;
	FocusImgAdp focusImgAdp;
	List<GGZYNewsModel> focusImgInfos = new ArrayList<GGZYNewsModel>();
	/**
	 * The index of the dot that is currently highlighted, so the next selection can turn it grey
	 * again. It starts at 0, matching the first dot that FocusImgView highlights.
	 */
	private int current = 0;

	public FocusImgGallery(final Context context,
			final List<GGZYNewsModel> focusImgInfos) {
		super(context);
		con = context;
		this.focusImgInfos = focusImgInfos;
		this.setSelection(0);
		this.setSpacing(GALLERY_SPACING);
		this.focusImgAdp = new FocusImgAdp(context, focusImgInfos);
		this.setAdapter(focusImgAdp);
		this.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 下面的代码是照片集被滚动切换到下一张时要执行的，一般用来更新照片集名称、数量等等，都写在这里。
				FocusImgView.selectIndex = position % focusImgInfos.size();
				FocusImgGallery.this.updateIndexIcons(position
						% focusImgInfos.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// 不活动的时候的方法吧，这里也不用写了。
			}
		});
		this.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reduces the endless adapter position to a list index. With 4 items, position 9
				// becomes 1, and position 2 stays 2.
				position = position >= focusImgInfos.size() ? position
						% focusImgInfos.size() : position;
				Intent webpage = new Intent(context, BaseWebLoader.class);
				webpage.putExtra("PAGE_TITLE", "详情");
				webpage.putExtra("PAGE_URL", GGZYUrlInfo.PAGEURL_DETAIL
						+ focusImgInfos.get(position).InfoID);
				context.startActivity(webpage);
			}
		});
	}

	/**
	 * 切换底部指示图标
	 */
	private final void updateIndexIcons(int selectedIndex) {
		// The dots are found by Integer tags that FocusImgView sets to each dot's index, so
		// findViewWithTag matches the boxed selectedIndex.
		FocusImgView.focusimg_title
				.setText(focusImgInfos.get(selectedIndex).Title);
		((ImageView) (FocusImgView.focusimg_pot.findViewWithTag(current)))
				.setImageResource(R.drawable.ggzy_module_point_grey);
		((ImageView) (FocusImgView.focusimg_pot.findViewWithTag(selectedIndex)))
				.setImageResource(R.drawable.ggzy_module_point_current);
		current = selectedIndex;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Turns any horizontal fling of more than 5 px into a single key step, so one swipe
		// advances one image instead of flinging through many.
		int x1 = (int) e1.getX();
		int x2 = (int) e2.getX();
		if(Math.abs(x1-x2)> 5){
			// x1 - x2 below -5 means the finger moved right, for example from 100 to 300 gives
			// -200, which shows the previous image.
			if(x1-x2<-5){
				
				onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}else if(x1-x2>5){
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		}

		// Returning false after the key step leaves the gallery's own momentum scroll out of the
		// fling.
		return false;
	}

	@Override
	public void setUnselectedAlpha(float alpha) {
		// Whatever alpha is requested, 1.0 is applied, so images beside the selected one are drawn
		// fully opaque.
		super.setUnselectedAlpha(1.0f);
	}
}
