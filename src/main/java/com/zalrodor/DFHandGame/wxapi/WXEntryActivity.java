/*
 * Shares the pass-through shape of the SG entry activity: each intent goes to the WeChat API
 * object, then the activity finishes. Here onResp checks the type first and only then the errCode.
 * Answers of types other than login and share reach neither WXAuthen nor WXShare.
 */
package com.zalrodor.DFHandGame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.wechat.WXAuthen;
import com.zalrodor.wechat.WXShare;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Takes WeChat's answers: a login's code goes to WXAuthen ("-1" when it failed), a share's result
 * to WXShare ("0", else "-1").
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// The API object is created only in onCreate; onNewIntent reuses it with the new intent.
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
		boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// A failed login sends "-1" in place of a code; the cast is reached only when the type
			// is COMMAND_SENDAUTH and the answer is OK.
			WXAuthen.getInstance().callback(ok ? ((SendAuth.Resp) resp).code : "-1");
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			// Share results are mapped to "0" or "-1", with no other detail.
			WXShare.getInstance().callback(ok ? "0" : "-1");
		}
	}
}
