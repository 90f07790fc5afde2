/*
 * Builds one WeChat share message from the fields that init stores in the shared instance and
 * sends it to the stored scene; when WeChat is not installed it reports "-1" by callback id
 * instead. The message kind follows the first non-empty field: a web page with title and
 * description when the URL is set, else an image, else plain text. Every kind gets a thumbnail,
 * either the packaged thumb drawable or the shared image scaled to that drawable's size.
 */
package com.zalrodor.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.zalrodor.DFHandGame.Constants;
import com.zalrodor.DFHandGame.JniHelper;
import com.zalrodor.DFHandGame.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a link, else an image file, else the text to the given WeChat scene; WeChat's answer
 * comes back through WXEntryActivity to callback.
 */
public class WXShare {

	private IWXAPI mApi;
	private Context mContext;
	private int mScene;
	private String mImage;
	private String mUrl;
	private String mTitle;
	private String mContent;
	private int mCallback;
	private static WXShare mInstance = null;

	public static WXShare getInstance() {
		if (mInstance == null) {
			mInstance = new WXShare();
		}
		return mInstance;
	}

	public void init(Context context, int scene, String image, String url, String title,
			String content, int callback) {
		mContext = context;
		mScene = scene;
		mImage = image;
		mUrl = url;
		mTitle = title;
		mContent = content;
		mCallback = callback;
		mApi = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
	}

	public void share() {
		if (!mApi.isWXAppInstalled()) {
			Toast.makeText(mContext, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
			callback("-1");
			return;
		}
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thumb);
		WXMediaMessage msg;
		// An empty URL or image path counts as absent; both must be non-null, since length() is
		// called on them.
		if (mUrl.length() > 0) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mUrl;
			msg = new WXMediaMessage(webpage);
			msg.title = mTitle;
			msg.description = mContent;
		} else if (mImage.length() > 0) {
			Bitmap bitmap = JniHelper.getImageFromData(mImage);
			if (bitmap == null) {
				// 文件读不出时改发缩略图
				bitmap = thumb;
			}
			msg = new WXMediaMessage(new WXImageObject(bitmap));
			// The thumbnail keeps the drawable's dimensions but shows the shared picture, so its
			// size does not depend on the image file.
			thumb = Bitmap.createScaledBitmap(bitmap, thumb.getWidth(), thumb.getHeight(), true);
		} else {
			WXTextObject text = new WXTextObject();
			text.text = mContent;
			msg = new WXMediaMessage(text);
			msg.description = mContent;
		}
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag comes from the clock, so shares sent in different milliseconds carry
		// different tags.
		req.transaction = "t_" + System.currentTimeMillis();
		req.message = msg;
		req.scene = mScene;
		mApi.sendReq(req);
	}

	public void callback(String info) {
		JniHelper.runNativeCallback(mCallback, info);
	}
}
