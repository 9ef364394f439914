package com.welbelia.utils.serverrequest;

import android.util.Log;

/**
 * 请求模块的日志
 */
public class L {
	private static final String TAG = "ServerRequest";

	/**
	 * @param ifLog  是否输出
	 * @param obj    调用者,其类名作为日志前缀
	 * @param format String.format 格式
	 */
	public static void d(boolean ifLog, Object obj, String format, Object... args) {
		if (!ifLog) {
			return;
		}
		String prefix = (obj == null) ? "" : obj.getClass().getSimpleName() + ": ";
		Log.d(TAG, prefix + (args.length == 0 ? format : String.format(format, args)));
	}
}
