/*
 * Start screen with two buttons, each trying to open the launcher activity of another installed
 * app by explicit component name. If starting fails, downApk asks whether to download that app:
 * for "ggzy" the download page is opened with a VIEW intent, for "zwfw" a DownloadThread fetches
 * the file into the local download path. Back must be pressed twice within two seconds to close
 * the screen.
 */
package com.quaralia.ggzy.actys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.ToastUtil;
import com.quaralia.frame.core.download.DownloadThread;

public class GGZYGuideActivity extends Activity {

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet, so
	 * the first press always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzy_guide_activity);

		Button zwfw = (Button) findViewById(R.id.zwfw);
		Button ggzy = (Button) findViewById(R.id.ggzy);
		zwfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws when no app provides this component, and any exception here
				// is taken to mean the app is missing, which leads to the download prompt.
				try {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName("com.quaralia.wssb.v6.geermu", "com.quaralia.wssb.actys.MSBInitActivity");
					intent.setComponent(cn);
					startActivity(intent);

				} catch (Exception e) {
					downApk("zwfw", "https://apps.example/frame/zwfw.apk");
				}

			}
		});
		ggzy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName("com.quaralia.ggzy.geermu", "com.quaralia.mobileoa.actys.MOAInitActivity");
					intent.setComponent(cn);
					startActivity(intent);

				} catch (Exception e) {
					downApk("ggzy", "http://203.0.113.20:8080/JsonService/html/appDownload_downloadPage.html");
				}

			}
		});

	}

	/**
	 * app picks both the message and the download action; a value other than "ggzy" or "zwfw"
	 * gives a dialog with no message whose download button does nothing. url is used only when
	 * download is pressed.
	 */
	public void downApk(final String app, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (app.equals("ggzy")) {
			builder.setMessage("是否要下载公共资源？");
		} else if (app.equals("zwfw")) {
			builder.setMessage("是否要下载政务服务？");
		}
		builder.setTitle("提示");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (app.equals("ggzy")) {
					Intent intent2 = new Intent();
					intent2.setAction("android.intent.action.VIEW");
					intent2.setData(Uri.parse(url));
					startActivity(intent2);
				} else if (app.equals("zwfw")) {
					new DownloadThread(GGZYGuideActivity.this, url, AppUtil.getDownloadPath("zwfw")).start();
				}
			}
		});
		// Cancel has an empty handler, so the dialog just closes.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Example: first press at 10000 ms with exitTime 0 gives 10000 > 2000, so the hint
			// shows and exitTime becomes 10000; a press at 11500 is within 2000 ms and finishes,
			// one at 12500 shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			// Back is always consumed here, so default back handling never runs; other keys go to
			// the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
