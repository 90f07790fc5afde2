/*
 * Checks LinfoClient against a Robolectric device. It counts as installed only once the cn.v1.im
 * package exists, and each share kind starts that app's main activity with its own action and
 * extra. The reached helper pops the next started activity and asserts its target and action, so
 * each share is read back with reached before the next one is made.
 */
package com.d5.linfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinfoClientTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LinfoClient linfo = LinfoClient.getInstance();
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	private Intent reached(String action) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("cn.v1.im/.activity.MainActivity", intent.getComponent().flattenToShortString());
		assertEquals(action, intent.getAction());
		return intent;
	}

	@Test
	public void installedOnlyWithTheApp() {
		assertFalse(linfo.isLinfoInstalled(app));
		PackageInfo info = new PackageInfo();
		info.packageName = "cn.v1.im";
		shadowOf(app.getPackageManager()).installPackage(info);
		assertTrue(linfo.isLinfoInstalled(app));
	}

	@Test
	public void eachShareReachesLinfo() throws Exception {
		// p.png is a real 4×4 PNG, while text.png holds plain text under an image name and is used
		// for the decoding failure at the end.
		File png = new File(app.getFilesDir(), "p.png");
		java.nio.file.Files.write(new File(app.getFilesDir(), "text.png").toPath(), "not an image".getBytes());
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		linfo.shareImg(host, "http://127.0.0.1/a.png");
		assertEquals("http://127.0.0.1/a.png", reached("action_linfo_share_img").getStringExtra("sdk_share_img"));
		linfo.shareImgAsFile(host, png.getPath());
		byte[] jpeg = reached("action_linfo_share_img_file").getByteArrayExtra("sdk_share_img");
		// The first two bytes must be the JPEG start-of-image marker, so shareImgAsFile re-encodes
		// the PNG as JPEG bytes.
		assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
		linfo.sharePrivateImg(host, png.getPath());
		String copy = reached("action_linfo_share_img").getStringExtra("sdk_share_img");
		// sharePrivateImg shares the path of a same-sized copy under a LinfoSDK folder rather than
		// the original path.
		assertTrue(copy.endsWith("LinfoSDK/p.png") && new File(copy).length() == png.length());
		linfo.shareUrl(host, new UrlMessage("http://127.0.0.1/r", "Room", "Play"));
		UrlMessage sent = (UrlMessage) reached("action_linfo_share_url").getSerializableExtra("sdk_share_url");
		assertEquals("http://127.0.0.1/r Room Play", sent.url + " " + sent.title + " " + sent.content);

		// Failures show a toast and start nothing: a missing file gives the address-error toast,
		// and an undecodable file gives the second of the two toasts counted below.
		linfo.sharePrivateImg(host, "/no/such/file.png");
		assertEquals("文件地址错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: no bitmap from a file that is not an image
		linfo.shareImgAsFile(host, new File(app.getFilesDir(), "text.png").getPath());
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
