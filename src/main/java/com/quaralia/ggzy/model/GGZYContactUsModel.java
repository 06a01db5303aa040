/*
 * A contact phone entry: a label shown to the user and a phone number.
 */
package com.quaralia.ggzy.model;

/**
 * 联系我们实体类
 */
public class GGZYContactUsModel {
	//电话名称
	public String phoneName;
	//电话号码
	public String phoneNum;
	public GGZYContactUsModel(String phoneName,String phoneNum){
		this.phoneName=phoneName;
		this.phoneNum=phoneNum;
	}
}
