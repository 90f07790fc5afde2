package com.velsanor.talk.cxsdk.modelbase;

import android.os.Bundle;

/**
 * An answer from the CX app, read from the extras of the intent it sends back.
 */
public abstract class BaseCXRes {

    public int errCode;

    public String errStr;

    /**
     * The action of the request answered; "" when the answer names none.
     */
    public String action;

    public abstract boolean checkArgs();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_cx_err_code");
        errStr = bundle.getString("_cx_err_str");
        action = bundle.getString("_cx_action", "");
    }
}
