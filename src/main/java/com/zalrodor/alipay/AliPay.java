package com.zalrodor.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zalrodor.DFHandGame.JniHelper;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Pays the order with its sign through Alipay's SDK off the UI thread, and reports Alipay's
 * resultStatus ("9000" paid) to the Lua callback.
 */
public class AliPay {

	private Activity mActivity;
	private String mOrder;
	private String mSign;
	private int mCallback;

	public AliPay(Activity activity, String order, String sign, int callback) {
		mActivity = activity;
		mOrder = order;
		mSign = sign;
		mCallback = callback;
	}

	public void pay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String orderInfo = mOrder + "&sign=" + URLEncoder.encode(mSign, "UTF-8");
					Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
					JniHelper.runNativeCallback(mCallback, result.get("resultStatus"));
				} catch (Exception e) {
					e.printStackTrace();
					JniHelper.runNativeCallback(mCallback, "-1");
				}
			}
		}).start();
	}
}
