/*
 * Calls AppUtil.init with the default image loader setup before any activity starts, so static
 * helpers have a context.
 */
package com.quaralia.frame.core.app;

import android.app.Application;

/**
 * 启动时准备应用上下文、配置存储和图片加载器
 */
public class FrmApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.init(this, null);
	}
}
