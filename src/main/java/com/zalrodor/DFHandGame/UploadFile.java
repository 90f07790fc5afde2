/*
 * Sends a local file's bytes as the raw body of an HTTP POST and reports the server's reply
 * string, or "ERROR" on any exception, to Lua through JniHelper.runNativeCallback. One shared
 * instance holds the request fields. One of the two init overloads must be called just before its
 * matching upload method, because neither init clears the fields set only by the other.
 */
package com.zalrodor.DFHandGame;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFile {

	/**
	 * Created lazily; every init call overwrites the fields of this one shared instance.
	 */
	protected static UploadFile mInstance = null;
	private String mUrl = null;
	private String mPath = null;
	private int mCallback = 0;
	private String mPid = null;
	private String mParams = null;

	public static UploadFile getInstance() {
		if (mInstance == null) {
			mInstance = new UploadFile();
		}
		return mInstance;
	}

	public void init(final String url, final String path, final int callback,
			final String params) {
		mUrl = url;
		mPath = path;
		mCallback = callback;
		mParams = params;
	}

	// cocos2dx上传
	public void init(final String pid, final String url, final String path,
			final int callback) {
		mPid = pid;
		mUrl = url;
		mPath = path;
		mCallback = callback;
	}

	public void updloadWithParams() {

		try {
			// For example "token=abc&ver=2" becomes the request headers token: abc and ver: 2, and
			// pairs without '=' are skipped. A null or empty mPath sends headers only. A null
			// mParams throws and reports "ERROR".
			String[] params = mParams.split("&");
			URL url = new URL(mUrl);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			for (int i = 0; i < params.length; i++) {
				String[] kv = params[i].split("=", 2);
				if (kv.length == 2) {
					http.setRequestProperty(kv[0], kv[1]);
				}
			}
			if (mPath != null && mPath.length() > 0) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				File file = new File(mPath);
				FileInputStream in = new FileInputStream(file);
				// The whole file is buffered in memory in 1 KB reads before it is written to the
				// connection.
				byte[] b = new byte[1024];
				int len = -1;
				try {
					while ((len = in.read(b)) != -1) {
						bout.write(b, 0, len);
					}
				} finally {
					in.close();
				}
				OutputStream out = http.getOutputStream();
				out.write(bout.toByteArray());
				out.close();
			}
			InputStream is = http.getInputStream();
			String result = InputStreamUtils.InputStreamTOString(is);
			Log.e("cocos", "上传图片返回：" + result);
			callback(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback("ERROR");
		}
	}

	// cocos2dx上传
	public void upload() {

		try {
			URL url = new URL(mUrl);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			// pid goes in a header; the file at mPath is required, and a missing file reports
			// "ERROR".
			http.setRequestProperty("pid", mPid);

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			File file = new File(mPath);
			FileInputStream in = new FileInputStream(file);
			byte[] b = new byte[1024];
			int len = -1;
			try {
				while ((len = in.read(b)) != -1) {
					bout.write(b, 0, len);
				}
			} finally {
				in.close();
			}
			OutputStream out = http.getOutputStream();
			out.write(bout.toByteArray());
			out.close();

			InputStream is = http.getInputStream();
			String result = InputStreamUtils.InputStreamTOString(is);
			Log.e("cocos", "上传头像返回：" + result);
			callback(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback("ERROR");
		}
	}

	public void callback(String status) {
		// Delivers status on the GL thread through JniHelper; it is dropped if JniHelper.init has
		// not run.
		JniHelper.runNativeCallback(mCallback, status);
	}

}
