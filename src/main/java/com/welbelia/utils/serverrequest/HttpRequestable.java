package com.welbelia.utils.serverrequest;

/**
 * 一个后台请求：方法名 + 按顺序排列的参数
 */
public interface HttpRequestable {
	/**
	 * @return 后台的方法名,如 GetSettingInfo
	 */
	String getMethodName();

	/**
	 * @return 按顺序排列的参数,每个参数一个表单字段
	 */
	RequestArg[] getHttpRequestArgs();

	/**
	 * @return 本地标记,可为null
	 */
	String getTypeTag();
}
