package com.prisalia.sicpaysdk.data;

import java.util.HashMap;

/**
 * SDK 接口回应报文的 body：字段名 → 值
 */
public class SDKDataCommBody extends HashMap<String, Object> {
}
