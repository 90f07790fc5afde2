/*
 * Static entry point that builds the open-API client. The shorter overloads default checkSignature
 * and downloadCXApp to true and chain down to the five-argument form, which constructs a
 * CXOpenApiImp.
 */
package com.velsanor.talk.cxsdk.openapi;

import android.content.Context;
import android.util.Log;

public class CXAPIFactory {
	
	private static final String TAG = "CXTALK.SDK.CXFactory";

	/**
	 * The constructor is private and throws, so even a reflective call cannot create an instance,
	 * and the class stays a holder of static factories.
	 */
	private CXAPIFactory() {
		throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
	}
	
	public static ICXOpenAPI createCXAPI(Context context, String appId, String appSecret) {
		return createCXAPI(context, appId, appSecret, true);
	}
	
	public static ICXOpenAPI createCXAPI(Context context, String appId, String appSecret, boolean checkSignature) {
		Log.i(TAG, "createCXAPI, appId = " + appId + ", checkSignature = " + checkSignature);
		
		return createCXAPI(context, appId, appSecret, checkSignature, true);
	}
	
	public static ICXOpenAPI createCXAPI(Context context, String appId, String appSecret, boolean checkSignature, boolean downloadCXApp) {
		Log.i(TAG, "createCXAPI, appId = " + appId + ", checkSignature = " + checkSignature + ", downloadCXApp = " + downloadCXApp);
		
		return new CXOpenApiImp(context, appId, appSecret, checkSignature, downloadCXApp);
	}
}
