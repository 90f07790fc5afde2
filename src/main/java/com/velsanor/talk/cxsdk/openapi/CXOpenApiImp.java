/*
 * Validates configuration and the installed target app before forwarding requests, parses returned
 * intents into responses, and registers the caller's credentials. Context, app id, secret and two
 * flags are fixed at construction. After detach clears the context, every other public method
 * throws IllegalStateException. doReq, handleIntent and registerApp each run an ordered chain of
 * checks and stop at the first failure. Only when all checks pass do they hand off to
 * ShareDispatcher, ResponseHandler or AuthApiImpl. isCXAppInstalled is called inside those chains,
 * so it shares the detached check.
 */
package com.velsanor.talk.cxsdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velsanor.talk.cxsdk.app.CXAppTool;
import com.velsanor.talk.cxsdk.auth.AuthApiImpl;
import com.velsanor.talk.cxsdk.callback.RegisterAppCallBack;
import com.velsanor.talk.cxsdk.http.HttpClient;
import com.velsanor.talk.cxsdk.dispatch.ResponseHandler;
import com.velsanor.talk.cxsdk.dispatch.ShareDispatcher;
import com.velsanor.talk.cxsdk.modelbase.BaseCXReq;
import com.velsanor.talk.cxsdk.modelres.CXAppRes;

public final class CXOpenApiImp implements ICXOpenAPI {
	
	private static final String TAG = "CXTALK.SDK.CXOpenApi";
	

	private Context mContext;

	private String mAppId;

	private String mAppSecret;
	
	/**
	 * Passed unchanged to CXAppTool.verifySignature in doReq, registerApp and unregisterApp.
	 */
	private boolean mCheckSignature = true;
	//未安装城信App时是否打开下载页，默认为是
    private boolean mDownloadCXApp = true;

	/**
	 * mDetached只有在SDK外部主动调用了detach()才为true
	 */
	private boolean mDetached = false;

	
	/**
	 * @param context
	 * @param appId
	 * @param appSecret
	 * @param checkSignature
	 *      true  表示检测签名，如果签名检验失败，则不进行交互操作
	 *      false 表示不检测签名
	 * @param downloadCXApp
	 *      未安装城信App时是否打开下载页
	 */
	public CXOpenApiImp(Context context, String appId, String appSecret, boolean checkSignature,boolean downloadCXApp) {
		mContext = context;
		mAppId = appId;
		mAppSecret = appSecret;

		mCheckSignature = checkSignature;
		mDownloadCXApp = downloadCXApp;
	}

	@Override
	public final void detach() {
		Log.i(TAG, "detach");
		
		// Every method tests this flag before the context, so a caller after detach gets
		// IllegalStateException rather than the context-null false return.
		mDetached = true;
		mContext = null;
	}
	
