/*
 * Keeps a list of key-id to notification-id pairs and hands out notification ids from a
 * per-instance counter. Adding a key first drops any earlier entry with that key. The getter
 * creates the list lazily, so it never returns null.
 */
package com.welbelia.basic.pub.util;

import java.util.ArrayList;
import java.util.List;

public class LocalNotifyBean {
    List<LocalNotifyItemBean> localNotifyItemBeans;

    public List<LocalNotifyItemBean> getLocalNotifyItemBeans() {
        if (localNotifyItemBeans == null) {
            localNotifyItemBeans = new ArrayList<>();
        }
        return localNotifyItemBeans;
    }

    public void setLocalNotifyItemBeans(List<LocalNotifyItemBean> localNotifyItemBeans) {
        this.localNotifyItemBeans = localNotifyItemBeans;
    }

    /**
     * Rebuilds the list without matching entries instead of removing in place. Keys compare
     * through getKeyId, so an entry with a null key is removed by id "".
     */
    public void removeLocalNotifyItem(String id) {
        List<LocalNotifyItemBean> itemBeans = new ArrayList<>();
        for (LocalNotifyItemBean s : getLocalNotifyItemBeans()) {
            if (!s.getKeyId().equals(id)) {
                itemBeans.add(s);
            }
        }
        setLocalNotifyItemBeans(itemBeans);
    }

    public boolean isNotificationId(int notificationId) {
        for (LocalNotifyItemBean s : getLocalNotifyItemBeans()) {
            if (s.getNotificationId() == notificationId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Last id issued; it starts at 0, so the first id is 1. For example, adding "a" gives 1, "b"
     * gives 2, and "a" again gives 3 and leaves [b:2, a:3].
     */
    int addNotificationId;

    public int AddNotificationId(String id) {
        List<LocalNotifyItemBean> itemBeans = new ArrayList<>();
        for (LocalNotifyItemBean s : getLocalNotifyItemBeans()) {
            if (!s.getKeyId().equals(id)) {
                itemBeans.add(s);
            }
        }
        addNotificationId++;
        itemBeans.add(new LocalNotifyItemBean(id, addNotificationId));
        setLocalNotifyItemBeans(itemBeans);
        return addNotificationId;
    }
}
