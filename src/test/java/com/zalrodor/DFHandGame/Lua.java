package com.zalrodor.DFHandGame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached the Lua side (the engine stand-in logs it under "Lua"), read as a test needs it. */
public final class Lua {

	/** Runs what waits on the main looper (the GL thread here) and returns all that Lua got. */
	public static List<String> received() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			out.add(item.msg);
		}
		return out;
	}

	/** Waits up to 10 s for Lua to get the first message that starts with prefix, and returns it. */
	public static String await(String prefix) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (String msg : received()) {
				if (msg.startsWith(prefix)) {
					return msg;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Lua got no " + prefix + " in " + received());
	}
}
