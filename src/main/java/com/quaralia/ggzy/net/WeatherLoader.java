/*
 * Fetches the home-page weather text for one city over HTTP GET and keeps a copy for each day in
 * config storage. A failed fetch later the same day can then still return the last good result.
 * fetchText makes the request and returns null on any failure, and execute chooses between the
 * fresh text and the cached copy.
 */
package com.quaralia.ggzy.net;

import android.net.Uri;

import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 获取主页天气的loader
 */
public class WeatherLoader extends BaseTask{
	
	/**
	 * Copies the stream into memory in 256-byte chunks until read returns -1, closes the stream,
	 * and decodes the bytes with the platform default charset.
	 */
	private static String readStream(InputStream inStream) throws IOException{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		int len = 0;
		while((len = inStream.read(buffer)) >=0){
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		inStream.close();
		return new String(data);
	}
	public static String fetchText(String path){
		HttpURLConnection conn = null;
		String result = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			// Both timeouts are 2000 ms, so a slow server yields null quickly instead of holding
			// the task.
			conn.setReadTimeout(2000);
			conn.setConnectTimeout(2000);
			conn.setUseCaches(false); 
			conn.setRequestMethod("GET");
			if(conn.getResponseCode() == 200){
				result = readStream(conn.getInputStream());
			}else if(conn.getResponseCode()==400||conn.getResponseCode()==500){
				readStream(conn.getErrorStream()); // 错误内容不当作天气，也不缓存
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
	@Override
	public Object execute() {
		String result = null;
		Date date = new Date();
		String today = DateUtil.format(date, "yyyy-MM-dd");
		// The key is "weather" plus today's yyyy-MM-dd, so text cached on an earlier day is never
		// used as a fallback.
		String cache = ConfigUtil.getConfigValue("weather"+today);
		result = fetchText(MOABaseInfo.getConfig(MOABaseInfo.KEY_WEATHER_URL, "http://ws.webxml.com.cn") + "/WebServices/WeatherWS.asmx/getWeather?theCityCode=" + Uri.encode("西宁") + "&theUserID=");
		if(result!=null){
			ConfigUtil.setConfigValue("weather"+today, result);
		}else{
			// A failed fetch is replaced only by a non-empty cached string; otherwise execute
			// returns null.
			if(!cache.equals("")){
				result = cache;
			}
		}
		return result;
	}
	
}
