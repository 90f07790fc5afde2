/*
 * Holds user profile fields parsed from a JSON object and stamps each parse with a time mark.
 * checkArgs accepts any state, so whether the fields are usable depends only on fromJson having
 * completed.
 */
package com.velsanor.talk.cxsdk.modelres;

import com.velsanor.talk.cxsdk.modelbase.BaseCXRes;

import org.json.JSONException;
import org.json.JSONObject;

public class CXAuthorizeRes extends BaseCXRes { 
     // 性别
	public String sex;
	// 城市
	public String city;
	// 用户在开放平台同应用的唯一标识
	public String openid;
	// 用户统一标识。同账号全局唯一
	public String unionid;
	// 用户昵称
	public String nickName;
	// 省份
	public String province;
	// 用户头像链接
	public String headimgurl;
	// 类名加解析时间
	public String timeMark;
   
	@Override
	public boolean checkArgs() { 
		return true;
	}
	/**
	 * Each getString throws JSONException when its key is missing, so a partial object aborts
	 * midway: earlier fields keep their new values, and later ones, including timeMark, keep their
	 * old ones.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		sex = json.getString("sex");
		city = json.getString("city");
		openid = json.getString("openid");
		unionid = json.getString("unionid");
		province = json.getString("province");
		nickName = json.getString("nickName");
		headimgurl = json.getString("headimgurl");
		// Class name plus "/" plus epoch millis, e.g.
		// "com.velsanor.talk.cxsdk.modelres.CXAuthorizeRes/123".
		timeMark=this.getClass().getName()+"/"+System.currentTimeMillis();
	}
	

	@Override
	public String toString() {
		// Fields that were never set print as null.
		return "{" +
				"sex='" + sex + '\'' +
				", city='" + city + '\'' +
				", openid='" + openid + '\'' +
				", unionid='" + unionid + '\'' +
				", nickName='" + nickName + '\'' +
				", province='" + province + '\'' +
				", headimgurl='" + headimgurl + '\'' +
				", timeMark='" + timeMark + '\'' +
				'}';
	}
}
