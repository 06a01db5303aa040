/*
 * A news item with all fields held as public strings. InfoID builds the detail page URL, Title
 * fills the gallery caption, and HeadNewsAttachUrl is the image the gallery loads.
 */
package com.quaralia.ggzy.model;

public class GGZYNewsModel {
	// 新闻ID
	public String InfoID;
	// 标题
	public String Title;
	// 新闻类别
	public String infotype;
	// 新闻内容
	public String Attach;
	// 新闻发布日期
	public String InfoDate;
	
	public String url;
	
	public String Status;
	
	public String HeadNewsAttachUrl;
}
