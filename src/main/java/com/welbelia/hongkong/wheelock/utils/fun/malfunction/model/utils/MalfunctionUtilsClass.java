/*
 * Static, stateless checks for malfunction input text.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils;

import android.util.Patterns;

/**
 * 维修输入的检查
 */
public class MalfunctionUtilsClass {

    /**
     * @return true：是 emoji（或其他增补平面、代理对的字元），不可输入
     */
    public static boolean isEmojiCharacter(char c) {
        // Each half of a surrogate pair returns true, so scanning char by char rejects every
        // supplementary-plane character.
        return Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
    }

    /**
     * @return 是有效的网址
     */
    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
