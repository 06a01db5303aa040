/*
 * Home screen combining a headline image carousel, a paged set of modules and a weather icon in
 * the title bar. Headlines appear first from a cached response and then from a network request
 * that also updates the cache; each result rebuilds the FocusImgView inside headnewsLayout. A
 * background thread moves the carousel every five seconds by posting to the handler, which selects
 * the image on the UI thread. Modules come from AppConfigManager, and refresh rebuilds the pager
 * when AppConfigLoader reports success, with a dot row tracking the selected page.
 */
package com.quaralia.ggzy.actys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.frame.core.async.AsyncLoader;
import com.quaralia.frame.core.device.DensityUtil;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.ggzy.ui.AnimationUtil;
import com.quaralia.ggzy.ui.WeatherParser;
import com.quaralia.ggzy.ui2.MainModulePagerAdapter;
import com.quaralia.ggzy.commonview.focus.FocusImgView;
import com.quaralia.ggzy.model.GGZYNewsModel;
import com.quaralia.ggzy.model.GGZYWeatherModel;
import com.quaralia.ggzy.utils.GGZYCateInfo;
import com.quaralia.ggzy.utils.GGZYConfigKey;
import com.quaralia.mobileoa.action.AppConfigManager;
import com.quaralia.mobileoa.action.ResultParser;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.task.AppConfigLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class GGZYMainActivity extends MOABaseActivity implements AsyncLoader.RefreshListener {

	@InjectView(R.id.main_headimg)
	RelativeLayout headnewsLayout;
	/**
	 * Shared between the UI thread, which replaces it with parsed headlines, and the carousel
	 * thread, which reads its size; volatile makes each new list visible to that thread.
	 */
	private volatile List<GGZYNewsModel> list;
	/**
	 * Headline request parameters: page 1, four items per page, in category CateNum.
	 */
	private int currentIndex = 1;
	private int pagesize = 4;
	private String CateNum = GGZYCateInfo.CateNum_HeadNews;
	/**
	 * Keeps the carousel thread looping; onDestroy sets it false.
	 */
	volatile boolean isrefreshpic = true;

	@InjectView(R.id.main_module_vp)
	ViewPager vp;
	// 儲存圓點
	@InjectView(R.id.main_module_point)
	LinearLayout llPoint;
	// 适配器
	private MainModulePagerAdapter adapter;

	/**
	 * Page whose dot is drawn as current; setPoint draws against it and pointChange moves it.
	 */
	private int currentpage = 0;
	/**
	 * 处理轮播的Handler
	 */
	private Handler handler = new Handler() {
		// Runs on the thread that created the handler. A message with what 1 carries the target
		// image index in arg1, applied only once headlines exist and FocusImgView has its gallery.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int index = msg.arg1;
				if (list != null && FocusImgView.mFocusImgGallery != null) {
					FocusImgView.mFocusImgGallery.setSelection(index);
				}
			}
		}
	};

	/**
	 * Does nothing for an empty list; otherwise removes any earlier carousel so only one is shown,
	 * then adds a new one at full width and content height.
	 */
	private void addFocusImgView() {
		if (list.size() != 0) {
			if (headnewsLayout.getChildCount() > 0) {// 避免初始化多个轮播组件
				headnewsLayout.removeAllViews();
			}
			FocusImgView miv = new FocusImgView(getContext(), list);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headnewsLayout.addView(miv, lp);
		}
	}

	/**
	 * 加载头条新闻
	 */
	private void getNewsData() {
		// Page, size and category are sent as strings. A result that passes checkResult is cached
		// raw under NewsListPic_Cache before parsing, so initData can show it on the next start.
		AnimationUtil.submitRequest(currentIndex + "", pagesize + "", CateNum, "1", "", new BaseTask.RequestListener() {

			@Override
			public void refresh(Object o) {
				if (ResultParser.checkResult(o, true, getContext())) {
					ConfigUtil.setConfigValue(GGZYConfigKey.NewsListPic_Cache, o.toString());
					list = ResultParser.parseList(o, GGZYNewsModel.class, "InfoList", "");
					addFocusImgView();
				}
			}
		});
	}

	/**
	 * 加载天气情况
	 */
	private void getWeather() {
		WeatherParser.loadWeather(new BaseTask.RequestListener() {

			@Override
			public void refresh(Object o) {
				// Only the first parsed entry is used: its image becomes the right title-bar
				// button, which opens the weather screen.
				if (null != o) {
					List<GGZYWeatherModel> list = WeatherParser.parseWeather(o.toString());
					if (list.size() > 0)
						getNbBar().nbRight.setImageResource(list.get(0).image);
				}
			}

		});

	}

	private void initData() {
		// An empty cached value means nothing was stored yet; otherwise the cached response is
		// parsed back to JSON and read with the same InfoList key as a live response.
		if (!ConfigUtil.getConfigValue(GGZYConfigKey.NewsListPic_Cache).equals("")) {
			JsonObject jsonObject = new JsonParser().parse(ConfigUtil.getConfigValue(GGZYConfigKey.NewsListPic_Cache)).getAsJsonObject();
			list = ResultParser.parseList(jsonObject, GGZYNewsModel.class, "InfoList", "");
			addFocusImgView();
		}
	}

	private ImageView setImageTitle() {
		ImageView imv = new ImageView(this);
		imv.setImageResource(R.drawable.img_ggzy_main_title);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(0, DensityUtil.dip2px(this, 8.0F), 0, DensityUtil.dip2px(this, 8.0F));
		imv.setLayoutParams(params);
		return imv;
	}

	private void setModule() {
		// Skips all pager setup while no config is held; refresh calls this again once the loader
		// succeeds.
		if (AppConfigManager.getAppConfigList().size() > 0) {
			final List<MOAAppConfigModel> list = AppConfigManager.getAppConfigList();
			adapter = new MainModulePagerAdapter(AppConfigManager.getAppConfigList(), getContext());
			vp.setAdapter(adapter);
			// 获取ViewPager的页数
			int cont = list.size() / 4;
			// Each page holds four modules, so a non-zero remainder adds a page: 9 modules give 2
			// remainder 1, so 3 pages and 3 dots.
			int tem = list.size() % 4;
			if (tem != 0) {
				cont++;
			}
			// 第一个点为选中状态
			currentpage = 0;
			// 设置点的个数
			setPoint(cont);
		}
	}

	/**
	 * Each pass sleeps five seconds, then posts the index after FocusImgView.selectIndex wrapped
	 * by the list size: with 4 images and index 3 the next is 4 % 4 = 0.
	 */
	private void starNewsChange() {
		new Thread() {
			public void run() {// 图片自动滚动改变
				while (isrefreshpic) {
					if (null != list && list.size() > 0) {
						try {
							sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						int index = FocusImgView.selectIndex + 1;
						Message message = new Message();
						message.what = 1;
						message.arg1 = index % list.size();
						handler.sendMessage(message);
					}
				}
			}
		}.start();
	}

	public void loadAppConfig() {
		AppConfigLoader appConfigLoader = new AppConfigLoader(1, this);
		appConfigLoader.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.ggzy_main_activity);
		getNbBar().setNBTitle("西宁市公共资源交易服务");
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		getNbBar().nbBack.setVisibility(View.GONE);

		// setModule first uses whatever config is already held; loadAppConfig then fetches it and
		// refresh repeats setModule on success. Cached headlines show before the network request,
		// and the carousel thread starts last.
		setModule();
		loadAppConfig();
		getWeather();
		initData();
		getNewsData();
		starNewsChange();

		// Keeps the dots in step with swipes; only page selection is handled.
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				pointChange(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		AppUtil.init(getActivity(), null);
		FrmMqttService.startMqttService(this);
	}

	/**
	 * 设置底部导航
	 * 
	 * @param size
	 */
	public void setPoint(int size) {
		// Old dots are removed first so repeated setModule calls do not stack them. Each dot is
		// tagged with its page index, which pointChange uses to find it.
		llPoint.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			if (i == currentpage) {
				imageView.setImageResource(R.drawable.ggzy_module_point_current);
			} else
				imageView.setImageResource(R.drawable.ggzy_module_point_normal);
			imageView.setTag(i);
			imageView.setPadding(10, 10, 10, 10);
			llPoint.addView(imageView);
		}
	}

	@Override
	protected void onDestroy() {
		// The carousel thread sees this at its next loop check, which can be up to five seconds
		// later while it sleeps.
		isrefreshpic = false;// 停止轮播线程
		super.onDestroy();
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		startActivity(new Intent(this, GGZYWeaterActivity.class));
	}

	@Override
	public void refresh(int reftype, Object object) {
		// reftype 1 matches the AppConfigLoader created in loadAppConfig; its object is a Boolean
		// success flag.
		if (reftype == 1) {
			boolean flag = (Boolean) object;
			if (flag) {
				setModule();
			}
		}
	}

	/**
	 * 底部导航元素的切换
	 * 
	 * @param currentpage2
	 */
	public void pointChange(int currentpage2) {
		// Finds the previous and new dots by their integer tags, swaps their images, then records
		// the new page.
		ImageView oldimageView = (ImageView) llPoint.findViewWithTag(currentpage);
		ImageView newimageView = (ImageView) llPoint.findViewWithTag(currentpage2);
		oldimageView.setImageResource(R.drawable.ggzy_module_point_normal);
		newimageView.setImageResource(R.drawable.ggzy_module_point_current);

		currentpage = currentpage2;
	}

}
