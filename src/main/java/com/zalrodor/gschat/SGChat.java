/*
 * Sends login and share requests to the SG chat app for the native game layer, and reports early
 * failures back through a native callback id. getInstance hands out one shared object, and init
 * must run before anything else because every request, installed() and each thumbnail load use the
 * mApi and mContext it sets. share chooses between a link, an image and plain text based on which
 * argument is non-empty. Each path builds a media message with a fixed transaction tag and scene
 * 0, then passes it to sendReq.
 */
package com.zalrodor.gschat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.DFHandGame.JniHelper;
import com.zalrodor.DFHandGame.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelmsg.SGGameObject;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGLinkObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SGTextObject;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

/**
 * Singleton bridge from native code to the SG SDK. authen, share and shareGame each store their
 * native callback id in mCallback before anything can answer, so each answer reaches its own call.
 */
public class SGChat {

	private ISGAPI mApi;
	private Context mContext;
	/**
	 * Holds only the most recent id; calling shareText, shareImage or shareLink directly leaves it
	 * unchanged.
	 */
	private int mCallback;
	private static SGChat mInstance = null;

	/**
	 * Creates the object lazily on first use but never calls init, so callers must do that before
	 * any request.
	 */
	public static SGChat getInstance() {
		if (mInstance == null) {
			mInstance = new SGChat();
		}
		return mInstance;
	}

	public SGChat() {
		;
	}

	public void init(Context context) {
		mContext = context;
		// Bound to Constants.SG_APPID; calling init again replaces both the API object and the
		// context.
		mApi = SGAPIFactory.createSGAPI(mContext, Constants.SG_APPID);
	}

	public void authen(int callback) {
		mCallback = callback;
		// When the app is missing, the toast is shown and "-1" goes to the callback at once, so no
		// request is ever sent.
		if (!installed()) {
			Toast.makeText(mContext, R.string.sg_not_installed, Toast.LENGTH_SHORT)
					.show();
			callback("-1");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.state = UUID.randomUUID().toString();
		mApi.sendReq(req);
	}

	public void share(String image, String url, String title,
			String content, int callback) {
		mCallback = callback;
		if (!installed()) {
			Toast.makeText(mContext, R.string.sg_not_installed, Toast.LENGTH_SHORT)
					.show();
			callback("-1");
			return;
		}
		// Argument order decides the kind of message: a non-empty url wins even if image is also
		// set, so url "x" with image "y" sends a link, and both empty sends content as text; a
		// null argument throws on length().
		if (url.length() > 0) {
			shareLink(url, title, content);
		} else if (image.length() > 0) {
			shareImage(image);
		} else {
			shareText(content);
		}
	}

	public void shareText(String text) {
		SGTextObject textObject = new SGTextObject();
		textObject.text = text;
		SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = textObject;
		SendMessageToSG.Req req = new SendMessageToSG.Req();
		req.transaction = "t_text";
		req.mediaMessage = msg;
		req.scene = 0;
		mApi.sendReq(req);
	}

	public void shareImage(String image) {
		// Gets null when the path cannot be opened or decoded, and that null is what triggers the
		// thumbnail fallback below.
		Bitmap bitmap = getImageFromData(image);
		if (bitmap == null) {
			// fall back to the bundled thumbnail when the file cannot be read
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.thumb);
		}
		SGImageObject imageObject = new SGImageObject(bitmap);
		SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = imageObject;
		SendMessageToSG.Req req = new SendMessageToSG.Req();
		req.transaction = "t_image";
		req.mediaMessage = msg;
		req.scene = 0;
		mApi.sendReq(req);
	}

	public void shareLink(String url, String title, String desc) {
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.thumb);
		// The link preview always uses the bundled thumb drawable, never a caller-supplied image.
		SGLinkObject linkObject = new SGLinkObject(bitmap);
		linkObject.shareUrl = url;
		SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = linkObject;
		msg.title = title;
		msg.description = desc;
		SendMessageToSG.Req req = new SendMessageToSG.Req();
		req.transaction = "t_link";
		req.mediaMessage = msg;
		req.scene = 0;
		mApi.sendReq(req);
	}

	public void shareGame(String roomId, String roomToken, String title, String desc, int callback) {
		mCallback = callback;
		// Rejected only when both identifiers are null or empty; one alone is enough, so roomId
		// "12" with an empty roomToken still sends.
		if (TextUtils.isEmpty(roomId) && TextUtils.isEmpty(roomToken)) {
			callback("-1");
			return;
		}

		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.thumb);
		SGGameObject gameObject = new SGGameObject(bitmap);
		gameObject.roomId = roomId;
		gameObject.roomToken = roomToken;
		SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = gameObject;
		msg.title = title;
		msg.description = desc;
		SendMessageToSG.Req req = new SendMessageToSG.Req();
		req.transaction = "t_game";
		req.mediaMessage = msg;
		req.scene = 0;
		mApi.sendReq(req);
	}

	private Bitmap getImageFromData(String fileName)
	{
		FileInputStream is;
		// Stays null if opening the file or decodeStream fails; the exception is printed and
		// swallowed, so the caller only ever sees null.
		Bitmap image = null;
		try {
			File file = new File(fileName);
			is = new FileInputStream(file);
			image = BitmapFactory.decodeStream(is);

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	public boolean installed() {
		return mApi.isSGAppInstalled();
	}

	/**
	 * Reports to the native callback id of the latest call; "-1" marks a failed request.
	 */
	public void callback(String info) {
		JniHelper.runNativeCallback(mCallback, info);
	}

}
