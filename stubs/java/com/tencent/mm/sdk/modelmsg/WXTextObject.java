package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Part of the WeChat SDK's stand-in: a text. */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("wx_text", text);
	}
}
