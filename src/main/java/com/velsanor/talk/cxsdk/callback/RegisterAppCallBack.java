/*
 * Reports registerApp's outcome: success, or failure with code and error.
 */
package com.velsanor.talk.cxsdk.callback;

public interface RegisterAppCallBack {
    void onSuccess();
    void onFail(int code,Object error);
}
