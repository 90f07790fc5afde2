/*
 * A singleton that holds one pending request at a time. pickImage, openPhoto and openCamera store
 * their arguments in fields and start an activity, and onActivityResult reads those fields later.
 * A second call before the first result therefore overwrites the name, size, pid, url and callback
 * of the first. init must run first, because every start and every save uses mActivity.
 */
package com.zalrodor.DFHandGame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Starts the gallery or the camera from the game's activity, takes the picture back through its
 * onActivityResult, saves it under the given name in the app's files, and reports the saved path
 * (pickImage) or uploads it and reports the server's answer (openPhoto, openCamera).
 */
public class ImagePicker {

	private static final int REQUEST_PICK = 1001;
	private static final int REQUEST_PHOTO = 1002;
	private static final int REQUEST_CAMERA = 1003;

	private static ImagePicker mInstance = null;
	private Activity mActivity;
	private String mName;
	private int mSize;
	private String mPid;
	private String mUrl;
	private int mCallback;

	public static ImagePicker getInstance() {
		if (mInstance == null) {
			mInstance = new ImagePicker();
		}
		return mInstance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	// 选择图片，按size缩放后保存，回调保存路径
	public void pickImage(String name, int size, int callback) {
		mName = name;
		mSize = size;
		mCallback = callback;
		startGallery(REQUEST_PICK);
	}

	// 从相册选择图片并上传
	public void openPhoto(String pid, String url, String name, int callback) {
		mPid = pid;
		mUrl = url;
		mName = name;
		mCallback = callback;
		startGallery(REQUEST_PHOTO);
	}

	// 拍照并上传
	public void openCamera(String pid, String url, String name, int callback) {
		mPid = pid;
		mUrl = url;
		mName = name;
		mCallback = callback;
		mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	private void startGallery(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, or a result with no data intent, reports nothing to the native
		// callback.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap bitmap;
			if (requestCode == REQUEST_CAMERA) {
				// The capture intent gives no output uri, so the result carries only the small
				// bitmap in the "data" extra.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == REQUEST_PICK || requestCode == REQUEST_PHOTO) {
				InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else {
				return;
			}
			if (requestCode == REQUEST_PICK) {
				// Only pickImage scales, and it scales to a square: for example, size 128 gives
				// 128 by 128 whatever the source's aspect ratio.
				bitmap = Bitmap.createScaledBitmap(bitmap, mSize, mSize, true);
			}
			final String path = save(bitmap);
			if (requestCode == REQUEST_PICK) {
				JniHelper.runNativeCallback(mCallback, path);
			} else {
				// openPhoto and openCamera upload the unscaled PNG, and the upload reports to the
				// stored callback.
				JniHelper.uploadFile(mPid, mUrl, path, mCallback);
			}
		} catch (Exception e) {
			// Any failure here is only printed; the native callback is not called for it.
			e.printStackTrace();
		}
	}

	private String save(Bitmap bitmap) throws Exception {
		// Saving under a name that already exists replaces the earlier file.
		File file = new File(mActivity.getFilesDir(), mName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}
}
