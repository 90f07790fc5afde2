/*
 * Implements AuthApi as a lazily created singleton. registerApp builds an encrypted request, posts
 * it through the shared HttpClient and returns. AuthResponseHandler then delivers the outcome to
 * the caller's callback, and on success it stores the app's name, image URL, sign key and android
 * key in PrefsCache under the appId. verifySignature later reads that stored android key and
 * compares it with the installed app's signature MD5s, so it depends on a registration having
 * stored it. notifySuccess and notifyFailure are the null-safe route the handler uses to reach the
 * callback.
 */
package com.velsanor.talk.cxsdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velsanor.talk.cxsdk.cache.PrefsCache;
import com.velsanor.talk.cxsdk.app.CXAppTool;
import com.velsanor.talk.cxsdk.callback.RegisterAppCallBack;
import com.velsanor.talk.cxsdk.constants.SdkConstants;
import com.velsanor.talk.cxsdk.http.HttpClient;
import com.velsanor.talk.cxsdk.http.crypto.Encryptor;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class AuthApiImpl  implements AuthApi{




    private static final String keyMethodName = "method_name";
    private static final String keyAppId = "appid";
    private static final String keyPackageName = "package_name";
    private static final String keyData = "data";
    private static final String keyCode = "code";
    private static final String keyMsg = "msg";
    private static final String keyResultData = "resultData";

    private static String keyImgUrl = "img_url";
    private static String keyName = "name";
    private static String keySignKey = "sign_key";
    private static String keyAndroidKey = "android_key";
    private static String charset = "UTF-8";

    private static AuthApiImpl instance;


    /**
     * Double-checked lazy creation; the lock is the HttpClient class object, which
     * HttpClient.getInstance also locks on.
     */
    public static AuthApiImpl getInstance()
    {
        if (instance==null)
        {
            synchronized (HttpClient.class)
            {
                if (instance==null)
                {
                    instance = new AuthApiImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public void registerApp(Context context, String appId,String appKey,RegisterAppCallBack callBack) {
        String data = null;
        try
        {
            // The plain request is JSON holding the appId, the fixed method name getSignKey and
            // the caller's package name, or an empty string when context is null.
            JSONObject requestInfo = new JSONObject();
            requestInfo.put(keyAppId,appId);
            requestInfo.put(keyMethodName,"getSignKey");
            requestInfo.put(keyPackageName,context!=null?context.getPackageName():"");
            // The JSON is encrypted with appKey and the result URL-encoded, so that characters
            // such as & or = in it cannot break the appid=...&data=... string; appId is appended
            // unencoded.
            data = Encryptor.encrypt(requestInfo.toString(),appKey,"UTF-8");
            data = URLEncoder.encode(data,"UTF-8");
            StringBuilder param = new StringBuilder();
            param.append(keyAppId);
            param.append("=");
            param.append(appId);
            param.append("&");
            param.append(keyData);
            param.append("=");
            param.append(data);
            data = param.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure while building leaves data null, and the request below is still sent.
            data = null;
        }
        // Posts to apiBaseUrl plus the authentication path; appKey goes to the handler, which uses
        // it as the key for decrypting the reply.
        HttpClient.getInstance().sendRequest(SdkConstants.apiBaseUrl+"/sdk/apis/authentication",null,data,new AuthResponseHandler(this,appKey,context,appId,callBack));
    }


    @Override
    public boolean verifySignature(Context context,String appId) {
        boolean passAppAuth = false;
        String[] signaturesMd5 = CXAppTool.getSignatureMd5s(context);
        // Reads the android_key that AuthResponseHandler stores for this appId after a successful
        // registration.
        String apiAppMd5 = PrefsCache.getString(context,appId,"android_key");
        if (signaturesMd5!=null&&signaturesMd5.length>0)
        {
            // Returns true on the first signature MD5 equal to the stored value; no signatures, or
            // none matching, gives false.
            for (String md5:signaturesMd5)
            {
                if (TextUtils.equals(apiAppMd5,md5))
                {
                    passAppAuth = true;
                    break;
                }
            }
        }
        return passAppAuth;
    }


    @Override
    public void openUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any exception, such as no activity able to view the URI, is printed and swallowed,
            // so callers get no signal of failure.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both notify helpers do nothing when the callback is null, so registerApp accepts a null
     * callback.
     */
    static void notifySuccess(RegisterAppCallBack callBack)
    {
        if (callBack!=null)
        {
            callBack.onSuccess();
        }
    }

    static void notifyFailure(RegisterAppCallBack callBack,int code,Object msg)
    {
        if (callBack!=null)
        {
            callBack.onFail(code,msg);
        }
    }

}
