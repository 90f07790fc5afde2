package com.tencent.mm.sdk.constants;

/** Part of the WeChat SDK's stand-in (see openapi.WXAPIFactory): the command types. */
public final class ConstantsAPI {
	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	public static final int COMMAND_PAY_BY_WX = 5;
}
