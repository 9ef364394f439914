/*
 * Pairs a key id with the notification id issued for it. getKeyId returns an empty string in place
 * of a null key, and LocalNotifyBean compares against that value.
 */
package com.welbelia.basic.pub.util;

public class LocalNotifyItemBean {
    /**
     * 节点KeyID
     */
    String KeyId;
    int NotificationId;

    public LocalNotifyItemBean(String keyId, int notificationId) {
        this.KeyId = keyId;
        this.NotificationId = notificationId;
    }

    public String getKeyId() {
        if (KeyId==null) {
            return "";
        }
        return KeyId;
    }

    public int getNotificationId() {
        return NotificationId;
    }
}
