/*
 * Streams an HTTP response into a file on its own thread and passes the outcome back through a
 * Handler bound to the main looper, because starting an activity and showing a toast happen on the
 * main thread. On success the saved file is opened with an ACTION_VIEW intent typed as an Android
 * package. Any IOException, including a status other than 200, ends in a toast instead.
 */
package com.quaralia.frame.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quaralia.frame.core.controls.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程中把 url 下载到 path，完成后交给系统安装程序，失败时提示用户
 */
public class DownloadThread extends Thread {
	private Context context;
	private String url;
	private String path;
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadThread(Context context, String url, String path) {
		this.context = context;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		final File file = new File(path);
		try {
			// The result is ignored; if the folder cannot be made, opening the file below throws
			// an IOException, which leads to the failure toast.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream; each pass copies up to 4096 bytes.
			for (int len; (len = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK lets the intent start even when context is not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context, "下载失败");
				}
			});
		}
	}
}
