/*
 * Supplies the service URL, remote interface name and secret for requests.
 */
package com.welbelia.utils.serverrequest.model.bean;

/**
 * 服务器连接参数：服务地址、远程接口名、通信秘钥
 */
public interface ServerOptionInterface {
	String getWebserviceUrl();

	String getRemoteInterface();

	String getMasterSecret();
}
