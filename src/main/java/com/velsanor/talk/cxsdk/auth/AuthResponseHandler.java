/*
 * Turns the server's reply to registerApp into a report on the RegisterAppCallBack. Transport
 * errors and non-200 HTTP statuses are passed through with their own code. A 200 body is decrypted
 * with the app key and parsed as JSON, and its code field decides the result. Only an application
 * code of 200 with all four resultData fields present and non-empty leads to storing them in
 * PrefsCache under the appId and, if every write succeeds, to onSuccess. Every other path ends in
 * onFail.
 */
package com.velsanor.talk.cxsdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.velsanor.talk.cxsdk.cache.PrefsCache;
import com.velsanor.talk.cxsdk.callback.RegisterAppCallBack;
import com.velsanor.talk.cxsdk.http.crypto.Decryptor;
import com.velsanor.talk.cxsdk.http.response.BaseHttpResponse;

import org.json.JSONObject;

final class AuthResponseHandler implements BaseHttpResponse {

    private AuthApiImpl owner;
    /**
     * Holds the appKey given to registerApp; its first 16 characters are the decryption key, so a
     * shorter or null value throws and is reported through the catch as 444.
     */
    private String signKey;
    private Context context;
    private String appId;
    private RegisterAppCallBack callback;

    AuthResponseHandler(AuthApiImpl owner,String signKey,Context context,String appId,RegisterAppCallBack callback)
    {
        this.owner = owner;
        this.signKey = signKey;
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void onResponse(int statusCode, Object responseData, Throwable error) {
        // error is checked first, so a transport failure is reported with whatever statusCode came
        // with it, even 200.
        if (error==null)
        {
            if (statusCode==200)
            {
                try
                {
                    if (responseData!=null)
                    {
                        // Null responseData or an empty decrypted string skips these checks and
                        // falls through to the 444 report after them.
                        String content = Decryptor.decrypt(responseData.toString(),signKey.substring(0,16));
                        if (!TextUtils.isEmpty(content))
                        {
                            JSONObject result = new JSONObject(content);
                            if (result!=null)
                            {
                                // A missing code or msg becomes an empty string; an empty code
                                // gives 444.
                                String code = result.has("code")?result.getString("code"):"";
                                String msg = result.has("msg")?result.getString("msg"):"";
                                JSONObject resultData = result.has("resultData")?result.getJSONObject("resultData"):null;
                                if (!TextUtils.isEmpty(code)) {

                                    // A non-numeric code throws NumberFormatException, which the
                                    // catch reports as 444 with the exception's message.
                                    int c = Integer.parseInt(code);
                                    if (c == 200) {
                                        if (resultData != null) {
                                            // All four keys must exist and, as checked below, be
                                            // non-empty, or the result is 444; for example, a
                                            // resultData holding only name fails here.
                                            if (!(resultData.has("name") && resultData.has("img_url")
                                                    && resultData.has("sign_key") && resultData.has("android_key"))) {
                                                owner.notifyFailure(callback, 444, "\u521d\u59cb\u5316\u5931\u8d25,\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u53f0\u914d\u7f6e");
                                                return;
                                            }
                                            String name = resultData.getString("name");
                                            String img_url = resultData.getString("img_url");
                                            String signKeyPrefs = resultData.getString("sign_key");
                                            String androidKeyPrefs = resultData.getString("android_key");

                                            if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(img_url)&&!TextUtils.isEmpty(signKeyPrefs)&&!TextUtils.isEmpty(androidKeyPrefs)) {
                                                // All four writes run before their results are
                                                // checked, so one failed write can leave the others
                                                // stored while 644 is reported.
                                                boolean passName = PrefsCache.put(context, appId, "name", name);
                                                boolean passImgUrl = PrefsCache.put(context, appId, "img_url", img_url);
                                                boolean passSignKey = PrefsCache.put(context, appId, "sign_key", signKeyPrefs);
                                                boolean passAndroidKey = PrefsCache.put(context, appId, "android_key", androidKeyPrefs);
                                                // Example: code "200" with name, img_url, sign_key
                                                // and android_key all non-empty, and all four writes
                                                // returning true, gives onSuccess; these stored
                                                // values are what verifySignature later reads.
                                                if (passName && passImgUrl && passSignKey && passAndroidKey) {
                                                    owner.notifySuccess(callback);
                                                    return;
                                                }else
                                                {
                                                    owner.notifyFailure(callback,644,"\u521d\u59cb\u5316\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                                    return;
                                                }
                                            }else {
                                                owner.notifyFailure(callback,444,"\u521d\u59cb\u5316\u5931\u8d25,\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u53f0\u914d\u7f6e");
                                                return;
                                            }
                                        }else {
                                            owner.notifyFailure(callback,444,"\u521d\u59cb\u5316\u5931\u8d25,\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u53f0\u914d\u7f6e");
                                            return;
                                        }
                                    } else {
                                        // Any other application code is passed through, e.g. code
                                        // "401" with msg "denied" gives onFail(401, "denied"); an
                                        // empty msg is replaced by the fixed message.
                                        owner.notifyFailure(callback, c, !TextUtils.isEmpty(msg)?msg:"\u521d\u59cb\u5316\u5931\u8d25,\u9519\u8bef\u672a\u77e5");
                                        return;
                                    }
                                }else {
                                    owner.notifyFailure(callback,444,"\u521d\u59cb\u5316\u5931\u8d25,\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u53f0\u914d\u7f6e");
                                    return;
                                }
                            }
                        }
                    }
                    owner.notifyFailure(callback,444,"\u521d\u59cb\u5316\u5931\u8d25,\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u53f0\u914d\u7f6e");
                    return;
                }catch (Exception e)
                {
                    // Covers bad JSON, a wrong type for resultData, a non-numeric code and a short
                    // key; the exception's message, which may be null, is passed as the error.
                    owner.notifyFailure(callback,444,e!=null?e.getMessage():"\u521d\u59cb\u5316\u5931\u8d25,\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u53f0\u914d\u7f6e");
                    return;
                }
            }
            else {
                // A non-200 HTTP status passes the raw response body as the error, or the fixed
                // message when the body is null.
                owner.notifyFailure(callback,statusCode,responseData!=null?responseData:"\u521d\u59cb\u5316\u5931\u8d25,\u9519\u8bef\u672a\u77e5");
                return;
            }
        } else {
            // The Throwable itself is passed as the error object.
            owner.notifyFailure(callback,statusCode,error!=null?error:"\u521d\u59cb\u5316\u5931\u8d25,\u9519\u8bef\u672a\u77e5");
            return;
        }
    }
}
