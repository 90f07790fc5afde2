package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Part of the XianLiao SDK's stand-in: an image. */
public class SGImageObject implements SGMediaMessage.IMediaObject {

	public byte[] imageData;

	public SGImageObject(Bitmap bitmap) {
		imageData = SGMediaMessage.toBytes(bitmap);
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putByteArray("sg_image_data", imageData);
	}
}
