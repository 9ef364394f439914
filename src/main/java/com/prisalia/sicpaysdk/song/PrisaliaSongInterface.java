/*
 * Hook the host app implements to play the payment-received sound for an order.
 */
package com.prisalia.sicpaysdk.song;

import org.json.JSONObject;

/**
 * 收款成功时播放提示音（由宿主 App 实现）
 */
public interface PrisaliaSongInterface {
    void playReceiveSucc(JSONObject order);
}
