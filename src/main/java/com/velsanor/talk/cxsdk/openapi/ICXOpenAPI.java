package com.velsanor.talk.cxsdk.openapi;

import android.content.Intent;

import com.velsanor.talk.cxsdk.callback.RegisterAppCallBack;
import com.velsanor.talk.cxsdk.modelbase.BaseCXReq;

/**
 * 与城信终端交互的OpenApi接口，绑定时申请的appId
 */
public interface ICXOpenAPI {
	
	/**
	 * 发送openApi请求。
	 * @return 成功返回true，失败返回false。
	 */
	public boolean doReq(BaseCXReq req);

	/**
	 * 当前城信客户端是否支持Openapi。
	 */
	public boolean isCXAppSupportAPI();
	
	/**
	 * 获取当前城信客户端所支持的Openapi版本号。
	 */
	public int getCXAppSupportAPI();

	/**
	 * 判断当前城信App是否已安装。
	 * @return 当前城信App已经安装返回true，否则返回false。
	 */
	public boolean isCXAppInstalled();

	/**
	 * 启动城信App。
	 * @return 返回true表示本次请求已成功处理；否则，返回false。
	 */
	public boolean openCXApp();
	
	/**
	 * 处理城信终端发往第三方终端的响应，通过回调函数返回数据。
	 * @param intent
	 * @param resultHandler 结果回调函数
	 */
	public boolean handleIntent(Intent intent, ICXOpenAPIResponseHandler resultHandler);

	/**
	 * 解除当前第三方终端和城信终端之间的数据交互，调用后无法再进行数据交互。
	 */
	public void detach();

    /**
     * 注册appId
     * @param back 回调
     */
    public void registerApp(RegisterAppCallBack back);

    /**
     * 取消注册
     */
    public void unregisterApp();
}
