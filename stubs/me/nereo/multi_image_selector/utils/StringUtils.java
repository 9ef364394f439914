/*
 * Stand-in for MultiImageSelector (me.nereo; not served by any registry): a string helper.
 */
package me.nereo.multi_image_selector.utils;

public class StringUtils {

    private StringUtils() {
    }

    /** true when s is neither null nor "". */
    public static boolean isNotEmptyString(String s) {
        return s != null && !s.isEmpty();
    }
}
