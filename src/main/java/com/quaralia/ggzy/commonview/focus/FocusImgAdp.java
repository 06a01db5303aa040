/*
 * Adapter that makes the focus-news gallery look endless. It reports a huge count and maps every
 * position back onto the news list by modulo. Each row is an ImageView filled from the item's
 * HeadNewsAttachUrl through the shared ImageLoader, with memory and disk caching.
 */
package com.quaralia.ggzy.commonview.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quaralia.ggzy.model.GGZYNewsModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FocusImgAdp extends BaseAdapter {
	List<GGZYNewsModel> focusImgInfos = new ArrayList<GGZYNewsModel>();
	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FocusImgAdp(Context context, List<GGZYNewsModel> focusImgInfos) {
		// The list is kept as given. It must not be empty, because every position below is reduced
		// modulo its size.
		this.focusImgInfos = focusImgInfos;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	@Override
	public int getCount() {
		// With a count of Integer.MAX_VALUE the user can keep scrolling in either direction
		// without reaching an end.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped index, not the model. With 3 items, position 7 gives 7 % 3 = 1.
		return position % focusImgInfos.size();
	}

	@Override
	public long getItemId(int position) {
		return position % focusImgInfos.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GGZYNewsModel item = focusImgInfos.get(position % focusImgInfos.size());
		// A recycled view is reused as-is, so this adapter must only ever receive ImageViews that
		// it created itself.
		ImageView con = (ImageView) convertView;
		if (con == null) {
			con = new ImageView(context);
		}
		con.setAdjustViewBounds(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		// Gallery requires its own LayoutParams type, so the FrameLayout fill-parent params are
		// wrapped in Gallery.LayoutParams.
		con.setLayoutParams(new Gallery.LayoutParams(params));
		con.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(item.HeadNewsAttachUrl, con, options);
		return con;
	}
}
