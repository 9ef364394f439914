/*
 * Shared constants for the front API layer. They cover server response codes, client-generated
 * error codes in the 9999xx range, the path of the service-info interface, and the keys and type
 * values used when loading common configuration. FrontApi compares a response's error code with
 * PACKET_ERROR_NEED_SYNC to decide whether to resync the key, and fills locally built response
 * heads with the empty-packet and error-packet codes.
 */
package com.prisalia.lib.api.front;

public class Constant {
	public static final String TAG = "PrisaliaLibApi";

	/**
	 * 默认的报文版本号，规则“x.x.x”
	 */
	public static final String PACKET_VERSION_2_0_0 = "2.0.0";
	/**
	 * 服务器响应成功的应答码
	 */
	public static final String SUCCESS = "000000";

	/**
	 * 服务器返回响应异常或者无法连接服务器，访问地址不存在
	 */
	public static final String PACKET_ERROR_EXCEPTION = "999998";

	/**
	 * 客户端加载服务信息失败时的错误报文应答码
	 */
	public static final String PACKET_ERROR_LOAD_SERVICE_INFO_FAIL = "999997";

	/**
	 * 从服务器获取服务信息的接口
	 */
	public static final String API_GET_SERVICE_INFO = "/appServiceInfo/getServiceInfo";

	/**
	 * 服务器响应的应答报文是否要同步密钥
	 */
	public static final String PACKET_ERROR_NEED_SYNC = "100004001";

	/**
	 * 当服务器应答报文是非法报文时，生成的应答码
	 */
	public static final String PACKET_ERROR_PACKET_ILLEGAL = "999999";
	/**
	 * 解析服务器应答报文时，发生错误生成的应答码
	 */
	public static final String PACKET_ERROR_ERROR_PACKET = "999995";
	/**
	 * 返回空报文时，生成的应答码
	 */
	public static final String PACKET_ERROR_EMPTY_PACKET = "999996";

	/**
	 * 业务服务器返回应答码【100026】（商户号并设备号非法）的情况，客户端需重新请求服务器，获取密钥。
	 */
	public static final String PACKET_ERROR_TOKENID_CHECK_FAIL = "100026";

	/**
	 * Action name for the receiver that loads common configuration; its results are read back
	 * under COMM_CONFIG_LOAD_RECEIVER_RESULT and COMM_CONFIG_LOAD_RECEIVER_DATA.
	 */
	public static final String COMM_CONFIG_LOAD_RECEIVER_ACTION = "com.prisalia.lib.api.front.comm.service.LoadCommConfigAction";

	/**
	 * 加载公共配置接收器返回的结果数据key
	 */
	public static final String COMM_CONFIG_LOAD_RECEIVER_RESULT = "LoadCommConfigResult";
	/**
	 * 加载公共配置接收器返回的数据
	 */
	public static final String COMM_CONFIG_LOAD_RECEIVER_DATA = "LoadCommConfigData";

	/**
	 * 加载公共配置数据源
	 */
	public static final String COMM_CONFIG_ORIGIN = "commConfigOrigin";

	/**
	 * 加载公共配置配置类型
	 */
	public static final String COMM_CONFIG_TYPE = "commConfigType";

	/**
	 * 加载公共配置类型，只加载握手信息
	 */
	public static final int COMM_CONFIG_INIT_CONFIG = 1;
	/**
	 * 加载公共配置类型，同步加载密钥
	 */
	public static final int COMM_CONFIG_SYNC_KEY = 2;

}
