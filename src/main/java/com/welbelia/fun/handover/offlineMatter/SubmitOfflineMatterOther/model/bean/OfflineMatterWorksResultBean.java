/*
 * Result of one offline upload. The code and message are fixed at construction, and the
 * malfunction id is set afterwards; it stays 0 until setMalfunctionId is called.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

/**
 * 离线执漏资料的一次上传结果（经 RxBus 的 EVENT_OFFLINE_RESULT 发出）：code 1 成功，失败时带后台的讯息；
 * 成功时带后台建立的缺陷（修繕單）id
 */
public class OfflineMatterWorksResultBean {
    private final int mCode;
    private final String mMessage;
    private long mMalfunctionId;

    public OfflineMatterWorksResultBean(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public void setMalfunctionId(long malfunctionId) {
        mMalfunctionId = malfunctionId;
    }
}
