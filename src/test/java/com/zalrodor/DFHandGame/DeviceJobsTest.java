/*
 * Drives JniHelper's device jobs with a launched game on Robolectric and checks each outcome on
 * the shadowed system services: clipboard, orientation, network, identity, intents, downloads,
 * media store, location and logs. Results meant for Lua are read from Lua.received as "id:value"
 * strings, in order. Many calls post their work to the main looper, so tests idle it before
 * reading what started.
 */
package com.zalrodor.DFHandGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	private Activity game;
	private Application app;

	/**
	 * GameStart.launch runs before each test, so every call below has a running game.
	 */
	@Before
	public void start() throws Exception {
		game = GameStart.launch();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Idling first lets posted work start its activity before the next started intent is popped.
	 */
	private Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void appValues() {
		assertEquals("xlsdk", JniHelper.getChannel());
		assertEquals("1.0.0", JniHelper.getVersion());
		assertEquals(Build.VERSION.RELEASE, JniHelper.getSysVersion());
		assertEquals("com.zalrodor.DFHandGame", JniHelper.getPackageName());
	}

	@Test
	public void clipboardAndOrientation() {
		// The padded text comes back trimmed, so copying or pasting strips the outer spaces.
		// Orientation 1 asks for portrait and 2 for landscape, each applied only after idling.
		JniHelper.copyClip("  room 42 ");
		JniHelper.interfaceOrientation(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("room 42", JniHelper.pasteClip());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		JniHelper.interfaceOrientation(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void networkType() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi maps to "1", mobile with extra info "CMNET" to "3", mobile with "3gnet" to "2",
		// and no active network to "0".
		String[] expected = {"1", "3", "2"};
		String[] extra = {null, "CMNET", "3gnet"};
		int[] type = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE};
		for (int i = 0; i < 3; i++) {
			NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type[i], 0, true, NetworkInfo.State.CONNECTED);
			shadowOf(ni).setExtraInfo(extra[i]);
			shadowOf(cm).setActiveNetworkInfo(ni);
			assertEquals(expected[i], JniHelper.getNetworkType());
		}
		assertTrue(new JniHelper().isNetworkConnected());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("0", JniHelper.getNetworkType());
		assertFalse(new JniHelper().isNetworkConnected());
	}

	@Test
	public void deviceIdElseAndroidId() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860001");
		assertEquals("860001", JniHelper.getDeviceId());
		// With no device id, the result falls back to the secure ANDROID_ID setting.
		shadowOf(tm).setDeviceId(null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", JniHelper.getDeviceId());
	}

	@Test
	public void hostIpIsALocalIpv4() throws Exception {
		String ip = JniHelper.getHostIP();
		// The test host may have no such address, so the checks run only when one is returned: it
		// must not be loopback and must belong to a network interface.
		if (ip != null) {
			InetAddress address = InetAddress.getByName(ip);
			assertFalse(address.isLoopbackAddress());
			assertNotNull(NetworkInterface.getByInetAddress(address));
		}
	}

	@Test
	public void callOpenUrlAndOpenApp() {
		JniHelper.call("10086");
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
		// openUrl reports nothing to Lua, so received holds only openApp's results: 0 for the
		// launchable package and -1 for the unknown one.
		JniHelper.openUrl("http://127.0.0.1/news", 3);
		assertEquals("http://127.0.0.1/news", started().getDataString());

		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.example.club";
		ri.activityInfo.name = "com.example.club.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.club"), ri);
		JniHelper.openApp("com.example.club", 4);
		assertEquals("com.example.club", started().getComponent().getPackageName());
		JniHelper.openApp("com.example.missing", 5);
		assertEquals("[4:0, 5:-1]", Lua.received().toString());
	}

	@Test
	public void exitGameEndsTheProcess() {
		// exitGame kills the process with its own pid.
		JniHelper.exitGame();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void setIconSwitchesTheAlias() {
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.launcher";
		home.activityInfo.name = "com.example.launcher.Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT), home);
		// Selecting alias 1 enables it and disables alias 0. The home launcher, found through a
		// HOME intent, is the package whose background processes get killed.
		JniHelper.setIcon(JniHelper.ACTIVITY_ALIAS[1]);
		PackageManager pm = app.getPackageManager();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				pm.getComponentEnabledSetting(new ComponentName(app, JniHelper.ACTIVITY_ALIAS[0])));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				pm.getComponentEnabledSetting(new ComponentName(app, JniHelper.ACTIVITY_ALIAS[1])));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.launcher", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void downloadThenInstall() {
		JniHelper.download("http://127.0.0.1/update/game-2.apk");
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(dm).getRequest(0);
		assertEquals("http://127.0.0.1/update/game-2.apk", shadowOf(request).getUri().toString());
		// The file is saved under a .zalrodor folder with the URL's file name, and the completion
		// broadcast opens an installer for that same path.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith(".zalrodor/game-2.apk"));
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith(".zalrodor/game-2.apk"));
	}

	@Test
	public void shareAndSaveImages() throws Exception {
		// Text goes out wrapped in a chooser, and the inner intent carries it as EXTRA_TEXT.
		JniHelper.doShareText("title", "come and play", "Share", 1);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("come and play", text.getStringExtra(Intent.EXTRA_TEXT));

		File png = new File(app.getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// the device's media store keeps what insertImage writes
		ContentResolver cr = app.getContentResolver();
		ByteArrayOutputStream shared = new ByteArrayOutputStream(), saved = new ByteArrayOutputStream();
		shadowOf(cr).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), shared);
		shadowOf(cr).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), saved);
		// Inserts get ids 1 and 2 in order, matching the two registered streams: the share writes
		// to /1 and the album save to /2.
		shadowOf(cr).setNextDatabaseIdForInserts(1);
		JniHelper.doShareImage(png.getPath(), "Share", 2);
		Intent image = started().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared image reaches the chooser as a media-store URI, not as the file path.
		assertEquals("image/*", image.getType());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", image.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(shared.size() > 0);

		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		JniHelper.saveImageToPhotosAlbum(png.getPath(), 3);
		// Saving also writes one file into DCIM and broadcasts a media scan for it.
		assertEquals(1, dcim.list().length);
		assertTrue(saved.size() > 0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void storedValuesReachLua() {
		JniHelper.setAliToken("ali-1");
		JniHelper.setMWParams("room=9");
		JniHelper.getAliToken(1);
		JniHelper.getMWParams(2);
		// Each stored value is returned under the callback id passed to its getter.
		assertEquals("[1:ali-1, 2:room=9]", Lua.received().toString());
	}

	@Test
	public void locationSettings() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Location counts as on when either provider is on, so the network provider alone is
		// enough.
		assertFalse(JniHelper.isOpenLocation());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertTrue(JniHelper.isOpenLocation());
		JniHelper.openLocation();
		shadowOf(Looper.getMainLooper()).idle();
		// openLocation's intent is the third broadcast of the test; it targets the settings widget
		// with data "custom:3".
		Intent sent = shadowOf(app).getBroadcastIntents().get(2);
		assertEquals("com.android.settings.widget.SettingsAppWidgetProvider", sent.getComponent().getClassName());
		assertEquals("custom:3", sent.getDataString());
	}

	@Test
	public void analyticsReachTalkingData() {
		// Empty params log an empty map, and the regex accepts both key orders because the logged
		// map's order is not fixed.
		JniHelper.doTDAnalytics("win", "room=9&score=120");
		JniHelper.doTDAnalytics("lose", "");
		// collectTDinfo logs the account id, then the id together with the name.
		JniHelper.collectTDinfo("p7", "Lin");
		// Charge fields are key:value pairs split by "="; price and amount are logged as numbers,
		// 6.0 and 60.0.
		JniHelper.countChargeData("orderno:o1=title:gems=price:6=currency:CNY=amount:60=payType:wx");
		JniHelper.chargeSuccess("o1");
		StringBuilder logged = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			logged.append(item.msg).append('\n');
		}
		assertTrue(logged.toString(), logged.toString().matches("(?s).*onEvent win \\{(room=9, score=120|score=120, room=9)\\}\n"
				+ "onEvent lose \\{\\}\n"
				+ "setAccount p7\nsetAccountName p7 Lin\n"
				+ "onChargeRequest o1 gems 6.0 CNY 60.0 wx\nonChargeSuccess o1\n"));
	}
}
