/*
 * A static helper that builds a new list with a separator object between neighbours and leaves the
 * input list unchanged.
 */
package com.prisalia.base;

import com.prisalia.base.adpter.ListItemType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页的工具
 */
public class BasePageFragment {

    /**
     * 在相邻两项之间加一个分隔线项（类型 ListItemType.TYPE_LINE）
     */
    public static List<JSONObject> getJSONObjectsAutoAddLineObject(List<JSONObject> items) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Example: items a, b, c give a, line, b, line, c. An empty list or a single item gets
            // no separator.
            if (i > 0) {
                JSONObject line = new JSONObject();
                try {
                    line.put(ListItemType.KEY_ITEM_TYPE, ListItemType.TYPE_LINE);
                } catch (JSONException e) {
                    // 不会发生
                }
                result.add(line);
            }
            result.add(items.get(i));
        }
        return result;
    }
}