	@Override
	public final boolean doReq(BaseCXReq req) {
		if (mDetached) {
			throw new IllegalStateException("doReq fail, CXOpenApiImp has been detached");
		}

		// context
		if (mContext == null) {
			Log.e(TAG, "doReq fail, context must not null");
			return false;
		}
		
		// BaseCXReq
		if (req == null) {
			Log.e(TAG, "doReq fail, argument must not null");
			return false;
		}
		
		// appId
		if (TextUtils.isEmpty(mAppId)) {
			Log.e(TAG, "doReq fail, appId must not null");
			return false;
		}

        // appSecret
        if (TextUtils.isEmpty(mAppSecret)) {
            Log.e(TAG, "doReq fail, appSecret must not null");
            return false;
        }
		
		// Lengths must match exactly, so a 33- or 35-character id fails here even though it passed
		// the emptiness check above.
		if (mAppId.length() != 34) {
			Log.e(TAG, "doReq fail, appId length mismatching");
			return false;
		}
		
		if (mAppSecret.length() != 216) {
            Log.e(TAG, "doReq fail, appSecret length mismatching");
            return false;
        }
		
		// Installation is checked before any signature work. When the app is missing and
		// downloadCXApp is true, a download page is opened through AuthApiImpl, but the call still
		// returns false.
		if (!isCXAppInstalled()) {
			Log.e(TAG, "doReq fail, velsanor app not installed");
			if (mDownloadCXApp) {
				AuthApiImpl.getInstance().openUrl(mContext, "http://download.example/redirect.html");
			}
			return false;
		}
		
		// Two signature checks run in order: first the installed target app's, governed by
		// mCheckSignature, then this app's own against its app id.
		if (!CXAppTool.verifySignature(mContext, "com.velsanor.talk", mCheckSignature)) {
			Log.e(TAG, "doReq fail, velsanor app signature check failed");
			return false;
		}
		
        //验证应用签名是否匹配
        if(!AuthApiImpl.getInstance().verifySignature(mContext,mAppId)){
            Log.e(TAG, "doReq fail, app signature check failed");
            return false;
        }

		// Request-specific validation runs last, after every environment check has passed.
		if (!req.checkArgs()) {
			Log.e(TAG, "doReq checkArgs fail");
			return false;
		}
        
		// The request writes itself into a fresh Bundle that is then attached to it, so
		// ShareDispatcher receives the filled data through req.mBundle along with the secret.
		Bundle data = new Bundle();
		req.toBundle(mContext, mAppId, data);
		req.mBundle = data;

		return ShareDispatcher.getInstance().send(mContext, mAppSecret, req);
	}
	
	
	@Override
	public final int getCXAppSupportAPI() {
		if (mDetached) {
			throw new IllegalStateException("getCXAppSupportAPI fail, CXOpenApiImp has been detached");
		}
		
		// Always 1, regardless of which version of the target app is installed.
		return 1;
	}
	
	
	@Override
	public final boolean handleIntent(Intent intent, ICXOpenAPIResponseHandler handler) {
		if (mDetached) {
			throw new IllegalStateException("handleIntent fail, CXOpenApiImp has been detached");
		}

		// context
		if (mContext == null) {
			Log.e(TAG, "handleIntent fail, context must not null");
			return false;
		}
		
		// intent
		if (intent == null) {
			Log.e(TAG, "handleIntent fail, intent is null");
			return false;
		}
		
		// handler
		if (handler == null) {
			Log.e(TAG, "handleIntent fail, no call");
			return false;
		}
		
		// The extras bundle is the only source of the response, so an intent without extras is
		// rejected before the app id is examined.
		Bundle data = intent.getExtras();
		if (data == null) {
			Log.e(TAG, "handleIntent fail, intent  not have extras");
			return false;
		}

		// appId
		if (TextUtils.isEmpty(mAppId)) {
			Log.e(TAG, "handleIntent fail, appId must not null");
			return false;
		}

		// Unlike doReq, this path does not need the secret, only a 34-character app id.
		if (mAppId.length() != 34) {
			Log.e(TAG, "handleIntent fail, appId length mismatching");
			return false;
		}
		
		// Extras are parsed into a CXAppRes, and ResponseHandler receives the parsed response, the
		// raw intent and the handler it will call.
		CXAppRes response = new CXAppRes();
		response.fromBundle(data);
		
		return ResponseHandler.getInstance().handleResponse(mContext, mAppId, response, intent, handler);
	}
	
	
	@Override
	public final boolean isCXAppInstalled() {
		if (mDetached) {
			throw new IllegalStateException("isCXAppInstalled fail, CXOpenApiImp has been detached");
		}

		if (mContext == null) {
			Log.e(TAG, "isCXAppInstalled fail, context must not null");
			return false;
		}

		try {
			// Presence depends on whether the package manager resolves the package. A
			// NameNotFoundException means it is not installed; it is logged and the method returns
			// false.
			PackageInfo info = mContext.getPackageManager().getPackageInfo("com.velsanor.talk", PackageManager.GET_SIGNATURES);
			if (info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "isCXAppInstalled fail, exception = " + e.getMessage());
		}
		
		return false;
	}
	
	
	@Override
	public final boolean isCXAppSupportAPI() {
		if (mDetached) {
			throw new IllegalStateException("isCXAppSupportAPI fail, CXOpenApiImp has been detached");
		}
		
		return CXAppTool.isAppVersionValid(mContext, "com.velsanor.talk");
	}
	
	
	@Override
	public final boolean openCXApp() {
		if (mDetached) {
			throw new IllegalStateException("openCXApp fail, CXOpenApiImp has been detached");
		}

		if (mContext == null) {
			Log.e(TAG, "openCXApp fail, context must not null");
			return false;
		}
		
		if (!isCXAppInstalled()) {
			Log.e(TAG, "openCXApp fail,velsanor app not installed");
			if (mDownloadCXApp) {
				AuthApiImpl.getInstance().openUrl(mContext,"http://download.example/redirect.html");
			}
			return false;
		}
		
		// Any exception from resolving or starting the launch intent is caught, logged and turned
		// into false.
		try {
			PackageManager manager = mContext.getPackageManager();
			Intent cxAppIntent = manager.getLaunchIntentForPackage("com.velsanor.talk");
			mContext.startActivity(cxAppIntent);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "openCXApp fail, exception = " + e.getMessage());
		}
		
