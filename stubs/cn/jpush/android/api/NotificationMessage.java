/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served by any registry): a notification message.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;
}
