/*
 * Holds the category code used for focus news as a mutable static string.
 */
package com.quaralia.ggzy.utils;

public class GGZYCateInfo {
	/**
	 * 焦点新闻分类编号
	 */
	public static String  CateNum_HeadNews = "009";
}