		return false;
	}

    /**
     * Failures are reported only through the callback, and only when back is non-null. Code 544
     * marks a bad context, id or secret, 244 a missing target app, and 344 a failed target-app
     * signature check.
     */
    @Override
    public final void registerApp(RegisterAppCallBack back) {
        if (mDetached) {
            throw new IllegalStateException("registerApp fail, CXOpenApiImp has been detached");
        }
        // context
        if (mContext == null) {
            Log.e(TAG, "registerApp fail, context must not null");
            if (back != null)
                back.onFail(544, "\"context\"参数错误");
            return;
        }
        // appId
        if (TextUtils.isEmpty(mAppId)) {
            Log.e(TAG, "registerApp fail, appId must not null");
            if (back != null)
                back.onFail(544, "\"appId\"参数错误");
            return;
        }
        if (TextUtils.isEmpty(mAppSecret)) {
            Log.e(TAG, "registerApp fail, appSecret must not null");
            if (back != null)
                back.onFail(544, "\"appSecret\"参数错误");
            return;
        }
        // appId
        if (mAppId.length() != 34) {
            Log.e(TAG, "registerApp fail, appId length mismatching");
            if (back != null)
                back.onFail(544, "\"appId\"参数错误");
            return;
        }
        // appSecret
        if (mAppSecret.length() != 216) {
            Log.e(TAG, "registerApp fail, appSecret length mismatching");
            if (back != null)
                back.onFail(544, "\"appSecret\"参数错误");
            return;
        }

        // Unlike doReq, a missing app never opens the download page here, and this app's own
        // signature is not checked before the hand-off.
        if (!isCXAppInstalled()) {
            Log.e(TAG, "registerApp fail, velsanor app not installed");
            if (back != null)
                back.onFail(244, "未安装城信APP");
            return;
        }

        if (!CXAppTool.verifySignature(mContext, "com.velsanor.talk", mCheckSignature)) {
            Log.e(TAG, "registerApp fail, velsanor app signature check failed");
            if (back != null)
                back.onFail(344, "城信APP签名校验失败");
            return;
        }
        
        // With all checks passed, AuthApiImpl receives the credentials and the callback, so
        // success is reported from there.
        AuthApiImpl.getInstance().registerApp(mContext, mAppId,mAppSecret, back);
    }

    @Override
    public final void unregisterApp() {
        if (mDetached) {
            throw new IllegalStateException("unregisterApp fail, CXOpenApiImp has been detached");
        }
        // Only the target-app signature check guards shutting down the HttpClient instance; if it
        // fails, nothing is shut down.
        if (!CXAppTool.verifySignature(mContext, "com.velsanor.talk", mCheckSignature)) {
            Log.e(TAG, "unregister app failed for velsanor app signature check failed");
            return;
        }
        HttpClient.getInstance().shutdown();
    }
}
