/*
 * Lays out home-page modules as ViewPager pages, four per page in rows of two, and wires the taps
 * on each module button and on each page's center panel. The constructor works out the page count
 * and builds every page up front, so instantiateItem and destroyItem only attach and detach those
 * prebuilt views. Tapping a module reads its type to open an in-app activity or an installed
 * external app, or to offer a download. The center-panel buttons open web pages, check for
 * updates, clear image caches or ask to exit.
 */
package com.quaralia.ggzy.ui2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.util.ImageOptionsUtil;
import com.quaralia.frame.util.UpdateUtil;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.frame.core.controls.CustomDialog;
import com.quaralia.frame.core.device.DeviceUtil;
import com.quaralia.frame.core.download.DownloadThread;
import com.quaralia.frame.core.controls.ToastUtil;
import com.quaralia.ggzy.ui.AnimationUtil;
import com.quaralia.ggzy.ui.DialogUtil;
import com.quaralia.ggzy.utils.GGZYConfigKey;
import com.quaralia.ggzy.utils.GGZYUrlInfo;
import com.quaralia.mobileoa.action.ResultParser;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.webloader.BaseWebLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页中的模块的pager
 */
public class MainModulePagerAdapter extends PagerAdapter {
	private List<View> pages = new ArrayList<View>();
	/**
	 * Buttons store their index into this list as a tag and read it again on click, so the order
	 * must not change after construction; pages are not rebuilt when the list does.
	 */
	private List<MOAAppConfigModel> modules;
	private Context context;

	ImageLoader imageLoader;

	public MainModulePagerAdapter(List<MOAAppConfigModel> modules, Context c) {
		super();
		this.modules = modules;
		this.context = c;
		imageLoader = ImageLoader.getInstance();
		// Page count is the ceiling of modules/4: for 9 modules, 9/4 is 2 and 9%4 is 1, giving 3
		// pages; an empty list gives 0 pages.
		int size = modules.size() / 4;
		size = modules.size() % 4 != 0 ? size + 1 : size;
		populatePages(size);
	}

