/*
 * Produces random alphanumeric strings from one shared SecureRandom.
 */
package com.prisalia.lib.api.util;

import java.security.SecureRandom;

public class StringUtil {
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return len 个随机字母与数字（用作 AES 密钥）
     */
    public static String getRandom(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Each character is one of 62 letters and digits, so a 16-character key carries about
            // 95 bits of randomness.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
