/*
 * Wraps the nearby service for three jobs: uploading a player's position, clearing it and
 * searching around a point. Each asynchronous answer becomes a JSON event for Lua through
 * GDLocation's result and toLua helpers. One shared instance creates the service client lazily on
 * first use and registers itself as its listener, so all three callbacks land here. destroy drops
 * the client, so the next call builds and registers a new one. init must run first to give the
 * client its context.
 */
package com.zalrodor.gdmap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Players nearby through Gaode's nearby service. Each answer reaches Lua through the native
 * callback as {"event":..., "code":...}, with code 1000 for success; a search adds "list", nearest
 * first and at most the given limit.
 */
public class GDNearBy implements NearbySearch.NearbyListener {

	private static GDNearBy mInstance = null;
	private Context mContext;
	private NearbySearch mSearch;
	/**
	 * Set by each search and read when its answer arrives, so a second search started before the
	 * first answer changes the cap applied to that earlier answer.
	 */
	private int mLimit;

	public static GDNearBy getInstance() {
		if (mInstance == null) {
			mInstance = new GDNearBy();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
	}

	private NearbySearch search() {
		if (mSearch == null) {
			mSearch = NearbySearch.getInstance(mContext);
			mSearch.addNearbyListener(this);
		}
		return mSearch;
	}

	public void uploadLocation(int pid, float px, float py) {
		UploadInfo info = new UploadInfo();
		info.setUserID(String.valueOf(pid));
		// LatLonPoint takes latitude first, so py goes in as latitude and px as longitude,
		// matching how search results map back to px and py.
		info.setPoint(new LatLonPoint(py, px));
		search().uploadNearbyInfoAsyn(info);
	}

	public void searchLocation(float cx, float cy, int limit, int radius, int nTime) {
		mLimit = limit;
		NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
		query.setCenterPoint(new LatLonPoint(cy, cx));
		query.setRadius(radius);
		query.setTimeRange(nTime);
		search().searchNearbyInfoAsyn(query);
	}

	public void clearLocation(int pid) {
		search().setUserID(String.valueOf(pid));
		search().clearUserInfoAsyn();
	}

	public void destroy() {
		NearbySearch.destroy();
		mSearch = null;
	}

	@Override
	public void onUserInfoCleared(int resultCode) {
		GDLocation.toLua(GDLocation.result("clearLocation", resultCode));
	}

	@Override
	public void onNearbyInfoUploaded(int resultCode) {
		GDLocation.toLua(GDLocation.result("uploadLocation", resultCode));
	}

	@Override
	public void onNearbyInfoSearched(NearbySearchResult result, int resultCode) {
		JSONObject json = GDLocation.result("searchLocation", resultCode);
		try {
			JSONArray list = new JSONArray();
			// A null result gives an empty list rather than no list.
			if (result != null) {
				List<NearbyInfo> infos = result.getNearbyInfoList();
				for (int i = 0; i < infos.size() && i < mLimit; i++) {
					NearbyInfo info = infos.get(i);
					JSONObject item = new JSONObject();
					item.put("pid", info.getUserID());
					item.put("distance", info.getDistance());
					item.put("px", info.getPoint().getLongitude());
					item.put("py", info.getPoint().getLatitude());
					list.put(item);
				}
			}
			json.put("list", list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GDLocation.toLua(json);
	}
}
