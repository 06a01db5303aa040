/*
 * Runs in AsyncLoader's loadData. It fetches the XML text, walks it with a pull parser and copies
 * every attribute of each module element into the public field of the same name, then saves the
 * list through AppConfigManager. Any failure returns false and leaves the stored list as it was.
 */
package com.quaralia.mobileoa.task;

import android.util.Xml;

import com.quaralia.frame.core.async.AsyncLoader;
import com.quaralia.ggzy.net.WeatherLoader;
import com.quaralia.mobileoa.action.AppConfigManager;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 下载 androidphone.xml，每个 module 元素的属性即模块的字段；保存了模块列表时结果为 true
 */
public class AppConfigLoader extends AsyncLoader {
	public AppConfigLoader(int requestId, RefreshListener listener) {
		super(requestId, listener);
	}

	@Override
	public Object loadData() {
		String xml = WeatherLoader.fetchText(MOABaseInfo.getAppConfigUrl());
		if (xml == null) {
			return false;
		}
		List<MOAAppConfigModel> list = new ArrayList<MOAAppConfigModel>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// Visits every event up to END_DOCUMENT, so module elements are picked up at any
			// depth.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && parser.getName().equals("module")) {
					MOAAppConfigModel model = new MOAAppConfigModel();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						// getField needs a public field named exactly like the attribute; an
						// unknown attribute throws NoSuchFieldException, which ends the whole
						// parse with false.
						MOAAppConfigModel.class.getField(parser.getAttributeName(i)).set(model, parser.getAttributeValue(i));
					}
					list.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// An empty result is not saved, so a document with no modules keeps the previous list.
		if (list.isEmpty()) {
			return false;
		}
		AppConfigManager.setAppConfigList(list);
		return true;
	}
}
