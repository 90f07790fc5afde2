package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/** Part of the WeChat SDK's stand-in: the shared message with its media object. */
public class WXMediaMessage {

	public interface IMediaObject {
		void serialize(Bundle bundle);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}

	/**
	 * No checkArgs here; WeChat's SDK caps thumbData at 32 KB.
	 */
	public void setThumbImage(Bitmap bitmap) {
		thumbData = toBytes(bitmap);
	}

	static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	void toBundle(Bundle bundle) {
		bundle.putString("wx_title", title);
		bundle.putString("wx_description", description);
		bundle.putByteArray("wx_thumb", thumbData);
		mediaObject.serialize(bundle);
	}
}
