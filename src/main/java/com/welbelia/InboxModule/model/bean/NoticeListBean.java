/*
 * Carries only a notice id, which nothing in the class sets.
 */
package com.welbelia.InboxModule.model.bean;

/**
 * 旧版收件箱中的一条屋苑公告（InboxupdateForNotice 的一项）
 */
public class NoticeListBean {
    private long NoticeId;

    public long getNoticeId() {
        return NoticeId;
    }
}
