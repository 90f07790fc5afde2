/*
 * Tests the XianLiao login and shares in the same way as the WeChat tests, with package
 * org.xianliao. sent() checks the intent's sg_transaction, and answer() replays a response bundle
 * into SGEntryActivity. Lua results pile up as "id:value" in call order.
 */
package com.zalrodor.DFHandGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.zalrodor.DFHandGame.sgapi.SGEntryActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

@RunWith(RobolectricTestRunner.class)
public class XianLiaoTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		GameStart.launch();
	}

	void install() {
		PackageInfo p = new PackageInfo();
		p.packageName = "org.xianliao";
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	Bundle sent(String transaction) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals("org.xianliao", i.getPackage());
		assertEquals(transaction, i.getStringExtra("sg_transaction"));
		return i.getExtras();
	}

	void answer(BaseResp r, int err) {
		Bundle b = new Bundle();
		r.errCode = err;
		r.toBundle(b);
		Robolectric.buildActivity(SGEntryActivity.class, new Intent().putExtras(b)).setup();
	}

	@Test
	public void authen() {
		install();
		assertTrue(JniHelper.isXLInstalled());
		JniHelper.xlAuthen(4);
		// The login request has a null transaction but carries a state.
		assertNotNull(sent(null).getString("sg_auth_state"));
		SendAuth.Resp r = new SendAuth.Resp();
		r.code = "xc";
		answer(r, 0);
		assertEquals("[4:xc]", Lua.received().toString());
	}

	@Test
	public void shares() throws Exception {
		install();
		// A URL in the fourth field makes a link share.
		JniHelper.doXLShare("T,C,,http://x.cn/l", 5);
		assertEquals("http://x.cn/l", sent("t_link").getString("sg_link_url"));
		answer(new SendMessageToSG.Resp(), 0);
		File f = new File(app.getCacheDir(), "s.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A file path as the third field is read and sent as PNG bytes, which decode back to 3 px
		// wide.
		JniHelper.doXLShare("T,C," + f, 6);
		byte[] png = sent("t_image").getByteArray("sg_image_data");
		assertEquals(3, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
		// This answer, -1, reaches image share 6; text share 7 stays unanswered, so it is absent.
		answer(new SendMessageToSG.Resp(), -1);
		JniHelper.doXLShare("T,hi", 7);
		assertEquals("hi", sent("t_text").getString("sg_text"));
		assertEquals("[5:0, 6:-1]", Lua.received().toString());
	}

	@Test
	public void eachCallAnswersItsOwnCallback() {
		assertFalse(JniHelper.isXLInstalled());
		JniHelper.xlAuthen(1);
		// When the app is not installed, login toasts and answers -1 at once.
		assertEquals(app.getString(R.string.sg_not_installed), ShadowToast.getTextOfLatestToast());
		install();
		JniHelper.doXLShareGame("r1", "", "T", "D", 2);
		assertEquals("r1", sent("t_game").getString("sg_room_id"));
		answer(new SendMessageToSG.Resp(), 0);
		// An empty room id answers -1 at once, with no answer replayed.
		JniHelper.doXLShareGame("", "", "T", "D", 3);
		assertEquals("[1:-1, 2:0, 3:-1]", Lua.received().toString());
	}
}
