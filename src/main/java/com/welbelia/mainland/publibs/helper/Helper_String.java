/*
 * Walks a string one code point at a time and reports whether any code point falls in the ranges
 * that isEmoji accepts.
 */
package com.welbelia.mainland.publibs.helper;

/**
 * 字符串检查。
 */
public class Helper_String {

    /**
     * @return 含有表情符号（补充平面字符、杂项符号与丁巴特、箭头与几何符号、变体选择符、零宽连接符等）
     */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            // Advancing by charCount steps over both halves of a surrogate pair, so a
            // supplementary character is tested once as a whole code point.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        // Every code point above 0xFFFF counts, so any supplementary character is reported, not
        // only pictographs.
        return codePoint > 0xFFFF
                || (codePoint >= 0x2190 && codePoint <= 0x21FF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || codePoint == 0xFE0F;
    }
}
