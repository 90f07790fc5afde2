package org.xianliao.im.sdk.constants;

/** Part of the XianLiao SDK's stand-in (see api.SGAPIFactory): the command types. */
public final class SGConstants {
	public static final int COMMAND_AUTH = 1;
	public static final int COMMAND_SHARE = 2;
}
