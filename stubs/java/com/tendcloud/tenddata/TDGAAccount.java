package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's player account: each call is logged under the tag "TalkingData".
 */
public class TDGAAccount {

	private final String mAccountId;

	private TDGAAccount(String accountId) {
		mAccountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String accountName) {
		Log.i(TalkingDataGA.TAG, "setAccountName " + mAccountId + " " + accountName);
	}
}
