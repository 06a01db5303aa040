/*
 * Shows a list of contact models as rows, putting each model's phoneName and phoneNum into two
 * text views. Rows are inflated once and then reused through a view holder kept in the row's tag.
 */
package com.quaralia.ggzy.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.ggzy.model.GGZYContactUsModel;

import java.util.List;

public class ContactUsAdapter extends BaseAdapter{
	private List<GGZYContactUsModel> models;
	private Context context;

	public ContactUsAdapter(List<GGZYContactUsModel> models, Context context) {
		super();
		this.models = models;
		this.context = context;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A null convertView means there is no row to recycle, so one is inflated and its two text
		// views are cached in a holder to skip findViewById on later binds.
		if(convertView == null){
			viewHolder = new ContactViewHolder();
			convertView = inflater.inflate(R.layout.ggzy_contactus_adapter, parent, false);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.contact_phone);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		
		// Both texts are set on every call, recycled rows included, so no text from an earlier
		// position stays visible.
		GGZYContactUsModel model = models.get(position);
		viewHolder.nameView.setText(model.phoneName);
		viewHolder.phoneView.setText(model.phoneNum);

		return convertView;
	}
	
	public class ContactViewHolder{
		public TextView nameView;
		public TextView phoneView;
	}
}
