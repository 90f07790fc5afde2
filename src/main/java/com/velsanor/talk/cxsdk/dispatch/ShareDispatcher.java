/*
 * Sends SDK requests (authorize, web page share, image share) to another app by starting an
 * ACTION_VIEW Intent on a chengxinapp URI. send first requires app ID, name, icon and package name
 * in the request bundle, then routes by action type and runtime class to one sender. Each sender
 * reads the app ID and package name, builds an encrypted JSON payload with buildPayload using
 * appKey, adds it to the request bundle and starts the activity. Image shares are first serialized
 * to a file under the SDK cache directory and the file path travels instead of the bytes.
 * Exceptions inside the senders are caught and printed, and the call returns false.
 */
package com.velsanor.talk.cxsdk.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velsanor.talk.cxsdk.app.CXAppTool;
import com.velsanor.talk.cxsdk.cache.PrefsCache;
import com.velsanor.talk.cxsdk.constants.SdkConstants;
import com.velsanor.talk.cxsdk.http.crypto.Encryptor;
import com.velsanor.talk.cxsdk.modelbase.BaseCXReq;
import com.velsanor.talk.cxsdk.modelmsg.CXAuthorizeMessage;
import com.velsanor.talk.cxsdk.modelmsg.CXImageMessage;
import com.velsanor.talk.cxsdk.modelmsg.CXWebPageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDispatcher {
    private static ShareDispatcher instance = null;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static ShareDispatcher getInstance() {
        if (instance == null) {
            synchronized (ShareDispatcher.class) {
                if (instance == null) {
                    instance = new ShareDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * Builds JSON with appid, method_name and package_name, and encrypts its text with appKey as
     * UTF-8. Any exception is printed and an empty string is returned, which each caller treats as
     * failure.
     */
    private static String buildPayload(String appId, String appKey, String packageName, String method, BaseCXReq req) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("appid", appId);
            json.put("method_name", method);
            json.put("package_name", packageName);
            // Title, content and link are added only when the method is sdkShareUrl and the
            // request is a CXWebPageMessage; the other senders pass null and get just the three
            // base fields.
            if (TextUtils.equals("sdkShareUrl", method) && req != null && req instanceof CXWebPageMessage) {
                CXWebPageMessage webPage = (CXWebPageMessage) req;
                json.put("title", webPage != null ? webPage._cx_title : "");
                json.put("content", webPage != null ? webPage._cx_content : "");
                json.put("link", webPage != null ? webPage._cx_page_Url : "");
            }
            String data = json.toString();
            result = Encryptor.encrypt(data, appKey, "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean sendAuthorize(Context context, String appKey, CXAuthorizeMessage msg) {
        // A non-null bundle is required; app ID and package name default to empty, and the request
        // is dropped if either stays empty.
        if (msg != null && context != null && msg.mBundle != null) {
            String appId="";
            if (msg.mBundle.containsKey("_cx_app_ID")) {
                appId= msg.mBundle.getString("_cx_app_ID");
            }

            String packageName = "";
            if (msg.mBundle.containsKey("_cx_app_packageName")) {
                packageName = msg.mBundle.getString("_cx_app_packageName");
            }
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(packageName)) {
                try {
                    //恢复缓存
                    String resData = PrefsCache.getString(context, appId, "SDK_AUTHORIZE_RES");
                    //编码数据
                    String data = buildPayload(appId, appKey, packageName, "sdkAuth", null);
                    if (TextUtils.isEmpty(data)) {
                        return false;
                    }
                    // Payload and cached authorize result travel together in the bundle; the
                    // cached value is null when nothing was cached, because getString returns null
                    // for an absent key.
                    msg.mBundle.putString("_cx_auth_data", data);
                    msg.mBundle.putString("_cx_auth_cache",resData);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("chengxinapp://com.velsanor.talk/auth"));
                    // Restricts the intent to a single target package.
                    intent.setPackage("com.velsanor.talk");
                    intent.putExtras(msg.mBundle);
                    // startActivity throws ActivityNotFoundException when no activity handles the
                    // URI; the catch turns that into false.
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Needs storage permission and non-empty image bytes before anything is written.
     */
    private boolean sendImage(Context context, String appKey, CXImageMessage msg) {
        //权限判断
        if (CXAppTool.ensureStoragePermission(context) && msg != null && context != null && msg._cx_image_data != null && msg._cx_image_data.length > 0) {
            try {
                //写入文件
                String path = SdkConstants.appCacheDir + "/share";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file name is the current millisecond count followed by .cx.
                File file = new File(path, System.currentTimeMillis() + ".cx");

                // The whole message object is serialized, so CXImageMessage and what it holds must
                // be Serializable; the finally closes the stream even when writing fails.
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
                try {
                    out.writeObject(msg);
                } finally {
                    out.close();
                }

                // The bundle and IDs are only checked after the file has been written.
                if (msg.mBundle != null && file != null) {
                    String appId="";
                    if (msg.mBundle.containsKey("_cx_app_ID")) {
                        appId= msg.mBundle.getString("_cx_app_ID");
                    }
                    String packageName = "";
                    if (msg.mBundle.containsKey("_cx_app_packageName")) {
                        packageName = msg.mBundle.getString("_cx_app_packageName");
                    }
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(packageName)) {
                        String data = buildPayload(appId, appKey, packageName, "sdkShareImg", null);
                        if (TextUtils.isEmpty(data)) {
                            return false;
                        }
                        msg.mBundle.putString("_cx_share_data", data);
                        // The receiver gets the absolute path of the serialized message rather
                        // than the image bytes.
                        msg.mBundle.putString("_cx_image_path", file.getAbsolutePath());

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("chengxinapp://com.velsanor.talk/share"));
                        intent.putExtras(msg.mBundle);
                        context.startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Same ID checks as sendAuthorize; the message itself goes to buildPayload, so its title,
     * content and link are encrypted into the share data.
     */
    private boolean sendWebPage(Context context, String appKey, CXWebPageMessage msg) {
        if (msg != null &&context!=null&&msg.mBundle!=null) {
            String appId="";
            if (msg.mBundle.containsKey("_cx_app_ID")) {
                appId= msg.mBundle.getString("_cx_app_ID");
            }
            String packageName = "";
            if (msg.mBundle.containsKey("_cx_app_packageName")) {
                packageName = msg.mBundle.getString("_cx_app_packageName");
            }


            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(packageName)) {
                try {
                    String data = buildPayload(appId, appKey,packageName, "sdkShareUrl", msg);
                    if (TextUtils.isEmpty(data)) {
                        return false;
                    }
                    msg.mBundle.putString("_cx_share_data", data);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("chengxinapp://com.velsanor.talk/share"));
                    intent.putExtras(msg.mBundle);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * All four bundle entries must be non-empty; a missing key and an empty value are treated the
     * same. Name and icon are required here even though no sender reads them.
     */
    private static boolean checkRequiredArgs(BaseCXReq req) {
        if (req != null && req.mBundle != null) {
            String appID="";
            if (req.mBundle.containsKey("_cx_app_ID")) {
                appID= req.mBundle.getString("_cx_app_ID");
            }

            String appName = "";
            if (req.mBundle.containsKey("_cx_app_Name")) {
                appName = req.mBundle.getString("_cx_app_Name");
            }

            String appIcon = "";
            if (req.mBundle.containsKey("_cx_app_Icon")) {
                appIcon = req.mBundle.getString("_cx_app_Icon");
            }

            String pkgName = "";
            if (req.mBundle.containsKey("_cx_app_packageName")) {
                pkgName = req.mBundle.getString("_cx_app_packageName");
            }

            return !TextUtils.isEmpty(appID) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appIcon) && !TextUtils.isEmpty(pkgName);
        } else {
            return false;
        }
    }

    /**
     * Dispatches on getActionType and also checks the runtime class, so a request whose action
     * type and class disagree returns false without sending. true only means an activity start was
     * requested.
     */
    public final boolean send(Context context, String appKey, BaseCXReq req) {
        if (req != null) {
            if (checkRequiredArgs(req)) {
                switch (req.getActionType()) {
                    case "picture":
                        if (req instanceof CXImageMessage) {
                            return this.sendImage(context, appKey, (CXImageMessage) req);
                        }
                        break;
                    case "webpage":
                        if (req instanceof CXWebPageMessage) {
                            return this.sendWebPage(context, appKey, (CXWebPageMessage) req);
                        }
                        break;
                    case "authorize":
                        if (req instanceof CXAuthorizeMessage) {

                            return this.sendAuthorize(context, appKey, (CXAuthorizeMessage) req);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return false;
    }
}
