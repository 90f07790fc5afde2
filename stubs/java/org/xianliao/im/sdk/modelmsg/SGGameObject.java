package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Part of the XianLiao SDK's stand-in: a game room invitation with its thumbnail. */
public class SGGameObject implements SGMediaMessage.IMediaObject {

	public String roomId;
	public String roomToken;
	public byte[] imageData;

	public SGGameObject(Bitmap thumb) {
		imageData = SGMediaMessage.toBytes(thumb);
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("sg_room_id", roomId);
		bundle.putString("sg_room_token", roomToken);
		bundle.putByteArray("sg_image_data", imageData);
	}
}
