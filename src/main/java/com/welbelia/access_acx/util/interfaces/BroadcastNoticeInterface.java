/*
 * Implemented by pages that show or hide the backend notice text.
 */
package com.welbelia.access_acx.util.interfaces;

/**
 * 显示后台对该门禁页的通知（GetAccessSetNotify 的 NotifyMsg）；空串时隐藏
 */
public interface BroadcastNoticeInterface {
    void showNotice(String notice);
}
