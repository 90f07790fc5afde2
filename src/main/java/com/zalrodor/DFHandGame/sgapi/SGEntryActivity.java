/*
 * A pass-through activity. Each intent, whether it arrives at creation or on reuse, goes to the SG
 * API object, which calls onResp, and then the activity finishes at once. onResp turns every
 * answer into one string for SGChat.callback.
 */
package com.zalrodor.DFHandGame.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.gschat.SGChat;

import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.ISGAPIEventHandler;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.constants.SGConstants;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;

/**
 * Takes XianLiao's answers to SGChat.callback: a login's code, a share's "0", "-1" for a failure.
 */
public class SGEntryActivity extends Activity implements ISGAPIEventHandler {

	private ISGAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created only here; onNewIntent reuses it.
		mApi = SGAPIFactory.createSGAPI(this, Constants.SG_APPID);
		mApi.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mApi.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode is checked before the type, so a failed login also reports "-1" rather than a
		// code.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			SGChat.getInstance().callback("-1");
		} else if (resp.getType() == SGConstants.COMMAND_AUTH) {
			// The type check for COMMAND_AUTH is what permits the cast to SendAuth.Resp.
			SGChat.getInstance().callback(((SendAuth.Resp) resp).code);
		} else {
			SGChat.getInstance().callback("0");
		}
	}
}
