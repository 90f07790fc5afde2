package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's Lua bridge: it is the Lua side of the game here. Whatever
 * reaches Lua is logged under the tag "Lua", so a run shows what the scripts would receive.
 */
public class Cocos2dxLuaJavaBridge {

	public static final String TAG = "Lua";

	/** Calls the Lua function that the scripts handed over as luaFunctionId. */
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, luaFunctionId + ":" + value);
		return 0;
	}

	/** Calls a global Lua function by name; the native library's callback ends here. */
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, luaFunctionName + ":" + value);
		return 0;
	}
}
