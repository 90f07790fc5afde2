package org.xianliao.im.sdk.api;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;

/** Part of the XianLiao SDK's stand-in (see SGAPIFactory). */
public interface ISGAPI {
	boolean isSGAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, ISGAPIEventHandler handler);
}
