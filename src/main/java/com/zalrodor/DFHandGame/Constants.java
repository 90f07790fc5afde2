/*
 * Holds fixed string identifiers, keys and channel tags for outside services. Nothing here is
 * computed. Entries whose comments say 不能修改 are values the file marks as not to be changed.
 */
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
	
	public static final String CXAPP_ID = "cx37d1dfcfae1f6d1721210f4637020370";//创新 ，！不能修改
	public static final String CXAPI_KEY ="MIGfMA0GCSlEMKs7MSKFYZBAK8FEGHACnTDZyPKpJDbM+DdIKMGH1UtdmVbnp83S8LXO5GGOKjscmOB+Eqm3bQtt7p84Kwy84PEalpyB37iicsHPPFqczduV/P+tAWnJnJblZuM52VqL3RKUsIxvY+kteyVt6MbruqFuHHNFOP5zK6PJO2XhTPktykQu6aTWEI404tHo9Z4P4rekWDAQQVTA"
;//创新 ，！不能修改
}
