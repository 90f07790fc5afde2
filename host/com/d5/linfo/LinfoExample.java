/*
 * Registers a package with only a name in Robolectric's package manager, writes a small PNG into
 * the app's files, then calls each LinfoClient share method from a set-up Activity. After each
 * share it prints the intent that the application recorded as started. show takes the next
 * recorded intent, so each share must be followed by exactly one show, in the same order;
 * otherwise a printed action and its extras belong to a different share.
 */
package com.d5.linfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's example of the LinfoClient library, run under Robolectric with the Linfo app (cn.v1.im)
 * installed there: each share, and what reached the Linfo app. `mvn test -Dtest=LinfoExample`
 */
@RunWith(RobolectricTestRunner.class)
public class LinfoExample {

	@Test
	public void shareToLinfo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo linfo = new PackageInfo();
		linfo.packageName = "cn.v1.im";
		shadowOf(app.getPackageManager()).installPackage(linfo);

		File picture = new File(app.getFilesDir(), "picture.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 16 by 16 ARGB bitmap compressed as PNG at quality 100 gives a real image file for the
		// two shares that take a path.
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinfoClient linfoClient = LinfoClient.getInstance();
		System.out.println("Linfo installed: " + linfoClient.isLinfoInstalled(app));
		linfoClient.shareImg(host, "http://127.0.0.1/picture.png");
		show(app);
		linfoClient.shareImgAsFile(host, picture.getPath());
		show(app);
		linfoClient.sharePrivateImg(host, picture.getPath());
		show(app);
		linfoClient.shareUrl(host, new UrlMessage("http://127.0.0.1/room/9", "Room 9", "Come and play"));
		show(app);
	}

	private static void show(Application app) {
		// getNextStartedActivity removes and returns the oldest recorded intent, and TreeSet sorts
		// the extra keys so the printed order is stable from run to run.
		Intent intent = shadowOf(app).getNextStartedActivity();
		System.out.println("Linfo got " + intent.getAction() + " " + new TreeSet<String>(intent.getExtras().keySet()));
	}
}
