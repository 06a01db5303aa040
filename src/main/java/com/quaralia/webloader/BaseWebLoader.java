/*
 * Replaces the viewtitle heading with the PAGE_TITLE extra after setLayout, which has to come
 * first because it creates the bar.
 */
package com.quaralia.webloader;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 网页界面：标题栏显示 PAGE_TITLE，WebView 加载 PAGE_URL
 */
public class BaseWebLoader extends MOABaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.base_web_loader);
		getNbBar().setNBTitle(getIntent().getStringExtra("PAGE_TITLE"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("PAGE_URL"));
	}
}
