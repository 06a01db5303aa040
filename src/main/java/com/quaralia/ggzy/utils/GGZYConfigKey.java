/*
 * Holds the key name under which the news-list picture cache setting is stored.
 */
package com.quaralia.ggzy.utils;

public class GGZYConfigKey {
   //缓存新闻图片设置Key
	public static String NewsListPic_Cache = "NewsListPic_Cache";
}
