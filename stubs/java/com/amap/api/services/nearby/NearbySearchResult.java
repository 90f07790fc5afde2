package com.amap.api.services.nearby;

import java.util.List;

/** Part of the stand-in for Gaode's nearby service (see NearbySearch): a search's answer. */
public class NearbySearchResult {

	private final List<NearbyInfo> mList;

	NearbySearchResult(List<NearbyInfo> list) {
		mList = list;
	}

	public List<NearbyInfo> getNearbyInfoList() {
		return mList;
	}
}
