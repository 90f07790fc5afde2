/*
 * Tests WeChat login, share and pay as JniHelper drives them against the SDK stubs. install()
 * fakes a WeChat package of a chosen version. sent() pops the next started intent and checks its
 * package, command and app id. answer() builds an entry activity from a serialized response, as
 * WeChat's reply would. Lua results pile up within a test in call order as "id:value".
 */
package com.zalrodor.DFHandGame;

import static com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.zalrodor.DFHandGame.wxapi.WXEntryActivity;
import com.zalrodor.DFHandGame.wxapi.WXPayEntryActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		GameStart.launch();
	}

	void install(int version) {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.tencent.mm";
		// The version code decides pay support: one below PAY_SUPPORTED_SDK_INT makes wxPay
		// refuse.
		p.versionCode = version;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	Bundle sent(int command) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", i.getPackage());
		assertEquals(command, i.getIntExtra("wx_command", 0));
		assertEquals(Constants.APP_ID, i.getStringExtra("wx_app_id"));
		return i.getExtras();
	}

	/**
	 * The error code is set before toBundle, so the entry activity reads it under "wx_err_code";
	 * the activity is returned for the pay view checks.
	 */
	Activity answer(Class<? extends Activity> c, BaseResp r, int err) {
		Bundle b = new Bundle();
		r.errCode = err;
		r.toBundle(b);
		return Robolectric.buildActivity(c, new Intent().putExtras(b)).setup().get();
	}

	void toast(int id) {
		assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void authen() {
		JniHelper.wxAuthen(2);
		// Without the package, login shows a toast and answers -1 at once, as "2:-1" shows.
		toast(R.string.wx_not_installed);
		install(PAY_SUPPORTED_SDK_INT);
		JniHelper.wxAuthen(3);
		assertEquals("snsapi_userinfo", sent(1).getString("wx_auth_scope"));
		// Request 3 is sent but gets nothing until WeChat answers.
		assertEquals("[2:-1]", Lua.received().toString());
		SendAuth.Resp r = new SendAuth.Resp();
		r.code = "c0de";
		answer(WXEntryActivity.class, r, 0);
		// The answer goes to the pending request's callback 3, carrying the auth code.
		assertEquals("[2:-1, 3:c0de]", Lua.received().toString());
	}

	@Test
	public void share() {
		install(PAY_SUPPORTED_SDK_INT);
		// Scene 1 goes to wx_scene, and a non-empty third field makes a web page share.
		JniHelper.doWxShare("1,,http://x.cn/p,T,C", 4);
		Bundle b = sent(2);
		assertEquals(1, b.getInt("wx_scene"));
		assertEquals("http://x.cn/p", b.getString("wx_webpage_url"));
		// With an empty URL field, the last field is sent as plain text.
		JniHelper.doWxShare("0,,,,hi", 5);
		assertEquals("hi", sent(2).getString("wx_text"));
		answer(WXEntryActivity.class, new SendMessageToWX.Resp(), 0);
		// Only the latest share, 5, gets the answer; 4 gets none.
		assertEquals("[5:0]", Lua.received().toString());
	}

	@Test
	public void pay() {
		// org.json accepts these unquoted keys and values.
		String json = "{partnerid:p,prepayid:w1,noncestr:n,timestamp:1}";
		install(PAY_SUPPORTED_SDK_INT - 1);
		JniHelper.wxPay("Gems", "6", json, 8);
		toast(R.string.wx_pay_not_support);
		install(PAY_SUPPORTED_SDK_INT);
		JniHelper.wxPay("Gems", "6", json, 7);
		Bundle b = sent(5);
		assertEquals(Constants.APP_ID, b.getString("wx_pay_app_id"));
		assertEquals("w1", b.getString("wx_pay_prepay_id"));
		// Only the form is checked: 32 uppercase hex digits.
		assertTrue(b.getString("wx_pay_sign").matches("[0-9A-F]{32}"));
		assertEquals("[8:-1]", Lua.received().toString());
		// Each error code maps to its result string: 0 to success, -2 to cancel and -1 to failure.
		int[][] outcomes = {{0, R.string.pay_success}, {-2, R.string.pay_cancel}, {-1, R.string.pay_failed}};
		for (int[] o : outcomes) {
			Activity a = answer(WXPayEntryActivity.class, new PayResp(), o[0]);
			assertEquals(app.getString(o[1]), text(a, R.id.textResult));
			assertEquals("Gems", text(a, R.id.textView1));
			assertEquals("6", text(a, R.id.textFee));
			a.findViewById(R.id.btnBack).performClick();
			assertTrue(a.isFinishing());
		}
		// All three answers go to callback 7, after the refusal of 8.
		assertEquals("[8:-1, 7:0, 7:-2, 7:-1]", Lua.received().toString());
	}

	@Test
	public void refreshBroadcastRegistersAppId() {
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Idling the main looper lets the receiver run before the log is read.
		Lua.received();
		assertEquals("registerApp " + Constants.APP_ID, ShadowLog.getLogsForTag("WXAPI").get(0).msg);
	}
}
