/*
 * One row of a notice list page, parsed from the server's JSON. The CurrentServerTime of the first
 * row of page one becomes the time tag that AnnounceItemListPresenter sends with every later page.
 */
package com.welbelia.AnnounceModule.model.bean;

/**
 * 公告列表中的一项（GetNoticeListByClassId）
 */
public class AnnounceItemListBean {
    private long NoticeId;
    private String Title;
    private String PubDate;
    private boolean IsUnreadNotice;
    private String CurrentServerTime;

    public long getNoticeId() {
        return NoticeId;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * @return 发布时间，如 "2019-05-01T12:00:00"
     */
    public String getPubDate() {
        return PubDate;
    }

    public boolean isUnreadNotice() {
        return IsUnreadNotice;
    }

    /**
     * @return 列表的时间标记，之后的页以它作为 CurrentServerTime
     */
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
