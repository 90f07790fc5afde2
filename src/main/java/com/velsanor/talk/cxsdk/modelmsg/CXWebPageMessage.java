/*
 * A web-page share request. Its three fields go into the bundle under keys spelled like the field
 * names, after the app fields that the base class puts. checkArgs passes whenever the url is
 * non-empty, even if the title or content is null.
 */
package com.velsanor.talk.cxsdk.modelmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velsanor.talk.cxsdk.modelbase.BaseCXReq;

/**
 * Shares a web page; only the page url is required.
 */
public class CXWebPageMessage extends BaseCXReq {

    public String _cx_title;

    public String _cx_content;

    public String _cx_page_Url;

    public CXWebPageMessage(String title, String content, String pageUrl) {
        _cx_title = title;
        _cx_content = content;
        _cx_page_Url = pageUrl;
    }

    @Override
    public String getActionType() {
        return "webpage";
    }

    @Override
    public boolean checkArgs() {
        // TextUtils.isEmpty treats null and "" alike, so both fail the check.
        return !TextUtils.isEmpty(_cx_page_Url);
    }

    @Override
    public void toBundle(Context context, String appId, Bundle bundle) {
        super.toBundle(context, appId, bundle);
        bundle.putString("_cx_title", _cx_title);
        bundle.putString("_cx_content", _cx_content);
        bundle.putString("_cx_page_Url", _cx_page_Url);
    }
}
