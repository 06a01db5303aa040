/*
 * Each callService call sends one POST with the parameters as a UTF-8 JSON body and reads the
 * reply as a JSON object. Callers run it on a worker thread and pass its result to checkResult and
 * then parseList on the main thread, as FrmListActivity does. The two URL helpers build addresses
 * next to the app config file and under the GGZY service root.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.controls.ToastUtil;
import com.quaralia.ggzy.utils.GGZYUrlInfo;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 服务的调用与结果解析。请求：POST {url}/{method}，正文为参数 JSON；
 * 应答：一个 JSON 对象，列表放在其成员中，调用失败时带 "Error" 说明
 */
public class ResultParser {
	/**
	 * 调用失败（连不上、应答不是 JSON 对象）时返回 null
	 */
	public static JsonObject callService(JsonObject param, String method, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "/" + method).openConnection();
			// Both timeouts are in milliseconds: 5 s to connect and 10 s for each read.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send a request body, which switches the
			// method to POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(param.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
			// getAsJsonObject throws when the reply is an array or a primitive; the catch turns
			// that into null, just like a network error.
			JsonObject result = JsonParser.parseReader(in).getAsJsonObject();
			in.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 应答是不带 Error 的 JSON 对象时为 true；否则按 showError 提示服务的说明或网络错误
	 */
	public static boolean checkResult(Object o, boolean showError, Context context) {
		// null and any value that is not an object fail this test, and on display they get the
		// network message.
		if (o instanceof JsonObject && !((JsonObject) o).has("Error")) {
			return true;
		}
		if (showError) {
			// e.g. {"Error":"text"} shows "text", while a null result shows the connection failure
			// message.
			ToastUtil.showToast(context, o instanceof JsonObject ? ((JsonObject) o).get("Error").getAsString() : "网络连接失败");
		}
		return false;
	}

	/**
	 * 取 o[listName]（parentName 不为空时取 o[parentName][listName]）中的列表
	 */
	public static <T> List<T> parseList(Object o, Class<T> cls, String listName, String parentName) {
		JsonObject parent = (JsonObject) o;
		if (!TextUtils.isEmpty(parentName)) {
			// e.g. parentName "Data" with listName "InfoList" reads o.Data.InfoList.
			parent = parent.getAsJsonObject(parentName);
		}
		List<T> list = new ArrayList<T>();
		Gson gson = new Gson();
		// Gson turns each array entry into one cls instance; an empty array gives an empty list.
		for (JsonElement row : parent.getAsJsonArray(listName)) {
			list.add(gson.fromJson(row, cls));
		}
		return list;
	}

	/**
	 * 模块图标放在 androidphone.xml 旁
	 */
	public static String getImageUrl(String name) {
		// e.g. name "icon.png" turns .../androidphone.xml into .../icon.png in the same folder.
		return MOABaseInfo.getAppConfigUrl().replace("androidphone.xml", name);
	}

	public static String getHeadImageUrl(String userGuid) {
		// Builds <service root>/headimage/<userGuid>.png.
		return GGZYUrlInfo.getGGZYUrl() + "/headimage/" + userGuid + ".png";
	}
}
