package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's GL view. No renderer runs here: the main thread plays the
 * GL thread, so queued events run in order on the main looper.
 */
public class Cocos2dxGLSurfaceView {

	private static Cocos2dxGLSurfaceView mInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView() {
		mInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mInstance;
	}

	public void queueEvent(Runnable runnable) {
		mHandler.post(runnable);
	}
}
