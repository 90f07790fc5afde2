/*
 * Sends share requests to another installed app by starting an explicit activity intent aimed at a
 * fixed package and class, with the action string telling the receiver what kind of payload the
 * extras hold. The instance holds no state; the holder class creates it on the first getInstance
 * call. An image can be shared three ways: as a path string, as JPEG bytes re-encoded from a local
 * file, or as the path of a copy placed in a folder on external storage. Callers can check
 * isLinfoInstalled first, because startActivity throws ActivityNotFoundException when the target
 * component is absent.
 */
package com.d5.linfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class LinfoClient {
     // linfoapp信息常量
     private static final String LINFO_PACKAGE_NAME = "cn.v1.im";   // Linfo自己的包名
     /**
      * Every share method builds its explicit ComponentName from this package and class, so both
      * must match the receiving activity exactly.
      */
     private static final String LINFO_CLASS_NAME = "cn.v1.im.activity.MainActivity";   // Linfo用来接收分享内容的类的路径

     // linfoapp分享公共信息
     private static final String KEY_SHARE_NAME = "sdk_share_name";     // App的名字
     private static final String KEY_SHARE_ICON = "sdk_share_icon";     // App的图标

     // linfoapp分享图片相关信息
     private static final String ACTION_SHARE_IMG = "action_linfo_share_img"; // linfoapp分享图片的action
     /**
      * The same key carries a String in shareImg and a byte array in shareImgAsFile; the receiver
      * can only tell them apart by the intent action.
      */
     private static final String KEY_SHARE_IMG = "sdk_share_img";   // 分享的图片的url地址

     // linfoapp分享链接相关信息
     private static final String ACTION_SHARE_URL = "action_linfo_share_url";
     private static final String KEY_SHARE_URL = "sdk_share_url";       // 分享的链接信息
     private static final String KEY_SHARE_TITLE = "sdk_share_title";     // 分享的链接的标题
     private static final String KEY_SHARE_CONTENT = "sdk_share_content";   // 分享的链接的描述


    /**
     * Action for the byte-array image payload sent by shareImgAsFile.
     */
    private static final String ACTION_SHARE_IMG_FILE = "action_linfo_share_img_file";

    /**
     * The JVM initializes the holder class only once, on first access, so every call returns the
     * same instance.
     */
    public static LinfoClient getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        static LinfoClient sInstance = new LinfoClient();
    }

    private LinfoClient() {
    }

    /**
     * 检查Linfo是否已安装
     *
     * @param context
     * @return true Linfo已安装，false Linfo未安装
     */
    public boolean isLinfoInstalled(Context context) {
        // Scans the full installed-package list for an exact package-name match; a null or empty
        // list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos == null || packageInfos.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (LINFO_PACKAGE_NAME.equals(packageInfos.get(i).packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void shareImg(Context context, String img_url) {
        // The path string is passed as given, with no check that the file exists.
        ComponentName componetName = new ComponentName(LINFO_PACKAGE_NAME,LINFO_CLASS_NAME);
        Intent intent = new Intent();
        intent.setAction(ACTION_SHARE_IMG);
        intent.putExtra(KEY_SHARE_IMG, img_url);  // 分享的图片的url地址
        intent.setComponent(componetName);
        context.startActivity(intent);
    }

    public void shareImgAsFile(Context context, String local_path){
        // Uses a JPEG quality of 40 on Bitmap.compress's 0 to 100 scale.
        shareImgAsFile(context, local_path, 40);
    }

    public void shareImgAsFile(Context context, String local_path, int quality){
        // decodeFile returns null when the path is missing or not a decodable image; the user then
        // sees a toast and no intent is sent.
        Bitmap bmp = BitmapFactory.decodeFile(local_path);
        if (bmp == null) {
            Toast.makeText(context, "文件地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image is always re-encoded as JPEG, whatever its source format, so any transparency
        // is lost; compress rejects quality values outside 0 to 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        ComponentName componetName = new ComponentName(LINFO_PACKAGE_NAME,LINFO_CLASS_NAME);
        Intent intent = new Intent();
        intent.setAction(ACTION_SHARE_IMG_FILE);
        intent.putExtra(KEY_SHARE_IMG, baos.toByteArray());  // 分享的图片内容byte数组
        intent.setComponent(componetName);
        context.startActivity(intent);
    }

    public void sharePrivateImg(Context context, String local_path){
        File source_file = new File(local_path);
        // The copy goes to <external storage>/LinfoSDK/<same file name>, and that path, not the
        // caller's original, is what gets shared.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LinfoSDK");
        if(!dir.exists()){
            // mkdir creates only the last directory level and its result is ignored; if the folder
            // is still missing, copyFile fails and the toast below is shown.
            dir.mkdir();
        }
        // Files with the same name overwrite each other here, because copyFile deletes an existing
        // destination; for example, .../cache/a.jpg becomes <external>/LinfoSDK/a.jpg.
        String path = dir + File.separator + source_file.getName();
        if(copyFile(source_file, path)){
            shareImg(context, path);
        }else{
            Toast.makeText(context, "文件地址错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用此方法进行分享信息发送
     * @param context 传递上下文
     * @param obj    发送参数
     */
    public void shareUrl(Context context, UrlMessage obj) {
        ComponentName componetName = new ComponentName(LINFO_PACKAGE_NAME,LINFO_CLASS_NAME);
        Intent intent = new Intent();
        intent.setAction(ACTION_SHARE_URL);
        // putExtra with this object compiles only if UrlMessage is Serializable or Parcelable, so
        // it travels whole as one extra.
        intent.putExtra(KEY_SHARE_URL, obj);       // 分享的链接信息
        intent.setComponent(componetName);
        context.startActivity(intent);
    }

    /**
     * Returns true only once transferTo has run without throwing; it returns false on a null
     * argument or any I/O failure, with the stack trace printed.
     */
    public static boolean copyFile(File source_file, String destination_path){
        boolean result = false;
        if(source_file == null || destination_path == null){
            return result;
        }
        File destination_file = new File(destination_path);
        if(destination_file != null && destination_file.exists()){
            // Any existing destination is deleted first, so the copy replaces it rather than
            // appending to it.
            destination_file.delete();
        }
        try {
            // A createNewFile failure is only logged; the FileOutputStream below then either
            // creates the file itself or throws, which leaves the result false.
            destination_file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source_file).getChannel();
            outputChannel = new FileOutputStream(destination_file).getChannel();
            // Copies the whole source, from offset 0 up to its current size, in a single channel
            // transfer.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Both channels are closed whether or not the copy succeeded; an error while closing
            // is logged and leaves result unchanged.
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
