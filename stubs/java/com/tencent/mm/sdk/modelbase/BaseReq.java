package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Part of the WeChat SDK's stand-in: a request to WeChat, carried in an intent's extras. */
public abstract class BaseReq {

	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("wx_command", getType());
		bundle.putString("wx_transaction", transaction);
	}
}
