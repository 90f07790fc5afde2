/*
 * Runs aliPay twice: PayTask's preset status 6001 is reported as "5:6001", then 9000 as "6:9000".
 * The finally block restores 6001 for later tests.
 */
package com.zalrodor.DFHandGame;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest {

	@Test
	public void unpaidByDefaultPaidWhenSet() throws Exception {
		GameStart.launch();
		JniHelper.aliPay("o=1", "s", 5);
		assertEquals("5:6001", Lua.await("5:"));
		PayTask.setResultStatus("9000");
		try {
			JniHelper.aliPay("o=1", "s", 6);
			assertEquals("6:9000", Lua.await("6:"));
		} finally {
			PayTask.setResultStatus("6001");
		}
	}
}
