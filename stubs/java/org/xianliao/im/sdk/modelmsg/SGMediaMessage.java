package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/** Part of the XianLiao SDK's stand-in: the shared message with its media object. */
public class SGMediaMessage {

	public interface IMediaObject {
		void serialize(Bundle bundle);
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	void toBundle(Bundle bundle) {
		bundle.putString("sg_title", title);
		bundle.putString("sg_description", description);
		mediaObject.serialize(bundle);
	}
}
