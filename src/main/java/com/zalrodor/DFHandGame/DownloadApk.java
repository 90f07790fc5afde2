/*
 * Downloads an APK from a URL with the system DownloadManager into Downloads/.zalrodor, then
 * launches the package installer on it. The constructor derives the target path from the URL's
 * last segment, deletes any old file there and registers a completion receiver. download() then
 * enqueues the request. On the first completion broadcast it receives, the receiver opens the
 * installer on mApkPath and unregisters itself.
 */
package com.zalrodor.DFHandGame;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadApk {
	
	private Context mContext = null;
	private	String mApkUrl = null;
	private final String APK_DIR = ".zalrodor";

	private String mApkPath = null;
	private String mDirPath = null;
	private String mApkName = null;
	
	private CompleteReceiver mReceiver = new CompleteReceiver();
	
	@SuppressLint("InlinedApi")
	public DownloadApk(Context context, String apkUrl) {
		mContext = context;
		mApkUrl = apkUrl;
		initStoragePath();
		// The receiver is registered before download() can enqueue anything, so a completion
		// cannot arrive before it is listening.
		mContext.registerReceiver(mReceiver, 
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	
	@SuppressLint("InlinedApi")
	public void download() {
		DownloadManager dm = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		Request request = new Request(Uri.parse(mApkUrl));
		// 设置本地存储路径到特定的目录
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_DIR + '/' + mApkName);
		// 通知栏和下载界面显示内容
		request.allowScanningByMediaScanner();
		// The title and description use the running app's label, or 应用更新 if the lookup fails.
		request.setTitle(packageName());
		request.setDescription("正在下载: " + packageName() );
		// The notification shows while downloading and stays after completion.
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		dm.enqueue(request);
	}
	
	private String versionName() {
		String ver = "";
		try {
			ver = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return ver;
	}
	
	private String packageName() {
		String name = "应用更新";
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
			name = (String)pm.getApplicationLabel(ai);
						
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return name;
	}
	
	private void initStoragePath() {
		mDirPath = getStorageDir(APK_DIR);
		mApkName = getApkName(mApkUrl);
		mApkPath = mDirPath + '/' + mApkName;
		File f = new File(mApkPath);
		// Removes a file left from an earlier download, so the installer later opens the new file
		// at mApkPath.
		if(f.exists())
			f.delete();
	}
	
	private String getApkName(String apkUrl) {
		String[] uri = apkUrl.split("/");
		return uri[uri.length - 1];
	}
	
	private String getStorageDir(String dir) {
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dir);
		if(f.exists() && f.isDirectory())
			return f.getAbsolutePath();
		// The result of mkdirs is ignored; the same absolute path is returned either way.
		f.mkdirs();
		return f.getAbsolutePath();
	}
	
	class CompleteReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's contents are not read; the path saved at construction is always
			// used.
			downComplete(mApkPath);
		}
		
		private void downComplete(String filePath) {
			File apkFile = new File(filePath);
	        Intent intent = new Intent();  
	        intent.setAction(Intent.ACTION_VIEW);  
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        intent.addCategory(Intent.CATEGORY_DEFAULT);  
	        // The package-archive MIME type makes the system route this intent to the installer,
	        // and NEW_TASK is set because the context passed in may not be an activity.
	        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
	        mContext.startActivity(intent);
	        // Unregistering through the outer field stops later completion broadcasts from
	        // launching the installer again.
	        mContext.unregisterReceiver(mReceiver);
		}
	}
	
}
