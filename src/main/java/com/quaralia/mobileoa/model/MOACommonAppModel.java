/*
 * Filled by Gson from service rows; a field stays null when its key is absent.
 */
package com.quaralia.mobileoa.model;

/**
 * 常用应用：图标地址与名称
 */
public class MOACommonAppModel {
	public String icon;
	public String name;
}
