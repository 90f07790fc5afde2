/*
 * Gives the Lua and native game layer static entry points into Android: saving and sharing images,
 * the clipboard, device and network info, analytics events, wrappers for payment, login and share
 * classes, location, uploads and switching the launcher icon. init must run first with the
 * Cocos2dxActivity, because nearly every method reads the shared mActivity field. Results go back
 * to script as strings through runNativeCallback(int, String), which posts a Lua bridge call onto
 * the GL thread. Work that touches the UI is posted with runOnUiThread, and uploads run on a new
 * thread. mAliToken and mMWParams are static slots: one call sets them and another reads them back
 * through a callback.
 */
package com.zalrodor.DFHandGame;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalrodor.alipay.AliPay;
import com.zalrodor.cxchat.CXShare;
import com.zalrodor.gdmap.GDLocation;
import com.zalrodor.gdmap.GDNearBy;
import com.zalrodor.gschat.SGChat;
import com.zalrodor.wechat.WXAuthen;
import com.zalrodor.wechat.WXPay;
import com.zalrodor.wechat.WXShare;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JniHelper {
	
	private static String TAG = "com.zalrodor.game.JniHelper";
	
	/**
	 * Set by init and null until then; methods that dereference it directly need init to have run,
	 * while runNativeCallback(int, String) checks it first.
	 */
	private static Cocos2dxActivity mActivity = null;
	/**
	 * Stores the last values given to setMWParams and setAliToken; both start as empty strings, so
	 * the getters report "" until a setter runs.
	 */
	private static String mMWParams = "";
	private static String mAliToken = "";

	/**
	 * setIcon walks this list and enables only the entry equal to its argument; an argument
	 * matching no entry leaves every alias disabled.
	 */
	public static String[] ACTIVITY_ALIAS={"com.zalrodor.default","com.zalrodor.new_year_alias"};
	
	/**
	 * Implemented in native code; nativeCallback only forwards its string here.
	 */
	public static native void nativeLuaCallback(String param);

	public static void nativeCallback(String param) {
		nativeLuaCallback(param);
	}

	/**
	 * Queues r on the GL surface view's thread instead of running it on the caller's thread.
	 */
	public static void runNativeCallback(Runnable r) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}

	public static void init(Cocos2dxActivity activity) {
		mActivity = activity;
	}


	public static void saveImageToPhotosAlbum(String path,  int callback) {

		// A null bitmap, from a missing or undecodable file, skips saving, the gallery insert and
		// the scan broadcast.
		Bitmap bitmap = getImageFromData(path);
		if (bitmap != null) {
			// The millisecond timestamp names each save uniquely in practice, and the delete below
			// still clears any file already at that name.
			String imgName = System.currentTimeMillis() + ".jpg";
			String fileName = Environment.getExternalStorageDirectory()
					.getPath() + "/DCIM/" + imgName;
			File file = new File(fileName);

			// 如果存在删除文件
			if (file.exists()) {
				file.delete();
			}

			/* Save the new Bitmap */
			// 保存文件
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				// The gallery entry is added only after JPEG compression at quality 100 succeeds;
				// if compression fails, the stream is still closed and no MediaStore entry is
				// made.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					out.close();
					MediaStore.Images.Media.insertImage(
							mActivity.getContentResolver(),
							file.getAbsolutePath(), imgName, null);
				} else {
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 最后通知图库更新
			mActivity.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ fileName)));
		}
	}

	// 从文件读取位图
	public static Bitmap getImageFromData(String path) {
		// Returns null when the file cannot be opened or read, because every exception is caught
		// and logged, and also when BitmapFactory cannot decode the bytes.
		Bitmap image = null;

		try {
			File imageFile = new File(path);
			FileInputStream fis = new FileInputStream(imageFile);
			image = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;

	}
	

	public static void doShareText(String title, String content, String dTitle, int callback) {
		// Sends plain text with ACTION_SEND, where title becomes the subject and content the body,
		// and shows the system chooser titled dTitle.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(Intent.createChooser(shareIntent, dTitle));

	}

	public static void doShareImage(String image, String title, int callback) {
		// The image is first copied into the media store so the share intent can carry a content
		// URI; an empty or null result means the copy failed, and then no chooser is shown.
		String uri = insertImageToSystem(image);
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(Intent.createChooser(intent, title));
	}

	private static String insertImageToSystem(String imagePath) {
		// Stays "" when the source file is not found; insertImage itself can return null, and the
		// caller's TextUtils.isEmpty check treats both the same.
		String url = "";
		try {
			url = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), imagePath, "photo.jpg", "你对图片的描述");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return url;
	}

	// 设备旋转
	public static void interfaceOrientation(final int orientation) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the value 1 selects portrait; 0 and every other value select landscape.
				if (orientation == 1) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
	}

	//统计lua传入的参数
	public static void doTDAnalytics(String eventId, String params)//参数以 key=value&key1=value1&key2=value2这样的方式传入
	{
		Map<String,Object> map = new HashMap<String,Object>(); 

		// For example "level=3&mode=a=b&x" gives {level: "3", mode: "a=b"}: the limit of 2 keeps
		// any later '=' in the value, and "x" is skipped because it has no '='. A repeated key
		// keeps its last value.
		String[] paramsMap = params.split("&");
		for (int i = 0; i < paramsMap.length; i++) {
			String[] mapkv = paramsMap[i].split("=", 2);//每个参数用=分割为 key=value 存入到hashMap中
			if (mapkv.length < 2) {
				continue;
			}
			String key = mapkv[0];
			String value =mapkv[1];
			map.put(key,value);
		}

		TalkingDataGA.onEvent(eventId, map);
	}

	//统计玩家数据
	public static void collectTDinfo(String pid, String nickname)
	{
		// Registers pid as the analytics account, then attaches the nickname to that account.
		TDGAAccount account = TDGAAccount.setAccount(pid);
		account.setAccountName(nickname);
	}

	public static void countChargeData(String strParams)
	{    
		Map<String,Object> map = new HashMap<String,Object>();		 
		// Entries are separated by '=' and each key from its value by ':', as in
		// "orderno:A1=title:Gold=price:6=currency:CNY=amount:60=payType:ali". Only the text
		// between the first and second ':' is kept, so "title:a:b" stores "a". price and amount
		// must be integer strings, or parseInt throws.
		String[] tdMap = strParams.split("=");
		for (int i = 0; i < tdMap.length; i++) {
			String[] mapkv = tdMap[i].split(":");
			String key = mapkv[0];
			String value =mapkv[1];
			map.put(key,value);
		}
		        
        String orderno  = (String) map.get("orderno");
        String title  = (String) map.get("title");
        String priceTemp  = (String) map.get("price");
        int price = Integer.parseInt(priceTemp);
        String currency  = (String) map.get("currency");
        String amountTemp  = (String) map.get("amount");
        int amount = Integer.parseInt(amountTemp);
        String payType  = (String) map.get("payType");
        
        TDGAVirtualCurrency.onChargeRequest(orderno, title, price, currency, amount, payType);
	}

	//支付成功
	public static void chargeSuccess(String orderId)
	{
		// Marks the order id as paid in the virtual-currency analytics.
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}

	public static void getAliToken(final int callback)
	{
		// The token comes back asynchronously through the Lua callback on the GL thread, not as a
		// return value.
		runNativeCallback(callback,  mAliToken);
	}

	public static void setAliToken(String strToken)
	{
		mAliToken = strToken;
	}

	public static void getMWParams(final int callback)
	{
		runNativeCallback(callback,  mMWParams);
	}

	public static void setMWParams(String strParams)
	{
		mMWParams = strParams;
	}


	/**
	 * Wraps the Lua call in a Runnable on the GL thread, so the callback never runs on the UI or
	 * worker thread that produced the result; results are dropped when init has not run.
	 */
	public static void runNativeCallback(final int callback, final String params) {
		if (mActivity != null) 
		{
			mActivity.runOnGLThread(new Runnable() 
			{
				public void run() 
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,  params);
				}
			});
		}
	}

	// 渠道
	public static String getChannel() {
		return Constants.CHANNEL;
	}

	// 版本
	public static String getVersion() {
		// Reads versionName from the installed package info of the running activity's package.
		PackageInfo pi = getPackageInfo(mActivity);
		return pi.versionName;
	}

	// 安卓版本
	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	// 包名
	public static String getPackageName() {
		PackageInfo pi = getPackageInfo(mActivity);
		return pi.packageName;
	}


	/**
	 * Returns null when the package lookup throws; the exception is only logged.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static void copyClip(final String content) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Above HONEYCOMB this uses android.content.ClipboardManager with a ClipData
				// labelled "ID"; older releases use the text-only android.text.ClipboardManager.
				// Both store the trimmed content.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager c = (android.content.ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData c1 = android.content.ClipData
							.newPlainText("ID", content.trim());
					c.setPrimaryClip(c1);
				} else {
					android.text.ClipboardManager c = (android.text.ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(content.trim());
				}

			}
		});
	}

	// 粘贴
	public static String pasteClip() {
		// Reads on the caller's thread. On newer releases it returns the first clip item
		// untrimmed, "" when the clipboard has no clip and null when that item has no text; on
		// older releases it returns the trimmed text.
		String text = "";
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager c = (android.content.ClipboardManager) mActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = c.getPrimaryClip();
			if (clip != null) {
				android.content.ClipData.Item item = clip.getItemAt(0);
				CharSequence clipText = item.getText();
				text = clipText != null ? clipText.toString() : null;
			}
		} else {
			android.text.ClipboardManager c = (android.text.ClipboardManager) mActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			text = c.getText().toString().trim();
		}

		return text;
	}

	// 退出游戏
	public static void exitGame() {
		// Kills the process at once, so no activity lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void openApp(final String url, final int callback) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PackageManager manager = mActivity.getPackageManager();
				// url is used as a package name; it reports "0" after starting that app's launch
				// intent, or "-1" when the package has no launch intent.
				Intent localIntent = manager.getLaunchIntentForPackage(url);
				if (localIntent != null) {
					mActivity.startActivity(localIntent);
					runNativeCallback(callback,  "0");
				}else {
					runNativeCallback(callback,  "-1");
				}
			}
		});
	}
	
	public static void openUrl(final String url, final int callback) {
		Intent intent = new Intent();        
		intent.setAction(Intent.ACTION_VIEW);    
		// Any URI the system can resolve with ACTION_VIEW is opened, such as a web page in the
		// browser.
		Uri content_url = Uri.parse(url);   
		intent.setData(content_url);  
		mActivity.startActivity(intent);
	}

	public static void aliPay(final String order, final String sign, final int callback) {

		Log.e(TAG, "支付宝支付信息order = " + order + " ,sign = " + sign + " ,callback = " + callback);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new AliPay is built for each request and receives the callback id along with
				// order and sign.
				AliPay aliPay = new AliPay(mActivity,order,sign,callback);
				aliPay.pay();
			}
		});
	}

	public static void wxPay(final String title,final String price,final String json,final int callback) {
		Log.e(TAG, "支付宝支付信息order = " + json + " ,callback = " + callback);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// WXPay is a shared instance re-initialised before every pay, so each request
				// replaces the previous one's title, price, json and callback.
				WXPay.getInstance().init(mActivity,title,price,json,callback);
				WXPay.getInstance().pay();
			}
		});
	}

	public static void wxAuthen(final int callback) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// WXAuthen is re-initialised with this callback before each authentication.
				WXAuthen.getInstance().init(mActivity,callback);
				WXAuthen.getInstance().authen();
			}
		});
	}

	public static void doWxShare(final String str, final int callback){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Fields are "scene,image,url,title,content" in that order, and any missing
				// trailing field stays "". For example "1,img.png" gives scene 1 and image
				// "img.png" with the rest empty. A comma inside a field shifts the later fields,
				// and the first field must parse as an int.
				String[] arr = str.split(",");
				int scene = 0;
				if (arr.length >= 1)
				{
					scene = Integer.parseInt(arr[0]);
				}

				String image = "";
				if (arr.length >= 2)
				{
					image = arr[1];
				}

				String url = "";
				if (arr.length >= 3)
				{
					url = arr[2];
				}

				String title = "";
				if (arr.length >= 4)
				{
					title = arr[3];
				}

				String content = "";
				if (arr.length >= 5)
				{
					content = arr[4];
				}

				WXShare.getInstance().init(mActivity,scene,image,url,title,content,callback);
				WXShare.getInstance().share();
			}
		});
	}

	public static boolean isCXInstalled(){
		return CXShare.getInstance().isCXInstalled();
	}

	public static void doCxShare(final String str,final int callback){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Fields are "title,content,imagePage,pageUrl"; any missing trailing field stays
				// "".
				String[] arr = str.split(",");

				String title = "";
				if (arr.length >= 1)
				{
					title = arr[0];
				}

				String content = "";
				if (arr.length >= 2)
				{
					content = arr[1];
				}

				String imagePage = "";
				if (arr.length >= 3)
				{
					imagePage = arr[2];
				}

				String pageUrl = "";
				if (arr.length >= 4)
				{
					pageUrl = arr[3];
				}


				CXShare.getInstance().share(title, content, imagePage, pageUrl, callback);
			}
		});
	}

	public static boolean isXLInstalled(){
		// Asks SGChat whether its app is installed.
		return SGChat.getInstance().installed();
	}

	public static void xlAuthen(final int callback){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SGChat.getInstance().authen(callback);
			}
		});
	}

	public static void doXLShareGame(final String roomId,final String roomToken,final String title,final String desc,final int callback){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Passes the room id, room token, title and description straight to SGChat on the
				// UI thread.
				SGChat.getInstance().shareGame(roomId,roomToken,title,desc,callback);
			}
		});
	}

	public static void doXLShare(final String str,final int callback) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The string order here is title, content, image, url, which differs from the
				// argument order image, url, title, content of share below.
				String[] arr = str.split(",");

				String image = "";
				String url = "";
				String content = "";
				String title = "";

				if (arr.length >= 1)
				{
					title = arr[0];
				}

				if (arr.length >= 2)
				{
					content = arr[1];
				}

				if (arr.length >= 3)
				{
					image = arr[2];
				}

				if (arr.length >= 4)
				{
					url = arr[3];
				}

				SGChat.getInstance().share(image, url, title, content, callback);
			}
		});
	}


	public static void uploadWithParams(final String url, final String path, final String params,final int callback){

		// The blocking HTTP request runs on a new thread; UploadFile sends back the server reply,
		// or "ERROR", through the callback.
		Runnable r = new Runnable(){
			@Override
			public void run() {
				UploadFile.getInstance().init(url,path,callback,params);
				UploadFile.getInstance().updloadWithParams();
			}
		};
		new Thread(r).start();
	}

	// 上传文件
	public static void uploadFile(final String pid, final String url, final String filename, final int callback) {
		// Uses the pid form of UploadFile, which sends pid as a request header and always needs a
		// file.
		Runnable r = new Runnable(){
			@Override
			public void run() {
				UploadFile.getInstance().init(pid, url, filename, callback);
				UploadFile.getInstance().upload();
			}
		};
		new Thread(r).start();
	}

	//获取主机IP地址
	public static String getHostIP() {
		return GameActivity.getLocalIpAddress();
	}

	//获取设备id
	public static String getDeviceId()
	{
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);        
		// Falls back to the Settings.Secure ANDROID_ID when the telephony id is null or empty.
		String deviceid=tm.getDeviceId();//获取智能设备唯一编号
		if(deviceid==null||deviceid.length()==0){
			deviceid = android.provider.Settings.Secure.getString(mActivity.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		}

		return deviceid;
	}

	//拨打电话
	public static void call(final String number)
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
			    mActivity.startActivity(intent);
			}
		});
	}

	public boolean isNetworkConnected() {  
	    // Returns true while the active network is connected or still connecting, and false when
	    // there is no active network.
	    ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return ni != null && ni.isConnectedOrConnecting();
	}
	
	public static String getNetworkType()
	{
		// Codes: "0" means no network or another type, "1" Wi-Fi, "3" mobile whose extra info is
		// "cmnet" in any case, and "2" any other mobile extra info. Mobile with null or empty
		// extra info stays "0".
		String netType = "0";
		ConnectivityManager connectivityManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo != null)
		{
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE){
				String extraInfo = networkInfo.getExtraInfo();
				if( extraInfo != null && !extraInfo.isEmpty() )
				{
					if (extraInfo.toLowerCase().equals("cmnet"))
					{
						netType = "3";
					}
					else   	
					{
						netType = "2";
					}
				}
			}
			else if(nType == ConnectivityManager.TYPE_WIFI)
			{
				netType = "1"; 
			}
		}

		return netType;	
	}

	// 显示选照片页面
	public static void pickImage(String name,int size,int callback) {
		ImagePicker.getInstance().pickImage(name,size,callback);
	}

	// 打开相册
	public static void openPhoto(String pid, String url , String name, int callback) {
		ImagePicker.getInstance().openPhoto(pid, url, name, callback);
	}

	// 打开相机
	public static void openCamera(String pid, String url, String name,int callback) {
		ImagePicker.getInstance().openCamera(pid, url, name, callback);
	}

	public static boolean isOpenLocation() {
		LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE); 
		// Either the GPS or the network provider being enabled counts as location being on.
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// 判断GPS模块是否开启，如果开启则也开启了GPS卫星定位方式
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//判断基站网络是否开启
		return (gps || network);
	}

	public static void openLocation() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Targets the settings app's widget provider with a PendingIntent broadcast; a
				// CanceledException is only logged.
				Intent GPSIntent = new Intent();
				GPSIntent.setClassName("com.android.settings","com.android.settings.widget.SettingsAppWidgetProvider");
				GPSIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
				GPSIntent.setData(Uri.parse("custom:3"));
				try {
					PendingIntent.getBroadcast(mActivity, 0, GPSIntent, 0).send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}			
			}
		});
	}

	public static void getLocation() {

		GDLocation.getInstance().getLocation();
	}

	// 上传位置
	public static void uploadLocation(int pid,float px,float py)
	{
		// Passes the player id and coordinates to the shared GDNearBy instance.
		GDNearBy.getInstance().uploadLocation( pid,  px,  py);

	}

	// 搜索附近的人
	public static void searchLocation(float cx,float cy,int limit,int radius,int nTime)
	{
		// Passes the search centre, result limit, radius and nTime to GDNearBy unchanged.
		GDNearBy.getInstance().searchLocation(cx, cy, limit, radius, nTime);
	}

	// 清除附近的人信息
	public static void clearLocation(int nPID)
	{
		GDNearBy.getInstance().clearLocation(nPID);
	}

	// 释放周边的人的信息
	public static void destroy() {
		GDNearBy.getInstance().destroy();
	}

	// 下载
	public static void download(String url) {		
		// A new DownloadApk is created for each call with the activity and url.
		DownloadApk download = new DownloadApk(mActivity, url);
		download.download();
	}



    public static void setIcon(String activity_alias){
        PackageManager pm = mActivity.getPackageManager();

        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);

        // Only components whose state differs are changed, and DONT_KILL_APP keeps the game
        // running while its aliases switch.
        for (int i=0; i<ACTIVITY_ALIAS.length; i++) {
            String alias=ACTIVITY_ALIAS[i];
            ComponentName componentName = new ComponentName(mActivity, alias);

            int state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            if(alias.equals(activity_alias)){
                state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            }

            if (pm.getComponentEnabledSetting(componentName) != state) {
                pm.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
            }
        }

        // 结束桌面进程以刷新图标
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        // Every activity handling MAIN with the HOME category is a launcher; their background
        // processes are killed so they reload the icon.
        List<ResolveInfo> resolves = pm.queryIntentActivities(i,0);
        for(ResolveInfo res : resolves){
            if(res.activityInfo != null) {
                am.killBackgroundProcesses(res.activityInfo.packageName);
            }
        }
    }
}
