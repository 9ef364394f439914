package com.prisalia.a.c.c;

import com.prisalia.lib.willcommon.utils.GsonUtil;

/**
 * 对象 → JSON 文本
 */
public class a {

    public static String a(Object object) {
        return GsonUtil.toJson(object);
    }
}
