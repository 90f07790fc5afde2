package org.xianliao.im.sdk.modelmsg;

import android.os.Bundle;

import org.xianliao.im.sdk.constants.SGConstants;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

/** Part of the XianLiao SDK's stand-in: the login request and its answer. */
public final class SendAuth {

	public static class Req extends BaseReq {
		public String state;

		@Override
		public int getType() {
			return SGConstants.COMMAND_AUTH;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("sg_auth_state", state);
		}
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;

		@Override
		public int getType() {
			return SGConstants.COMMAND_AUTH;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("sg_auth_code", code);
			bundle.putString("sg_auth_state", state);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString("sg_auth_code");
			state = bundle.getString("sg_auth_state");
		}
	}
}
