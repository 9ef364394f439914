package com.prisalia.lib.willcommon.security;

/**
 * Base64 text of keys and packets (standard alphabet, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
