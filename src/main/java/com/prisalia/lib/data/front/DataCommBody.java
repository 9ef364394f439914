package com.prisalia.lib.data.front;

import java.util.HashMap;

/**
 * 以键值对为 body 的请求报文
 */
public class DataCommBody extends HashMap<String, String> {
}
