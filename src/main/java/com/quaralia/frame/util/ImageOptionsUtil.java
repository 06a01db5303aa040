/*
 * Builds Universal Image Loader display options from placeholder resource ids and the two cache
 * switches.
 */
package com.quaralia.frame.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsUtil {
	/**
	 * 加载中和加载失败时显示的图片（0 为不显示），是否缓存到内存和磁盘
	 */
	public static DisplayImageOptions getOptions(int loadingRes, int failRes, boolean cacheInMemory, boolean cacheOnDisk) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
				.cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).build();
	}
}
