package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Plain stand-in for the WeChat SDK (a sign-in, share and pay service that can't be had here).
 * WeChat counts as installed when the package manager knows its package, and its API level is
 * that package's versionCode. sendReq hands the request to WeChat's package in an intent;
 * handleIntent reads WeChat's answer out of an intent. Nothing here answers by itself.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		private static final String TAG = "WXAPI";
		private static final String WX_PACKAGE = "com.tencent.mm";
		private final Context mContext;
		private String mAppId;

		WXApi(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			Log.i(TAG, "registerApp " + appId);
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			return getWXAppSupportAPI() > 0;
		}

		@Override
		public int getWXAppSupportAPI() {
			try {
				return mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Bundle bundle = new Bundle();
			req.toBundle(bundle);
			bundle.putString("wx_app_id", mAppId);
			bundle.putString("wx_caller_package", mContext.getPackageName());
			Intent intent = new Intent("com.tencent.mm.sdk.SEND").setPackage(WX_PACKAGE).putExtras(bundle);
			mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return false;
			}
			BaseResp resp;
			switch (bundle.getInt("wx_command")) {
				case ConstantsAPI.COMMAND_SENDAUTH:
					resp = new SendAuth.Resp();
					break;
				case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
					resp = new SendMessageToWX.Resp();
					break;
				case ConstantsAPI.COMMAND_PAY_BY_WX:
					resp = new PayResp();
					break;
				default:
					return false;
			}
			resp.fromBundle(bundle);
			handler.onResp(resp);
			return true;
		}
	}
}
