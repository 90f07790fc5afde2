/*
 * onCreate lets the Cocos2d-x base set up first. It then gives this activity to JniHelper and to
 * each helper singleton, and finally starts analytics with values from Constants. onActivityResult
 * forwards every result to ImagePicker. getLocalIpAddress is static and uses no activity state.
 */
package com.zalrodor.DFHandGame;

import android.content.Intent;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataGA;
import com.zalrodor.cxchat.CXShare;
import com.zalrodor.gdmap.GDLocation;
import com.zalrodor.gdmap.GDNearBy;
import com.zalrodor.gschat.SGChat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity, launched through the activity-aliases that JniHelper.ACTIVITY_ALIAS names.
 * It hands itself to JniHelper and to each singleton that JniHelper uses without a context.
 */
public class GameActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JniHelper.init(this);
		SGChat.getInstance().init(this);
		CXShare.getInstance().init(this);
		ImagePicker.getInstance().init(this);
		GDLocation.getInstance().init(this);
		GDNearBy.getInstance().init(this);
		TalkingDataGA.init(this, Constants.TD_APPID, Constants.TD_CHANNEL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first; ImagePicker then ignores results that are not OK and request codes
		// other than its own three.
		ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	// 本机第一个非回环的IPv4地址
	public static String getLocalIpAddress() {
		try {
			// Interfaces and their addresses are scanned in the order the platform lists them, and
			// the first IPv4 address that is not loopback wins, so a device with only IPv6 gets
			// null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// If listing the interfaces fails, the error is printed and the method falls through
			// to return null.
			e.printStackTrace();
		}
		return null;
	}
}
