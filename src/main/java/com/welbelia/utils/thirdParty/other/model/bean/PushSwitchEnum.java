package com.welbelia.utils.thirdParty.other.model.bean;

/**
 * 推送設置事件的類型
 */
public enum PushSwitchEnum {
    /** 收到新通知, 需要刷新未讀數量 */
    PUSH_count
}
