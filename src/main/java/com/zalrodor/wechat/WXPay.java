/*
 * Turns a server-made prepay order into a signed WeChat pay request and reports failures to Lua by
 * callback id. init stores the order, its title and price and the callback id in the shared
 * instance and creates the API client. pay checks that WeChat is installed and new enough, then
 * parses and signs the order and sends it. Each failure before sending reports "-1" through
 * callback.
 */
package com.zalrodor.wechat;

import android.content.Context;
import android.widget.Toast;

import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.DFHandGame.JniHelper;
import com.zalrodor.DFHandGame.R;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Pays the prepay order that the json carries through WeChat; WeChat's answer comes back through
 * WXPayEntryActivity, which shows the result with this order's title and price.
 */
public class WXPay {

	private IWXAPI mApi;
	private Context mContext;
	private String mTitle;
	private String mPrice;
	private String mJson;
	private int mCallback;
	private static WXPay mInstance = null;

	public static WXPay getInstance() {
		if (mInstance == null) {
			mInstance = new WXPay();
		}
		return mInstance;
	}

	public void init(Context context, String title, String price, String json, int callback) {
		mContext = context;
		mTitle = title;
		mPrice = price;
		mJson = json;
		mCallback = callback;
		mApi = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
	}

	public void pay() {
		if (!mApi.isWXAppInstalled()) {
			Toast.makeText(mContext, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
			callback("-1");
			return;
		}
		if (mApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
			Toast.makeText(mContext, R.string.wx_pay_not_support, Toast.LENGTH_SHORT).show();
			callback("-1");
			return;
		}
		try {
			JSONObject order = new JSONObject(mJson);
			PayReq req = new PayReq();
			req.appId = Constants.APP_ID;
			// partnerid, prepayid, noncestr and timestamp are required, since getString throws
			// when one is missing and the catch turns that into "-1"; package alone falls back to
			// "Sign=WXPay".
			req.partnerId = order.getString("partnerid");
			req.prepayId = order.getString("prepayid");
			req.nonceStr = order.getString("noncestr");
			req.timeStamp = order.getString("timestamp");
			req.packageValue = order.optString("package", "Sign=WXPay");
			// 参数按字典序拼接，末尾加上商户密钥，MD5后转大写
			String params = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package="
					+ req.packageValue + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId
					+ "&timestamp=" + req.timeStamp + "&key=" + Constants.API_KEY;
			byte[] md5 = MessageDigest.getInstance("MD5").digest(params.getBytes("UTF-8"));
			// Signum 1 reads the digest as a positive number, and %032X pads to 32 hex digits, so
			// a digest whose first byte is 0x0A still begins with "0A" instead of losing its
			// leading zero.
			req.sign = String.format("%032X", new BigInteger(1, md5));
			mApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			callback("-1");
		}
	}

	public String getTitle() {
		return mTitle;
	}

	public String getPrice() {
		return mPrice;
	}

	public void callback(String info) {
		JniHelper.runNativeCallback(mCallback, info);
	}
}
