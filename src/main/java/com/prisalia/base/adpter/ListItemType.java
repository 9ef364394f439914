/*
 * Reads a list item's type from a field in its JSON, defaulting to the normal type.
 */
package com.prisalia.base.adpter;

import org.json.JSONObject;

/**
 * 列表项的类型，记在项目 JSON 的 KEY_ITEM_TYPE 中
 */
public class ListItemType {
    public static final String KEY_ITEM_TYPE = "PRISALIA_LIST_ITEM_TYPE";
    /** 普通项 */
    public static final int TYPE_NORMAL = 0;
    /** 分隔线 */
    public static final int TYPE_LINE = 3;
    /** 类型数（供 Adapter.getViewTypeCount） */
    public static final int TYPE_COUNT = 4;

    public static int getItemType(JSONObject item) {
        // A null item, a missing field or a value that cannot be read as a number all give
        // TYPE_NORMAL.
        return item == null ? TYPE_NORMAL : item.optInt(KEY_ITEM_TYPE, TYPE_NORMAL);
    }
}
