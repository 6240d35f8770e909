/*
 * Carries app update details as public fields that are read directly; mIgnored starts false on
 * each new instance.
 */
package com.mz.mi.data.entity;

public class AppUpdateEntity extends BaseEntity{

	private static final long serialVersionUID = 1L;
	/** 云端下载的最新版本的版本名 */
	public String mVersionName;

	public String mDesc;

	public String mVersion;

	public String mUrl;
	
	/** 展示升级对话框的时候是否显示忽略按钮，用于版本升级检查之后，用户选择是否忽略当前这个版本的提示 */
	public boolean mIgnored = false;
}
