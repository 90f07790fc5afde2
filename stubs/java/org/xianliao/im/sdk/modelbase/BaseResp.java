package org.xianliao.im.sdk.modelbase;

import android.os.Bundle;

/** Part of the XianLiao SDK's stand-in: XianLiao's answer, carried in an intent's extras. */
public abstract class BaseResp {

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
		bundle.putInt("sg_command", getType());
		bundle.putInt("sg_err_code", errCode);
		bundle.putString("sg_err_str", errStr);
		bundle.putString("sg_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("sg_err_code");
		errStr = bundle.getString("sg_err_str");
		transaction = bundle.getString("sg_transaction");
	}
}
