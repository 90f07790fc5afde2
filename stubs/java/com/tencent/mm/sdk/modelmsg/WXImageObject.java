package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Part of the WeChat SDK's stand-in: an image. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		imageData = WXMediaMessage.toBytes(bitmap);
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putByteArray("wx_image_data", imageData);
	}
}
