package com.quaralia.ggzy.model;

/**
 * 天气实体类
 */
public class GGZYWeatherModel {
	// 图片
	public int image;
	// 天气
	public String weather;
	// 温度
	public String wendu;
	// 日期（周几）
	public String date;

}
