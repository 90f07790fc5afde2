/*
 * Starts a WeChat login that requests the snsapi_userinfo scope and reports failure to native code
 * through a callback id. The id is set once in init and kept until init runs again, so init must
 * come before authen or callback.
 */
package com.zalrodor.wechat;

import android.content.Context;
import android.widget.Toast;

import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.DFHandGame.JniHelper;
import com.zalrodor.DFHandGame.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

public class WXAuthen {

	private IWXAPI mApi;
	private Context mContext;
	private int mCallback;
	private static WXAuthen mInstance = null;
	
	public static WXAuthen getInstance() {
		if (mInstance == null) {
			mInstance = new WXAuthen();
		}
		return mInstance;
	}
	
	public WXAuthen() {
		;
	}
	
	public void init(Context context, int callback) {
		mContext = context;
		mCallback = callback;
		mApi = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
	}
	
	public void authen() {
		if (!installed()) {
			Toast.makeText(mContext, R.string.wx_not_installed, Toast.LENGTH_SHORT)
					.show();
			// Without the WeChat app, the toast and this "-1" report are the only outcome, and
			// sendReq is never reached.
			callback("-1");
			return;
		}
		
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = UUID.randomUUID().toString();
		mApi.sendReq(req);
	}
	
	private boolean installed() {
		return mApi.isWXAppInstalled();
	}

	public void callback(String info) {
		JniHelper.runNativeCallback(mCallback, info);
	}

}
