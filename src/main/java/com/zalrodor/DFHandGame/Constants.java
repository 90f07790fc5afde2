package com.zalrodor.DFHandGame;

public class Constants
{

	/**
	 * 各渠道正式key
	 */	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";//微信
	public static final String CHANNEL = "xlsdk";//微信，！不能修改
	public static final String TD_APPID = "YOUR_TALKINGDATA_APP_ID";//talkingdata
	public static final String TD_CHANNEL = "TGMJ";//talkingdata，！不能修改
	
	public static final String SG_APPID = "YOUR_SG_APP_ID";//飞凡
	
	public static final String CXAPP_ID = "YOUR_CX_APP_ID";//创新 ，！不能修改
	public static final String CXAPI_KEY ="YOUR_CX_PUBLIC_KEY"
;//创新 ，！不能修改
}
