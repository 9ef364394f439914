/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served by any registry): the result of a tag, alias or mobile
 * number operation.
 */
package cn.jpush.android.api;

public class JPushMessage {
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + "}";
    }
}
