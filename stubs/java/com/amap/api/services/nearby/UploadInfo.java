package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

/** Part of the stand-in for Gaode's nearby service (see NearbySearch): a user's position. */
public class UploadInfo {

	String mUserID;
	LatLonPoint mPoint;

	public void setUserID(String userID) {
		mUserID = userID;
	}

	public void setPoint(LatLonPoint point) {
		mPoint = point;
	}
}
