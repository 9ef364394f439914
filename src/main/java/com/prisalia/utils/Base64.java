/*
 * Wraps android.util.Base64. Encoding emits a single line, and decoding throws
 * IllegalArgumentException on bad input.
 */
package com.prisalia.utils;

/**
 * 报文用的 Base64（标准字母表，不换行；解码时忽略换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
