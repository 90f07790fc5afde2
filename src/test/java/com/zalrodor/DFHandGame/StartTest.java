package com.zalrodor.DFHandGame;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchesThroughAliasAndHandsItselfOn() throws Exception {
		Activity game = GameStart.launch();
		assertTrue(game instanceof GameActivity);
		JniHelper.setAliToken("tok");
		JniHelper.getAliToken(7);
		JniHelper.nativeCallback("hello");
		assertEquals("[7:tok, nativeLuaCallback:hello]", Lua.received().toString());
	}
}
