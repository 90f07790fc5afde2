/*
 * Unlike the other entry activities, this one stays open. The layout is set and the back button
 * wired before handleIntent, so onResp can fill the result views. Only COMMAND_PAY_BY_WX answers
 * change the screen or reach WXPay's callback, and the screen closes only through the back button.
 */
package com.zalrodor.DFHandGame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.DFHandGame.R;
import com.zalrodor.wechat.WXPay;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Takes WeChat's pay answer: shows the outcome with the order's title and price, and reports the
 * answer's errCode to WXPay's callback. The back button closes the screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before handleIntent, because onResp looks up its views by id.
		setContentView(R.layout.activity_result);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		mApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Answers of other types leave the screen unchanged and report nothing.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		// The failure text and image are the defaults; a user cancel changes only the text and
		// keeps the failure image.
		int text = R.string.pay_failed;
		int image = R.drawable.baocuo;
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			text = R.string.pay_success;
			image = R.drawable.zhifuchenggong;
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			text = R.string.pay_cancel;
		}
		((TextView) findViewById(R.id.textResult)).setText(text);
		((ImageView) findViewById(R.id.imageResult)).setImageResource(image);
		((TextView) findViewById(R.id.textView1)).setText(WXPay.getInstance().getTitle());
		((TextView) findViewById(R.id.textFee)).setText(WXPay.getInstance().getPrice());
		// The raw errCode is passed on as a string, not mapped to "0" or "-1" as in the share
		// callbacks.
		WXPay.getInstance().callback(String.valueOf(resp.errCode));
	}
}
