package org.xianliao.im.sdk.modelbase;

import android.os.Bundle;

/** Part of the XianLiao SDK's stand-in: a request to XianLiao, carried in an intent's extras. */
public abstract class BaseReq {

	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("sg_command", getType());
		bundle.putString("sg_transaction", transaction);
	}
}
