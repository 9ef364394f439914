package com.prisalia.sicpaysdk.data;

import java.util.HashMap;

/**
 * SDK 接口请求的参数：字段名 → 字符串或要上传的文件
 */
public class SDKDataCommParams extends HashMap<String, Object> {
}
