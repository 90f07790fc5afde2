package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for Alipay's SDK, a billing service that can't be had here. It takes no money and
 * answers unpaid: resultStatus "6001" (the payer left without paying). Only a test's own call to
 * setResultStatus makes it answer otherwise, e.g. "9000" for paid.
 */
public class PayTask {

	private static String sResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public static void setResultStatus(String resultStatus) {
		sResultStatus = resultStatus;
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Log.i("PayTask", "payV2 " + orderInfo);
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", sResultStatus);
		result.put("result", "");
		result.put("memo", "");
		return result;
	}
}
