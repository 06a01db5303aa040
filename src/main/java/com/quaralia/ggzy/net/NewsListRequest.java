/*
 * Packs the paging and filter fields into a JSON object, sends it as the "GetInfoList" call to the
 * service URL from GGZYUrlInfo, and returns whatever ResultParser.callService gives back.
 */
package com.quaralia.ggzy.net;

import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.ggzy.utils.GGZYUrlInfo;
import com.quaralia.mobileoa.action.ResultParser;
import com.google.gson.JsonObject;

/**
 * @描述 获取新闻列表请求实体
 */
public class NewsListRequest extends BaseTask {
	/**
	 * 当前页码
	 */
	public String currentPageIndex;
	public String pageSize;
	public String cateNum;
	public String isHeadNews;
	public String title;
	
	@Override
	public Object execute() {

		// Each field is sent as a string, and Gson adds a field left null as a JSON null.
		JsonObject param = new JsonObject();
		param.addProperty("CurrentPageIndex", currentPageIndex);
		param.addProperty("PageSize", pageSize);
		param.addProperty("CateNum", cateNum);
		param.addProperty("IsHeadNews", isHeadNews);
		param.addProperty("Title", title);
		return ResultParser.callService(param, "GetInfoList", GGZYUrlInfo.getGGZYUrl());
	}
}
