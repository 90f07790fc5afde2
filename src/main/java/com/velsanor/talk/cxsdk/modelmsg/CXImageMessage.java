package com.velsanor.talk.cxsdk.modelmsg;

import com.velsanor.talk.cxsdk.modelbase.BaseCXReq;

/**
 * Shares a picture. The bytes are not put in the bundle: the whole message is written to the file
 * whose path the bundle carries.
 */
public class CXImageMessage extends BaseCXReq {

    public byte[] _cx_image_data;

    public CXImageMessage(byte[] imageData) {
        _cx_image_data = imageData;
    }

    @Override
    public String getActionType() {
        return "picture";
    }

    @Override
    public boolean checkArgs() {
        return _cx_image_data != null && _cx_image_data.length > 0;
    }
}
