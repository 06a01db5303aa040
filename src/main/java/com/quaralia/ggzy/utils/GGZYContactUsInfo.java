/*
 * Static contact data: an address, a coordinate pair and a builder for the list of contact phone
 * lines.
 */
package com.quaralia.ggzy.utils;

import com.quaralia.ggzy.model.GGZYContactUsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系我们工程信息类
 */
public class GGZYContactUsInfo {
	
	public static String CONTACTUS_ADDRESS = "示例省示例市示例路1号";
	/**
	 * 工程地址,纬度
	 */
	public static double CONTACTUS_LATX = 36.408049;
	/**
	 * 工程地址经度
	 */
	public static double CONTACTUS_LATY = 94.928637;
	/**
	 * 初始化联系电话
	 */
	public static List<GGZYContactUsModel> getContactUsPhoneList(){
		// Builds a new list on every call, so a caller may change it without affecting other
		// callers. Entries keep the fixed numbered order shown.
		List<GGZYContactUsModel> list = new ArrayList<GGZYContactUsModel>();
		list.add(new GGZYContactUsModel("（1）专家及场地安排:","0000-0000001"));
		list.add(new GGZYContactUsModel("（2）保证金业务:", "0000-0000002"));
		list.add(new GGZYContactUsModel("（3）建设工程业务:", "0000-0000002"));
		list.add(new GGZYContactUsModel("（4）土地交易业务:", "0000-0000003"));
		list.add(new GGZYContactUsModel("（5）政府采购业务:", "0000-0000004"));
		list.add(new GGZYContactUsModel("（6）技术支持:", "0000-0000004"));
		
		return list;
	}
}
