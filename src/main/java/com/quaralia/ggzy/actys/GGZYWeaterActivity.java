/*
 * Dialog-style screen showing a five-day forecast. onCreate first fills the views from the weather
 * string cached under today's date, then requests fresh data and fills them again when it arrives.
 * Both paths parse with WeatherParser.parseWeather and display through initWeatherData. InitUI
 * must run after setContentView because it looks up the views by id.
 */
package com.quaralia.ggzy.actys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.ggzy.ui.WeatherParser;
import com.quaralia.ggzy.model.GGZYWeatherModel;

import java.util.Date;
import java.util.List;

public class GGZYWeaterActivity extends Activity {

	private TextView tv_date1;
	private ImageView iv_img1;
	private TextView tv_temp1;

	private TextView tv_tq;

	private TextView tv_date2;
	private ImageView iv_img2;
	private TextView tv_temp2;

	private TextView tv_date3;
	private ImageView iv_img3;
	private TextView tv_temp3;
	private TextView tv_date4;
	private ImageView iv_img4;
	private TextView tv_temp4;
	private TextView tv_date5;
	private ImageView iv_img5;
	private TextView tv_temp5;

	/**
	 * Fills the views only when exactly five entries are present; any other size leaves them as
	 * they were. Day one shows its full date and gives the weather text; days two to five show the
	 * part after the full-width comma, so "a，b" shows "b".
	 */
	private void initWeatherData(List<GGZYWeatherModel> list) {
		if (list.size() == 0)
			return;
		// 需要五天的数据
		if (list.size() == 5) {
			tv_date1.setText(list.get(0).date);
			tv_date2.setText(list.get(1).date.split("，")[1]);
			tv_date3.setText(list.get(2).date.split("，")[1]);
			tv_date4.setText(list.get(3).date.split("，")[1]);
			tv_date5.setText(list.get(4).date.split("，")[1]);
			tv_tq.setText(list.get(0).weather);

			tv_temp1.setText(list.get(0).wendu);
			tv_temp2.setText(list.get(1).wendu);
			tv_temp3.setText(list.get(2).wendu);
			tv_temp4.setText(list.get(3).wendu);
			tv_temp5.setText(list.get(4).wendu);

			iv_img1.setImageResource(list.get(0).image);
			iv_img2.setImageResource(list.get(1).image);
			iv_img3.setImageResource(list.get(2).image);
			iv_img4.setImageResource(list.get(3).image);
			iv_img5.setImageResource(list.get(4).image);

		}
	}

	public void GetWeather() {
		WeatherParser.loadWeather(new BaseTask.RequestListener() {

			@Override
			public void refresh(Object o) {
				// A null result leaves the cached display in place.
				if (null != o) {
					String result = o.toString();
					List<GGZYWeatherModel> list = WeatherParser.parseWeather(result);
					initWeatherData(list);
				}
			}

		});

	}

	/**
	 * Looks up every view by id, then lets a touch outside the window finish the activity; this
	 * comes after the false set in onCreate, so true is the setting that holds.
	 */
	void InitUI() {
		tv_date1 = (TextView) findViewById(R.id.tv_date1);
		iv_img1 = (ImageView) findViewById(R.id.iv_img1);
		tv_temp1 = (TextView) findViewById(R.id.tv_temp1);
		tv_tq = (TextView) findViewById(R.id.tv_tq);

		tv_date2 = (TextView) findViewById(R.id.tv_date2);
		iv_img2 = (ImageView) findViewById(R.id.iv_img2);
		tv_temp2 = (TextView) findViewById(R.id.tv_temp2);
		tv_date3 = (TextView) findViewById(R.id.tv_date3);
		iv_img3 = (ImageView) findViewById(R.id.iv_img3);
		tv_temp3 = (TextView) findViewById(R.id.tv_temp3);
		tv_date4 = (TextView) findViewById(R.id.tv_date4);
		iv_img4 = (ImageView) findViewById(R.id.iv_img4);
		tv_temp4 = (TextView) findViewById(R.id.tv_temp4);
		tv_date5 = (TextView) findViewById(R.id.tv_date5);
		iv_img5 = (ImageView) findViewById(R.id.iv_img5);
		tv_temp5 = (TextView) findViewById(R.id.tv_temp5);
		setFinishOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzy_weater_dialog);
		setFinishOnTouchOutside(false);
		InitUI();
		// The key is "weather" plus today's date as yyyy-MM-dd, so only a forecast stored today is
		// shown; an empty value means none was stored.
		String result = ConfigUtil.getConfigValue("weather" + DateUtil.format(new Date(), "yyyy-MM-dd"));
		if (!result.equals("")) {
			List<GGZYWeatherModel> list = WeatherParser.parseWeather(result);
			initWeatherData(list);
		}
		GetWeather();
	}
}
