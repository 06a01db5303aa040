package com.quaralia.mobileoa.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.device.DensityUtil;
import com.quaralia.frame.util.ImageOptionsUtil;
import com.quaralia.mobileoa.action.ResultParser;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

// 通讯录部门取列表控件(可以区分两种布局)
public class OrgUnitAdapter extends BaseAdapter {
	/**
	 * Each map is one row. The keys read are type, OUName, DisplayName, Title, UserGuid and check,
	 * and check must hold a Boolean.
	 */
	public ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	Context context;
	ImageLoader imageLoader;
	/**
	 * Vertical padding converted once from dp to pixels: 15 dp for department rows and 5 dp for
	 * person rows.
	 */
	float ouPadding, itemPadding;
	boolean checkHidden;
	public boolean avatarDisabled = false;

	public OrgUnitAdapter(ArrayList<HashMap<String, Object>> items,
			Context context) {
		this.items = items;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		ouPadding = DensityUtil.dip2px(
				context, 15.0F);
		itemPadding = DensityUtil.dip2px(
				context, 5.0F);
	}
	
	public void hideCheckBoxes(){
		checkHidden = true;
	}

	/**
	 * Replaces the list reference instead of copying it, then tells the attached list to redraw.
	 */
	public void setItems(ArrayList<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		HashMap<String, Object> item;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates and caches the subviews only for new rows. Recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.moa_contact_ou_adapter,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.dept_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.dept_subtitle);
			holder.headImage = (RoundedImageView) convertView.findViewById(R.id.dept_headImageView);
			holder.arrow = (ImageView) convertView.findViewById(R.id.dept_arrow);
			holder.check = (ImageView) convertView.findViewById(R.id.dept_check);
			// This only hides the check on newly inflated rows. Person rows test checkHidden again
			// below, so recycled rows also respect it.
			if(checkHidden){
				holder.check.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		item = items.get(position);
		// Comparing from the literal side means a missing type does not throw and the row is drawn
		// as a person.
		if( "ou".equals(item.get("type")) ){
			//部门的操作
			holder.subtitle.setVisibility(View.GONE);
			// Department rows need OUName, since toString is called on it without a null test.
			holder.title.setText(item.get("OUName").toString());
			holder.headImage.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.GONE);
			convertView.setPadding(0, (int)ouPadding, 0, (int)ouPadding);
		}else{
			//人员的操作
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.headImage.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
			convertView.setPadding(0, (int)itemPadding, 0, (int)itemPadding);
			if(item.get("DisplayName")!=null){
				holder.title.setText(item.get("DisplayName").toString());
			}else{
				holder.title.setText("");
			}
			// The subtitle is OUName:Title. For example OUName "Sales" with Title "Manager" gives
			// "Sales:Manager", and a null or empty Title gives just "Sales".
			String postion = item.get("Title") == null ? null : item.get("Title").toString();
			if(item.get("OUName")!=null){
				if( postion ==null || "".equals(postion)){
					holder.subtitle.setText(item.get("OUName").toString());
				}else{
					holder.subtitle.setText(item.get("OUName").toString()+":"+postion);
				}
			}
			// The avatar is only loaded when UserGuid is present and avatarDisabled is false.
			// img_man_head_bg is the placeholder, and is shown otherwise.
			if(item.get("UserGuid")!=null && !avatarDisabled){
				String hashuri = ResultParser.getHeadImageUrl(item.get("UserGuid").toString());
				imageLoader.displayImage(hashuri, holder.headImage,ImageOptionsUtil.getOptions(0, R.drawable.img_man_head_bg, true, true));
			}else{
				// Cancels any load still pending for this recycled view, so an earlier person's
				// avatar cannot arrive later and replace the placeholder.
				imageLoader.cancelDisplayTask(holder.headImage);
				holder.headImage.setImageResource(R.drawable.img_man_head_bg);
			}
			// The check mark appears only when check boxes are not hidden and the row has a check
			// value. Otherwise it is hidden, so recycled rows never keep an old mark.
			if(!checkHidden && item.get("check")!=null){
				boolean ischeck = (Boolean) item.get("check");
				holder.check.setVisibility(View.VISIBLE);
				if (ischeck) {
					holder.check.setImageResource(R.drawable.moa_checked_btn);
				} else {
					holder.check.setImageResource(R.drawable.moa_unchecked_btn);
				}
			}else{
				holder.check.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches the row's subviews so getView does not call findViewById again on recycled rows.
	 */
	class ViewHolder {
		TextView title;
		TextView subtitle;
		RoundedImageView headImage;
		ImageView arrow, check;
	}
}
