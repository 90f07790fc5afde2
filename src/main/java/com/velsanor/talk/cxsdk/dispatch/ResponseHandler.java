/*
 * Turns a response that arrives with an Intent into the result passed to the caller's
 * ICXOpenAPIResponseHandler. handleResponse switches on the response action; for authorize it
 * builds a CXAuthorizeRes from the intent extras, then fills it either from the authorize result
 * cached in PrefsCache or by decrypting the response data with the stored sign_key and caching
 * what it got. Other actions hand the response object to the callback unchanged.
 */
package com.velsanor.talk.cxsdk.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velsanor.talk.cxsdk.cache.PrefsCache;
import com.velsanor.talk.cxsdk.http.crypto.Decryptor;
import com.velsanor.talk.cxsdk.modelbase.BaseCXRes;
import com.velsanor.talk.cxsdk.modelres.CXAppRes;
import com.velsanor.talk.cxsdk.modelres.CXAuthorizeRes;
import com.velsanor.talk.cxsdk.openapi.ICXOpenAPIResponseHandler;

import org.json.JSONObject;

public final class ResponseHandler {
    private static ResponseHandler instance;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static ResponseHandler getInstance() {
        if (instance == null) {
            synchronized (ShareDispatcher.class) {
                if (instance == null) {
                    instance = new ResponseHandler();
                }
            }
        }

        return instance;
    }

    private static BaseCXRes handleAuthorizeResponse(Context context, String appID, CXAppRes response, Intent intent) {
        CXAuthorizeRes res = new CXAuthorizeRes();
        res.fromBundle(intent.getExtras());
        // Only errCode 200 is examined further; any other code returns the result filled from the
        // extras, without the 744 override.
        if (response.errCode == 200) {
            if (response.checkArgs()) {
                JSONObject json;
                // The literal automaticAuthorization means the result is restored from the JSON
                // cached under SDK_AUTHORIZE_RES by an earlier successful decrypt, instead of
                // decrypting new data.
                if (TextUtils.equals(response._cx_res_data, "automaticAuthorization")) {
                    try {
                        String cached = PrefsCache.getString(context, appID, "SDK_AUTHORIZE_RES");
                        if (!TextUtils.isEmpty(cached)) {
                            json = new JSONObject(cached);
                            if (json != null) {
                                res.fromJson(json);
                                return res;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String key = PrefsCache.getString(context, appID, "sign_key");
                        if (!TextUtils.isEmpty(key)) {
                            // Needs the sign_key previously stored for this appID; on success the
                            // result's toString is saved as the cache entry that the automatic
                            // branch later parses as JSON.
                            String decrypted = Decryptor.decrypt(response._cx_res_data, key);
                            if (!TextUtils.isEmpty(decrypted)) {
                                json = new JSONObject(decrypted);
                                if (json != null) {
                                    res.fromJson(json);
                                    PrefsCache.put(context, appID, "SDK_AUTHORIZE_RES", res.toString());
                                    return res;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached when checkArgs fails, the cache or key is empty, decryption gives nothing,
            // or parsing throws; all of these are reported as error 744.
            res.errCode = 744;
            res.errStr = "返回数据异常,请检查后台配置";
        }
        return res;
    }


    public final boolean handleResponse(Context context, String appID, CXAppRes response, Intent intent, ICXOpenAPIResponseHandler callback) {
        String action = response.action;
        BaseCXRes resp = response;
        // The action must be non-null, since a switch on a null String throws.
        switch (action) {
            case "authorize":
                resp = handleAuthorizeResponse(context, appID, response, intent);
                break;
            case "webpage":

                break;
            case "picture":

                break;
            default:
                break;
        }
        // The callback is invoked for every action and the method then returns true.
        callback.onCXResp(resp);
        return true;
    }
}
