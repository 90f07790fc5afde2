package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

/** Part of the stand-in for Gaode's nearby service (see NearbySearch): one user found. */
public class NearbyInfo {

	final String mUserID;
	final LatLonPoint mPoint;
	final long mTimeStamp;
	int mDistance;

	NearbyInfo(String userID, LatLonPoint point, long timeStamp) {
		mUserID = userID;
		mPoint = point;
		mTimeStamp = timeStamp;
	}

	public String getUserID() {
		return mUserID;
	}

	public LatLonPoint getPoint() {
		return mPoint;
	}

	public int getDistance() {
		return mDistance;
	}
}
