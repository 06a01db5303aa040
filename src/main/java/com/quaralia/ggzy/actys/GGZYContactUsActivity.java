/*
 * Shows a contact page: a list of phone contacts that opens a call dialog on tap, an address line,
 * and a Baidu map centred on a fixed coordinate with a marker. onCreate initialises the map SDK,
 * inflates the layout, fills the list and address from GGZYContactUsInfo, then takes the BaiduMap
 * from the map view and places the marker. The map view follows the activity through onPause,
 * onResume and onDestroy. A touch listener on the map lets map gestures work inside the
 * surrounding scroll view.
 */
package com.quaralia.ggzy.actys;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaralia.frame.R;
import com.quaralia.ggzy.ui.DialogUtil;
import com.quaralia.ggzy.ui2.ContactUsAdapter;
import com.quaralia.ggzy.commonview.MyListView;
import com.quaralia.ggzy.model.GGZYContactUsModel;
import com.quaralia.ggzy.utils.GGZYContactUsInfo;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.List;

public class GGZYContactUsActivity extends MOABaseActivity {

	// 联系方式列表
	@InjectView(R.id.contact_lv)
	MyListView lv;
	// 联系方式数据
	private List<GGZYContactUsModel> list;
	private ContactUsAdapter adapter;
	@InjectView(R.id.contact_address)
	TextView tvAddress;
	// 百度地图相关 start
	@InjectView(R.id.bmapView)
	MapView mMapView;
	BaiduMap mBaiduMap;
	// 纬度
	private double latx = GGZYContactUsInfo.CONTACTUS_LATX;
	// 经度
	private double laty = GGZYContactUsInfo.CONTACTUS_LATY;
	// 百度地图相关 end
	@InjectView(R.id.scrollView)
	ScrollView scrollView;

	/**
	 * Builds the point from latx as latitude and laty as longitude, centres the map there, zooms
	 * to level 18 and adds a marker at the same point. mBaiduMap must already be set, which
	 * onCreate does just before calling this.
	 */
	private void initMyLocation() {
		LatLng cenpt = new LatLng(latx, laty);

		// 定义地图状态
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(cenpt);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 设置地图放大比例
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		// 定义Maker坐标点
		LatLng point = new LatLng(latx, laty);

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_ggzy_contact_mark);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called with the application context before setLayout inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setLayout(R.layout.ggzy_contactus_activity);
		// 加载数据
		list = GGZYContactUsInfo.getContactUsPhoneList();
		// 绑定数据适配器
		adapter = new ContactUsAdapter(list, this);
		lv.setAdapter(adapter);
		tvAddress.setText(GGZYContactUsInfo.CONTACTUS_ADDRESS);
		// While a finger is down or moving on the map's first child, the scroll view is told not
		// to intercept, so drags pan the map instead of scrolling the page; on ACTION_UP
		// interception is allowed again. Returning false leaves the event for the map itself to
		// handle.
		mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 当手指离开的时候
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					// 当手指移动的时候
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		initMyLocation();
	}

	/**
	 * 注销
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwards destroy to the map view so it ends with the activity, as onPause and onResume
		// below do for their events.
		mMapView.onDestroy();
	}

	@OnItemClick(R.id.contact_lv)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes straight into list, the same list the adapter shows, so row N offers
		// the phone number of entry N; the dialog receives it as a one-element array.
		DialogUtil.showCallDialog(GGZYContactUsActivity.this, new String[] { list.get(position).phoneNum });
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

}
