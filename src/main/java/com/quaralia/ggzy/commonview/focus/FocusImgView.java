/*
 * A FrameLayout that stacks the focus-news gallery under an inflated bottom bar holding a title
 * and one dot per news item. The gallery, dot row, title and selected index live in static fields,
 * so FocusImgGallery can update them from its callbacks. Each new instance built from a list
 * replaces those statics. The constructor that takes attributes builds no UI.
 */
package com.quaralia.ggzy.commonview.focus;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.ggzy.model.GGZYNewsModel;

import java.util.ArrayList;
import java.util.List;

public class FocusImgView extends FrameLayout {
	Context context;
	List<GGZYNewsModel> focusImgInfos = new ArrayList<GGZYNewsModel>();
	public static FocusImgGallery mFocusImgGallery;
	public static LinearLayout focusimg_pot;
	public static TextView focusimg_title;
	public static int selectIndex = 0;

	public FocusImgGallery getFocusImgGallery() {
		return mFocusImgGallery;
	}

	public void setFocusImgGallery(FocusImgGallery mFocusImgGallery) {
		FocusImgView.mFocusImgGallery = mFocusImgGallery;
	}

	public FocusImgView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FocusImgView(final Context context,
			List<GGZYNewsModel> focusImgInfos) {
		super(context);
		this.context = context;
		// Copies the caller's list into this view's own list, and that copy is what the gallery
		// and the dots use.
		this.focusImgInfos.clear();
		this.focusImgInfos.addAll(focusImgInfos);
		initUI(focusImgInfos.size());
	}

	private final void initBottomindexIcons() {
		ImageView img = null;
		// Clears old dots first, so rebuilding the bar never leaves extra dots behind.
		focusimg_pot.removeAllViews();
		for (int i = 0; i < focusImgInfos.size(); i++) {
			img = new ImageView(this.context);
			if (i == 0) {
				img.setImageResource(R.drawable.ggzy_module_point_current);
			} else {
				img.setImageResource(R.drawable.ggzy_module_point_grey);
			}
			// The tag is the dot's index as an Integer, which FocusImgGallery.updateIndexIcons
			// uses to find it.
			img.setTag(i);
			img.setPadding(10, 10, 10, 10);
			focusimg_pot.addView(img);
		}
	}

	
	private void initUI(int imagecount) {
		mFocusImgGallery = new FocusImgGallery(context, focusImgInfos);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		mFocusImgGallery.setFadingEdgeLength(0);
		// The gallery is added first, so the bottom bar added next is drawn on top of it.
		this.addView(mFocusImgGallery, params);
		// The context must be an Activity, because its layout inflater is taken through a cast.
		LayoutInflater mLayoutInflater = ((Activity) context)
				.getLayoutInflater();
		View view = mLayoutInflater.inflate(R.layout.focusimg_bottombar,null);
		this.addView(view);
		focusimg_pot = (LinearLayout) view
				.findViewById(R.id.focusimg_bottombar_index_layout);
		focusimg_title = (TextView) view
				.findViewById(R.id.focusimg_bottombar_title);
		initBottomindexIcons();
	}

	public TextView getFocusimg_title() {
		return focusimg_title;
	}

}
