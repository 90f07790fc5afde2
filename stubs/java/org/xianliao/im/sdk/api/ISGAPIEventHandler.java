package org.xianliao.im.sdk.api;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

/** Part of the XianLiao SDK's stand-in: takes what handleIntent reads out of XianLiao's intent. */
public interface ISGAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
