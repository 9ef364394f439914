package com.welbelia.utils.serverrequest;

/**
 * 带接口文档说明的请求
 */
public interface HttpRequestableV2 extends HttpRequestable {
	/**
	 * @return 后台接口文档中该方法的说明
	 */
	String getMethodDescription();
}
