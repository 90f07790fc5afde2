package org.xianliao.im.sdk.modelmsg;

import android.os.Bundle;

import org.xianliao.im.sdk.constants.SGConstants;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

/** Part of the XianLiao SDK's stand-in: the share request and its answer. */
public final class SendMessageToSG {

	public static class Req extends BaseReq {
		public SGMediaMessage mediaMessage;
		public int scene;

		@Override
		public int getType() {
			return SGConstants.COMMAND_SHARE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("sg_scene", scene);
			mediaMessage.toBundle(bundle);
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return SGConstants.COMMAND_SHARE;
		}
	}
}
