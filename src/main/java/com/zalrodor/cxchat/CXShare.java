package com.zalrodor.cxchat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.velsanor.talk.cxsdk.callback.RegisterAppCallBack;
import com.velsanor.talk.cxsdk.modelbase.BaseCXReq;
import com.velsanor.talk.cxsdk.modelbase.BaseCXRes;
import com.velsanor.talk.cxsdk.modelmsg.CXImageMessage;
import com.velsanor.talk.cxsdk.modelmsg.CXWebPageMessage;
import com.velsanor.talk.cxsdk.openapi.CXAPIFactory;
import com.velsanor.talk.cxsdk.openapi.ICXOpenAPI;
import com.velsanor.talk.cxsdk.openapi.ICXOpenAPIResponseHandler;
import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.DFHandGame.JniHelper;
import com.zalrodor.DFHandGame.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * Singleton bridge from native code to the CX SDK. share keeps one native callback id in
 * mCallback, and each call replaces it; the CX app's answer arrives through CXEntryActivity.
 */
public class CXShare implements ICXOpenAPIResponseHandler {

	private ICXOpenAPI mApi;
	private Activity mActivity;
	private int mCallback;
	// Set once the platform has accepted registerApp; later shares skip it.
	private boolean mRegistered = false;
	private static CXShare mInstance = null;

	public static CXShare getInstance() {
		if (mInstance == null) {
			mInstance = new CXShare();
		}
		return mInstance;
	}

	/**
	 * Must run before any other method, since they all use mApi.
	 */
	public void init(Activity activity) {
		mActivity = activity;
		mApi = CXAPIFactory.createCXAPI(activity, Constants.CXAPP_ID, Constants.CXAPI_KEY);
	}

	public boolean isCXInstalled() {
		return mApi.isCXAppInstalled();
	}

	/**
	 * A non-empty pageUrl shares that page, otherwise the image file imagePage is shared.
	 */
	public void share(final String title, final String content, final String imagePage,
			final String pageUrl, int callback) {
		mCallback = callback;
		if (!isCXInstalled()) {
			Toast.makeText(mActivity, R.string.cx_not_installed, Toast.LENGTH_SHORT)
					.show();
			callback("-1");
			return;
		}
		if (mRegistered) {
			send(title, content, imagePage, pageUrl);
			return;
		}
		mApi.registerApp(new RegisterAppCallBack() {
			@Override
			public void onSuccess() {
				// The platform's answer comes on an HTTP thread.
				mRegistered = true;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						send(title, content, imagePage, pageUrl);
					}
				});
			}

			@Override
			public void onFail(int code, Object error) {
				callback("-1");
			}
		});
	}

	private void send(String title, String content, String imagePage, String pageUrl) {
		BaseCXReq req;
		if (!TextUtils.isEmpty(pageUrl)) {
			req = new CXWebPageMessage(title, content, pageUrl);
		} else {
			req = new CXImageMessage(readFile(imagePage));
		}
		if (!mApi.doReq(req)) {
			callback("-1");
		}
	}

	/**
	 * Returns null if the file cannot be read; the exception is printed, not thrown.
	 */
	private static byte[] readFile(String fileName) {
		try {
			FileInputStream is = new FileInputStream(fileName);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Hands an answer of the CX app to the SDK, which calls onCXResp. Ignored before init.
	 */
	public void handleIntent(Intent intent) {
		if (mApi != null) {
			mApi.handleIntent(intent, this);
		}
	}

	@Override
	public void onCXResp(BaseCXRes resp) {
		callback(String.valueOf(resp.errCode));
	}

	/**
	 * Reports to whichever native callback id was stored last; "-1" marks a failed request.
	 */
	public void callback(String info) {
		JniHelper.runNativeCallback(mCallback, info);
	}

}
