/*
 * Callback that receives the response that handleIntent parsed from the intent.
 */
package com.velsanor.talk.cxsdk.openapi;

import com.velsanor.talk.cxsdk.modelbase.BaseCXRes;

public interface ICXOpenAPIResponseHandler {
	
	/**
	 * 城信终端发往第三方终端的响应由handleIntent交给该函数。
	 *
	 * @param resp 返回的response内容。
	 */
	public void onCXResp(BaseCXRes resp);

}
