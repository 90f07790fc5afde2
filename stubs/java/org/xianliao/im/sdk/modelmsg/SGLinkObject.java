package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Part of the XianLiao SDK's stand-in: a link with its thumbnail. */
public class SGLinkObject implements SGMediaMessage.IMediaObject {

	public String shareUrl;
	public byte[] imageData;

	public SGLinkObject(Bitmap thumb) {
		imageData = SGMediaMessage.toBytes(thumb);
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("sg_link_url", shareUrl);
		bundle.putByteArray("sg_image_data", imageData);
	}
}
