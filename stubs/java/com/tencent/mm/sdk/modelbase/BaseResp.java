package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Part of the WeChat SDK's stand-in: WeChat's answer, carried in an intent's extras. */
public abstract class BaseResp {

	/**
	 * WeChat's SDK also defines ERR_AUTH_DENIED (-4) and more; only three here.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("wx_command", getType());
		bundle.putInt("wx_err_code", errCode);
		bundle.putString("wx_err_str", errStr);
		bundle.putString("wx_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wx_err_code");
		errStr = bundle.getString("wx_err_str");
		transaction = bundle.getString("wx_transaction");
	}
}
