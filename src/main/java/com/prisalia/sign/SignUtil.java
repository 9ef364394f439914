/*
 * Hashes an already-built signing string and renders the digest as uppercase hex; only the SHA-256
 * type is accepted.
 */
package com.prisalia.sign;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 商户密钥签名：对 "k=v&...&key=商户密钥" 取摘要，结果为大写十六进制
 */
public class SignUtil {
    /** 签名类型：SHA-256 */
    public static final int SIGN_TYPE_SHA256 = 4;

    public static String sign(String content, int signType) throws Exception {
        // Any other type throws instead of falling back to a different digest.
        if (signType != SIGN_TYPE_SHA256) {
            throw new IllegalArgumentException("unsupported sign type " + signType);
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each of the 32 digest bytes becomes two hex digits, giving 64 characters; the mask
            // keeps a byte of -1 printed as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
