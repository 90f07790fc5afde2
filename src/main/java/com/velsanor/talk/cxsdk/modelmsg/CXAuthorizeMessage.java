package com.velsanor.talk.cxsdk.modelmsg;

import com.velsanor.talk.cxsdk.modelbase.BaseCXReq;

/**
 * Asks the CX app to authorize the user; the answer is a CXAuthorizeRes.
 */
public class CXAuthorizeMessage extends BaseCXReq {

    @Override
    public String getActionType() {
        return "authorize";
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
