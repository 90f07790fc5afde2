package cxplatform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the CX platform's authentication server, which can't be had: a small working
 * replacement on a loopback port. It answers POST /api/sdk/apis/authentication, the call that the
 * SDK's registerApp makes: the form's data is the JSON {appid, method_name, package_name}
 * encrypted with the platform's RSA public key (the app key, Constants.CXAPI_KEY). For
 * method_name getSignKey and an app registered under that appid and package name in the apps file,
 * the answer is code 200 with the app's name, img_url, sign_key and android_key; an unknown app
 * gets 404, a request it cannot read 400. Every answer is HTTP 200 with a body that is AES-encrypted
 * with the first 16 characters of the public key, as AuthResponseHandler reads it.
 *
 * The apps file is a properties file: server.private_key (PKCS#8, Base64) and, per app id,
 * &lt;appid&gt;.package, .name, .img_url, .sign_key, .android_key.
 *
 * Run: mvn compile exec:java [-Dexec.args="PORT APPS_FILE"], then point SdkConstants.apiBaseUrl
 * (or -Dcxsdk.apiBaseUrl) at the url it prints.
 */
public class CXAuthServer implements HttpHandler {

	static final String PATH = "/api/sdk/apis/authentication";

	private final Properties apps;
	private final PrivateKey privateKey;
	// first 16 characters of the public key in Base64 X.509 form
	private final String answerKey;

	CXAuthServer(Properties apps) throws Exception {
		this.apps = apps;
		KeyFactory factory = KeyFactory.getInstance("RSA");
		privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(apps.getProperty("server.private_key").trim())));
		RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
		byte[] publicKey = factory.generatePublic(
				new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent())).getEncoded();
		answerKey = Base64.getEncoder().encodeToString(publicKey).substring(0, 16);
	}

	/**
	 * Starts the server on 127.0.0.1; port 0 takes any free port (see getAddress()).
	 */
	public static HttpServer start(int port, File appsFile) throws IOException {
		Properties apps = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(appsFile), StandardCharsets.UTF_8)) {
			apps.load(in);
		}
		CXAuthServer handler;
		try {
			handler = new CXAuthServer(apps);
		} catch (Exception e) {
			throw new IOException("bad server.private_key in " + appsFile, e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, handler);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8990;
		File appsFile = new File(args.length > 1 ? args[1] : "stubs/cx-platform/apps.properties");
		HttpServer server = start(port, appsFile);
		System.out.println("CX platform stand-in: set SdkConstants.apiBaseUrl to http://127.0.0.1:"
				+ server.getAddress().getPort() + "/api");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			byte[] body = encrypt(answer(readAll(exchange.getRequestBody())).toString());
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	JSONObject answer(String form) throws Exception {
		JSONObject request;
		try {
			Map<String, String> fields = parseForm(form);
			request = new JSONObject(decrypt(fields.get("data")));
			if (!request.optString("appid").equals(fields.get("appid"))) {
				return result("400", "appid does not match the data");
			}
		} catch (Exception e) {
			return result("400", "bad request");
		}
		if (!"getSignKey".equals(request.optString("method_name"))) {
			return result("400", "unknown method_name");
		}
		String appId = request.optString("appid");
		String packageName = request.optString("package_name");
		if (appId.isEmpty() || !packageName.equals(apps.getProperty(appId + ".package"))) {
			return result("404", "app not registered");
		}
		JSONObject data = new JSONObject();
		for (String key : new String[] {"name", "img_url", "sign_key", "android_key"}) {
			data.put(key, apps.getProperty(appId + "." + key, ""));
		}
		return result("200", "ok").put("resultData", data);
	}

	private static JSONObject result(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static Map<String, String> parseForm(String form) throws Exception {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	// RSA/ECB/PKCS1Padding, one 128-byte block at a time
	private String decrypt(String base64) throws Exception {
		byte[] input = Base64.getDecoder().decode(base64);
		if (input.length == 0 || input.length % 128 != 0) {
			throw new IllegalArgumentException("not whole RSA blocks");
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < input.length; offset += 128) {
			out.write(cipher.doFinal(input, offset, 128));
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	// AES/ECB/PKCS5Padding with answerKey, Base64 out
	private byte[] encrypt(String json) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(answerKey.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
