/*
 * Immutable holder set once through the constructor, with no setters. Because it is Serializable,
 * it can be placed in an Intent or a Bundle.
 */
package com.welbelia.basic.fun.pushMsg.model.bean;

import java.io.Serializable;

/**
 * 一条推送或站内信：类别、消息Id（或要打开的地址）与提示文字
 */
public class PushMsgBean implements Serializable {
    private int mClassId;
    private String mMsgId;
    private String mAlertStr;

    public PushMsgBean(int classId, String msgId, String alertStr) {
        mClassId = classId;
        mMsgId = msgId;
        mAlertStr = alertStr;
    }

    public int getClassId() {
        return mClassId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getAlertStr() {
        return mAlertStr;
    }
}
