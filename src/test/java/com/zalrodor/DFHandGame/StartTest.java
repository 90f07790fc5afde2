/*
 * Launches the game and checks three things. The started activity is a GameActivity that JniHelper
 * and each SDK singleton hold. TalkingData logs its init with the app id and channel. Both forms
 * of native callback reach Lua in call order.
 */
package com.zalrodor.DFHandGame;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.app.Activity;

import com.zalrodor.cxchat.CXShare;
import com.zalrodor.gdmap.GDLocation;
import com.zalrodor.gdmap.GDNearBy;
import com.zalrodor.gschat.SGChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchesThroughAliasAndHandsItselfOn() throws Exception {
		Activity game = GameStart.launch();
		assertTrue(game instanceof GameActivity);
		// Read by reflection; each holder must point at this same instance.
		assertSame(game, getStaticField(JniHelper.class, "mActivity"));
		assertSame(game, getField(SGChat.getInstance(), "mContext"));
		assertSame(game, getField(CXShare.getInstance(), "mActivity"));
		assertSame(game, getField(ImagePicker.getInstance(), "mActivity"));
		assertSame(game, getField(GDLocation.getInstance(), "mContext"));
		assertSame(game, getField(GDNearBy.getInstance(), "mContext"));
		assertEquals("init " + Constants.TD_APPID + " " + Constants.TD_CHANNEL,
				ShadowLog.getLogsForTag("TalkingData").get(0).msg);
		JniHelper.runNativeCallback(7, "ready");
		JniHelper.runNativeCallback(new Runnable() {
			public void run() {
				JniHelper.nativeCallback("hello");
			}
		});
		// Both arrive only after received() idles the main looper. The id form arrives as
		// "id:value", and nativeCallback adds the "nativeLuaCallback:" prefix.
		assertEquals("[7:ready, nativeLuaCallback:hello]", Lua.received().toString());
	}
}
