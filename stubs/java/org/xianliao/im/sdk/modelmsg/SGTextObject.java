package org.xianliao.im.sdk.modelmsg;

import android.os.Bundle;

/** Part of the XianLiao SDK's stand-in: a text. */
public class SGTextObject implements SGMediaMessage.IMediaObject {

	public String text;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("sg_text", text);
	}
}
