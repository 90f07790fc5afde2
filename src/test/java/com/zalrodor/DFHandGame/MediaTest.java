/*
 * Drives the game's media, upload and location bridge calls on JniHelper and checks what reached
 * Lua. Each test launches the game activity first and starts a loopback HTTP server. The server
 * keeps the last request's headers and body and answers with status `code` and the body "ok".
 * Upload and image results reach Lua as "callbackId:result". Location results reach it as
 * "nativeLuaCallback:" followed by a JSON event.
 */
package com.zalrodor.DFHandGame;

import static android.app.Activity.RESULT_OK;
import static android.location.LocationManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.location.*;
import android.net.Uri;
import android.provider.MediaStore;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	Activity a;
	HttpServer srv;
	/**
	 * Volatile because the server's handler thread writes hd and body, and the test thread reads
	 * them after Lua.await returns.
	 */
	volatile Headers hd;
	volatile byte[] body;
	/**
	 * Status the server answers with; failingServerGivesError sets it to 500 to force the "ERROR"
	 * result.
	 */
	volatile int code = 200;

	@Before
	public void up() throws Exception {
		a = GameStart.launch();
		// Port 0 lets the system pick a free port, and url() reads it back from the bound address.
		srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/", x -> {
			body = x.getRequestBody().readAllBytes();
			hd = x.getRequestHeaders();
			// The length 2 is the exact size of "ok", which is written next; the headers must be
			// sent before the body.
			x.sendResponseHeaders(code, 2);
			x.getResponseBody().write("ok".getBytes());
			x.close();
		});
		srv.start();
	}

	@After
	public void down() {
		srv.stop(0);
	}

	String url() {
		return "http://127.0.0.1:" + srv.getAddress().getPort() + "/up";
	}

	/**
	 * Files to upload or pick are written to the cache dir, while the app saves its own images to
	 * the files dir, which bytes() reads.
	 */
	File file(String n, byte[] b) throws IOException {
		File f = new File(a.getCacheDir(), n);
		Files.write(f.toPath(), b);
		return f;
	}

	byte[] bytes(String n) throws IOException {
		return Files.readAllBytes(new File(a.getFilesDir(), n).toPath());
	}

	/**
	 * Takes the next intent the activity started for a result, in start order, so each call
	 * consumes one.
	 */
	Intent next() {
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/**
	 * Answers a pick intent as a gallery would, with an 80x60 PNG given as a file Uri.
	 */
	void gallery(Intent i) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		shadowOf(a).receiveResult(i, RESULT_OK, new Intent().setData(Uri.fromFile(file("g.png", o.toByteArray()))));
	}

	/**
	 * received() idles the main looper first, so anything just posted is included.
	 */
	static String last() {
		List<String> l = Lua.received();
		return l.get(l.size() - 1);
	}

	@Test
	public void uploadsSendPidOrParamsAndFile() throws Exception {
		String f = file("u.bin", "PIC".getBytes()).getPath();
		// uploadFile carries its first argument as the "pid" header, and the file as the body.
		JniHelper.uploadFile("42", url(), f, 5);
		assertEquals("5:ok", Lua.await("5:"));
		assertEquals("42", hd.getFirst("pid"));
		assertArrayEquals("PIC".getBytes(), body);
		JniHelper.uploadWithParams(url(), f, "k1=v1&k2=v2", 6);
		assertEquals("6:ok", Lua.await("6:"));
		assertEquals("v1", hd.getFirst("k1"));
		assertEquals("v2", hd.getFirst("k2"));
		assertArrayEquals("PIC".getBytes(), body);
		// Only the first '=' splits a pair, so "k=a=b" gives k the value "a=b" and "e=" gives an
		// empty header; "flag" is not checked.
		JniHelper.uploadWithParams(url(), f, "k=a=b&e=&flag", 12);
		assertEquals("12:ok", Lua.await("12:"));
		assertEquals("a=b", hd.getFirst("k"));
		assertEquals("", hd.getFirst("e"));
	}

	@Test
	public void failingServerGivesError() throws Exception {
		String f = file("u.bin", "PIC".getBytes()).getPath();
		code = 500;
		JniHelper.uploadFile("42", url(), f, 7);
		assertEquals("7:ERROR", Lua.await("7:"));
		// With the server stopped the connection itself fails, which also reports "ERROR".
		srv.stop(0);
		JniHelper.uploadWithParams(url(), f, "k=v", 8);
		assertEquals("8:ERROR", Lua.await("8:"));
	}

	@Test
	public void pickImageSavesScaledAndReportsPath() throws Exception {
		JniHelper.pickImage("p.png", 32, 9);
		Intent i = next();
		assertEquals(Intent.ACTION_PICK, i.getAction());
		gallery(i);
		String p = new File(a.getFilesDir(), "p.png").getPath();
		// The result is already in the log once the looper idles, so last() is enough and no await
		// is needed.
		assertEquals("9:" + p, last());
		Bitmap b = BitmapFactory.decodeFile(p);
		// The 80x60 pick is stored 32x32, matching the size argument.
		assertEquals(32, b.getWidth());
		assertEquals(32, b.getHeight());
	}

	@Test
	public void photoAndCameraPicturesAreUploaded() throws Exception {
		JniHelper.openPhoto("42", url(), "o.png", 10);
		gallery(next());
		assertEquals("10:ok", Lua.await("10:"));
		assertEquals("42", hd.getFirst("pid"));
		assertArrayEquals(bytes("o.png"), body);
		JniHelper.openCamera("43", url(), "c.png", 11);
		Intent i = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
		// A camera answer carries its bitmap in the "data" extra, not in a Uri.
		shadowOf(a).receiveResult(i, RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals("11:ok", Lua.await("11:"));
		assertEquals("43", hd.getFirst("pid"));
		assertArrayEquals(bytes("c.png"), body);
	}

	/**
	 * Shared prefix of every JSON event that reaches Lua.
	 */
	static final String N = "nativeLuaCallback:{\"event\":\"";

	@Test
	public void getLocationGivesPositionOrMinusOne() {
		ShadowLocationManager lm = shadowOf((LocationManager) a.getSystemService("location"));
		// With both providers off the request fails at once with code -1.
		lm.setProviderEnabled(GPS_PROVIDER, false);
		lm.setProviderEnabled(NETWORK_PROVIDER, false);
		JniHelper.getLocation();
		assertEquals(N + "getLocation\",\"code\":-1}", last());
		lm.setProviderEnabled(NETWORK_PROVIDER, true);
		JniHelper.getLocation();
		Location l = new Location(NETWORK_PROVIDER);
		l.setLongitude(116.5);
		l.setLatitude(39.25);
		lm.simulateLocation(l);
		// Once a fix is simulated on the network provider, px carries the longitude and py the
		// latitude.
		assertEquals(N + "getLocation\",\"code\":0,\"px\":116.5,\"py\":39.25}", last());
	}

	/**
	 * The offsets are powers of two, so -33.25f + dy stays exact in float.
	 */
	static void put(int pid, float dy) {
		JniHelper.uploadLocation(pid, 121.5f, -33.25f + dy);
		assertEquals(N + "uploadLocation\",\"code\":1000}", last());
	}

	static String found(int limit) throws JSONException {
		JniHelper.searchLocation(121.5f, -33.25f, limit, 1000, 1);
		// 18 is the length of "nativeLuaCallback:", so the rest is the JSON object.
		JSONObject j = new JSONObject(last().substring(18));
		assertEquals(1000, j.getInt("code"));
		JSONArray l = j.getJSONArray("list");
		String s = "";
		for (int i = 0; i < l.length(); i++) s += l.getJSONObject(i).getString("pid") + " ";
		return s;
	}

	@Test
	public void nearbyFindsByRadiusTimeLimitAndForgets() throws Exception {
		// 9001 is then over 1.1 s old, older than the 1 s time range passed by found().
		put(9001, 0);
		Thread.sleep(1100);
		put(9004, 0.0078125f);
		// At about 111195 m per degree, 0.5 degrees is about 55.6 km, beyond the 1000 m radius;
		// 9004 sits at about 869 m and 9003 at about 434 m.
		put(9005, 0.5f);
		put(9002, 0);
		put(9003, 0.00390625f);
		// Sorted nearest first (9002 at 0 m, then 9003, then 9004), a limit of 2 keeps "9002
		// 9003".
		assertEquals("9002 9003 ", found(2));
		JniHelper.clearLocation(9002);
		assertEquals(N + "clearLocation\",\"code\":1000}", last());
		JniHelper.destroy();
		// The stored positions outlive destroy(), so 9003 and 9004 are still found, while 9002
		// stays cleared.
		assertEquals("9003 9004 ", found(9));
	}
}
