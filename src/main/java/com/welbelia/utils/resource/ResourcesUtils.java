package com.welbelia.utils.resource;

import android.content.Context;

/**
 * 按名字查资源。
 */
public class ResourcesUtils {

    /**
     * @return 名为 name 的 id 资源，不存在时为 0
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
