/*
 * Lenient string-to-int conversion.
 */
package com.prisalia.utils;

public class ConvertUtil {

    /**
     * @return 十进制整数；不是整数时为 0
     */
    public static int string2Int(String value) {
        // Surrounding spaces are trimmed; null, "4.2" or the out-of-range "3000000000" all give 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
