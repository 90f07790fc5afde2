package com.velsanor.talk.cxsdk.modelbase;

import android.content.Context;
import android.os.Bundle;

import com.velsanor.talk.cxsdk.cache.PrefsCache;

import java.io.Serializable;

/**
 * A request to the CX app. Serializable because an image request travels as a file; the bundle
 * that doReq fills is not part of that file.
 */
public abstract class BaseCXReq implements Serializable {

    public transient Bundle mBundle;

    /**
     * "authorize", "webpage" or "picture".
     */
    public abstract String getActionType();

    public abstract boolean checkArgs();

    /**
     * Puts the app's id and package name, and the name and icon that registerApp cached for
     * appId (null when not registered); subclasses add their own fields after this.
     */
    public void toBundle(Context context, String appId, Bundle bundle) {
        bundle.putString("_cx_app_ID", appId);
        bundle.putString("_cx_app_packageName", context.getPackageName());
        bundle.putString("_cx_app_Name", PrefsCache.getString(context, appId, "name"));
        bundle.putString("_cx_app_Icon", PrefsCache.getString(context, appId, "img_url"));
    }
}
