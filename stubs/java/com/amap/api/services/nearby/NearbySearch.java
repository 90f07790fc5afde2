package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for Gaode's nearby service, which can't be had here. The service is
 * kept in memory: each user's last position and time. A search answers the users within the
 * radius (metres) seen within the time range (seconds), nearest first; clearing forgets a user.
 * Answers reach the listeners on the main looper, with 1000 for success.
 */
public class NearbySearch {

	public static final int SUCCESS = 1000;

	/**
	 * Unlike Gaode's service, which stores positions on its servers, users live in this static
	 * map. They are shared by every instance and survive destroy(), and searches filter them
	 * locally.
	 */
	private static final Map<String, NearbyInfo> sUsers = new HashMap<String, NearbyInfo>();
	private static NearbySearch sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<NearbyListener> mListeners = new ArrayList<NearbyListener>();
	private String mUserID;

	public interface NearbyListener {
		void onUserInfoCleared(int resultCode);

		void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

		void onNearbyInfoUploaded(int resultCode);
	}

	public static class NearbyQuery {
		LatLonPoint mCenter;
		int mRadius;
		int mTimeRange;

		public void setCenterPoint(LatLonPoint center) {
			mCenter = center;
		}

		public void setRadius(int radius) {
			mRadius = radius;
		}

		public void setTimeRange(int seconds) {
			mTimeRange = seconds;
		}
	}

	/**
	 * The Context is ignored here.
	 */
	public static synchronized NearbySearch getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NearbySearch();
		}
		return sInstance;
	}

	public static synchronized void destroy() {
		if (sInstance != null) {
			sInstance.mListeners.clear();
			sInstance = null;
		}
	}

	public void addNearbyListener(NearbyListener listener) {
		mListeners.add(listener);
	}

	public void setUserID(String userID) {
		mUserID = userID;
	}

	public void uploadNearbyInfoAsyn(UploadInfo info) {
		synchronized (sUsers) {
			sUsers.put(info.mUserID, new NearbyInfo(info.mUserID, info.mPoint, System.currentTimeMillis()));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (NearbyListener l : mListeners) {
					l.onNearbyInfoUploaded(SUCCESS);
				}
			}
		});
	}

	public void clearUserInfoAsyn() {
		synchronized (sUsers) {
			sUsers.remove(mUserID);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (NearbyListener l : mListeners) {
					l.onUserInfoCleared(SUCCESS);
				}
			}
		});
	}

	public void searchNearbyInfoAsyn(NearbyQuery query) {
		long since = System.currentTimeMillis() - query.mTimeRange * 1000L;
		List<NearbyInfo> found = new ArrayList<NearbyInfo>();
		synchronized (sUsers) {
			for (NearbyInfo user : sUsers.values()) {
				int distance = distance(query.mCenter, user.mPoint);
				if (user.mTimeStamp >= since && distance <= query.mRadius) {
					NearbyInfo info = new NearbyInfo(user.mUserID, user.mPoint, user.mTimeStamp);
					info.mDistance = distance;
					found.add(info);
				}
			}
		}
		Collections.sort(found, new Comparator<NearbyInfo>() {
			@Override
			public int compare(NearbyInfo a, NearbyInfo b) {
				return a.mDistance - b.mDistance;
			}
		});
		final NearbySearchResult result = new NearbySearchResult(found);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (NearbyListener l : mListeners) {
					l.onNearbyInfoSearched(result, SUCCESS);
				}
			}
		});
	}

	// 两点间的球面距离（米）
	private static int distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
