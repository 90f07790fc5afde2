/*
 * Looks up the device position once per request and reports it to Lua as JSON through JniHelper's
 * native callback. getLocation tries GPS first, then the network provider. It reuses the last
 * known fix if there is one and otherwise asks for one update on the main looper, which arrives in
 * onLocationChanged. Both paths build the same payload through result and hand it to toLua. The
 * single shared instance keeps the context that init stores, so init must run before getLocation.
 */
package com.zalrodor.gdmap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.zalrodor.DFHandGame.JniHelper;

import org.json.JSONObject;

/**
 * Finds the device's position with the providers that JniHelper.isOpenLocation checks, and hands
 * it to Lua through the native callback as {"event":"getLocation","code":0,"px":lng,"py":lat};
 * code -1 when no provider is on.
 */
public class GDLocation implements LocationListener {

	private static GDLocation mInstance = null;
	private Context mContext;

	public static GDLocation getInstance() {
		if (mInstance == null) {
			mInstance = new GDLocation();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
	}

	public void getLocation() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String provider = null;
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null) {
			toLua(result("getLocation", -1));
			return;
		}
		// A cached fix is reported at once, however old it is; only when the provider has none
		// does the call wait for a fresh one.
		Location location = lm.getLastKnownLocation(provider);
		if (location != null) {
			onLocationChanged(location);
		} else {
			lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			JSONObject json = result("getLocation", 0);
			json.put("px", location.getLongitude());
			json.put("py", location.getLatitude());
			toLua(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static JSONObject result(String event, int code) {
		JSONObject json = new JSONObject();
		try {
			json.put("event", event);
			json.put("code", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	// 通过native回调把结果交给Lua
	static void toLua(final JSONObject json) {
		JniHelper.runNativeCallback(new Runnable() {
			@Override
			public void run() {
				JniHelper.nativeCallback(json.toString());
			}
		});
	}
}
