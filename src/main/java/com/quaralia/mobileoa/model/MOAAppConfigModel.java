/*
 * Fields start as empty strings and are filled by reflection from same-named XML attributes in
 * AppConfigLoader.
 */
package com.quaralia.mobileoa.model;

/**
 * androidphone.xml 中的一个模块；type 1、2 打开本应用的 className，3 打开 packageName 的应用
 */
public class MOAAppConfigModel {
	public String moduleName = "";
	public String params = "";
	public String imageUrl = "";
	public String type = "";
	public String className = "";
	public String packageName = "";
	public String appUrl = "";
}
