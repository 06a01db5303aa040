/*
 * Runs on BaseTask's worker thread. It packs the three public fields into a JSON body, sending the
 * page numbers as strings, and calls GetCommonAppList at the GGZY service address; the result is
 * callService's JsonObject, or null.
 */
package com.quaralia.frame.task;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.ggzy.utils.GGZYUrlInfo;
import com.quaralia.mobileoa.action.ResultParser;

/**
 * 获取常用应用列表（分页，按名称关键字过滤）
 */
public class CommonAppTask extends BaseTask {
	public int pageIndex;
	public int pageSize;
	public String keyWord;

	@Override
	public Object execute() {
		JsonObject param = new JsonObject();
		param.addProperty("CurrentPageIndex", String.valueOf(pageIndex));
		param.addProperty("PageSize", String.valueOf(pageSize));
		param.addProperty("KeyWord", keyWord);
		return ResultParser.callService(param, "GetCommonAppList", GGZYUrlInfo.getGGZYUrl());
	}
}
