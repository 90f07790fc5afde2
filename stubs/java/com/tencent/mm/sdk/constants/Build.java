package com.tencent.mm.sdk.constants;

/** Part of the WeChat SDK's stand-in: the lowest WeChat API level that pays. */
public final class Build {
	public static final int PAY_SUPPORTED_SDK_INT = 0x21020001;
}