	/**
	 * 生成主页中模块pagerview
	 */
	private View createModuleView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.ggzy_main_module_view, null);
	}

	private void populatePages(int size) {
		// buildPage(i) reads pages.get(i), so each view is added before it is built, and clearing
		// first keeps list indices equal to page positions.
		pages.clear();
		for (int i = 0; i < size; i++) {
			View view = createModuleView();
			pages.add(view);
			buildPage(i);
		}
	}

	/**
	 * 根据位置生成模块面板，一页4个模块
	 */
	private void buildPage(int position) {
		View addView = pages.get(position);
		LinearLayout ll = (LinearLayout) addView.findViewById(R.id.main_module_ll);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Starting from null works because every page begins at a multiple of 4, so the first pass
		// always takes the even branch and creates a row.
		LinearLayout linearLayout = null;
		// i is the global module index and count caps a page at four; with 9 modules the page at
		// position 2 runs only i = 8, which opens a row and, being the last module, adds it alone.
		for (int i = position * 4, count = 0; (count < 4) && (i < modules.size()); i++, count++) {

			if (i % 2 == 0) {
				linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(params);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			linearLayout.addView(createModuleButton(i));
			// 一行两个模块，最后一个模块单独成行时也要加入
			if (i % 2 == 1 || i == modules.size() - 1) {
				ll.addView(linearLayout);
			}
		}

		// Each page inflates its own center panel, so its listeners are bound page by page.
		bindCenterButtons(position);
	}

	/**
	 * 生成一个模块
	 */
	private LinearLayout createModuleButton(int position) {
		final MOAAppConfigModel model = modules.get(position);
		LinearLayout llb = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ggzy_main_module_button, null);

		TextView moduleZW = (TextView) llb.findViewById(R.id.module_name_zw);
		TextView moduleYW = (TextView) llb.findViewById(R.id.module_name_yw);
		ImageView moduleImg = (ImageView) llb.findViewById(R.id.module_icon);
		LinearLayout llButton = (LinearLayout) llb.findViewById(R.id.module_ll);
		// The tag is the global index that the click handler uses to look the module up again.
		llButton.setTag(position);
		// position % 4 gives the module's slot on its page and picks the matching corner
		// background: top-left, top-right, bottom-left or bottom-right.
		if ((position % 4) == 0) {
			llButton.setBackgroundResource(R.drawable.ggzy_module_lefttop_bg);
		} else if ((position % 4) == 1) {
			llButton.setBackgroundResource(R.drawable.ggzy_module_righttop_bg);
		} else if ((position % 4) == 2) {
			llButton.setBackgroundResource(R.drawable.ggzy_module_leftbuttom_bg);
		} else if ((position % 4) == 3) {
			llButton.setBackgroundResource(R.drawable.ggzy_module_rightbuttom_bg);
		}

		moduleZW.setText(model.moduleName);
        // An optional "ywname" in the params JSON fills the second name line and is drawn at 80%
        // width when longer than 22 characters; malformed params are only logged.
        if(!TextUtils.isEmpty(model.params)){
        	try {
				JSONObject jo = new JSONObject(model.params);
				if(jo.has("ywname")){
					String ywname = jo.get("ywname").toString();
					if(ywname.length()>22){
						moduleYW.setTextScaleX(0.8f);
					}else{
						moduleYW.setTextScaleX(1.0f);
					}
					moduleYW.setText(ywname);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		String imgurl = ResultParser.getImageUrl(model.imageUrl);
		imageLoader.displayImage(imgurl, moduleImg,
				ImageOptionsUtil.getOptions(0, 0, true, true));
		llButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				try {
					MOAAppConfigModel moa_model = modules.get(pos);
					// Types "1" and "2" open the activity named by className, passing every params
					// key as a string extra plus the module name as "viewtitle"; a blank className
					// does nothing.
					if (moa_model.type.equals("1") || moa_model.type.equals("2")) {
						if (moa_model.className.trim().length() != 0) {
							Intent intent = new Intent();
							if(!TextUtils.isEmpty(moa_model.params)){
								JSONObject data = new JSONObject(moa_model.params);
								Iterator<String> iterator = data.keys();
								while (iterator.hasNext()) {
									String key = iterator.next();
									intent.putExtra(key, data.get(key).toString());
								}
							}
							Class<?> cls = Class.forName(moa_model.className);
							intent.setClass(context, cls);
							intent.putExtra("viewtitle", moa_model.moduleName);
							context.startActivity(intent);
						}
					} else if (moa_model.type.equals("3")) {
						// 启动外部程序
						if (DeviceUtil.isAppInstalled(context, moa_model.packageName)) {
							// 启动应用
							ComponentName cn = new ComponentName(moa_model.packageName, moa_model.className);
							// Type "3" with the package installed starts its packageName/className
							// component in a new task.
							Intent intent = new Intent();
							intent.setComponent(cn);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							// 提示下载应用
							final String appUrl = moa_model.appUrl;
							// The download URL is the app config URL with "androidphone.xml"
							// replaced by "app/" plus appUrl, and the file is saved under the
							// storage path's apps folder; the download starts from the click
							// listener passed to the dialog.
							DialogUtil.showDialog(context, "下载应用", "是否下载" + appUrl + "?", true,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											String downUrl = MOABaseInfo.getAppConfigUrl().replace("androidphone.xml",
													"app/" + appUrl);
											String savePath = AppUtil.getStoragePath() + "/apps/" + appUrl;
											DownloadThread downLoader = new DownloadThread(
													context, downUrl, savePath);
											downLoader.start();
										}
									}, null);
						}
					}
				} catch (Exception e) {
					// Any failure here, such as an unknown class name, bad params JSON or a null
					// type, ends in a toast instead of a crash.
					e.printStackTrace();
					ToastUtil.showToast(context, "功能建设中");
				}
			}
		});
		return llb;
	}
	
	/**
	 * 绑定pager专属的事件
	 */
	private void bindCenterButtons(int position){
		final View view = pages.get(position);
		Button centerButton = (Button)view.findViewById(R.id.main_module_center);
		final RelativeLayout centerLayout = (RelativeLayout)view.findViewById(R.id.main_module_center_rl);
		// Toggles the panel with a 500 ms show or hide animation, depending on whether it is
		// currently GONE.
		centerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(centerLayout.getVisibility() == View.GONE){
					AnimationUtil.showViewGroup(centerLayout, 500);
				}else{
					AnimationUtil.hideViewGroup(centerLayout, 500, 0);
				}
			}
		});
		// Each of the six panel buttons gets its own listener instance, and the listener tells
		// them apart by view id.
		view.findViewById(R.id.center_search_btn).setOnClickListener(new CenterButtonListener());
		view.findViewById(R.id.center_zxjj_btn).setOnClickListener(new CenterButtonListener());
		view.findViewById(R.id.center_jcgx_btn).setOnClickListener(new CenterButtonListener());
		view.findViewById(R.id.center_wdsc_btn).setOnClickListener(new CenterButtonListener());
		view.findViewById(R.id.center_hcql_btn).setOnClickListener(new CenterButtonListener());
		view.findViewById(R.id.center_tc_btn).setOnClickListener(new CenterButtonListener());
		
	}
	/**
	 * Dispatches center-panel taps by view id. The update check and the exit dialog cast the
	 * adapter's context to Activity, so it must be one.
	 */
	class CenterButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.center_search_btn:
				openWebPage("搜索", GGZYUrlInfo.PAGEURL_SOUSUO);
				break;
			case R.id.center_zxjj_btn:
				openWebPage("中心简介", GGZYUrlInfo.PAGEURL_ZXJJ);
				break;
			case R.id.center_jcgx_btn:
				UpdateUtil.checkUpdate((Activity)context, new UpdateUtil.Callback() {

					@Override
					public void deal() {
						ToastUtil.showToast(context, "当前已经是最新版本");
					}
				});
				break;
			case R.id.center_hcql_btn:
				// Clears the memory and disk image caches and blanks the cached news-list picture
				// config value.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				ConfigUtil.setConfigValue(GGZYConfigKey.NewsListPic_Cache, "");
				ToastUtil.showToast(context, "清理完成");
				break;
			case R.id.center_wdsc_btn:
				openWebPage("我的收藏", GGZYUrlInfo.PAGEURL_SHOUCAN);
				break;
			case R.id.center_tc_btn:
				showExitDialog();
				break;
			default:
				break;
			}
		}
		
		private void showExitDialog() {
			CustomDialog builder = new CustomDialog((Activity)context);
			builder.setTitle("提示");
			// Confirming finishes the hosting Activity, while the cancel handler is empty.
			builder.setPositiveButton("确定", new CustomDialog.OnButtonClickListener() {
				
				@Override
				public void onClick(Button yes) {
					((Activity)context).finish();
				}
			});
			builder.setNegativeButton("取消", new CustomDialog.OnButtonClickListener() {
				
				@Override
				public void onClick(Button no) {
				}
			});
			builder.setMessage("是否退出当前系统");
			builder.show();
		}
		
		private void openWebPage(String title, String url) {
			// Opens BaseWebLoader with the title and URL passed as the "PAGE_TITLE" and "PAGE_URL"
			// extras.
			Intent intent = new Intent(context, BaseWebLoader.class);
			intent.putExtra("PAGE_TITLE", title);
			intent.putExtra("PAGE_URL", url);
			context.startActivity(intent);
		}
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in pages, so instantiateItem can add the same view
		// again when the user swipes back.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
