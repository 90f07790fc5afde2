/*
 * Holds a single string payload read from a Bundle, and counts as valid only when that payload is
 * non-empty.
 */
package com.velsanor.talk.cxsdk.modelres;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velsanor.talk.cxsdk.modelbase.BaseCXRes;

public class CXAppRes extends BaseCXRes {
	private static final String TAG = "CXTALK.SDK.CXAppRes";

	public String _cx_res_data;

	public CXAppRes() {}

	@Override
	public boolean checkArgs() {
		if (TextUtils.isEmpty(_cx_res_data)) {
			Log.e(TAG, "checkArgs fail, response data is null");
			return false;
		}
		
		return true;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// Base fields are filled first, then the payload key; an absent key leaves the field null,
		// so checkArgs rejects it.
		super.fromBundle(bundle);
		_cx_res_data = bundle.getString("_cx_res_data");
	}

}
