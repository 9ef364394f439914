/*
 * Holds one notification's type code, type name and message, all set through the constructor; the
 * fields are also public and can be written directly.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import android.text.TextUtils;

/**
 * 获取今天的弹窗信息
 */

public class GetAccessSetNotifyBean {

    /**
     * 通知类型  1.无被访/被邀记录弹窗提醒   2.被访/被邀提醒弹窗提醒  3.无访问记录弹窗提醒
     */

    public  int  NotifyType;
    /**
     * 通知类型
     */
    public String NotifyTypeName;
    /**
     * NotifyType 返回1、2 时返回 对应的通知消息 其它时候只返回 NotifyType NotifyTypeName
     */
    public String NotifyMsg;

    public GetAccessSetNotifyBean(int notifyType, String notifyTypeName, String notifyMsg) {
        NotifyType = notifyType;
        NotifyTypeName = notifyTypeName;
        NotifyMsg = notifyMsg;
    }

    public int getNotifyType() {
        return NotifyType;
    }

    public String getNotifyTypeName() {
        return NotifyTypeName;
    }

    public String getNotifyMsg() {
        // A null or empty message becomes an empty string, so callers can use the result without a
        // null check.
        return TextUtils.isEmpty(NotifyMsg)?"":NotifyMsg;
    }
}
