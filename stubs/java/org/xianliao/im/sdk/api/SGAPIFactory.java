package org.xianliao.im.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.xianliao.im.sdk.constants.SGConstants;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

/**
 * Plain stand-in for the XianLiao SDK (a sign-in and share service that can't be had here).
 * XianLiao counts as installed when the package manager knows its package; sendReq hands the
 * request to that package in an intent; handleIntent reads XianLiao's answer out of an intent.
 */
public class SGAPIFactory {

	public static ISGAPI createSGAPI(Context context, String appId) {
		return new SGApi(context, appId);
	}

	private static class SGApi implements ISGAPI {
		private static final String SG_PACKAGE = "org.xianliao";
		private final Context mContext;
		private final String mAppId;

		SGApi(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean isSGAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(SG_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Bundle bundle = new Bundle();
			req.toBundle(bundle);
			bundle.putString("sg_app_id", mAppId);
			bundle.putString("sg_caller_package", mContext.getPackageName());
			Intent intent = new Intent("org.xianliao.im.sdk.SEND").setPackage(SG_PACKAGE).putExtras(bundle);
			mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return false;
			}
			BaseResp resp;
			switch (bundle.getInt("sg_command")) {
				case SGConstants.COMMAND_AUTH:
					resp = new SendAuth.Resp();
					break;
				case SGConstants.COMMAND_SHARE:
					resp = new SendMessageToSG.Resp();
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
