/*
 * Contract for registering an app with the server, checking its signature, and opening a URL.
 */
package com.velsanor.talk.cxsdk.auth;

import android.content.Context;

import com.velsanor.talk.cxsdk.callback.RegisterAppCallBack;

public interface AuthApi {

    void registerApp(Context context,String appId,String appKey,RegisterAppCallBack callBack);

    boolean verifySignature(Context context,String appId);

    void openUrl(Context context,String url);
}
