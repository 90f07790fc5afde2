package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Part of the WeChat SDK's stand-in: a web page. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("wx_webpage_url", webpageUrl);
	}
}
