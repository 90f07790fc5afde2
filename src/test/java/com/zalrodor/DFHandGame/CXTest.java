/*
 * Tests the CX SDK and the game's CX share path on Robolectric, using a fake CX host package and a
 * local auth server that serves app data from a properties file. Registration must succeed before
 * requests go out, and it fills PrefsCache with the data later used for shares and for decrypting
 * answers. Answers from the CX app are simulated as intents sent to CXEntryActivity or to
 * handleIntent. Results from callbacks, the HTTP stub and handleIntent all go through the got
 * queue.
 */
package com.zalrodor.DFHandGame;

import static android.Manifest.permission.*;
import static com.zalrodor.DFHandGame.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.os.Looper;
import android.text.TextUtils;
import com.sun.net.httpserver.HttpServer;
import com.velsanor.talk.cxsdk.app.CXAppTool;
import com.velsanor.talk.cxsdk.cache.PrefsCache;
import com.velsanor.talk.cxsdk.callback.RegisterAppCallBack;
import com.velsanor.talk.cxsdk.constants.SdkConstants;
import com.velsanor.talk.cxsdk.http.HttpClient;
import com.velsanor.talk.cxsdk.modelbase.BaseCXRes;
import com.velsanor.talk.cxsdk.modelmsg.*;
import com.velsanor.talk.cxsdk.modelres.CXAuthorizeRes;
import com.velsanor.talk.cxsdk.openapi.*;
import com.zalrodor.DFHandGame.cxapi.CXEntryActivity;
import com.zalrodor.cxchat.CXShare;
import cxplatform.CXAuthServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CXTest {
	/**
	 * DL is the download page the SDK opens when the CX app is missing, as the detach test
	 * asserts.
	 */
	static final String DATA = "stubs/cx-platform/apps.properties", DL = "http://download.example/redirect.html";
	final Application app = RuntimeEnvironment.getApplication();
	final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
	final List<HttpServer> servers = new ArrayList<>();
	/**
	 * Shared by the registration callback, the header stub and handleIntent; tests poll it, with a
	 * timeout where the answer comes from another thread.
	 */
	final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
	final RegisterAppCallBack cb = new RegisterAppCallBack() {
		public void onSuccess() { got.add("ok"); }
		public void onFail(int code, Object e) { got.add(code); }
	};

	/**
	 * Every test starts with the game signed by this certificate; gameCert swaps it later to test
	 * a signature mismatch.
	 */
	@Before public void sign() { gameCert("30820125a003020102896ed0c77e9b856a480b49f9b1c5e8ce0992687e"); }

	/**
	 * Runs before and after each test. It stops every stub server and clears the static CXShare
	 * and HttpClient singletons, which would otherwise carry an instance from one test into the
	 * next.
	 */
	@Before @After public void reset() {
		servers.forEach(s -> s.stop(0));
		ReflectionHelpers.setStaticField(CXShare.class, "mInstance", null);
		ReflectionHelpers.setStaticField(HttpClient.class, "instance", null);
	}

	void gameCert(String hex) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature(hex)};
	}

	void cxApp(int version, String cert) {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.velsanor.talk";
		p.versionCode = version;
		p.signatures = new Signature[] {new Signature(cert)};
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	/**
	 * Version 120 with the signature the SDK checks against, read from CXAppTool, makes an install
	 * the SDK accepts; version 119 is installed but too old for the API.
	 */
	void cxApp() { cxApp(120, ReflectionHelpers.getStaticField(CXAppTool.class, "HOST_APP_SIGNATURE")); }

	/**
	 * Port 0 picks a free port, and apiBaseUrl then points every later SDK request in the test at
	 * this server.
	 */
	void server(String file) throws Exception {
		HttpServer s = CXAuthServer.start(0, new File(file));
		servers.add(s);
		SdkConstants.apiBaseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/api";
	}

	ICXOpenAPI api(String id) { return CXAPIFactory.createCXAPI(act, id, CXAPI_KEY); }

	Object register(ICXOpenAPI api) throws Exception {
		api.registerApp(cb);
		// Waits up to 10 seconds and gives "ok", a failure code, or null when neither callback
		// ran.
		return got.poll(10, TimeUnit.SECONDS);
	}

	ICXOpenAPI registered() throws Exception {
		cxApp();
		server(DATA);
		ICXOpenAPI api = api(CXAPP_ID);
		assertEquals("ok", register(api));
		return api;
	}

	Intent next() { return shadowOf(app).getNextStartedActivity(); }

	/**
	 * Idles the main looper each round because the share may post work there. It tries 200 times
	 * at 50 ms, about 10 seconds, and the failure message lists what Lua received to show why
	 * nothing started.
	 */
	Intent awaitCx() throws Exception {
		for (int n = 0; n < 200; n++, Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = next();
			if (i != null) return i;
		}
		throw new AssertionError("nothing reached CX; Lua got " + Lua.received());
	}

	Intent answer(int code, String action, String data) {
		return new Intent(app, CXEntryActivity.class).putExtra("_cx_err_code", code).putExtra("_cx_err_str", "")
				.putExtra("_cx_action", action).putExtra("_cx_res_data", data);
	}

	/**
	 * poll() has no timeout, so the listener must have been called before handleIntent returns.
	 */
	BaseCXRes handle(ICXOpenAPI api, int code, String action, String data) {
		assertTrue(api.handleIntent(answer(code, action, data), got::add));
		return (BaseCXRes) got.poll();
	}

	@Test public void cxShareFromLua() throws Exception {
		cxApp();
		server(DATA);
		GameStart.launch();
		assertTrue(JniHelper.isCXInstalled());
		// The first field arrives as the title and the fourth as the page URL; the app name and
		// icon come from the served registration data.
		JniHelper.doCxShare("T,C,,http://p/1", 5);
		Intent i = awaitCx();
		assertEquals("chengxinapp://com.velsanor.talk/share", i.getDataString());
		assertEquals("T", i.getStringExtra("_cx_title"));
		assertEquals("http://p/1", i.getStringExtra("_cx_page_Url"));
		assertEquals("DFHandGame", i.getStringExtra("_cx_app_Name"));
		assertEquals("http://127.0.0.1/icon.png", i.getStringExtra("_cx_app_Icon"));
		Robolectric.buildActivity(CXEntryActivity.class, answer(-2, "webpage", null)).setup();
		assertTrue(Lua.received().contains("5:-2"));
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		Path img = Files.write(app.getCacheDir().toPath().resolve("a.png"), new byte[] {1, 2});
		// With an image path in the third field, the share becomes a picture passed to CX as the
		// path of an existing .cx file. Storage permissions are granted first for that step.
		JniHelper.doCxShare("T,C," + img, 6);
		String cx = awaitCx().getStringExtra("_cx_image_path");
		assertTrue(cx, cx.endsWith(".cx") && new File(cx).exists());
		Robolectric.buildActivity(CXEntryActivity.class, answer(0, "picture", null)).setup();
		assertTrue(Lua.received().contains("6:0"));
	}

	@Test public void cxShareWithoutCxApp() throws Exception {
		GameStart.launch();
		assertFalse(JniHelper.isCXInstalled());
		JniHelper.doCxShare("T,C,,http://p/1", 7);
		assertEquals(app.getString(R.string.cx_not_installed), ShadowToast.getTextOfLatestToast());
		assertTrue(Lua.received().contains("7:-1"));
	}

	@Test public void registerAppCachesTheAnswer() throws Exception {
		registered();
		assertEquals("DFHandGame", PrefsCache.getString(app, CXAPP_ID, "name"));
		assertEquals("http://127.0.0.1/icon.png", PrefsCache.getString(app, CXAPP_ID, "img_url"));
		assertEquals("GQOLfPDUcPSfD8Ia", PrefsCache.getString(app, CXAPP_ID, "sign_key"));
		assertEquals("4e8ab46901884f2cec4c7fbeebec098b", PrefsCache.getString(app, CXAPP_ID, "android_key"));
	}

	@Test public void registerAppRefusals() throws Exception {
		// The order of checks shows here. The malformed id fails with 544 even with no CX app
		// installed, a valid id without the app gives 244, and a wrong host signature gives 344;
		// only then come the server's 404 and 444.
		assertEquals(544, register(api("cx1")));
		assertEquals(244, register(api(CXAPP_ID)));
		cxApp(120, "0102");
		assertEquals(344, register(api(CXAPP_ID)));
		cxApp();
		server(DATA);
		assertEquals(404, register(api("cx" + "0".repeat(32))));
		Path f = app.getCacheDir().toPath().resolve("apps.properties");
		// Rewrites the data without any img_url line, so the served app has no icon and
		// registration gives 444.
		Files.write(f, Files.readAllLines(Paths.get(DATA)).stream().filter(l -> !l.contains(".img_url=")).toList());
		server(f.toString());
		assertEquals(444, register(api(CXAPP_ID)));
	}

	@Test public void requestsCarryTheirHeaders() throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servers.add(s);
		// The handler echoes the X-Sdk header into got and answers 204 with length -1, meaning no
		// body.
		s.createContext("/", x -> { got.add(String.valueOf(x.getRequestHeaders().getFirst("X-Sdk"))); x.sendResponseHeaders(204, -1); x.close(); });
		s.start();
		HttpClient.getInstance().sendRequest("http://127.0.0.1:" + s.getAddress().getPort() + "/", Map.of("X-Sdk", "1.0.1"), "a=b", (c, d, e) -> {});
		assertEquals("1.0.1", got.poll(10, TimeUnit.SECONDS));
	}

	@Test public void doReqReachesCxAppOrIsRefused() throws Exception {
		ICXOpenAPI api = registered();
		assertTrue(api.doReq(new CXWebPageMessage("T", "C", "http://p/1")));
		Intent i = next();
		assertEquals("http://p/1", i.getStringExtra("_cx_page_Url"));
		assertFalse(TextUtils.isEmpty(i.getStringExtra("_cx_share_data")));
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		assertTrue(api.doReq(new CXImageMessage(new byte[] {1})));
		assertTrue(new File(next().getStringExtra("_cx_image_path")).exists());
		assertTrue(api.doReq(new CXAuthorizeMessage()));
		i = next();
		assertEquals("chengxinapp://com.velsanor.talk/auth", i.getDataString());
		assertEquals("com.velsanor.talk", i.getPackage());
		assertFalse(TextUtils.isEmpty(i.getStringExtra("_cx_auth_data")));
		// Refusals start nothing: a page without a URL, an API made with a 216-character key, and
		// a request made after the game's signature changes.
		assertFalse(api.doReq(new CXWebPageMessage("T", "C", null)));
		assertFalse(CXAPIFactory.createCXAPI(act, CXAPP_ID, "A".repeat(216)).doReq(new CXAuthorizeMessage()));
		gameCert("0102");
		assertFalse(api.doReq(new CXAuthorizeMessage()));
		assertNull(next());
	}

	@Test public void handleIntentReadsAnswers() throws Exception {
		ICXOpenAPI api = registered();
		String user = "{'sex':'1','city':'c','openid':'o','unionid':'u','province':'p','nickName':'N','headimgurl':'h'}";
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Encrypts the user JSON the way the answer is read back: AES in ECB mode with the
		// sign_key cached at registration, then Base64.
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PrefsCache.getString(app, CXAPP_ID, "sign_key").getBytes(), "AES"));
		String data = Base64.getEncoder().encodeToString(c.doFinal(user.replace('\'', '"').getBytes()));
		CXAuthorizeRes r = (CXAuthorizeRes) handle(api, 200, "authorize", data);
		assertEquals("N", r.nickName);
		assertEquals("h", r.headimgurl);
		assertNotNull(PrefsCache.getString(app, CXAPP_ID, "SDK_AUTHORIZE_RES"));
		// "automaticAuthorization" returns the result cached by the previous answer, hence openid
		// "o"; undecryptable data gives 744.
		assertEquals("o", ((CXAuthorizeRes) handle(api, 200, "authorize", "automaticAuthorization")).openid);
		assertEquals(744, handle(api, 200, "authorize", "bad").errCode);
		assertEquals(-2, handle(api, -2, "webpage", null).errCode);
	}

	@Test public void cxAppChecksAndDetach() throws Exception {
		ICXOpenAPI api = api(CXAPP_ID);
		assertFalse(api.isCXAppInstalled());
		assertFalse(api.openCXApp());
		assertEquals(DL, next().getDataString());
		assertFalse(api.doReq(new CXAuthorizeMessage()));
		assertEquals(DL, next().getDataString());
		cxApp(119, ReflectionHelpers.getStaticField(CXAppTool.class, "HOST_APP_SIGNATURE"));
		assertTrue(api.isCXAppInstalled());
		assertFalse(api.isCXAppSupportAPI());
		cxApp();
		assertTrue(api.isCXAppSupportAPI());
		assertEquals(1, api.getCXAppSupportAPI());
		api.unregisterApp();
		// After unregisterApp the executor rejects a new registration, and after detach every
		// listed call throws IllegalStateException.
		assertThrows(RejectedExecutionException.class, () -> api.registerApp(cb));
		api.detach();
		for (ThrowingRunnable call : new ThrowingRunnable[] {api::isCXAppInstalled, api::openCXApp, () -> api.doReq(null),
				() -> api.registerApp(cb), () -> api.handleIntent(null, null)})
			assertThrows(IllegalStateException.class, call);
	}
}
